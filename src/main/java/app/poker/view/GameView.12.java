package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.config.CipherKeys;
import app.model.SessionManager;
import app.model.Snapshot;
import app.strings.SpriteAnimator;
import com.ralvenex.itw.itwchinesepokerhd.R;
import java.util.ArrayList;

// Card table view: game state reset, drawing scale and card sort toggle.
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Wraps the given array without copying it, so the caller and this object share the same
     * int[].
     */
    class Counts {
        public int[] values;
        public Counts(int[] values) {
            this.values = values;
        }
    }

    /**
     * Stores the array reference as given, without copying it.
     */
    class HandBuffer {
        public int[] values;
        public HandBuffer(int[] values) {
            this.values = values;
        }
    }

    private static final Matrix.ScaleToFit SCALE_TYPE = Matrix.ScaleToFit.FILL;
    private static float scaleX = 1.0F;
    private static float scaleY = 1.0F;
    public static Bitmap sharedBitmap = null;
    static long lastStepTime = 0L;
    static long lastFrameTime2 = 0L;
    static int frameCount = 0;
    static boolean needsInit = true;
    private final Matrix matrix;
    private boolean isLoading;
    private boolean drawing;
    private ProgressDialog progressDialog;
    private Activity activity;
    private SpriteAnimator[] animators;
    public int[] cardCounts2;
    public int[] cardTotals2;
    public Counts[] bombSlots;
    public HandBuffer[] patternTable;
    public Counts[] handPatterns;
    public Counts[] discardSlots;
    public int[] cardRanks;
    public ArrayList<ArrayList<Integer>> backCards;
    public ArrayList<ArrayList<Integer>> backNames;
    public int cardIndex;
    public int currentIndex, bombLevel;
    public boolean boardLocked2, isFlipped, isBusy2, isEnabledFlag, gameFinished, bombActive,
            gameStarted, forceDrop, advanceScoring, advanceActions, isHighlighted;
    public int[] bonusA;
    public int bonusCount;
    public boolean isRoundOver;
    public boolean layoutPending;
    public int currentSeat;
    public int[] handCounts;
    public boolean isBusy, finalized, exitRequested;
    public int bidPhase, activeSeat, playerCount, currentPlayer;
    public int bombTimer, animStep, selectionIndex;
    public boolean[] isCardPicked;
    public int pendingAction;
    public int[][] cardUsage;
    public int[] bestScores;
    public boolean[][] cardSelected;
    public ArrayList<ArrayList<Integer>> groupIds;
    public ArrayList<PendingMove> bombStates;
    public ArrayList<ArrayList<Integer>> frontCards;
    public ArrayList<ArrayList<String>> frontNames;
    public int alphaTarget, alpha, alphaValue;
    public boolean confirmed, scoreReady;
    public int scoreKind, scorePlayer;
    public boolean bidPending, isAnimating, animating, cardPressed, dragConfirmed, isSortByFace;
    public int dealCount, betLevel, gameSpeed, level, dealStep;
    public boolean dealPending, hasVisibleButton, boardLocked, isFolded;
    public boolean isDragging, finished;
    public int currentPhase;
    public ArrayList<Snapshot> actionQueue;
    public boolean timersActive;
    public float scale, touchY;
    public long actionStart, dealDelay, elapsed, lastSoundTime, bestTime, stateDelay,
            fadeStart, lastTouchTime;
    public int comboCount;
    public int[] cardTotals;
    public int[] middleSizes;
    public int[] frontTotals;
    public int[] backTotals;
    public long[][] timers;
    public String[] bonusNames;
    public int actionIndex, bankAmount;
    public boolean hasGunTarget;
    public int bonusIndex, retryCount;

    protected void onSizeChanged2(int width, int height) {
        // Ratios from screen pixels to the 800x480 logical layout. For example, a 1280x720 surface
        // gives scaleX = 0.625 and scaleY of about 0.667.
        scaleX = 800 / (float) width;
        scaleY = 480 / (float) height;
        // FILL scales each axis independently, so the aspect ratio is not kept. For example,
        // 1280x720 stretches by 1.6 horizontally and 1.5 vertically.
        matrix.setRectToRect(new RectF(0, 0, 800, 480),
                new RectF(0, 0, width, height), SCALE_TYPE);
        drawing = true;
        // Assumes animators holds at least three entries; all three draw through the same matrix.
        animators[0].setTransform(matrix);
        animators[1].setTransform(matrix);
        animators[2].setTransform(matrix);
    }

    public void resetGame3() {
        int i;
        // Clears the shared session flag before any per-game state is reset.
        SessionManager.active = false;
        timersActive = false;
        // Clears every timer except slot 2.
        for (i = 0; i < 20; i++) {
            // The loop assumes timers has at least 20 rows with at least three values each.
            if (i != 2) {
                timers[i][0] = 0L;
                timers[i][1] = 0L;
                timers[i][2] = 0L;
            }
        }
        scale = 0.0F;
        touchY = 0.0F;
        pendingAction = 0;
        currentPlayer = 2;
        playerCount = 1;
        isFolded = false;
        activeSeat = 0;
        confirmed = false;
        isEnabledFlag = false;
        cardIndex = 0;
        bidPhase = 0;
        // cardTotals2, cardCounts2 and handCounts each need at least four entries.
        for (i = 0; i < 4; i++) {
            cardTotals2[i] = 0;
            cardCounts2[i] = 0;
            handCounts[i] = 0;
        }
        currentIndex = 0;
        bombLevel = 0;
        boardLocked2 = false;
        isFlipped = false;
        isBusy2 = false;
        isHighlighted = false;
        gameFinished = false;
        bombActive = false;
        gameStarted = false;
        forceDrop = false;
        advanceScoring = false;
        advanceActions = false;
        bonusCount = 0;
        isRoundOver = false;
        dealCount = 0;
        currentPhase = 0;
        betLevel = 3;
        dealStep = 0;
        gameSpeed = -1;
        dealPending = false;
        hasVisibleButton = false;
        boardLocked = false;
        isDragging = false;
        finished = true;
        bidPending = false;
        isAnimating = false;
        animating = false;
        cardPressed = false;
        dragConfirmed = false;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(CipherKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        // Defaults to true when the key was never saved. The key must match the one written in
        // toggleSortByFace, or the choice is lost on reset.
        isSortByFace = sharedPreferences.getBoolean("isSortByFace", true);
        alpha = 255;
        animStep = 0;
        bombTimer = 0;
        finalized = false;
        exitRequested = false;
        isBusy = false;
        // Uses the array's own length, so any size of isCardPicked is cleared without change here.
        for (i = 0; i < isCardPicked.length; i++) {
            isCardPicked[i] = false;
        }
        for (i = 0; i < 4; i++) {
            cardUsage[i][0] = 0;
            cardUsage[i][1] = 0;
            cardUsage[i][2] = 0;
        }
        selectionIndex = 0;
        alphaValue = 255;
        alphaTarget = 255;
        // Rows may differ in length; each row is cleared up to its own length.
        for (int seat = 0; seat < cardSelected.length; seat++) {
            for (i = 0; i < cardSelected[seat].length; i++) {
                cardSelected[seat][i] = false;
            }
        }
        for (i = 0; i < 3; i++) {
            // The first three entries start at Integer.MAX_VALUE, so any real value compares
            // lower. Entry 3 starts at 0 instead, and the array needs at least four entries.
            bestScores[i] = Integer.MAX_VALUE;
        }
        bestScores[3] = 0;
        actionQueue.clear();
        bombStates.clear();
        scoreReady = false;
        scoreKind = 0;
        scorePlayer = 0;
        // Each outer list is emptied and then refilled below with exactly one inner list per seat.
        // Lookups by seat index 0 to 3 only work after this refill.
        frontNames.clear();
        frontCards.clear();
        groupIds.clear();
        backCards.clear();
        backNames.clear();
        // Assumes every per-seat array has at least four entries.
        for (int seat = 0; seat < 4; seat++) {
            cardTotals[seat] = 0;
            middleSizes[seat] = 0;
            frontNames.add(new ArrayList<>());
            // frontCards and groupIds reserve room for three items per seat; the other lists use
            // the default capacity.
            frontCards.add(new ArrayList<>(3));
            frontTotals[seat] = 0;
            groupIds.add(new ArrayList<>(3));
            bonusA[seat] = 0;
            backCards.add(new ArrayList<>());
            backTotals[seat] = 0;
            backNames.add(new ArrayList<>());
        }
        // Each reset builds a fresh 37-entry array, so changes made during the previous game never
        // carry over.
        cardRanks = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 3,
                4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6,
                7, 7, 7, 7, 8, 8, 8, 8, 0, 0, 0, 0, 0, 0, 0};
        // Rebuilt on each reset as 32 rows of seven values each.
        patternTable = new HandBuffer[]{
                new HandBuffer(new int[]{0, 0, 0, 0, 0, 0, 0}),
                new HandBuffer(new int[]{1, 0, 0, 0, 0, 0, 0}),
                new HandBuffer(new int[]{0, 1, 0, 0, 0, 0, 0}),
                new HandBuffer(new int[]{1, 0, 0, 0, 1, 0, 0}),
                new HandBuffer(new int[]{0, 0, 1, 0, 0, 0, 0}),
                new HandBuffer(new int[]{1, 0, 0, 0, 2, 1, 0}),
                new HandBuffer(new int[]{0, 0, 1, 0, 0, 0, 1}),
                new HandBuffer(new int[]{1, 0, 0, 0, 0, 2, 2}),
                new HandBuffer(new int[]{0, 0, 1, 0, 0, 0, 3}),
                new HandBuffer(new int[]{1, 0, 0, 0, 0, 3, 4}),
                new HandBuffer(new int[]{0, 0, 1, 0, 0, 0, 5}),
                new HandBuffer(new int[]{1, 0, 0, 0, 0, 4, 6}),
                new HandBuffer(new int[]{0, 0, 1, 0, 0, 0, 7}),
                new HandBuffer(new int[]{1, 0, 0, 0, 3, 5, 8}),
                new HandBuffer(new int[]{0, 1, 0, 0, 4, 0, 9}),
                new HandBuffer(new int[]{1, 0, 0, 0, 5, 6, 10}),
                new HandBuffer(new int[]{0, 1, 0, 0, 6, 0, 11}),
                new HandBuffer(new int[]{1, 0, 0, 0, 7, 7, 12}),
                new HandBuffer(new int[]{0, 1, 0, 0, 8, 0, 13}),
                new HandBuffer(new int[]{1, 2, 0, 0, 0, 8, 14}),
                new HandBuffer(new int[]{0, 0, 0, 1, 0, 0, 15}),
                new HandBuffer(new int[]{1, 0, 0, 0, 9, 9, 16}),
                new HandBuffer(new int[]{0, 0, 0, 1, 0, 0, 17}),
                new HandBuffer(new int[]{1, 0, 0, 0, 10, 10, 18}),
                new HandBuffer(new int[]{0, 0, 0, 1, 0, 0, 19}),
                new HandBuffer(new int[]{1, 0, 0, 0, 11, 11, 20}),
                new HandBuffer(new int[]{0, 0, 0, 1, 0, 0, 21}),
                new HandBuffer(new int[]{0, 0, 0, 0, 12, 12, 22}),
                new HandBuffer(new int[]{0, 0, 0, 0, 13, 0, 23}),
                new HandBuffer(new int[]{0, 0, 0, 0, 0, 13, 24}),
                new HandBuffer(new int[]{0, 0, 0, 0, 0, 0, 25}),
                new HandBuffer(new int[]{0, 0, 0, 0, 0, 0, 26})
        };
        // Rebuilt on each reset as 29 rows of six values each.
        handPatterns = new Counts[]{
                new Counts(new int[]{0, 0, 0, 0, 0, 0}),
                new Counts(new int[]{1, 0, 0, 0, 0, 0}),
                new Counts(new int[]{0, 1, 0, 0, 0, 0}),
                new Counts(new int[]{1, 0, 1, 0, 0, 0}),
                new Counts(new int[]{0, 1, 0, 3, 0, 0}),
                new Counts(new int[]{1, 0, 2, 0, 2, 0}),
                new Counts(new int[]{0, 1, 0, 4, 0, 1}),
                new Counts(new int[]{1, 0, 3, 0, 3, 1}),
                new Counts(new int[]{0, 1, 0, 8, 0, 2}),
                new Counts(new int[]{1, 0, 4, 0, 4, 2}),
                new Counts(new int[]{0, 1, 0, 9, 0, 3}),
                new Counts(new int[]{1, 0, 5, 0, 5, 3}),
                new Counts(new int[]{0, 1, 0, 10, 0, 4}),
                new Counts(new int[]{1, 0, 6, 0, 6, 4}),
                new Counts(new int[]{0, 1, 0, 11, 0, 5}),
                new Counts(new int[]{1, 0, 7, 0, 7, 5}),
                new Counts(new int[]{0, 1, 0, 12, 0, 6}),
                new Counts(new int[]{1, 0, 8, 0, 8, 6}),
                new Counts(new int[]{0, 1, 0, 13, 0, 7}),
                new Counts(new int[]{1, 0, 9, 0, 9, 7}),
                new Counts(new int[]{0, 1, 0, 13, 0, 8}),
                new Counts(new int[]{1, 0, 10, 0, 10, 8}),
                new Counts(new int[]{0, 1, 0, 13, 0, 9}),
                new Counts(new int[]{1, 0, 11, 0, 11, 9}),
                new Counts(new int[]{0, 1, 0, 13, 0, 10}),
                new Counts(new int[]{1, 0, 12, 0, 12, 10}),
                new Counts(new int[]{0, 1, 0, 13, 0, 11}),
                new Counts(new int[]{0, 0, 13, 0, 12, 12}),
                new Counts(new int[]{0, 0, 0, 13, 0, 13})
        };
        // Rebuilt on each reset as 31 rows of six values each.
        discardSlots = new Counts[]{
                new Counts(new int[]{0, 0, 0, 0, 0, 0}),
                new Counts(new int[]{1, 0, 0, 0, 0, 0}),
                new Counts(new int[]{0, 1, 0, 0, 0, 0}),
                new Counts(new int[]{1, 0, 1, 0, 0, 0}),
                new Counts(new int[]{0, 1, 0, 7, 0, 0}),
                new Counts(new int[]{1, 0, 1, 0, 4, 0}),
                new Counts(new int[]{0, 1, 0, 7, 0, 1}),
                new Counts(new int[]{1, 0, 1, 0, 3, 1}),
                new Counts(new int[]{0, 1, 0, 7, 0, 2}),
                new Counts(new int[]{1, 0, 1, 0, 4, 2}),
                new Counts(new int[]{0, 1, 0, 7, 0, 3}),
                new Counts(new int[]{1, 0, 1, 0, 5, 3}),
                new Counts(new int[]{0, 1, 0, 7, 0, 4}),
                new Counts(new int[]{1, 0, 1, 0, 6, 4}),
                new Counts(new int[]{0, 1, 0, 7, 0, 5}),
                new Counts(new int[]{1, 0, 1, 0, 6, 5}),
                new Counts(new int[]{0, 1, 0, 7, 0, 6}),
                new Counts(new int[]{1, 0, 1, 0, 7, 6}),
                new Counts(new int[]{0, 1, 0, 7, 0, 7}),
                new Counts(new int[]{1, 0, 1, 0, 8, 7}),
                new Counts(new int[]{0, 1, 0, 7, 0, 8}),
                new Counts(new int[]{1, 0, 1, 0, 8, 8}),
                new Counts(new int[]{0, 1, 0, 7, 0, 9}),
                new Counts(new int[]{1, 0, 1, 0, 9, 9}),
                new Counts(new int[]{0, 1, 0, 7, 0, 10}),
                new Counts(new int[]{1, 0, 1, 0, 10, 10}),
                new Counts(new int[]{0, 1, 0, 7, 0, 11}),
                new Counts(new int[]{0, 0, 1, 0, 10, 11}),
                new Counts(new int[]{0, 0, 0, 7, 0, 12}),
                new Counts(new int[]{0, 0, 0, 0, 11, 12}),
                new Counts(new int[]{0, 0, 0, 0, 0, 13})
        };
        // Holds the same values as handPatterns but as separate arrays. Writing into one table
        // never changes the other.
        bombSlots = new Counts[]{
                new Counts(new int[]{0, 0, 0, 0, 0, 0}),
                new Counts(new int[]{1, 0, 0, 0, 0, 0}),
                new Counts(new int[]{0, 1, 0, 0, 0, 0}),
                new Counts(new int[]{1, 0, 1, 0, 0, 0}),
                new Counts(new int[]{0, 1, 0, 3, 0, 0}),
                new Counts(new int[]{1, 0, 2, 0, 2, 0}),
                new Counts(new int[]{0, 1, 0, 4, 0, 1}),
                new Counts(new int[]{1, 0, 3, 0, 3, 1}),
                new Counts(new int[]{0, 1, 0, 8, 0, 2}),
                new Counts(new int[]{1, 0, 4, 0, 4, 2}),
                new Counts(new int[]{0, 1, 0, 9, 0, 3}),
                new Counts(new int[]{1, 0, 5, 0, 5, 3}),
                new Counts(new int[]{0, 1, 0, 10, 0, 4}),
                new Counts(new int[]{1, 0, 6, 0, 6, 4}),
                new Counts(new int[]{0, 1, 0, 11, 0, 5}),
                new Counts(new int[]{1, 0, 7, 0, 7, 5}),
                new Counts(new int[]{0, 1, 0, 12, 0, 6}),
                new Counts(new int[]{1, 0, 8, 0, 8, 6}),
                new Counts(new int[]{0, 1, 0, 13, 0, 7}),
                new Counts(new int[]{1, 0, 9, 0, 9, 7}),
                new Counts(new int[]{0, 1, 0, 13, 0, 8}),
                new Counts(new int[]{1, 0, 10, 0, 10, 8}),
                new Counts(new int[]{0, 1, 0, 13, 0, 9}),
                new Counts(new int[]{1, 0, 11, 0, 11, 9}),
                new Counts(new int[]{0, 1, 0, 13, 0, 10}),
                new Counts(new int[]{1, 0, 12, 0, 12, 10}),
                new Counts(new int[]{0, 1, 0, 13, 0, 11}),
                new Counts(new int[]{0, 0, 13, 0, 12, 12}),
                new Counts(new int[]{0, 0, 0, 13, 0, 13})
        };
        // The scale factors are static, so every instance shares them. Setting them to 1 discards
        // the ratio computed in onSizeChanged2 until that method runs again.
        scaleX = scaleY = 1f;
        bonusIndex = 0;
        actionStart = 0L;
        dealDelay = 0L;
        comboCount = 0;
        elapsed = 0L;
        lastSoundTime = 0L;
        level = 0;
        bestTime = 0L;
        stateDelay = 0L;
        currentSeat = 0;
        fadeStart = 0L;
        lastTouchTime = 0L;
        actionIndex = 0;
        bankAmount = 0;
        hasGunTarget = false;
        retryCount = 0;
        // These static counters are shared by all instances, and needsInit is set again so they
        // start over.
        lastStepTime = 0L;
        lastFrameTime2 = 0L;
        frameCount = 0;
        needsInit = true;
        // Indices 0 to 20 are filled, so bonusNames needs at least 21 slots. The strings are read
        // from resources on every reset.
        bonusNames[0] = activity.getString(R.string.games_bonus_frontthree);
        bonusNames[1] = activity.getString(R.string.games_bonus_middlefullhouse);
        bonusNames[2] = activity.getString(R.string.games_bonus_fourofakind);
        bonusNames[3] = activity.getString(R.string.games_bonus_straightflush);
        bonusNames[4] = activity.getString(R.string.games_bonus_monstersandthree);
        bonusNames[5] = activity.getString(R.string.games_bonus_gun);
        bonusNames[6] = activity.getString(R.string.games_bonus_homerun);
        bonusNames[7] = activity.getString(R.string.games_bonus_3flush);
        bonusNames[8] = activity.getString(R.string.games_bonus_3straight);
        bonusNames[9] = activity.getString(R.string.games_bonus_6pairandhalf);
        bonusNames[10] = activity.getString(R.string.games_bonus_5pairthreekind);
        bonusNames[11] = activity.getString(R.string.games_bonus_4threekind);
        bonusNames[12] = activity.getString(R.string.games_bonus_samecolor);
        bonusNames[13] = activity.getString(R.string.games_bonus_allsmall);
        bonusNames[14] = activity.getString(R.string.games_bonus_allbig);
        bonusNames[15] = activity.getString(R.string.games_bonus_3world);
        bonusNames[16] = activity.getString(R.string.games_bonus_3straightflush);
        bonusNames[17] = activity.getString(R.string.games_bonus_12royal);
        bonusNames[18] = activity.getString(R.string.games_bonus_dragon);
        bonusNames[19] = activity.getString(R.string.games_bonus_dragonflush);
        bonusNames[20] = activity.getString(R.string.games_bonus_ai);
        // Arms timer 5.
        timers[5][0] = 1L;
        timers[5][1] = System.currentTimeMillis();
        timers[5][2] = 30L;
    }

    /**
     * Does nothing unless confirmed is set; in that case neither the hand nor the stored
     * preference changes.
     */
    public void toggleSortByFace() {
        if (!confirmed) {
            return;
        }
        isSortByFace = !isSortByFace;
        // The hand is reset before sorting, and the layout is rebuilt only after the new order
        // exists.
        SessionManager.game.getPlayer(SessionManager.localSeat).resetHand();
        SessionManager.game.getPlayer(SessionManager.localSeat).sortCards(isSortByFace);
        layoutHand();
        SharedPreferences sp =
                activity.getSharedPreferences(CipherKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isSortByFace", isSortByFace);
        // apply() writes asynchronously. The value already in isSortByFace is what this instance
        // uses, and resetGame3 reads it back from the preferences.
        editor.apply();
    }

}
