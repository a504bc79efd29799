package app.poker.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvenex.itw.itwchinesepokerhd.R;

import animation.DescendingOrderComparator;
import animation.FrameAnimation;
import animation.HashUtil;
import animation.OrderedItem;
import animation.SpriteAnimator;
import app.crypto.CipherKeys;
import app.debug.DebugFlags;
import app.model.Hand;
import app.model.SessionManager;
import app.model.Snapshot;
import app.model.SpriteCoords;
import app.net.MessageCodec;
import app.strings.Button2;
import cards.Card;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	private static float scaleX = 1.0F;
	private static float scaleY = 1.0F;
	private static final DescendingOrderComparator scoreComparator = new DescendingOrderComparator();

	public static Bitmap emptySlotBitmap = null;
	public static Bitmap currentBitmap = null;
	public static Bitmap monsterFrontThreeImage = null;
	public static Bitmap cardBitmap9 = null;
	public static Bitmap cardBitmap10 = null;
	public static Bitmap cardBitmap11 = null;
	public static Bitmap cardBackBitmap2 = null;
	public static Bitmap cardBitmap17 = null;
	public static Bitmap cardBitmap18 = null;
	public static Bitmap cardBitmap19 = null;
	public static Bitmap bombSheet = null;
	public static Bitmap cardBitmap21 = null;
	public static Bitmap cardBitmap22 = null;
	public static Bitmap cardBitmap23 = null;
	public static Bitmap sharedBitmap = null;
	public static Bitmap cardBitmap25 = null;
	public static Bitmap cardBitmap26 = null;
	public static Bitmap cardBitmap27 = null;
	public static Bitmap cardBitmap28 = null;
	public static Bitmap cardBitmap29 = null;

	private final String packageName = CipherKeys.appContext.getPackageName();
	private Activity activity;
	public boolean forceDrop;
	public boolean gameStarted;

	protected int gameSpeed;
	private int level2;
	public int[] bestScores;
	public ArrayList<PendingMove> bombStates;
	public boolean isJoined;
	public float lastTouchY;
	public FrameAnimation bidPanel;
	public FrameAnimation dealLayer;
	public Card cardPile;
	public ArrayList<ArrayList<Integer>> groupIds;
	public SpriteAnimator effects;
	public Button2[] cardButtons;
	public Button2[] countButtons;
	public Button2[] bidButtons;
	public Button2[] rankButtons;
	public Button2 dealButton;
	public Button2 bottomPanel;
	public Button2 discardPile;
	public Button2 chatButton;
	public boolean hasVisibleButton;
	public long[][] timers;
	public int activeSeat;
	public boolean confirmed;
	public boolean animating;
	public int animStep;
	public boolean isRoundOver;
	public int bonusCount;
	private long lastTick = 0L;

	private boolean surfaceReady;
	private ProgressDialog progressDialog;
	private app.strings.SpriteAnimator[] animators;
	public boolean cardPressed;
	public boolean dragConfirmed;
	public int cardIndex;
	public float scale;
	public int bidPhase;
	public boolean chatOpen;
	public boolean anyCardMoving;
	public int level;
	public Rect[] slotRects;
	public FrameAnimation[] blockSprites;
	public boolean finished;
	private SurfaceHolder surfaceHolder;
	public boolean isDragging;
	public boolean isEnabledFlag;
	public ArrayList<Snapshot> actionQueue;
	public boolean isFlipped;
	private boolean isLoading;
	public int phase;
	public int[] frontTotals;
	public int[] backTotals;
	public int[] bonusA;
	public int[] bonusB;
	public int[][] cardUsage;
	public boolean isAnimating;
	public long lastFrameTime;
	public long roundStartTime;
	private final Paint paint;
	public long requestFlags;
	public int gameMode;
	public boolean isGameOver;
	public boolean isFolded;
	public boolean dealPending;
	public String statusText;
	public int[] cardCounts;

	private long waitTime;

	public final Object lock;
	public SoundPool[] soundPools;

	public boolean processRequest(){
		long flags = this.requestFlags;
		if(flags==0L){
			return false;
		}
		if((flags&0x2000000L)!=0L && this.finished){
			return false;
		}
		this.isJoined = false;
		this.clearStats();
		if((this.requestFlags&0x1000000L)!=0L){
			this.sendMessage(new StringBuilder(128).append(MessageCodec.encode(1017L)).append("\u001f").append(2).toString());
		}
		this.sendMessage(new StringBuilder(128).append(MessageCodec.encode(3005L)).append("\u001f").append(SessionManager.userId).append("\u0001").append(SessionManager.cipherKey).toString());
		switch(this.gameMode){
			case 2:
				this.postEvent(1008, 0, 0);
				break;
			case 3:
				this.postEvent(1009, 0, 0);
				break;
			case 4:
				this.postEvent(1010, 0, 0);
				break;
			default:
				break;
		}

		long currentFlags = this.requestFlags;
		if((currentFlags&0x4000000L)==0L){
			int event;
			if((currentFlags&0x8000000L)!=0L){
				event = 1011;
			}else{
				if((currentFlags&0x10000000L)==0L){
					return true;
				}
				if(this.gameMode==4){
					LinkedList midQueue = SessionManager.midPriorityQueue;
					synchronized(midQueue){
						midQueue.notify();
					}

					LinkedList highQueue = SessionManager.highPriorityQueue;
					synchronized(highQueue){
						highQueue.notify();
					}

					SessionManager.outbox.flush();
				}
				event = 1012;
			}
			this.postEvent(event, 0, 0);
		}

		return true;
	}

	public boolean startNewRound(int[][] groupScores, int[][] results, Snapshot[] snapshots, int snapshotCount) {
		ArrayList ranking = new ArrayList(4);

		for(int seat = 0; seat < 4; ++seat) {
			this.frontTotals[seat] = 0;
			this.bonusA[seat] = 0;

			for(int group = 0; group < 3; ++group) {
				this.cardUsage[seat][group] = groupScores[seat][group];
				this.bonusA[seat] += groupScores[seat][group];
			}

			this.backTotals[seat] = results[seat][0];
			this.bonusB[seat] = results[seat][1];
			this.groupIds.get(seat).clear();
			HashUtil.splitDigits(this.bonusA[seat], this.groupIds.get(seat));
			if(results[seat][0] > 0) {
				SessionManager.wallet.credit(results[seat][0]);
			} else if(results[seat][0] < 0) {
				SessionManager.wallet.debit(-results[seat][0]);
			}

			ranking.add(new OrderedItem(seat, this.bonusA[seat]));
		}

		Collections.sort(ranking, scoreComparator);
		this.animStep = ((OrderedItem)ranking.get(0)).index;
		this.cardCounts[3] = 0;
		this.bombStates.clear();
		this.actionQueue.clear();

		for(int i = 0; i < snapshotCount; ++i) {
			this.actionQueue.add(snapshots[i]);
		}

		int[] durations = new int[]{150, 150, 150, 500};
		ArrayList<Integer> frameDurations = new ArrayList<>(4);

		for(int i = 0; i < 4; ++i) {
			frameDurations.add(Integer.valueOf(durations[i]));
		}

		this.dealLayer.configureFrames(emptySlotBitmap, SpriteCoords.rect54, 4, -1, null, null, frameDurations, 0, 0, 0, 0, 0, 0);
		this.dealLayer.setRunning(true);
		SessionManager.timerRunning = true;
		this.setGameState(1);
		this.timers[16][0] = 1L;
		this.timers[16][1] = System.currentTimeMillis();
		this.timers[16][2] = 40L;
		this.timers[6][0] = 0L;
		this.resetScores();
		return true;
	}

	public void startBidTimer() {
		this.timers[3][0] = 1L;
		this.timers[3][1] = System.currentTimeMillis();
		this.timers[3][2] = 300L;
	}

	public void sendPing() {
		this.postEvent(10004, 0, 0);
	}

	public void showChatDialog() {
		if(!this.chatOpen) {
			this.chatOpen = true;
			final String[] messages = DebugFlags.resources.getStringArray(R.array.chatmessage);
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setIcon(R.mipmap.ic_launcher);
			builder.setTitle(R.string.chatmessagetitle);
			builder.setSingleChoiceItems(messages, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// at most one chat message every 10 seconds
					if(System.currentTimeMillis() - GameView.this.roundStartTime < 10000L) {
						GameView.this.chatOpen = false;
						dialog.dismiss();
					} else {
						GameView.this.roundStartTime = System.currentTimeMillis();
						String message = (new StringBuilder(128)).append(MessageCodec.encode(3503L)).append("\u001f").append(SessionManager.userId).append("\u0001").append(messages[which]).toString();
						GameView.this.sendMessage(message);
						dialog.dismiss();
						GameView.this.setChatMessage(SessionManager.userId, messages[which]);
						GameView.this.chatOpen = false;
					}
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GameView.this.chatOpen = false;
				}
			});

			try {
				builder.show();
			} catch (Exception e) {
				DebugFlags.logError(e);
			}

		}
	}

	protected void resetSound(int index) {
		this.releaseSound(index);
		this.soundPools[index] = DebugFlags.createSoundPool(4);
	}

	public void chooseAiPlays(int playType, int leader, int partner) {
		switch(playType) {
			case 0: {
				int leaderAction;
				switch(CipherKeys.random.nextInt(2)) {
					case 0:
						leaderAction = 1;
						break;
					case 1:
						leaderAction = 6;
						break;
					default:
						leaderAction = 255;
				}

				this.dispatchInput(leader, leaderAction);
				int partnerAction;
				switch(CipherKeys.random.nextInt(4)) {
					case 0:
						partnerAction = 2;
						break;
					case 1:
						partnerAction = 3;
						break;
					case 2:
						partnerAction = 4;
						break;
					case 3:
						partnerAction = 5;
						break;
					default:
						partnerAction = 255;
				}

				this.dispatchInput(partner, partnerAction);
				break;
			}
			case 1: {
				int leaderAction;
				switch(CipherKeys.random.nextInt(2)) {
					case 0:
						leaderAction = 1;
						break;
					case 1:
						leaderAction = 6;
						break;
					default:
						leaderAction = 255;
				}

				this.dispatchInput(leader, leaderAction);
				if(partner != 255) {
					int partnerAction;
					switch(CipherKeys.random.nextInt(2)) {
						case 0:
							partnerAction = 1;
							break;
						case 1:
							partnerAction = 6;
							break;
						default:
							partnerAction = leaderAction;
					}

					this.dispatchInput(partner, partnerAction);
					leaderAction = partnerAction;
				}

				int otherAction = 255;
				for(int seat = 0; seat < 4; ++seat) {
					if(seat != leader && (partner == 255 || seat != partner)) {
						switch(CipherKeys.random.nextInt(4)) {
							case 0:
								otherAction = 2;
								break;
							case 1:
								otherAction = 3;
								break;
							case 2:
								otherAction = 4;
								break;
							case 3:
								otherAction = 5;
								break;
							default:
								break;
						}

						this.dispatchInput(seat, otherAction);
					}
				}

				if(CipherKeys.random.nextInt(100) < 0) {
					if(CipherKeys.random.nextInt(100) < 60) {
						if(leaderAction != 255) {
							this.playVoice(leader, leaderAction, 0);
						}
					} else if(otherAction != 255) {
						this.playVoice(leader, otherAction, 0);
					}
				}
				break;
			}
			case 2:
				for(int seat = 0; seat < 4; ++seat) {
					if(seat != SessionManager.cipherKey) {
						this.dispatchInput(seat, 7);
					}
				}

				if(CipherKeys.random.nextInt(100) < 30) {
					this.playVoice(SessionManager.cipherKey + CipherKeys.random.nextInt(3) + 1 & 3, 7, 0);
				}
				break;
			default:
				break;
		}

	}

	protected void updateSeat(int seatIdx, int slotIdx) {
		long[] seatData = SessionManager.connectionInfo.stamps;
		seatData[seatIdx] = CipherKeys.transform((int) seatData[seatIdx]);
		if(slotIdx > 0 && slotIdx < 4) {
			synchronized(this.lock) {
				this.animators[slotIdx - 1].setSequence((int) SessionManager.connectionInfo.stamps[seatIdx], (byte) slotIdx);
				this.animators[slotIdx - 1].play((byte) 0);
			}
		}

	}

	public void refreshButtons() {
		boolean[] enabledFlags = new boolean[8];
		SessionManager.connectionInfo.fillFlags(enabledFlags, 8);
		this.hasVisibleButton = false;

		for(int i = 0; i < 8; ++i) {
			if(enabledFlags[i]) {
				this.cardButtons[i].setEnabled(true);
				this.hasVisibleButton = true;
			} else {
				this.cardButtons[i].setEnabled(false);
			}

			this.cardButtons[i].setVisible(true);
		}

		for(int i = 0; i < 3; ++i) {
			this.bidButtons[i].setEnabled(SessionManager.connectionInfo.groups[i].size() != 0);
			this.bidButtons[i].setVisible(this.bidButtons[i].isVisible());
		}

		this.bidButtons[3].setEnabled(SessionManager.connectionInfo.groups[0].isSorted() || SessionManager.connectionInfo.groups[1].isSorted() || SessionManager.connectionInfo.groups[2].isSorted());
		this.bidButtons[3].setVisible(this.bidButtons[3].isVisible());
		if(!SessionManager.connectionInfo.isUnsorted() && SessionManager.connectionInfo.groups[0].isSorted() && SessionManager.connectionInfo.groups[1].isSorted() && SessionManager.connectionInfo.groups[2].isSorted()) {
			this.dealButton.setEnabled(true);
		} else {
			this.dealButton.setEnabled(false);
		}

		this.dealButton.setVisible(true);
		this.bottomPanel.setVisible(true);
	}

	boolean selectBitmapFor(int type) {
		Bitmap bitmap = null;
		switch(type) {
			case 5:
				bitmap = monsterFrontThreeImage;
				break;
			case 9:
				bitmap = cardBitmap9;
				break;
			case 10:
				bitmap = cardBitmap10;
				break;
			case 11:
				bitmap = cardBitmap11;
				break;
			case 13:
				bitmap = cardBackBitmap2;
				break;
			case 17:
				bitmap = cardBitmap17;
				break;
			case 18:
				bitmap = cardBitmap18;
				break;
			case 19:
				bitmap = cardBitmap19;
				break;
			case 20:
				bitmap = bombSheet;
				break;
			case 21:
				bitmap = cardBitmap21;
				break;
			case 22:
				bitmap = cardBitmap22;
				break;
			case 23:
				bitmap = cardBitmap23;
				break;
			case 24:
				bitmap = sharedBitmap;
				break;
			case 25:
				bitmap = cardBitmap25;
				break;
			case 26:
				bitmap = cardBitmap26;
				break;
			case 27:
				bitmap = cardBitmap27;
				break;
			case 28:
				bitmap = cardBitmap28;
				break;
			case 29:
				bitmap = cardBitmap29;
				break;
			default:
				// unknown types keep the current bitmap
				return true;
		}

		currentBitmap = bitmap;
		return true;
	}

	public boolean handleButtonPress(int touchX, int touchY, int action, int modifiers) {
		long buttonId = -1L;
		int extra = 0;
		if(this.discardPile.hitTest(touchX, touchY, action) == 1) {
			buttonId = this.discardPile.getId();
		} else if(this.chatButton.hitTest(touchX, touchY, action) == 1) {
			buttonId = this.chatButton.getId();
		}

		if(buttonId == -1L && this.bonusCount == 0) {
			if(this.dealButton.hitTest(touchX, touchY, action) == 1) {
				buttonId = this.dealButton.getId();
			} else if(this.bottomPanel.hitTest(touchX, touchY, action) == 1) {
				buttonId = this.bottomPanel.getId();
			}

			if(buttonId == -1L) {
				for(int i = 0; i < 8; ++i) {
					if(this.cardButtons[i].hitTest(touchX, touchY, action) == 1) {
						buttonId = 1L;
						extra = i + 2;
						break;
					}
				}
			}

			if(buttonId == -1L) {
				for(int i = 0; i < 3; ++i) {
					if(this.countButtons[i].hitTest(touchX, touchY, action) == 1) {
						buttonId = 12L;
						extra = i;
						break;
					}
				}
			}

			if(buttonId == -1L) {
				for(int i = 0; i < 4; ++i) {
					if(this.bidButtons[i].hitTest(touchX, touchY, action) == 1) {
						buttonId = 16L;
						extra = i;
						break;
					}
				}
			}

			if(buttonId == -1L) {
				for(int i = 0; i < 7; ++i) {
					if(this.rankButtons[i].hitTest(touchX, touchY, action) == 1) {
						buttonId = 21L;
						extra = i;
						break;
					}
				}
			}
		}

		if(buttonId != -1L) {
			this.postEvent(1002, (int)buttonId, extra);
			return true;
		} else {
			return false;
		}
	}

	public void autoPlayHand(int group) {
		if(this.dealPending) {
			SessionManager.connectionInfo.collectTiles(group);
			int size = SessionManager.connectionInfo.getHand(SessionManager.cipherKey).getCards().size();
			if(size == 3) {
				ArrayList<Card> cards = SessionManager.connectionInfo.getHand(SessionManager.cipherKey).getCards();

				for(int i = 0; i < size; ++i) {
					cards.get(i).setMarked();
				}

				SessionManager.connectionInfo.collectTiles(0);
			} else if(size == 5) {
				ArrayList<Card> cards = SessionManager.connectionInfo.getHand(SessionManager.cipherKey).getCards();

				for(int i = 0; i < size; ++i) {
					cards.get(i).setMarked();
				}

				if(SessionManager.connectionInfo.groups[1].size() != 0) {
					SessionManager.connectionInfo.collectTiles(2);
				} else {
					SessionManager.connectionInfo.collectTiles(1);
				}
			}

			this.activeSeat = 0;
			this.refreshSelection();
			this.refreshButtons();
			this.startGame();
		}

	}

	public void refreshSelection() {
		if(this.dealPending) {
			for(int i = 0; i < 3; ++i) {
				if(this.activeSeat == Hand.groupSizes[i] && SessionManager.connectionInfo.groups[i].size() == 0) {
					this.countButtons[i].setEnabled(true);
				} else {
					this.countButtons[i].setEnabled(false);
				}

				this.countButtons[i].setVisible(true);
			}

		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		this.onSizeChanged2(width, height);
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	public boolean handleCardTouch(int x, int y, MotionEvent event) {
		if(this.confirmed && (SessionManager.cipherKey >= 4 || !SessionManager.connectionInfo.getHand(SessionManager.cipherKey).isEmpty())) {
			synchronized(this.lock) {
				ArrayList<Card> cards = SessionManager.connectionInfo.getHand(SessionManager.cipherKey).getCards();
				int size = cards.size();
				if(this.gameSpeed >= size) {
					this.gameSpeed = size - 1;
				}

				int action = event.getAction();
				if(action == 0) {
					int hit = -1;

					for(int slot = size - 1; slot >= 0; --slot) {
						if(x >= this.slotRects[slot].left && x < this.slotRects[slot].right && y >= this.slotRects[slot].top && y < this.slotRects[slot].bottom) {
							hit = slot;
							break;
						}
					}

					if(hit != -1) {
						this.cardPressed = true;
						if(hit == this.gameSpeed) {
							if(cards.get(this.gameSpeed).marked) {
								this.slotRects[this.gameSpeed].offset(0, 20);
								cards.get(this.gameSpeed).marked = false;
								--this.activeSeat;
							} else {
								cards.get(this.gameSpeed).marked = true;
								this.slotRects[this.gameSpeed].offset(0, -20);
								++this.activeSeat;
							}

							this.refreshSelection();
						} else {
							this.gameSpeed = hit;
						}
					}
				} else if(action == 1) {
					this.cardPressed = false;
					if(this.dragConfirmed) {
						this.dragConfirmed = false;
						this.toggleSortByFace();
					}
				} else if(action == 2) {
					int dx = (int)(event.getX() - this.scale);
					int dy = (int)(event.getY() - this.lastTouchY);
					if(this.cardPressed) {
						if(Math.abs(dx) >= 50) {
							this.dragConfirmed = true;
						}
					} else if(dx >= 10) {
						if(this.gameSpeed < size - 1) {
							++this.gameSpeed;
						}
					} else if(dx <= -10 && this.gameSpeed > 0) {
						--this.gameSpeed;
					}

					if(this.gameSpeed != -1 && !this.dragConfirmed) {
						if(dy <= -30) {
							if(!cards.get(this.gameSpeed).marked) {
								cards.get(this.gameSpeed).marked = true;
								this.slotRects[this.gameSpeed].offset(0, -20);
								++this.activeSeat;
							}
						} else if(dy >= 30 && cards.get(this.gameSpeed).marked) {
							this.slotRects[this.gameSpeed].offset(0, 20);
							cards.get(this.gameSpeed).marked = false;
							--this.activeSeat;
						}

						this.refreshSelection();
					}
				}

				this.scale = event.getX();
				this.lastTouchY = event.getY();
				return false;
			}
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(this.isLoading) {
			return true;
		} else {
			int x = (int)(event.getX() * scaleX);
			int y = (int)(event.getY() * scaleY);
			if(this.handleButtonPress(x, y, event.getAction(), 0)) {
				return true;
			} else if(this.handleCardTouch(x, y, event)) {
				return true;
			} else {
				synchronized(this.lock) {
					if(this.bonusCount == 0) {
						if(this.gameStarted) {
							this.forceDrop = true;
						}
					} else if(this.bonusCount == 1 && this.isAnimating && System.currentTimeMillis() - this.lastFrameTime >= 3000L) {
						this.resetRound();
					}
				}

				if(event.getAction() == 0) {
					this.postEvent(1013, 0, 0);
				}

				return true;
			}
		}
	}
}
