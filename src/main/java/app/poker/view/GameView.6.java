package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvenex.itw.itwchinesepokerhd.R;

import app.model.SessionManager;
import app.model.SpriteCoords;
import app.poker.data.CellData;
import app.protocol.MessageCodec;
import app.strings.Button2;
import app.strings.SpriteAnimator;
import animation.DescendingOrderComparator;
import animation.FrameAnimation;
import cards.Card;
import java.util.ArrayList;

/**
 * Surface view that renders the card table.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private static final DescendingOrderComparator cardDealer = new DescendingOrderComparator();
	public static Bitmap cardSheet = null;
	public static Bitmap selfMarkSheet = null;
	public static Bitmap otherMarkSheet = null;
	public static Bitmap resultRowSheet = null;
	public static Bitmap digitSheet = null;
	public static Bitmap sharedBitmap = null;
	public static Bitmap playerTableInfoFrame = null;
	public static Bitmap backgroundSheet = null;
	public static Bitmap overlaySheet = null;
	public static Bitmap buttonSheet = null;
	public static Bitmap iconSheet = null;
	public static Bitmap effectSheet = null;
	public static Bitmap panelSheet = null;
	public static Bitmap resultSheet = null;
	public boolean gameStarted;
	public boolean boardLocked;
	public boolean breakEnabled;
	public int bombLevel;
	public long actionStart;
	public int breakMillis;
	public boolean bidPending;
	public boolean dealPending;
	public boolean forceDrop;
	public boolean animating;
	public boolean finished;
	public boolean resultShown;
	public int animStep;
	public long roundStartTime;
	public int dealCount;
	public boolean autoPlay;
	public boolean waiting;
	public boolean anyCardMoving;
	public int cardIndex;
	public int bidPhase;
	public boolean confirmed;
	public boolean finalized;
	public int selectionIndex;
	private final int[] frameIds;
	private ProgressDialog progressDialog;
	private boolean isLoading;
	private int level2;
	public String statusText;
	private SurfaceHolder surfaceHolder;
	private boolean surfaceReady;
	private final Matrix matrix;
	private final Paint paint;
	private Canvas canvas;
	private boolean drawing;
	private Activity activity;
	private long lastFrameTime;
	private SpriteAnimator[] animators;
	private Rect clipRect;
	private Rect dstRect;
	private Rect extraRect;
	public final Object lock;
	public SoundPool[] soundPools;
	public long[] slotIds;
	public SparseArray<int[]> soundIds;
	public Button2 dealButton;
	public Button2 passButton;
	public Button2[] buttons;
	public Button2[] seatButtons;
	public Button2[] comboButtons;
	public Button2 okButton;
	public Button2 cancelButton;
	public FrameAnimation frameAnimation;
	public boolean canSendChat;
	public Rect[] slotRects;
	public Point[] cardPoints;
	public Card openingCard;
	public int[] cardTotals2;
	public int[] cardCounts2;
	public boolean layoutDirty;
	public boolean[] seatFlags;
	public long[] seatTimes;
	public String[] labels;
	public int bonusCount;
	public FrameAnimation cardAnimation;
	public long lastActionTime;
	public int retryCount;
	public boolean soundEnabled;
	public long[][] timers;

	class ResultInfo {
		public int[] values;

		public ResultInfo(int[] values) {
			this.values = values;
		}
	}

	public void drawSeatMarks() {
		resetPaint();

		// A key of 255 skips all drawing, so the seat lookups below never receive it.
		if (SessionManager.cipherKey == 255) {
			return;
		}

		if (SessionManager.connectionInfo.getSeat(SessionManager.cipherKey).isReady()) {
			clipRect.set(SpriteCoords.selfMarkRect);
			clipRect.offsetTo(SpriteCoords.selfMarkPoint.x, SpriteCoords.selfMarkPoint.y);
			canvas.drawBitmap(selfMarkSheet, SpriteCoords.selfMarkRect, clipRect, paint);
		}

		// Relative positions 1..3 are the other seats. pointArray11 is indexed by the same loop
		// counter.
		for (int i = 0; i < 3; i++) {
			if (SessionManager.connectionInfo.getSeat(SessionManager.computeIndexB(i + 1)).isReady()) {
				clipRect.set(SpriteCoords.otherMarkRect);
				clipRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.otherMarkOffset.x, SpriteCoords.pointArray11[i].y + SpriteCoords.otherMarkOffset.y);
				canvas.drawBitmap(otherMarkSheet, SpriteCoords.otherMarkRect, clipRect, paint);
			}
		}
	}

	/**
	 * counts must hold at least four entries, indexed by absolute seat number. layoutHand runs on
	 * both paths after setCards, so slotRects matches the new hand size.
	 */
	public void applyPlay(ArrayList<Card> cardList, int[] counts) {
		startGame();
		SessionManager.connectionInfo.getSeat(SessionManager.cipherKey).setCards(cardList);


		for (int i = 0; i < 4; i++) {
			SessionManager.connectionInfo.getSeat(i).setCardCount(counts[i]);
		}

		if (!SessionManager.connectionInfo.getSeat(SessionManager.cipherKey).isReady()) {
			// Worked example for the leading seat: secondaryKey 1, rank 6 and cipherKey 2 give (1
			// + 2 + 3 - 2) % 4 = 0. The rank % 4 is taken before the additions, and the + 3 keeps
			// the sum non-negative for keys in 0..3.
			SessionManager.timerRunning = true;
			// leading seat, counted relative to the local seat
			cardIndex = (SessionManager.secondaryKey + openingCard.getRank() % 4 + 3 - SessionManager.cipherKey) % 4;
			bidPhase = 0;

			for (int i = 0; i < 4; i++) {
				cardPoints[i] = SpriteCoords.pointArray02[i];
				cardTotals2[i] = 0;
				// The + 4 keeps the value non-negative. With cardIndex 1 this yields 1, 0, 3, 2
				// for i = 0..3.
				cardCounts2[i] = (cardIndex + 4 - i) % 4;
			}

			// cardCounts2[3] is always in 0..3, so intArray01 needs at least four entries.
			bombLevel = SpriteCoords.intArray01[cardCounts2[3]] + 4;
			gameStarted = true;
			timers[12][0] = 1L;
			timers[12][1] = 0L;
			timers[12][2] = 30L;
			anyCardMoving = true;
			// Fields are joined with U+001F, the ASCII unit separator.
			sendMessage(new StringBuilder(128)
					.append(MessageCodec.decode(3015L))
					.append("\u001f")
					.append(SessionManager.cipherKey)
					.toString());

		} else {
			SessionManager.connectionInfo.getSeat(SessionManager.cipherKey).setWaiting(waiting);
			confirmed = true;
		}
		layoutHand();
	}

	/**
	 * Draws only the three other seats. Nothing is drawn while cipherKey is 255.
	 */
	public void drawPlayers() {
		resetPaint();

		if (SessionManager.cipherKey != 255) {

			for (int i = 0; i < 3; i++) {
				clipRect.set(SpriteCoords.rect39);
				clipRect.offsetTo(SpriteCoords.pointArray11[i].x, SpriteCoords.pointArray11[i].y);
				canvas.drawBitmap(playerTableInfoFrame, SpriteCoords.rect39, clipRect, paint);
				int val = SessionManager.computeIndexB(i + 1);
				long playerId = SessionManager.connectionInfo.getPlayerId(val);
				CellData playerData = SessionManager.parseAccumulator(playerId);
				clipRect.top = SpriteCoords.rect45.top;
				clipRect.bottom = SpriteCoords.rect45.bottom;
				clipRect.left = SpriteCoords.rect45.left + (SpriteCoords.rect45.width() * (SessionManager.connectionInfo.hasProfile(val) ? playerData.getLevel() : SessionManager.connectionInfo.counts[i]));
				clipRect.right = clipRect.left + SpriteCoords.rect45.width();
				dstRect.set(clipRect);
				dstRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point31.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point31.y);
				canvas.drawBitmap(cardSheet, clipRect, dstRect, paint);

				// Avatars below 21 index a 3-column by 7-row grid, with column avatar / 7 and row
				// avatar % 7, so avatar 9 picks column 1, row 2. Any other value, or a seat
				// without a profile, uses the grid's first cell.
				if (SessionManager.connectionInfo.hasProfile(val) && playerData.getAvatar() < 21) {
					clipRect.left = SpriteCoords.rect46.left + (SpriteCoords.rect46.width() * (playerData.getAvatar() / 7));
					clipRect.top = SpriteCoords.rect46.top + (SpriteCoords.rect46.height() * (playerData.getAvatar() % 7));
					clipRect.right = clipRect.left + SpriteCoords.rect46.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect46.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point33.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point33.y);
					canvas.drawBitmap(cardSheet, clipRect, dstRect, paint);
				} else {
					clipRect.set(SpriteCoords.rect46);
					clipRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point33.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point33.y);
					canvas.drawBitmap(cardSheet, SpriteCoords.rect46, clipRect, paint);
				}


				clipRect.left = SpriteCoords.rect47.left;
				clipRect.right = SpriteCoords.rect47.right;
				// The seat strip holds one row per absolute seat number val.
				clipRect.top = SpriteCoords.rect47.top + (SpriteCoords.rect47.height() * val);
				clipRect.bottom = clipRect.top + SpriteCoords.rect47.height();
				dstRect.set(clipRect);
				dstRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point35.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point35.y);
				canvas.drawBitmap(cardSheet, clipRect, dstRect, paint);

				if (playerId == SessionManager.connectionInfo.getHostId()) {
					clipRect.set(SpriteCoords.rect48);
					clipRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point37.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point37.y);
					canvas.drawBitmap(cardSheet, SpriteCoords.rect48, clipRect, paint);
				}


				if (val == SessionManager.secondaryKey) {
					long accountId = SessionManager.connectionInfo.getHostId();
					clipRect.set(SpriteCoords.rect49);

					// When this seat is also the host, the mark moves to point39 so it does not
					// cover the host mark drawn at point37.
					if (playerId == accountId) {
						clipRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point39.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point39.y);
					} else {
						clipRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point37.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point37.y);
					}
					canvas.drawBitmap(cardSheet, SpriteCoords.rect49, clipRect, paint);
				}


				if (SessionManager.connectionInfo.flags[val]) {
					clipRect.set(SpriteCoords.rect53);
					clipRect.offsetTo(SpriteCoords.pointArray11[i].x + SpriteCoords.point45.x, SpriteCoords.pointArray11[i].y + SpriteCoords.point45.y);
					canvas.drawBitmap(cardSheet, SpriteCoords.rect53, clipRect, paint);
				}

				String playerName;

				// For an occupied seat without a profile, the name falls back to a nickname or the
				// AI label. A player id of 0 shows the leaving label.
				if (SessionManager.connectionInfo.hasProfile(val)) {
					playerName = playerData.getName();
				} else if (playerId != 0L) {
					if (canSendChat) {
						playerName = getNickname(SessionManager.connectionInfo.stamps[val]);
					} else {
						playerName = activity.getString(R.string.games_ai_nickname);
					}
				} else {
					playerName = activity.getString(R.string.games_player_nickname_leaving);
				}

				clipRect.set(SpriteCoords.pointArray11[i].x + SpriteCoords.rect42.left, SpriteCoords.pointArray11[i].y + SpriteCoords.rect42.top, SpriteCoords.pointArray11[i].x + SpriteCoords.rect42.right, SpriteCoords.pointArray11[i].y + SpriteCoords.rect42.bottom);
				paint.setTextSize(16.0f);
				paint.setTextAlign(Paint.Align.RIGHT);
				paint.setColor(Color.argb(255, 0, 0, 0));
				// Text is right-aligned at the box's right edge, with its baseline 12 px below the
				// top.
				canvas.drawText(playerName, clipRect.right, clipRect.top + 12, paint);
				String pointString = String.format(activity.getString(R.string.games_point_player), Long.valueOf(SessionManager.connectionInfo.scores[val]));
				clipRect.set(SpriteCoords.pointArray11[i].x + SpriteCoords.rect44.left, SpriteCoords.pointArray11[i].y + SpriteCoords.rect44.top, SpriteCoords.pointArray11[i].x + SpriteCoords.rect44.right, SpriteCoords.pointArray11[i].y + SpriteCoords.rect44.bottom);
				paint.setTextSize(16.0f);
				paint.setTextAlign(Paint.Align.RIGHT);
				paint.setColor(Color.argb(255, 0, 0, 244));
				canvas.drawText(pointString, clipRect.right, clipRect.top + 12, paint);
			}


		}
	}


	/**
	 * Cards start 48 px apart and the row is centred on an 800 px wide layout. If rect22 is 72 px
	 * wide, 13 cards span 72 + 12 * 48 = 648 px and start at x = 76, or 40 px further left when
	 * chat is off. slotRects needs at least one entry per card in the hand; an empty hand sets
	 * none.
	 */
	public void layoutHand() {
		int cardCount = SessionManager.connectionInfo.getSeat(SessionManager.cipherKey).getCards().size();
		// centre the hand horizontally, 48 pixels between cards
		int baseX = (800 - (SpriteCoords.rect22.width() + (cardCount - 1) * 48)) / 2;

		if (!canSendChat) {
			baseX -= 40;
		}

		int baseY = SpriteCoords.point17.y;

		for (int i = 0; i < cardCount; i++, baseX += 48) {
			slotRects[i].set(baseX, baseY, baseX + SpriteCoords.rect22.width(),
					baseY + SpriteCoords.rect22.height());
		}
	}




	/**
	 * Skips the frame when level2 is positive, when the surface is not ready, or when lockCanvas
	 * throws or returns null.
	 */
	public void drawFrame() {
		if (surfaceHolder != null && surfaceReady) {
			if (level2 > 0) {
				return;
			}

			try {
				canvas = surfaceHolder.lockCanvas();
			} catch (Exception ee) {
				return;
			}

			if (canvas != null) {
				if (drawing) {
					canvas.concat(matrix);
				}

				drawSeatIcon(bonusCount);

				// Calls run in painter's order, so later ones draw over earlier ones. drawDeck
				// runs after the switch for every bonusCount, including 2, where only the break
				// countdown is drawn before it.
				if (!isLoading) {
					switch (bonusCount) {
					case 0:
					case 1:
						drawPlayers();
						if (finalized) {
							drawEffects();
							drawPlayerCards();
							drawBoard2();
						} else {
							drawSlots();
							drawTiles();
							drawEffects();
							drawPlayerCards();
						}

						drawCards();
						drawSeatMarks();
						drawNextPiece();
						drawPlayerInfo();
						drawBoard();
						drawMarkers();

						if (breakEnabled) {
							drawTable();
						}

						drawFrame2();
						break;
					case 2:
						drawBreakCountdown();
					}
					drawDeck();
				}

				surfaceHolder.unlockCanvasAndPost(canvas);
				// Cleared so no posted canvas is kept between frames.
				canvas = null;
			}
		}
	}

	public void requestRedraw() {
		confirmed = true;
	}

	/**
	 * values needs at least six entries. values[5] is a row count. values[4] and values[3] are
	 * 1-based row numbers and values[2] is a 1-based rank position, where 0 means nothing is
	 * drawn. values[1] and values[0] act as on/off flags.
	 */
	public void drawResultMarks(ResultInfo info) {
		resetPaint();

		if (info.values[5] != 0) {
			// Draws rows 0 to values[5] - 1, each taking its matching band of resultRowSheet.
			for (int i = 0; i < info.values[5]; i++) {
				clipRect.left = SpriteCoords.resultRowRect.left;
				clipRect.right = SpriteCoords.resultRowRect.right;
				clipRect.top = SpriteCoords.resultRowRect.top + SpriteCoords.resultRowRect.height() * i;
				clipRect.bottom = clipRect.top + SpriteCoords.resultRowRect.height();
				dstRect.set(clipRect);
				dstRect.offsetTo(SpriteCoords.resultRowPoints[i].x, SpriteCoords.resultRowPoints[i].y);
				canvas.drawBitmap(resultRowSheet, clipRect, dstRect, paint);
			}
		}

		if (info.values[4] != 0) {
			int row = info.values[4] - 1;
			clipRect.left = SpriteCoords.resultRowRect.left;
			clipRect.right = SpriteCoords.resultRowRect.right;
			clipRect.top = SpriteCoords.resultRowRect.top + SpriteCoords.resultRowRect.height() * row;
			clipRect.bottom = clipRect.top + SpriteCoords.resultRowRect.height();
			dstRect.set(clipRect);
			dstRect.offsetTo(SpriteCoords.resultRowPoints[row].x, SpriteCoords.resultRowPoints[row].y);
			canvas.drawBitmap(resultRowSheet, clipRect, dstRect, paint);
		}

		if (info.values[3] != 0) {
			int row = info.values[3] - 1;
			clipRect.left = SpriteCoords.resultRowRect.left;
			clipRect.right = SpriteCoords.resultRowRect.right;
			clipRect.top = SpriteCoords.resultRowRect.top + SpriteCoords.resultRowRect.height() * row;
			clipRect.bottom = clipRect.top + SpriteCoords.resultRowRect.height();
			dstRect.set(clipRect);
			dstRect.offsetTo(SpriteCoords.resultRowPoints[row].x, SpriteCoords.resultRowPoints[row].y);
			canvas.drawBitmap(resultRowSheet, clipRect, dstRect, paint);
		}

		if (info.values[2] != 0) {
			int index = info.values[2] - 1;
			clipRect.set(SpriteCoords.resultRankRect);
			clipRect.offsetTo(SpriteCoords.resultRankPoints[index].x, SpriteCoords.resultRankPoints[index].y);
			canvas.drawBitmap(resultSheet, SpriteCoords.resultRankRect, clipRect, paint);
		}

		if (info.values[1] != 0) {
			clipRect.set(SpriteCoords.resultTitleRect);
			clipRect.offsetTo(SpriteCoords.resultTitlePoint.x, SpriteCoords.resultTitlePoint.y);
			canvas.drawBitmap(resultSheet, SpriteCoords.resultTitleRect, clipRect, paint);
		}

		if (info.values[0] != 0) {
			clipRect.set(SpriteCoords.resultBadgeRect);
			clipRect.offsetTo(SpriteCoords.resultBadgePoint.x, SpriteCoords.resultBadgePoint.y);
			canvas.drawBitmap(resultSheet, SpriteCoords.resultBadgeRect, clipRect, paint);
		}
	}

	/** Stores the id in the first free slot (-1) and returns its index, or -1 when all are taken. */
	public int assignSlot(long id) {
		// Only four slots are scanned, and an id that is already present is stored again in the
		// next free slot. The cast passes only the low 32 bits of id to onSlotAssigned.
		for (int i = 0; i < 4; i++) {
			if (slotIds[i] == -1L) {
				slotIds[i] = id;
				onSlotAssigned((int) id);
				return i;
			}
		}
		return -1;
	}

	public void drawBreakCountdown() {
		resetPaint();
		// Integer division truncates, so 2999 ms shows as 2.
		String countdown = String.format(activity.getString(R.string.games_take_break_countdown), Integer.valueOf(breakMillis / 1000));
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(Color.argb(255, 255, 255, 255));
		// Right-aligned against x = 800, the same width layoutHand centres on.
		canvas.drawText(countdown, 800.0F, 476.0F, paint);
	}

	/**
	 * Paints one column per combo into sharedBitmap and points comboButtons at it. results is read
	 * after refresh() and ends at the first zero, so at most 7 buttons are set up and later
	 * entries are ignored.
	 */
	public void buildComboButtons() {
		SessionManager.connectionInfo.refresh();
		Canvas comboCanvas = new Canvas(sharedBitmap);
		comboCanvas.drawColor(0);
		resetPaint();
		Rect buttonRect = new Rect();

		for (int i = 0; i < 7; i++) {
			int combo = SessionManager.connectionInfo.results[i];
			if (combo == 0) {
				break;
			}

			// a combo packs one digit per decimal place
			int ones = combo % 10;
			// For example, combo 352 gives ones 2, tens 5 and hundreds 3. Hundreds is not reduced
			// modulo 10, so combos are expected to stay below 1000.
			int tens = combo % 100 / 10;
			int hundreds = combo / 100;

			clipRect.set(SpriteCoords.comboCellRect.left, SpriteCoords.comboCellRect.top,
					SpriteCoords.comboColumnRect.width() + SpriteCoords.comboCellRect.left,
					SpriteCoords.comboCellRect.top + SpriteCoords.comboColumnRect.height());
			dstRect.set(clipRect);
			dstRect.offsetTo(SpriteCoords.comboColumnRect.width() * i, 0);
			comboCanvas.drawBitmap(digitSheet, clipRect, dstRect, paint);

			clipRect.top = SpriteCoords.comboDigitRect.top;
			clipRect.bottom = clipRect.top + SpriteCoords.comboDigitRect.height();
			// Digit d takes the (d - 1)th cell of the digit strip, so a digit of 1 maps to the
			// strip's first cell.
			clipRect.left = SpriteCoords.comboDigitRect.left + SpriteCoords.comboDigitRect.width() * (ones - 1);
			clipRect.right = clipRect.left + SpriteCoords.comboDigitRect.width();
			dstRect.set(clipRect);
			// The digit is painted into all four bands of the column, so every button image shows
			// the same number.
			for (int row = 0; row < 4; row++) {
				dstRect.offsetTo(SpriteCoords.comboColumnRect.width() * i + SpriteCoords.comboDigitOffsets[0], SpriteCoords.comboCellRect.height() * row + 7);
				comboCanvas.drawBitmap(digitSheet, clipRect, dstRect, paint);
			}

			clipRect.left = SpriteCoords.comboDigitRect.left + SpriteCoords.comboDigitRect.width() * (tens - 1);
			clipRect.right = clipRect.left + SpriteCoords.comboDigitRect.width();
			dstRect.set(clipRect);
			for (int row = 0; row < 4; row++) {
				dstRect.offsetTo(SpriteCoords.comboColumnRect.width() * i + SpriteCoords.comboDigitOffsets[1], SpriteCoords.comboCellRect.height() * row + 7);
				comboCanvas.drawBitmap(digitSheet, clipRect, dstRect, paint);
			}

			clipRect.left = SpriteCoords.comboDigitRect.left + SpriteCoords.comboDigitRect.width() * (hundreds - 1);
			clipRect.right = clipRect.left + SpriteCoords.comboDigitRect.width();
			dstRect.set(clipRect);
			for (int row = 0; row < 4; row++) {
				dstRect.offsetTo(SpriteCoords.comboColumnRect.width() * i + SpriteCoords.comboDigitOffsets[2], SpriteCoords.comboCellRect.height() * row + 7);
				comboCanvas.drawBitmap(digitSheet, clipRect, dstRect, paint);
			}

			clipRect.left = SpriteCoords.comboColumnRect.width() * i;
			clipRect.top = 0;
			clipRect.right = clipRect.left + SpriteCoords.comboColumnRect.width();
			// The column is split into four quarter-height bands. clipRect is band 0, dstRect band
			// 1 and extraRect band 3, two bands below dstRect. Band 2 is not handed to the button.
			clipRect.bottom = SpriteCoords.comboColumnRect.height() >> 2;
			dstRect.set(clipRect);
			dstRect.offset(0, clipRect.height());
			extraRect.set(dstRect);
			extraRect.offset(0, dstRect.height() * 2);
			buttonRect.set(clipRect);
			// On screen the buttons stack 41 px apart, so combo 2 sits 82 px below combo 0.
			buttonRect.offsetTo(SpriteCoords.comboListPoint.x + SpriteCoords.comboListOffset.x, SpriteCoords.comboListPoint.y + SpriteCoords.comboListOffset.y + i * 41);
			comboButtons[i].setImages(sharedBitmap, buttonRect, clipRect, dstRect, extraRect);
			comboButtons[i].setVisible(true);
			comboButtons[i].setEnabled(true);
		}
	}
}
