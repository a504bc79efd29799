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
import android.os.Messenger;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvenex.itw.itwchinesepokerhd.R;
import model.Game;
import app.model.Snapshot;
import app.model.SpriteCoords;
import cards.Card;
import animation.FrameAnimation;
import app.strings.Button2;
import app.strings.SpriteAnimator;
import message.MessageCodec;
import java.util.ArrayList;
import java.util.Iterator;

// Surface view that draws the card table and keeps the game state.
public class GameView extends SurfaceView implements
		SurfaceHolder.Callback {

	public static Bitmap blockBitmap = null;

	public static Bitmap cardBackBitmap = null;

	public static Bitmap moundButtonBgImage = null;

	public static Bitmap digitSheet = null;

	public static Bitmap nameBadgeSheet = null;

	public static Bitmap sharedBitmap = null;

	public static Bitmap cardSprites = null;

	public static Bitmap buttonBitmap = null;

	public static Bitmap chipBitmap = null;

	public static Bitmap cardBackSheet = null;

	public static Bitmap bombSheet = null;

	public static Bitmap tableBitmap = null;

	public static Bitmap frameBitmap = null;

	public static Bitmap coinSheet = null;

	public static Bitmap chipSheet = null;

	public boolean gameStarted;
	public boolean forceDrop;
	public int scoreKind;
	public int currentIndex;
	public int scorePlayer;
	public int currentSeat;
	public int[] cardRanks;
	public boolean bombPending;
	public HandBuffer[] patternTable;
	public int breakTotal;
	public Counts[] handPatterns;
	public int breakMillis;
	public Counts[] discardSlots;
	public Counts[] bombSlots;
	public boolean animating;
	public boolean boardLocked;
	public float scale;
	public boolean isDragging;
	public int currentPlayer;
	public int playerCount;
	public boolean isRoundOver;
	public boolean isFolded;
	public int bombTimer;
	public boolean confirmed;
	public boolean finalized;
	private ProgressDialog progressDialog;
	public int currentPhase;
	public String statusText;
	private SurfaceHolder surfaceHolder;
	private boolean drawing;
	private final Matrix matrix;
	private final Paint paint;
	private Canvas canvas;
	private boolean surfaceReady;
	private Activity activity;
	private Messenger messenger;
	private long startTime;
	private long endTime;
	private long dealTime;
	private SpriteAnimator[] animators;
	private Rect clipRect;
	private Rect dstRect;
	public final Object lock;
	public SoundPool[] soundPools;
	public long[] sessionIds;
	public SparseArray<SparseIntArray> cardCounts;
	public SparseArray<int[]> cardGroups;
	public Button2 dealButton;
	public Button2 bottomPanel;
	public Button2[] cardButtons;
	public Button2[] countButtons;
	public Button2[] bidButtons;
	public Button2 [] rankButtons;
	public Button2 discardPile;
	public Button2 chatButton;
	public ArrayList<Point> clickPoints;
	public boolean canSendChat;
	public Rect[] slotRects;
	public FrameAnimation bidPanel;
	public Card cardPile;
	public FrameAnimation blockSprites[];
	public int[] op_Index;
	public int[] handCounts;
	public boolean canDeal;
	public String[] labels;
	public boolean isInitialized;
	public boolean[] isCardPicked;
	public int[][] cardUsage;
	public ArrayList<Snapshot> actionQueue;
	public boolean[][] cardSelected;
	public FrameAnimation dealLayer;
	public int[] bestScores;
	public ArrayList<Integer> removedIds;
	public ArrayList<PendingMove> bombStates;
	public int[] middleSizes;
	public ArrayList<ArrayList<String>> frontNames;
	public ArrayList<ArrayList<Integer>> frontCards;
	public int[] frontTotals;
	public ArrayList<ArrayList<Integer>> groupIds;
	public int[] groupTotals;
	public ArrayList<ArrayList<Integer>> backCards;
	public int[] backTotals;
	public ArrayList<ArrayList<Integer>> backNames;
	public long animTime;
	public int bombLevel;
	private final ArrayList<Integer> activeIds;

	class HandBuffer {
		public int[] values;

		public HandBuffer(int[] pattern) {
			this.values = pattern;
		}
	}

	public void drawBoard() {

		updateSprites();

		dealButton.draw(canvas, paint);

		bottomPanel.draw(canvas, paint);

		for (int i = 0; i < 8; i++) {
			cardButtons[i].draw(canvas, paint);
		}

		if (isFolded) {

			clipRect.set(SpriteCoords.bidPanelRect);

			clipRect.offsetTo(SpriteCoords.bidPanelPos.x, SpriteCoords.bidPanelPos.y);

			canvas.drawBitmap(moundButtonBgImage, SpriteCoords.bidPanelRect,
					clipRect, paint);


			for (int i = 0; i < 3; i++) {
				countButtons[i].draw(canvas, paint);
			}

			for (int i = 0; i < 4; i++) {
				bidButtons[i].draw(canvas, paint);
			}

			clipRect.set(SpriteCoords.rankPanelRect);
			clipRect.offsetTo(SpriteCoords.rankPanelPos.x,
					SpriteCoords.rankPanelPos.y);
			canvas.drawBitmap(digitSheet, SpriteCoords.rankPanelRect,
					clipRect, paint);

			for (int i = 0; i < 7; i++) {
				rankButtons[i].draw(canvas, paint);
			}

			// mark the chosen rank, if any
			if (Game.connectionInfo.rankIndex != -1) {
				clipRect.set(SpriteCoords.rankMarkerRect);
				clipRect.offsetTo(SpriteCoords.rankPanelPos.x - 12,
						SpriteCoords.rankPanelPos.y + SpriteCoords.rankMarkerOffsets[Game.connectionInfo.rankIndex]);
				canvas.drawBitmap(digitSheet, SpriteCoords.rankMarkerRect,
						clipRect, paint);
			}


		}


		discardPile.draw(canvas, paint);

		chatButton.draw(canvas, paint);

	}

	public void startGame() {
		switch (playerCount) {

			case 0 :

				Game.connectionInfo.setPlayerState(Game.cipherKey, 0);
				sendMessage(MessageCodec.decode(3020L)+"\u001f" + Game.cipherKey + "\u0001" +0 );

				animating = true;

				isFolded = true;

				refreshButtons();

				drawScores();

				currentPlayer = 2;

				dealButton.setImages(GameView.cardBackBitmap, SpriteCoords.dealButtonRect,
						SpriteCoords.dealButtonStates[0], SpriteCoords.dealButtonStates[1],
						SpriteCoords.dealButtonStates[2]);

				playerCount = 1;

				bottomPanel.setImages(GameView.cardBackBitmap,
						SpriteCoords.bottomPanelRect, SpriteCoords.bottomPanelStates[0],
						SpriteCoords.bottomPanelStates[1],
						SpriteCoords.bottomPanelStates[2]);

				break;

			case 1 :

				Game.connectionInfo.getPlayer(Game.cipherKey).finish();

				layoutHand();

				break;
		}
	}

	public void drawEffects() {
		updateSprites();

		if (Game.cipherKey == 255) {
			return;
		}
		long now = System.currentTimeMillis();

		animators[0].draw(canvas, paint, now, false);

		animators[1].draw(canvas, paint, now, false);

		animators[2].draw(canvas, paint, now, false);

	}

	public void resetScores() {

		bombPending = false;
		breakMillis = breakTotal = (int) Game.connectionInfo.getBreakTime();
		bombTimer = 0;
		setBombState(3);
	}

	public void drawCards() {
		updateSprites();

		if ((gameStarted) && (!forceDrop)) {

			if (cardRanks[currentIndex] != 0) {
				drawCardAt(cardRanks[currentIndex] - 1);
			}

			if (handCounts[0] != 0) {
				drawSlot(patternTable[(handCounts[0] - 1)]);
			}

			if (handCounts[1] != 0) {
				drawHandPattern(handPatterns[(handCounts[1] - 1)]);
			}

			if (handCounts[2] != 0) {
				drawCounters(discardSlots[(handCounts[2] - 1)]);
			}

			if (handCounts[3] != 0) {
				drawMarkers(bombSlots[(handCounts[3] - 1)]);
			}

			for (int i = 0; i < 13; i++) {

				if (blockSprites[i].isReverse()) {
					clipRect.set(blockSprites[i].getRect());
					clipRect.offsetTo(blockSprites[i].getCurrentX(),
							blockSprites[i].getCurrentY());

					canvas.drawBitmap(blockSprites[i].getBitmap(),
							blockSprites[i].getRect(), clipRect, paint);
				}

			}
		}
	}

	public void resetGame() {
		if (Game.connectionInfo.getPlayer(Game.cipherKey).isActive()) {
			Game.connectionInfo.getPlayer(Game.cipherKey).setActive(false);
			Game.connectionInfo.getPlayer(Game.cipherKey).setLocked(false);
			isDragging = false;
			sendMessage(MessageCodec.decode(3024L)+"\u001f" + Game.cipherKey 
					);
		}

		if ((isInitialized) || (!canSendChat)) {
			boardLocked = true;
			postMessage(1005, 0, 0);
		}

		resetScores();

		isFolded = false;

		confirmed = false;

		finalized = false;

		Game.connectionInfo.clearRound();

		for (int i = 0; i < isCardPicked.length; i++) {
			isCardPicked[i] = false;
		}

		for (int i = 0; i < cardUsage.length; i++) {
			for (int j = 0; j < cardUsage[i].length; j++) {
				cardUsage[i][j] = 0;
			}
		}
		dealLayer.restart();

		clickPoints.clear();

		actionQueue.clear();

		bombStates.clear();

		removedIds.clear();

		for (int i = 0; i < cardSelected.length; i++) {
			for (int j = 0; j < cardSelected[i].length; j++) {
				cardSelected[i][j] = false;
			}
		}

		for (int i = 0; i < 3; i++) {
			bestScores[i] = 2147483647;
		}
		bestScores[3] = 0;

		scoreKind = 0;
		scorePlayer = 0;

		for (int i = 0; i < 4; i++) {
			frontNames.get(i).clear();

			middleSizes[i] = 0;

			frontCards.get(i).clear();

			frontTotals[i] = 0;

			groupIds.get(i).clear();

			groupTotals[i] = 0;

			backCards.get(i).clear();

			backTotals[i] = 0;

			backNames.get(i).clear();
		}

	}

	public void drawSlot(HandBuffer pattern) {
		updateSprites();
		if (pattern.values[6] != 0) {

			int frontIndex = pattern.values[6] - 1 >> 1;

			ArrayList<Card> frontCards = Game.connectionInfo.getPlayer(Game.cipherKey).getCards();

			// cards before the last one
			for (int i = 0; i < frontIndex; i++) {

				clipRect.left = ((frontCards.get(i).getRank() - 1) * SpriteCoords.cardRect
						.width());
				clipRect.top = ((frontCards.get(i).getSuit()) * SpriteCoords.cardRect
						.height());
				clipRect.right = (clipRect.left + SpriteCoords.cardRect.width());
				clipRect.bottom = (clipRect.top + SpriteCoords.cardRect.height());
				dstRect.set(clipRect);
				dstRect.offsetTo(slotRects[i].left, slotRects[i].top);

				canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

			}

			// the last card
			clipRect.left = ((frontCards.get(frontIndex).getRank() - 1) * SpriteCoords.cardRect
					.width());
			clipRect.top = ((frontCards.get(frontIndex).getSuit()) * SpriteCoords.cardRect
					.height());
			clipRect.right = (clipRect.left + SpriteCoords.cardRect.width());
			clipRect.bottom = (clipRect.top + SpriteCoords.cardRect.height());
			dstRect.set(clipRect);
			if ((pattern.values[6] & 0x1) != 0) {
				dstRect.offsetTo(slotRects[frontIndex].left - 1,
						slotRects[frontIndex].top);
			} else {
				dstRect.offsetTo(slotRects[frontIndex].left - 1,
						slotRects[frontIndex].top);
			}

			canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

		}

		if (pattern.values[5] != 0) {
			int count = pattern.values[5] - 1;
			clipRect.set(SpriteCoords.sixthMarkRect);
			clipRect.offsetTo(slotRects[count].left
					+ SpriteCoords.sixthMarkOffset.x, SpriteCoords.sixthMarkOffset.y);

			this.canvas.drawBitmap(chipSheet, SpriteCoords.sixthMarkRect, clipRect,
					paint);
		}

		if (pattern.values[4] != 0) {
			int count = pattern.values[4] - 1;
			clipRect.set(SpriteCoords.fifthMarkRect);
			clipRect.offsetTo(SpriteCoords.fifthMarkPositions[count].x, SpriteCoords.fifthMarkPositions[count].y);

			this.canvas.drawBitmap(chipSheet, SpriteCoords.fifthMarkRect, clipRect,
					paint);
		}

		if (pattern.values[3] != 0) {
			clipRect.set(SpriteCoords.fourthMarkRect);
			clipRect.offsetTo(SpriteCoords.fourthMarkPos.x, SpriteCoords.fourthMarkPos.y);
			this.canvas.drawBitmap(chipSheet, SpriteCoords.fourthMarkRect, clipRect,
					paint);

		}

		if (pattern.values[2] != 0) {
			clipRect.set(SpriteCoords.thirdMarkRect);
			clipRect.offsetTo(SpriteCoords.thirdMarkPos.x, SpriteCoords.thirdMarkPos.y);

			this.canvas.drawBitmap(chipSheet, SpriteCoords.thirdMarkRect, clipRect,
					paint);

		}

		if (pattern.values[1] != 0) {
			int count = pattern.values[1] - 1;
			clipRect.set(SpriteCoords.secondMarkRect);
			clipRect.offsetTo(SpriteCoords.secondMarkPositions[count].x, SpriteCoords.secondMarkPositions[count].y);
			this.canvas.drawBitmap(chipSheet, SpriteCoords.secondMarkRect, clipRect,
					paint);
		}

		if (pattern.values[0] != 0) {
			clipRect.set(SpriteCoords.firstMarkRect);
			clipRect.offsetTo(SpriteCoords.firstMarkPos.x, SpriteCoords.firstMarkPos.y);

			this.canvas.drawBitmap(chipSheet, SpriteCoords.firstMarkRect, clipRect,
					paint);
		}

	}

	public void removePlayer(long handId) {
		// only ids that no seated player holds are released
		boolean status = true;
		for (int i = 0; i < 4; i++) {
			if (Game.connectionInfo.playerIds[i] == handId) {
				status = false;
				break;
			}
		}
		if (status) {
			int index = indexOfSession(handId);
			if (index != -1) {
				sessionIds[index] = -1L;
				releaseSound(index);
				for (Iterator<Integer> it = activeIds.iterator(); it.hasNext();) {
					int sessionId = it.next();
					if (sessionId == handId) {
						it.remove();
						break;
					}
				}
			}
		}
	}

	public void drawPlayerInfo() {
		updateSprites();

		// no seat assigned
		if (Game.cipherKey == 255) {
			return;
		}

		clipRect.set(SpriteCoords.nameBadgeRect);

		dstRect.set(clipRect);
		dstRect.offsetTo(SpriteCoords.nameBadgePos.x, SpriteCoords.nameBadgePos.y);
		this.canvas.drawBitmap(nameBadgeSheet, clipRect, dstRect, paint);

		// nickname of the local player
		String playerName;
		if (canSendChat) {
			playerName = activity.getString(R.string.games_player_nickname);
		} else {
			playerName = Game.currentPlayer.getName();
		}

		clipRect.set(SpriteCoords.nameBadgePos.x + SpriteCoords.nameTextRect.left,
				SpriteCoords.nameBadgePos.y + SpriteCoords.nameTextRect.top,
				SpriteCoords.nameBadgePos.x + SpriteCoords.nameTextRect.right,
				SpriteCoords.nameBadgePos.y + SpriteCoords.nameTextRect.bottom);

		// draw player name
		paint.setTextSize(16.0f);

		paint.setTextAlign(Paint.Align.LEFT);

		paint.setColor(Color.argb(255, 0, 0, 0));

		canvas.drawText(playerName, clipRect.left, clipRect.top + 12, paint);

		String playerPoint = String.format(
				activity.getString(R.string.games_point_player),
				Game.connectionInfo.points[Game.cipherKey]);

		clipRect.set(SpriteCoords.nameBadgePos.x + SpriteCoords.pointTextRect.left,
				SpriteCoords.nameBadgePos.y + SpriteCoords.pointTextRect.top,
				SpriteCoords.nameBadgePos.x + SpriteCoords.pointTextRect.right,
				SpriteCoords.nameBadgePos.y + SpriteCoords.pointTextRect.bottom);

		// draw player point
		paint.setTextSize(16.0f);

		paint.setTextAlign(Paint.Align.LEFT);

		paint.setColor(Color.argb(255, 0, 0, 244));

		canvas.drawText(playerPoint, clipRect.left, clipRect.top + 12, paint);
	}

	public void resetPlayers() {

		Game.connectionInfo.clearRank();

		for (int i = 0; i < 7; i++) {
			rankButtons[i].setChecked(false);
			rankButtons[i].setPressed(false);
		}

	}

}
