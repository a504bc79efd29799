package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralvenex.itw.itwchinesepokerhd.Xa_gsgl;

import animation.FrameAnimation;
import app.model.SessionManager;
import app.model.SpriteCoords;
import app.strings.Button2;
import cards.Card;
import java.util.HashMap;
import java.util.List;
import core.CipherKeys;
import codec.MessageCodec;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public static Bitmap blockBitmap = null;
    public static Bitmap cardBackBitmap = null;
    public static Bitmap sharedBitmap = null;
    public static Bitmap buttonBitmap = null;
    public static Bitmap coinSheet = null;
    public static Bitmap chipBitmap = null;
    public static Bitmap cardSprites = null;
    public static Bitmap decidePosImage = null;
    public FrameAnimation[] blockSprites;

    public int player2;
    private int level2;
    public boolean isBusy2;
    public boolean gameFinished;
    public boolean bombActive;
    public int bombLevel;

    private long lastTick = 0L;
    public int breakMillis;
    private boolean drawing;
    public int currentPhase;
    private byte phase = 0;
    public int betLevel;
    private final List<String> pendingMessages;
    public int dealCount = 0;
    private long actionTime;

    public int gameSpeed;
    public boolean dealPending;
    public int boardIndex;
    public boolean isDragging;
    public boolean finished;
    public boolean bidPending;
    public int currentPlayer;
    public int teamPlayerCount;
    public boolean animating;
    public boolean isFolded;
    public boolean anyCardMoving;
    public int alpha;
    public int cardIndex;
    public Rect[] slotRects;
    public SparseArray<int[]> cardGroups;
    public int bombInterval;
    public int bidPhase;
    public int bombTimer;
    public boolean confirmed;
    public boolean boardLocked2;
    public boolean isFlipped;
    public boolean canSendChat;
    public boolean smoothing;
    public boolean isBusy;
    public int pendingAction;

    public int bonusIndex;
    class Slot{
        public int destA = 0;
        public int numA = 0;
        public int[] startA = {0,0,0,0};
    }
    class Counts{
        public int[] ids;
        public Counts(int[] ids){
            this.ids = ids;
        }
    }

    private long startTime;
    private long endTime;
    class HandBuffer{
        public int[] numbers;
        public HandBuffer(int[] numbers){
            this.numbers = numbers;
        }
    }

    private final Paint paint;
    private Canvas canvas;

    public boolean showBombEffect;
    public int orientation;
    private ProgressDialog progressDialog;
    public long dealDelay;

    public long lastSoundTime;
    public int[] cardStates;
    private final int[] handCounts;
    public long actionStart;
    public Button2 bottomPanel;
    public Button2 dealButton;
    public FrameAnimation[] cardSprites2;
    public Card[] cards;
    public Point[] cardPoints;
    // Per timer: [0] enabled flag, [1] last run time, [2] interval in ms
    public long[][] timers;
    private final boolean isDebug;
    private final String packageName = CipherKeys.context.getPackageName();
    private final Matrix matrix;
    public long elapsedTime;
    public SoundPool[] soundPools;

    private Activity activity;
    private Messenger messenger;
    public FrameAnimation bidPanel;
    public int[] cardCounts3;
    public int[][] seatCards;

    private Rect clipRect;

    public long[] chatTimes;



    public void processTimers() {
        long time = System.currentTimeMillis();
        if (this.phase == 0) {
            if (time - this.lastTick > 8000) {
                this.phase = 1;
                this.sendMessage(201, 0, 0);
            }
        } else if (this.phase == 1) {
            if (time - this.lastTick > (8000 + CipherKeys.timeoutSeconds * 1000)) {
                this.phase = 2;
                this.sendMessage(202, 0, 0);
            }
        }

        for (int msg = 0; msg < 20; msg++) {
            long now = System.currentTimeMillis();
            if (this.timers[msg][0] == 0) {
                continue;
            }
            long l1 = now - this.timers[msg][1];
            if (l1 >= this.timers[msg][2]) {
                switch (msg) {
                    case 1:
                        if (this.canSendChat) {
                            String str = null;
                            synchronized (SessionManager.rawMessages) {
                                if (!SessionManager.rawMessages.isEmpty()) {
                                    str = SessionManager.rawMessages.removeFirst();
                                }
                            }
                            if (str != null) {
                                SessionManager.activeSocket.sendLine(str);
                            }
                        }
                        break;
                    case 2:
                        drawFrame();
                        break;
                    case 3:
                        SessionManager.sendPingIfDue();
                        String[] message = null;
                        synchronized (SessionManager.midPriorityQueue)
                        {
                            if (!SessionManager.timerRunning && !SessionManager.midPriorityQueue
                                    .isEmpty()) {
                                message = (String[]) SessionManager.midPriorityQueue
                                        .removeFirst();
                            }
                        }
                        if (message != null) {
                            this.handleServerMessage(message);
                        }
                        synchronized (SessionManager.highPriorityQueue) {
                            if (!SessionManager.highPriorityQueue .isEmpty()) {
                                message = (String[]) SessionManager.highPriorityQueue.removeFirst();
                            } else {
                                message = null;
                            }
                        }
                        if (message != null) {
                            this.onServerMessage(message);
                        }
                        break;
                    case 4:
                        this.timers[4][0] = 0;
                        SessionManager.timerRunning = false;
                        if (this.pendingAction != 0) {
                            this.updatePhase();
                        }
                        this.pendingAction = 0;
                        break;
                    case 5:
                        this.updateSprites();
                        break;
                    case 6:
                        if (!this.dealPending) {
                            this.timers[6][0] = 0;
                            this.resetScores();
                        } else {
                            if (this.breakMillis <= 1000) {
                                this.timers[6][0] = 0;
                                this.resetScores();
                                if (this.currentPlayer != 1 && (SessionManager
                                        .connectionInfo.groups[0].getCount() != 3
                                        || SessionManager.connectionInfo.groups[1]
                                        .getCount() !=
                                        5 ||
                                        SessionManager.connectionInfo.groups[2]
                                        .getCount() != 5 ||
                                        SessionManager.connectionInfo
                                                .isUnsorted())) {
                                    int slot = SessionManager.connectionInfo
                                            .keyAt(0);
                                    SessionManager.connectionInfo
                                            .selectGroup(slot);
                                }
                                this.submitResult(true);
                            } else {
                                this.breakMillis -= 1000;
                                for (int i = this.betLevel; i >= 1; i--) {
                                    if (this.breakMillis <= this.currentPhase * i
                                            / 3
                                            && this.betLevel != i) {
                                        this.setBombState(i);
                                        break;
                                    }
                                }
                                this.bombTimer += 1000;
                                if (this.bombTimer >= this.bombInterval) {
                                    this.bombTimer = 0;
                                    this.chooseAiPlays(2, 0, 0);
                                }
                            }
                        }
                        break;
                    case 7:
                        if (this.breakMillis <= 1000) {
                            this.timers[7][0] = 0;
                            this.resetScores();
                            this.resetRound();
                        } else {
                            this.breakMillis -= 1000;
                            for (int i = this.betLevel; i >= 1; i--) {
                                if (this.breakMillis <= this.currentPhase * i / 3
                                        && this.betLevel != i) {
                                    this.setBombState(i);
                                    break;
                                }
                            }
                        }
                        break;
                    case 8:
                        this.dealCard();
                        break;
                    case 9:
                        this.dealHand();
                        break;
                    case 10:
                        this.updateGame();
                        break;
                    case 11:
                        this.updateTimer();
                        break;
                    case 12:
                        this.updateScores();
                        break;
                    case 13:
                        this.updateState();
                        break;
                    case 15:
                        this.timers[15][0] = 0;
                        SessionManager.timerRunning = false;
                        break;
                    case 16:
                        this.advanceActions();
                        break;
                    case 17:
                        this.advanceScoring();
                        break;
                    case 18:
                        if (Xa_gsgl.adShown) {
                            return;
                        }
                        if (this.breakMillis <= 1000) {
                            this.timers[18][0] = 0;
                            this.resetScores();
                            this.stopAnimation();
                        } else {
                            this.breakMillis -= 1000;
                        }
                        break;
                    case 19:
                        this.bidPending = true;
                        this.startNextRound();
                        break;
                }
                this.timers[msg][1] = now;
            }
        }
    }

    public void startRound() {
        SessionManager.timerRunning = true;
        this.cardIndex = 0;
        this.bidPhase = 0;
        this.boardLocked2 = true;
        this.timers[8][0] = 1;
        this.timers[8][1] = 0;
        this.timers[8][2] = 250;
        this.anyCardMoving = true;
        this.timers[9][0] = 1;
        this.timers[9][1] = 0;
        this.timers[9][2] = 40;
    }

    public void submitResult(boolean bl) {
        int n;
        if (this.currentPlayer == 1) {
            String str = new StringBuilder(128).append(MessageCodec.getString(3020L)).append("\u001f").append(SessionManager.cipherKey).append("\u0001").append(SessionManager.connectionInfo.encodeHand(SessionManager.cipherKey)).toString();
            this.sendCommand(str);
            SessionManager.connectionInfo.fillHand();
            this.dealPending = false;
            this.isFolded = false;
            int n3 = SessionManager.cipherKey;
            SessionManager.connectionInfo.getPlayer(n3).setReady(true);
            this.timers[6][0] = 0L;
            this.resetScores();
            this.currentPlayer = 2;
            this.dealButton.setFrames(GameView.cardBackBitmap, SpriteCoords.dealButtonRect, SpriteCoords.dealButtonFrames[0], SpriteCoords.dealButtonFrames[1], SpriteCoords.dealButtonFrames[2]);
            this.dealButton.setPressed(false);
            this.dealButton.setHighlighted(false);
            this.teamPlayerCount = 1;
            this.bottomPanel.setFrames(GameView.cardBackBitmap, SpriteCoords.bottomPanelRect, SpriteCoords.bottomPanelFrames[0], SpriteCoords.bottomPanelFrames[1], SpriteCoords.bottomPanelFrames[2]);
            this.bottomPanel.setPressed(false);
            this.bottomPanel.setHighlighted(false);
        } else if (this.currentPlayer == 2 && this.dealPending) {
            StringBuilder stringBuilder = new StringBuilder(128);
            stringBuilder.append(MessageCodec.getString(3021L));
            stringBuilder.append("\u001f");
            stringBuilder.append(SessionManager.cipherKey);
            stringBuilder.append("\u0001");
            stringBuilder.append(0);
            stringBuilder.append("\u0001");
            int n2 = 0;
            for (n = 0; n < 3; ++n) {
                for (int i = 0; i < SessionManager.connectionInfo.groups[n].getCount(); ++i) {
                    ++n2;
                    stringBuilder.append(((Card) SessionManager.connectionInfo.groups[n].getCards().get(i)).toIndexString());
                    if (n2 >= 13) continue;
                    stringBuilder.append("\u0001");
                }
            }
            this.sendCommand(stringBuilder.toString());
            this.dealPending = false;
            this.isFolded = false;
            this.resetPlayers();
            n = SessionManager.cipherKey;
            SessionManager.connectionInfo.getPlayer(n).setReady(true);
            this.resetButtons();
            this.timers[6][0] = 0;
            this.resetScores();
        }

    }

    public void dealCard() {
        if (this.bidPhase >= 4 || !this.boardLocked2) {
            this.timers[8][0] = 0L;
            return;
        }
        this.cardStates[this.bidPhase] = 0;
        int n = this.bidPhase;
        this.cardSprites2[n].configureFrames(decidePosImage, SpriteCoords.decideFrame, 5, -1, null, null, null, SpriteCoords.deckOrigin.x, SpriteCoords.deckOrigin.y, SpriteCoords.seatPoints[n].x, SpriteCoords.seatPoints[n].y, 1, 100);
        this.cardSprites2[this.bidPhase].setRunning(true);
        this.cardSprites2[this.bidPhase].setReverse(true);
        ++this.bidPhase;
        playSound(1L,2);
    }

    protected int playSound(long soundId, int n) {
        if (CipherKeys.soundPool == null) return 0;
        if (n == 1) {
            CipherKeys.soundPool.pause((int)soundId);
        } else if (n == 0) {
            CipherKeys.soundPool.stop((int)soundId);

        } else if (!CipherKeys.soundPaused && CipherKeys.soundEnabled && this.level2 <= 0) {
            HashMap<Long, Integer> hashMap = CipherKeys.soundIds;
            synchronized (hashMap) {
                if (hashMap.containsKey(soundId)) {
                    if (n == 2) {
                        return CipherKeys.soundPool.play(CipherKeys.soundIds.get(soundId).intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    if (n == 3) {
                        return CipherKeys.soundPool.play(CipherKeys.soundIds.get(soundId).intValue(), 1.0F, 1.0F, 1, -1, 1.0F);
                    }
                }

            }
        }

        return 0;
    }

    public void resetHands() {
        this.boardLocked2 = false;
        this.bidPhase = 0;
        for (int i = 0; i < 4; ++i) {
            this.cardSprites2[i].restart();
        }
    }

    protected void playVoice(int pos2, int 声音号码, int 类型) {
        if (pos2 >= 4) return;
        int 秘钥 = (int) SessionManager.connectionInfo.stamps[pos2];


        if (类型 == 0) {
            if (声音号码 == 0) return;
            if (cardGroups.indexOfKey(秘钥) >= 0) {
                声音号码 = 6000 + 声音号码 * 10 + CipherKeys.random.nextInt(cardGroups.get(秘钥)[声音号码 -
                        1]) +
                        1;
            } else {
                声音号码 = 6000 + 声音号码 * 10 + 1;
            }
        }

        if (声音号码 == 0) return;

        playSoundEffect(pos2, 声音号码, 秘钥, 2);
    }

    public void dealHand() {
        if (this.bonusIndex != 0) {
            if (this.bonusIndex == 1) {
                long l1 = System.currentTimeMillis() - this.actionStart;
                if (l1 >= this.dealDelay) {
                    this.timers[9][0] = 0L;
                    this.bonusIndex = 0;
                    SessionManager.timerRunning = false;
                }
            }

            return;
        }
        int n;
        if (!this.boardLocked2 || !this.anyCardMoving) {
            this.bonusIndex = 1;
            this.actionStart = System.currentTimeMillis();
            this.dealDelay = 1000L;
            this.bidPhase = 4;
            for (n = 0; n < 4; ++n) {
                this.cardStates[n] = 1;
                Card card = this.cards[(SessionManager.cipherKey + n) % 4];
                int n2 = (card.getRank() - 1) * SpriteCoords.cardSize.width();
                int n3 = card.getSuit() * SpriteCoords.cardSize.height();
                this.clipRect.set(n2, n3, SpriteCoords.cardSize.width() + n2, SpriteCoords.cardSize.height() + n3);
                this.cardSprites2[n].setCurrentX(SpriteCoords.seatPoints[n].x);
                this.cardSprites2[n].setCurrentY(SpriteCoords.seatPoints[n].y);
                this.cardSprites2[n].reconfigure(blockBitmap, this.clipRect, null, 1, -1, null, null, null);
                this.cardSprites2[n].setRunning(true);
            }
        } else {
            this.anyCardMoving = false;
            int n2 = this.bidPhase;

            n = 0;
            while (n < n2) {

                if (this.cardSprites2[n].isPending()) this.anyCardMoving = true;
                this.cardSprites2[n].stepMotion();
                this.cardSprites2[n].advance();
                ++n;
            }
        }
    }

    protected int playSoundEffect(int pos2, int 声音号码, int 秘钥, int n) {
        int n2 =this.indexOfSession(秘钥);

        if (n2 == -1) {
            n2 = this.claimSlot(秘钥);
            if (n2 != -1) {
                if (this.soundPools[n2] == null) {
                    this.resetSound(n2);
                }
            } else {
                return 0;
            }
        }

        if (this.soundPools[n2] == null) {
            return 0;
        }
        // Sound id in the low 16 bits, owner key above them
        long key = 0L;
        if (秘钥 > 0) {
            key = 声音号码 | 秘钥 << 16;
        }

        if (n == 1) {
            this.soundPools[n2].pause(声音号码);
        } else if (n == 0) {
            this.soundPools[n2].stop(声音号码);
        } else if (!CipherKeys.soundPaused && CipherKeys.soundEnabled && level2 <= 0) {
            HashMap<Long, Integer> hashMap = CipherKeys.soundIds;
            synchronized (hashMap) {
                if (hashMap.containsKey(key)) {
                    if (n == 2) {
                        return this.soundPools[n2].play(CipherKeys.soundIds.get(key).intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    if (n == 3) {
                        return this.soundPools[n2].play(CipherKeys.soundIds.get(key).intValue(), 1.0F, 1.0F, 1, -1, 1.0F);
                    }
                }
            }
        }

        return 0;
    }

    public void showPlayerPanel() {
        SessionManager.connectionInfo.getPlayer(this.alpha).setReady(true);
    }

    public void sendMessage(int msg, int paraA, int paraB) {
        try {
            this.messenger.send(Message.obtain(null, msg, paraA, paraB));
        } catch (RemoteException e1) {
        }
    }

}
