package app.poker.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.model.SessionManager;
import app.model.SpriteCoords;
import app.net.MessageCodec;
import app.strings.Button2;
import app.strings.SpriteAnimator;
import animation.FrameAnimation;
import cards.Card;
import java.util.ArrayList;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public static           Bitmap      backgroundBitmap    = null;
    public static           Bitmap      cardSheet     = null;
    public static           Bitmap      bombImage     = null;
    public static           Bitmap      autoPlayImage    = null;
    public static           Bitmap      observerSelfImage    = null;
    public static           Bitmap      observerOtherImage    = null;
    public static           Bitmap      batteryImage    = null;
    public static           Bitmap      emptySlotBitmap    = null;
    public static           Bitmap      blockBitmap    = null;
    public static           Bitmap      cardBitmapSmall    = null;
    public static           Bitmap      cardOtherHandImage    = null;
    public static           Bitmap      cardBackBitmap    = null;
    public static           Bitmap      moundButtonImage    = null;
    public static           Bitmap      moundButtonBgImage    = null;
    public static           Bitmap      digitSheet  = null;
    public static           Bitmap      cardSmallStrip   = null;
    public static           Bitmap      menuButtonImage    = null;
    public static           Bitmap      chatMessageImage    = null;
    public static           Bitmap      playerTableInfoFrame  = null;
    public static           Bitmap      nameBadgeSheet    = null;
    public static           Bitmap      flagSprite       = null;
    public static           Bitmap      indicatorSprite      = null;
    public static           Bitmap      specialFormLabelImage    = null;
    public static           Bitmap      currentBitmap  = null;
    public static           Bitmap      monsterFrontThreeImage = null;
    public static           Bitmap      cardBitmap9 = null;
    public static           Bitmap      cardBitmap10  = null;
    public static           Bitmap      cardBitmap11       = null;
    public static           Bitmap      cardBackBitmap2  = null;
    public static           Bitmap      cardBitmap17       = null;
    public static           Bitmap      cardBitmap18     = null;
    public static           Bitmap      cardBitmap19 = null;
    public static           Bitmap      bombSheet = null;
    public static           Bitmap      cardBitmap21   = null;
    public static           Bitmap      cardBitmap22     = null;
    public static           Bitmap      cardBitmap23 = null;
    public static           Bitmap      sharedBitmap = null;
    public static           Bitmap      cardBitmap25 = null;
    public static           Bitmap      cardBitmap26       = null;
    public static           Bitmap      cardBitmap27 = null;
    public static           Bitmap      cardBitmap28 = null;
    public static           Bitmap      cardBitmap29  = null;
    public static           Bitmap      cardBitmap20   = null;
    public static           Bitmap      buttonBitmap = null;
    public static           Bitmap      coinSheet = null;
    public static           Bitmap      chipBitmap  = null;
    public static           Bitmap      cardSprites  = null;
    public static           Bitmap      backgroundImage  = null;
    public static           Bitmap      decidePosImage   = null;
    public static           Bitmap      boardBitmap = null;
    public static           Bitmap      cutCardImage     = null;
    public static           Bitmap      chipSheet  = null;
    public              boolean     gameFinished         ;
    public              boolean     bombActive        ;
    public              boolean     forceDrop        ;
    public              boolean     breakEnabled  ;
    public              int         currentIndex         ;
    public              int         bombLevel        ;
    public              boolean     advanceScoring   ;
    public              boolean     advanceActions   ;
    public              boolean     isRoundOver           ;
    public              int         breakMillis      ;
    public              int         betLevel             ;
    public              int         gameSpeed            ;
    public              boolean     dealPending          ;
    public              boolean     isDragging           ;
    public              boolean     bidPending        ;
    public              int         currentPlayer  ;
    public              int         playerCount         ;
    public              boolean     isAnimating     ;
    public              boolean     animating      ;
    public              boolean     isFolded           ;
    public              boolean     anyCardMoving           ;
    public              boolean     confirmed      ;
    public              boolean     exitRequested       ;
    public              boolean     boardLocked2   ;
    public              boolean     isBusy2        ;
    private final       boolean     isDebug              ;
    private final     int[][]     cardGrid            ;
    private ProgressDialog    progressDialog          ;
    private   int                 level2                         ;
    public              int         gameMode              ;
    private boolean       surfaceReady       ;
    private final     Matrix        matrix  ;
    private final     Paint        paint   ;
    private         Canvas          canvas  ;
    private         boolean         drawing          ;
    private           long            startTime             ;
    private           long            endTime               ;
    private  SpriteAnimator[]   animators     ;
    private         Rect            clipRect   ;
    public   Button2 dealButton;
    public   Button2 bottomPanel;
    public FrameAnimation background;
    public boolean canSendChat;
    public Rect[] slotRects;
    public FrameAnimation[] cardSprites2;
    public Card[] cards;
    public FrameAnimation bidPanel;
    public FrameAnimation bannerSprite;
    public Card cardPile;

    class Slot {
        public int      index            = 0  ;
        public int      count            = 0  ;
        public int[]    offsets       = { 0 , 0 , 0 , 0 };
    }
    public FrameAnimation[] blockSprites;
    public int[] cardTotals2;
    public int[] cardCounts2;
    public int[] handCounts;
    public boolean chatOpen;
    public String[] labels;
    public int bonusCount;
    public int[][] cardUsage;
    public int comboCount;
    public long elapsed;
    public long lastSoundTime;
    public int currentSeat;
    public int focusIndex;
    public long[][] timers;
    public void resetRound(){
        this.timers[19][0] = 0;
        this.resetGame();
        this.breakEnabled = false;
        this.isAnimating = false;
        if(!this.bidPending && this.isDragging){
            this.isDragging = !this.isDragging;
            this.checkConnection();
        }
        if(!SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).isReady()){
            SessionManager.connectionInfo.reset();
        }
        this.advanceScoring = true;
        this.bidPending = false;
        this.exitRequested = true;
        this.beginCountdown();
    }

    public void showStatus(){
        StringBuilder sBuilder = new StringBuilder(128);
        sBuilder.append(MessageCodec.getText(3031L)).append("\u001f").append(0).append("\u0001").append(255);
        this.sendMessage(sBuilder.toString());
        this.timers[7][0] = 0;
        this.resetScores();
    }

    public void onKeyAction(int keyCode) {
        if(this.dealPending){
            if(SessionManager.connectionInfo.handleKey(keyCode)){
                this.refreshButtons();
            }
            this.startGame();
        }
    }

    public void startDeal(int[] data) {
        this.advanceActions = false;
        this.timers[7][0] = 0;
        this.cardPile.setSuit(data[0]);
        this.cardPile.setRank(data[1]);
        SessionManager.timerRunning = true;
        this.bannerSprite.configureFrames(GameView.cutCardImage, SpriteCoords.rect03, 5, -1, null, null, null, SpriteCoords.point04.x, SpriteCoords.point04.y, 0, 0, 1, 240);
        this.bannerSprite.setRunning(true);
        this.gameFinished = true;
        this.isBusy2 = false;
        this.timers[11][0] = 1;
        this.timers[11][1] = 0;
        this.timers[11][2] = 40;
        this.playSound(3, 2);
    }

    public void releaseBitmaps() {
        this.timers[2][0] = 0;
        this.playSound(this.focusIndex, 0);
        if (GameView.backgroundBitmap != null) {
            GameView.backgroundBitmap.recycle();
            GameView.backgroundBitmap = null;
        }
        if (GameView.cardSheet != null) {
            GameView.cardSheet.recycle();
            GameView.cardSheet = null;
        }
        if (GameView.bombImage != null) {
            GameView.bombImage.recycle();
            GameView.bombImage = null;
        }
        if (GameView.autoPlayImage != null) {
            GameView.autoPlayImage.recycle();
            GameView.autoPlayImage = null;
        }
        if (GameView.observerSelfImage != null) {
            GameView.observerSelfImage.recycle();
            GameView.observerSelfImage = null;
        }
        if (GameView.observerOtherImage != null) {
            GameView.observerOtherImage.recycle();
            GameView.observerOtherImage = null;
        }
        if (GameView.batteryImage != null) {
            GameView.batteryImage.recycle();
            GameView.batteryImage = null;
        }
        if (GameView.emptySlotBitmap != null) {
            GameView.emptySlotBitmap.recycle();
            GameView.emptySlotBitmap = null;
        }
        if (GameView.blockBitmap != null) {
            GameView.blockBitmap.recycle();
            GameView.blockBitmap = null;
        }
        if (GameView.cardBitmapSmall != null) {
            GameView.cardBitmapSmall.recycle();
            GameView.cardBitmapSmall = null;
        }
        if (GameView.cardOtherHandImage != null) {
            GameView.cardOtherHandImage.recycle();
            GameView.cardOtherHandImage = null;
        }
        if (GameView.cardBackBitmap != null) {
            GameView.cardBackBitmap.recycle();
            GameView.cardBackBitmap = null;
        }
        if (GameView.moundButtonImage != null) {
            GameView.moundButtonImage.recycle();
            GameView.moundButtonImage = null;
        }
        if (GameView.moundButtonBgImage != null) {
            GameView.moundButtonBgImage.recycle();
            GameView.moundButtonBgImage = null;
        }
        if (GameView.digitSheet != null) {
            GameView.digitSheet.recycle();
            GameView.digitSheet = null;
        }
        if (GameView.cardSmallStrip != null) {
            GameView.cardSmallStrip.recycle();
            GameView.cardSmallStrip = null;
        }
        if (GameView.menuButtonImage != null) {
            GameView.menuButtonImage.recycle();
            GameView.menuButtonImage = null;
        }
        if (GameView.chatMessageImage != null) {
            GameView.chatMessageImage.recycle();
            GameView.chatMessageImage = null;
        }
        if (GameView.playerTableInfoFrame != null) {
            GameView.playerTableInfoFrame.recycle();
            GameView.playerTableInfoFrame = null;
        }
        if (GameView.nameBadgeSheet != null) {
            GameView.nameBadgeSheet.recycle();
            GameView.nameBadgeSheet = null;
        }
        if (GameView.flagSprite != null) {
            GameView.flagSprite.recycle();
            GameView.flagSprite = null;
        }
        if (GameView.indicatorSprite != null) {
            GameView.indicatorSprite.recycle();
            GameView.indicatorSprite = null;
        }
        if (GameView.specialFormLabelImage != null) {
            GameView.specialFormLabelImage.recycle();
            GameView.specialFormLabelImage = null;
        }
        if (GameView.currentBitmap != null) {
            GameView.currentBitmap.recycle();
            GameView.currentBitmap = null;
        }
        if (GameView.monsterFrontThreeImage != null) {
            GameView.monsterFrontThreeImage.recycle();
            GameView.monsterFrontThreeImage = null;
        }
        if (GameView.cardBitmap9 != null) {
            GameView.cardBitmap9.recycle();
            GameView.cardBitmap9 = null;
        }
        if (GameView.cardBitmap10 != null) {
            GameView.cardBitmap10.recycle();
            GameView.cardBitmap10 = null;
        }
        if (GameView.cardBitmap11 != null) {
            GameView.cardBitmap11.recycle();
            GameView.cardBitmap11 = null;
        }
        if (GameView.cardBackBitmap2 != null) {
            GameView.cardBackBitmap2.recycle();
            GameView.cardBackBitmap2 = null;
        }
        if (GameView.cardBitmap17 != null) {
            GameView.cardBitmap17.recycle();
            GameView.cardBitmap17 = null;
        }
        if (GameView.cardBitmap18 != null) {
            GameView.cardBitmap18.recycle();
            GameView.cardBitmap18 = null;
        }
        if (GameView.cardBitmap19 != null) {
            GameView.cardBitmap19.recycle();
            GameView.cardBitmap19 = null;
        }
        if (GameView.bombSheet != null) {
            GameView.bombSheet.recycle();
            GameView.bombSheet = null;
        }
        if (GameView.cardBitmap21 != null) {
            GameView.cardBitmap21.recycle();
            GameView.cardBitmap21 = null;
        }
        if (GameView.cardBitmap22 != null) {
            GameView.cardBitmap22.recycle();
            GameView.cardBitmap22 = null;
        }
        if (GameView.cardBitmap23 != null) {
            GameView.cardBitmap23.recycle();
            GameView.cardBitmap23 = null;
        }
        if (GameView.sharedBitmap != null) {
            GameView.sharedBitmap.recycle();
            GameView.sharedBitmap = null;
        }
        if (GameView.cardBitmap25 != null) {
            GameView.cardBitmap25.recycle();
            GameView.cardBitmap25 = null;
        }
        if (GameView.cardBitmap26 != null) {
            GameView.cardBitmap26.recycle();
            GameView.cardBitmap26 = null;
        }
        if (GameView.cardBitmap27 != null) {
            GameView.cardBitmap27.recycle();
            GameView.cardBitmap27 = null;
        }
        if (GameView.cardBitmap28 != null) {
            GameView.cardBitmap28.recycle();
            GameView.cardBitmap28 = null;
        }
        if (GameView.cardBitmap29 != null) {
            GameView.cardBitmap29.recycle();
            GameView.cardBitmap29 = null;
        }
        if (GameView.cardBitmap20 != null) {
            GameView.cardBitmap20.recycle();
            GameView.cardBitmap20 = null;
        }
        if (GameView.buttonBitmap != null) {
            GameView.buttonBitmap.recycle();
            GameView.buttonBitmap = null;
        }
        if (GameView.coinSheet != null) {
            GameView.coinSheet.recycle();
            GameView.coinSheet = null;
        }
        if (GameView.chipBitmap != null) {
            GameView.chipBitmap.recycle();
            GameView.chipBitmap = null;
        }
        if (GameView.cardSprites != null) {
            GameView.cardSprites.recycle();
            GameView.cardSprites = null;
        }
        if (GameView.backgroundImage != null) {
            GameView.backgroundImage.recycle();
            GameView.backgroundImage = null;
        }
        if (GameView.decidePosImage != null) {
            GameView.decidePosImage.recycle();
            GameView.decidePosImage = null;
        }
        if (GameView.boardBitmap != null) {
            GameView.boardBitmap.recycle();
            GameView.boardBitmap = null;
        }
        if (GameView.cutCardImage != null) {
            GameView.cutCardImage.recycle();
            GameView.cutCardImage = null;
        }
        if (GameView.chipSheet != null) {
            GameView.chipSheet.recycle();
            GameView.chipSheet = null;
        }
        for (int i = 0; i < 3; ++i) {
            this.animators[i].recycle2();
        }
        for (int i = 0; i < 4; ++i) {
            this.releaseSound(i);
        }
        this.clearOldRecords();
    }

    public void setBombState(int delay) {
        Rect[] cardRect = new Rect[3];
        cardRect[0] = SpriteCoords.rect72;
        cardRect[2] = (cardRect[1] = SpriteCoords.rect71);
        this.betLevel = delay;
        this.background.resetRect(cardRect[this.betLevel - 1], null);
        this.background.setCurrentDelay(SpriteCoords.intArray06[this.betLevel - 1]);
    }

    public void setCurrentBanker(int banker) {
        SessionManager.secondaryKey = banker;
    }

    public void setGameState(int status) {
        this.bonusCount = status;
    }

    public void setPause(int activity) {
        this.level2 = activity;
    }

    public void setToken(int dealerPos) {
        if (this.isDragging) {
            this.gameSpeed = -1;
            final StringBuilder sBuilder = new StringBuilder(128);
            sBuilder.append(MessageCodec.getText(3023L)).append("\u001f").append(SessionManager.cipherKey);
            this.sendMessage(sBuilder.toString());
            this.timers[6][0] = 0;
            this.resetScores();
        } else {
            this.dealPending = true;
            if (dealerPos == 0) {
                this.gameSpeed = 0;
                this.isFolded = true;
                this.refreshButtons();
                this.bottomPanel.setVisible(true);
                this.bottomPanel.setEnabled(true);
                this.drawScores();
                this.refreshSelection();
                if (this.canSendChat) {
                    return;
                }
                this.timers[6][0] = 1;
                this.timers[6][1] = System.currentTimeMillis();
                this.timers[6][2] = 1000;
            } else {
                this.gameSpeed = -1;
                SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).resetHand();
                this.layoutHand();
                SessionManager.connectionInfo.setToken(SessionManager.cipherKey, dealerPos);
                this.currentPlayer = 1;
                this.dealButton.setImages(GameView.cardBackBitmap, SpriteCoords.rect108, SpriteCoords.rectArray19[0], SpriteCoords.rectArray19[1], SpriteCoords.rectArray19[2]);
                this.dealButton.setVisible(true);
                this.dealButton.setEnabled(true);
                this.playerCount = 0;
                this.bottomPanel.setImages(GameView.cardBackBitmap, SpriteCoords.rect111, SpriteCoords.rectArray22[0], SpriteCoords.rectArray22[1], SpriteCoords.rectArray22[2]);
                this.bottomPanel.setVisible(true);
                this.bottomPanel.setEnabled(true);
                if (this.canSendChat) {
                    return;
                }
                this.timers[6][0] = 1;
                this.timers[6][1] = System.currentTimeMillis();
                this.timers[6][2] = 1000;
            }
            this.isRoundOver = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.onSizeChanged2(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }

    // Phase 0 runs the banner animation; phase 1 waits out the delay before clearing it.
    public void updateTimer() {
        switch (this.comboCount) {
            case 0: {
                if (this.gameFinished && this.bannerSprite.isPending()) {
                    this.bannerSprite.advance();
                    if (this.bannerSprite.getCurrentIndex() < 3) {
                        break;
                    }
                } else {
                    ++this.comboCount;
                    this.elapsed = System.currentTimeMillis();
                    this.lastSoundTime = 1000L;
                }
                this.bombActive = true;
                break;
            }
            case 1: {
                if (System.currentTimeMillis() - this.elapsed < this.lastSoundTime) {
                    break;
                }
                this.timers[11][0] = 0;
                this.comboCount = 0;
                this.gameFinished = false;
                this.bombActive = false;
                SessionManager.timerRunning = false;
                this.bidPanel.restart();
            }
        }
    }

    public void noOp() {
    }

    public void updateScores() {
        if (this.currentIndex < 1) {
            final int[] handCounts = this.handCounts;
            final int[] cardCounts2 = this.cardCounts2;
            final int n = 0;
            ++handCounts[cardCounts2[n]];
            this.playSound(1, 2);
        } else if (this.currentIndex < 2) {
            final int[] handCounts2 = this.handCounts;
            final int[] cardCounts3 = this.cardCounts2;
            final int n2 = 0;
            ++handCounts2[cardCounts3[n2]];
            final int[] handCounts3 = this.handCounts;
            final int[] cardCounts4 = this.cardCounts2;
            final int n3 = 1;
            ++handCounts3[cardCounts4[n3]];
            this.playSound(1, 2);
        } else if (this.currentIndex >= 3) {
            if (this.currentIndex < this.bombLevel) {
                final int[] handCounts4 = this.handCounts;
                final int[] cardCounts5 = this.cardCounts2;
                final int n4 = 0;
                ++handCounts4[cardCounts5[n4]];
                final int[] handCounts5 = this.handCounts;
                final int[] cardCounts6 = this.cardCounts2;
                final int n5 = 1;
                ++handCounts5[cardCounts6[n5]];
                final int[] handCounts6 = this.handCounts;
                final int[] cardCounts7 = this.cardCounts2;
                final int n6 = 2;
                ++handCounts6[cardCounts7[n6]];
                final int[] handCounts7 = this.handCounts;
                final int[] cardCounts8 = this.cardCounts2;
                final int n7 = 3;
                ++handCounts7[cardCounts8[n7]];
                this.playSound(1, 2);
                if (this.handCounts[0] > 32) {
                    this.handCounts[0] = 32;
                }
                if (this.handCounts[1] > 29) {
                    this.handCounts[1] = 29;
                }
                if (this.handCounts[2] > 31) {
                    this.handCounts[2] = 31;
                }
                if (this.handCounts[3] > 29) {
                    this.handCounts[3] = 29;
                }
            }
        } else {
            final int[] handCounts8 = this.handCounts;
            final int[] cardCounts9 = this.cardCounts2;
            final int n8 = 0;
            ++handCounts8[cardCounts9[n8]];
            final int[] handCounts9 = this.handCounts;
            final int[] cardCounts10 = this.cardCounts2;
            final int n9 = 1;
            ++handCounts9[cardCounts10[n9]];
            final int[] handCounts10 = this.handCounts;
            final int[] cardCounts11 = this.cardCounts2;
            final int n10 = 2;
            ++handCounts10[cardCounts11[n10]];
            this.playSound(1, 2);
        }
        if ((++this.currentIndex == this.bombLevel) || this.forceDrop) {
            this.currentIndex = this.bombLevel;
            this.timers[12][0] = 0;
            this.handCounts[0] = 0;
            final ArrayList<Card> cardInfo = SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).getCards();
            for (int i = 0; i < 13; ++i) {
                this.clipRect.left = cardInfo.get(i).getRank() - 1;
                final Rect clipRect = this.clipRect;
                final int left = clipRect.left;
                final Rect rect04 = SpriteCoords.rect22;
                clipRect.left = left * rect04.width();
                this.clipRect.top = (cardInfo.get(i).getSuit() * rect04.height());
                final Rect clipRect2 = this.clipRect;
                clipRect2.right = (clipRect2.left + rect04.width());
                final Rect clipRect3 = this.clipRect;
                clipRect3.bottom = (clipRect3.top + rect04.height());
                this.blockSprites[i].configureMove(GameView.blockBitmap, this.clipRect, this.slotRects[i].left, this.slotRects[i].top, this.slotRects[6].left, this.slotRects[6].top, 5, 60);
                this.blockSprites[i].setReverse(true);
            }
            this.timers[13][0] = 1;
            this.timers[13][1] = 0;
            this.timers[13][2] = 30;
            this.playSound(1, 2);
        }
    }
}
