package app.poker.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.SoundPool;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.ralvenex.itw.itwchinesepokerhd.R;
import app.model.SessionManager;
import model.TablePlay;
import animation.AnimationSet;
import animation.DescendingOrderComparator;
import animation.FrameAnimation;
import cards.Card;
import config.CipherKeys;
import protocol.MessageCodec;
import app.strings.Button2;
import app.strings.SpriteAnimator;
import util.DebugFlags;
import app.model.PlayerState;
import app.model.SpriteCoords;
import user.CellData;
import app.model.Snapshot;
import animation.HashUtil;
import app.model.Hand;
import resource.ResourceLoader;
import animation.OrderedItem;
import com.ralvenex.itw.itwchinesepokerhd.Xa_gsgl;

// Surface view that draws the card table and runs its timer and loading threads.
public class GameView extends SurfaceView implements SurfaceHolder.Callback {


    class HandBuffer {
        public int[] values;

        public HandBuffer(int[] pattern) {
            this.values = pattern;
        }
    }


    /**
     * One scoring entry: kind is 1-based into bonusNames; seat is the acting seat, or -1 when
     * every seat is listed; deltas holds the delta for each of the four seats.
     */
    class Slot {
        public int kind = 0;
        public int seat = 0;
        public int[] deltas = {0, 0, 0, 0};
    }


    class SlotInfo {
        public int index = 0;
        public int count = 0;
        public int[] values = {0, 0, 0, 0};
    }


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

    private static final Matrix.ScaleToFit SCALE_TO_FIT = Matrix.ScaleToFit.FILL;
    private static float scaleX = 1.0F;
    private static float scaleY = 1.0F;
    private static final DescendingOrderComparator comparator = new DescendingOrderComparator();
    public static Bitmap gameImage01 = null;
    public static Bitmap gameImage02 = null;
    public static Bitmap gameImage03 = null;
    public static Bitmap gameImage04 = null;
    public static Bitmap gameImage05 = null;
    public static Bitmap gameImage06 = null;
    public static Bitmap gameImage07 = null;
    public static Bitmap gameImage08 = null;
    public static Bitmap gameImage09 = null;
    public static Bitmap gameImage10 = null;
    public static Bitmap gameImage11 = null;
    public static Bitmap gameImage12 = null;
    public static Bitmap gameImage13 = null;
    public static Bitmap gameImage14 = null;
    public static Bitmap gameImage15 = null;
    public static Bitmap gameImage16 = null;
    public static Bitmap gameImage17 = null;
    public static Bitmap gameImage18 = null;
    public static Bitmap gameImage19 = null;
    public static Bitmap gameImage20 = null;
    public static Bitmap gameImage21 = null;
    public static Bitmap gameImage22 = null;
    public static Bitmap gameImage23 = null;
    public static Bitmap gameImage24 = null;
    public static Bitmap gameImage25 = null;
    public static Bitmap gameImage26 = null;
    public static Bitmap gameImage27 = null;
    public static Bitmap gameImage28 = null;
    public static Bitmap gameImage29 = null;
    public static Bitmap gameImage30 = null;
    public static Bitmap gameImage31 = null;
    public static Bitmap gameImage32 = null;
    public static Bitmap gameImage33 = null;
    public static Bitmap gameImage34 = null;
    public static Bitmap gameImage35 = null;
    public static Bitmap gameImage36 = null;
    public static Bitmap gameImage37 = null;
    public static Bitmap gameImage38 = null;
    public static Bitmap gameImage39 = null;
    public static Bitmap gameImage40 = null;
    public static Bitmap gameImage41 = null;
    public static Bitmap gameImage42 = null;
    public static Bitmap gameImage43 = null;
    public static Bitmap gameImage44 = null;
    public static Bitmap gameImage45 = null;
    public static Bitmap gameImage46 = null;
    public static Bitmap gameImage47 = null;
    public static Bitmap gameImage48 = null;
    public static Bitmap gameImage49 = null;
    public static Bitmap gameImage50 = null;
    public static Bitmap gameImage51 = null;
    static long lastTickTime = 0L;
    static long tickWindowStart = 0L;
    static int tickCount = 0;
    static boolean firstTimeFlag = true;
    public boolean showScores;
    public boolean showHints;
    public boolean isPaused;
    public boolean isWaiting;
    public boolean showResult;
    public int resultSeat;
    public int selectedCard;
    public int resultType;
    public int selectedCount;
    public boolean autoPlayEnabled;
    public boolean isDealing;
    public long dealStartTime;
    public int[] seatScores;
    public boolean isReconnecting;
    public Counts[] historyMatrix;
    public int playCount;
    public HandBuffer[] handBuffers;
    public int passCount;
    public HandBuffer[] sortedBuffers;
    public int roundCount;
    public HandBuffer[] groupBuffers;
    public int lastPlayer;
    public int leadPlayer;
    public boolean gameOver;
    public boolean roundOver;
    public boolean isSorted;
    public float touchX;
    public boolean isTouching;
    public float touchY;
    public boolean autoPlaying;
    public boolean isSelecting;
    public int actionState;
    public long turnStartTime;
    public int turnSeat;
    public boolean showMenu;
    public boolean showChat;
    public boolean isLoaded;
    public boolean showTimer;
    public boolean isReady;
    public boolean soundEnabled;
    public int menuIndex;
    public boolean musicEnabled;
    public boolean vibrateEnabled;
    public boolean showHelp;
    public int helpPage;
    public int dragIndex;
    public int dropIndex;
    public int hoverIndex;
    public int timerSeconds;
    public boolean bidOk;
    public boolean focusAnimation;
    public boolean bankAvailable;
    public boolean hasDiscardButton;
    public int specialType;
    public boolean roundBonus;
    public boolean allySpecial;
    public boolean isTransitioning;
    public int selectedIndex;
    public int firstCard;
    private final String packageName = CipherKeys.appContext.getPackageName();
    private long createTime = 0L;
    private byte initStep = 0;
    public int viewState = 0;
    private final boolean isDebug;
    private final int[] comboCardCounts;
    private ProgressDialog progressDialog;
    public long elapsedTime;
    public int tableIndex;
    public int phase;
    public String kickText;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady;
    private final Matrix matrix;
    private final Paint paint;
    private Canvas canvas;
    private boolean drawing;
    private Activity activity;
    private Messenger messenger;
    private long lastDrawTime;
    private long lastUpdateTime;
    private long lastInputTime;
    private final List<String> pendingMessages;
    private Rect drawRect;
    private Rect srcRect;
    private Rect lastClipRect;
    public final Object lock;
    public SoundPool[] soundPools;
    public long[] slotRoles;
    public SparseArray<int[]> voiceVariants;
    public Button2 submitButton;
    public Button2 bottomPanel;
    public Button2[] handTypeButtons;
    public Button2[] rowButtons;
    public Button2[] returnButtons;
    public Button2[] arrangementButtons;
    public Button2 menuButton;
    public Button2 chatButton;
    public FrameAnimation background;
    public ArrayList<Point> touchPoints;
    public boolean localTable;
    public int touchState;
    public AnimationSet animationSet;
    public Rect[] clipRects;
    public int[] seatDrawFaces;
    public Point[] cardPoints;
    public Card[] playerCards;
    public FrameAnimation shuffleSprite;
    public FrameAnimation overlaySprite;
    public Card startCard;
    public FrameAnimation[] rankSprites;
    public int[] seatBids;
    public int[] seatTricks;
    public int[] seatPoints;
    public long[] chatTimes;
    public String[] labels;
    public int chatCount;
    public boolean showAvatars;
    public boolean[] seatReady;
    public int[][] seatCards;
    public ArrayList<TablePlay> playHistory;
    public FrameAnimation frontRow;
    public boolean[][] rowFlags;
    public FrameAnimation backRow;
    public int[] seatCounts;
    public ArrayList<Integer> removeCards;
    public ArrayList<Slot> slots;
    public int[] seatTotals;
    public int[] seatRanks;
    public ArrayList<ArrayList<String>> nameLists;
    public ArrayList<ArrayList<Integer>> faceGroups;
    public int[] faceCounts;
    public ArrayList<ArrayList<Integer>> suitGroups;
    public int[] suitCounts;
    public ArrayList<ArrayList<Integer>> pairGroups;
    public int[] pairCounts;
    public ArrayList<ArrayList<Integer>> straightGroups;
    public String[] messageLines;
    public int[] stackCounts;
    public int stackTotal;
    public long bidStartTime;
    public long bidEndTime;
    public int bidStep;
    public long playStartTime;
    public long playEndTime;
    public int playStep;
    public long scoreStartTime;
    public long scoreEndTime;
    public int scoreStep;
    public long lastPingTime;
    public long lastSyncTime;
    public long lastChatTime;
    public int pingCount;
    public int syncCount;
    public int chatSendCount;
    public boolean isSyncing;
    public int retryCount;
    private final ArrayList<Integer> pendingCodes;
    public boolean isJoined;
    public long[][] timers;
    public static Bitmap backgroundBitmap = null;
    public static Bitmap batteryBitmap = null;
    public static Bitmap backgroundImage = null;
    public static Bitmap dealCardImage = null;
    public long actionDuration;
    public int dealerSeat;
    public boolean awaitingDecision;
    public boolean menuOpen;
    public boolean dialogShown;
    public boolean touchLocked;
    public boolean redrawPending;
    public int hintIndex;
    private long lastTick = 0L;
    private byte dealFrame = 0;
    public int batteryFrame = 0;
    private final int[][] gunAreas;
    public long resultCode;
    public int kickPoints;
    private long frameTime;
    private Rect clipRect;
    private Rect dstRect;
    private Rect frameRectLast;
    public int turnFlag;
    public boolean[] chatVisible;
    public int gameState;
    public boolean robotsReady;
    public long eventTime;
    public int stepIndex;
    public boolean sessionReady;
    public static Bitmap bigCardBitmap = null;
    public static Bitmap playButtonBitmap = null;
    public static Bitmap moundButtonBgImage = null;
    public static Bitmap suggestButtonBitmap = null;
    public static Bitmap nameBadgeSheet = null;
    public static Bitmap comboColumnsBitmap = null;
    public static Bitmap scoreTableItemsBitmap = null;
    public static Bitmap homeRunBitmap = null;
    public static Bitmap scoreBgBitmap = null;
    public static Bitmap cardBackSheet = null;
    public static Bitmap specialForm5PairThreeKindBitmap = null;
    public static Bitmap tableBitmap = null;
    public static Bitmap frameBitmap = null;
    public static Bitmap specialFormFrameBitmap = null;
    public boolean gameStarted;
    public boolean forceDrop;
    public int scoreKind;
    public int dealTick;
    public int scorePlayer;
    public int[] dealCardFrames;
    public boolean bombPending;
    public HandBuffer[] seat0DealtFrames;
    public int countdownTotal;
    public Counts[] seat1DealtFrames;
    public int remainingMillis;
    public Counts[] seat2DealtFrames;
    public Counts[] seat3DealtFrames;
    public boolean animating;
    public boolean boardLocked;
    public float lastTouchX;
    public int currentPlayer;
    public int playerCount;
    public boolean isRoundOver;
    public boolean showArrangePanels;
    public int bombTimer;
    public boolean confirmed;
    public boolean finalized;
    public int currentPhase;
    private long startTime;
    private long endTime;
    private long dealTime;
    private SpriteAnimator[] animators;
    public SparseArray<SparseIntArray> soundResources;
    public ArrayList<Point> clickPoints;
    public Rect[] slotRects;
    public Card cutCard;
    public Card[] seatDrawCards;
    public int[] op_Index;
    public int[] pileFrames;
    public boolean canDeal;
    public boolean isInitialized;
    public boolean[] specialShown;
    public int[][] seatLineScores;
    public ArrayList<Snapshot> actionQueue;
    public boolean[][] cardSelected;
    public FrameAnimation selectMarkSprite;
    public int[] lineScores;
    public ArrayList<Integer> totalDigits;
    public int[] middleSizes;
    public ArrayList<ArrayList<String>> frontNames;
    public ArrayList<ArrayList<Integer>> frontCards;
    public int[] frontTotals;
    public ArrayList<ArrayList<Integer>> groupIds;
    public ArrayList<ArrayList<Integer>> backCards;
    public int[] backTotals;
    public ArrayList<ArrayList<Integer>> backNames;
    public long animTime;
    public int dealTickCount;
    private final ArrayList<Integer> loadedRoles;
    /* ========================================================================
     * STATIC BITMAP REFERENCES
     * ======================================================================== */
    public static Bitmap gameItemsBitmap = null;
    /** Card sprite sheet, also holding the card back */
    public static Bitmap cardBitmapSmall = null;
    public static Bitmap waitCutDealLabelBitmap = null;
    /** Hand type indicator sprites */
    public static Bitmap specialFormConfirmBitmap = null;
    /** Special hand label sprites */
    public static Bitmap specialFormLabelImage = null;
    /* ========================================================================
     * RENDERING STATE
     * ======================================================================== */
    public FrameAnimation[] seatDrawSprites;
    public boolean allowInput;
    public int dealLeadSeat;
    public int[] dealOrder;
    private long actionTime;
    public int pendingAction;
    public boolean awaitingCut;
    public boolean awaitingShuffle;
    public int seatDrawCount;
    public static Bitmap cardOtherHandImage = null;
    public static Bitmap currentBitmap = null;
    public static Bitmap panelImage = null;
    public static Bitmap tableImage = null;
    public static Bitmap iconImage = null;
    static long phaseStart = 0L;
    static long phaseLength = 0L;
    static int scoreSlotIndex = 0;
    static boolean needsInit = true;
    public boolean staged;
    public boolean swappingCards;
    public int gunTarget;
    public boolean isEnabledFlag;
    public boolean resolveVisible;
    public long scoringDoneAt;
    public boolean scoringDone;
    public boolean showEffects;
    public boolean waitingServer;
    public boolean sortBySuit;
    public int spreadStep;
    public int boardIndex2 = 0;
    private final int[] specialBonusKinds;
    private boolean isLoading;
    private int keepCount;
    public long lastWriteTime;
    public animation.SpriteAnimator effects;
    public FrameAnimation resultSprite;
    public ArrayList<Slot> scoreSlots;
    public String[] bonusNames;
    public long revealShownAt;
    public long actionStartedAt;
    public long lastHitTime;
    public int actionIndex;
    public int compareCount;
    public int gunSoundId;
    public boolean hasGunTarget;
    public int scoreState;
    private static final DescendingOrderComparator cardDealer = new DescendingOrderComparator();
    public static Bitmap playerInfoItemsBitmap = null;
    public static Bitmap observerSelfBitmap = null;
    public static Bitmap observerOtherBitmap = null;
    public static Bitmap playerTableInfoFrame = null;
    public static Bitmap backgroundSheet = null;
    public static Bitmap overlaySheet = null;
    public static Bitmap buttonSheet = null;
    public static Bitmap iconSheet = null;
    public static Bitmap effectSheet = null;
    public static Bitmap panelSheet = null;
    public boolean scoreTableShown;
    public boolean bidPending;
    public boolean arranging;
    public boolean finished;
    public boolean resultShown;
    public int animStep;
    public long roundStartTime;
    public int dealCount;
    public boolean autoPlay;
    public boolean waiting;
    public boolean anyCardMoving;
    public int selectionIndex;
    private int pauseLevel;
    private Rect comboDisabledRect;
    public Button2 passButton;
    public Button2[] buttons;
    public Button2[] seatButtons;
    public Button2 okButton;
    public Button2 cancelButton;
    public FrameAnimation frameAnimation;
    public int[] cardTotals2;
    public boolean layoutDirty;
    public boolean[] seatFlags;
    public long[] seatTimes;
    public FrameAnimation cardAnimation;
    public long lastActionTime;
    public int[] bonusA;
    public int shownSeat, shownLine;
  /**
   * These bitmaps are static, so every GameView shares them.
   */
  public static Bitmap bombImage = null;
  public static Bitmap chatMessageImage = null;
  public static Bitmap shuffleCardImage = null;
  public int turnCount;
  public boolean turnPending;
  public int countdownMillis, countdownSeat, timerStyle;
  public boolean autoToggleEnabled;
  public int frameIndex;
  public int markedCount;
  public boolean shuffling, shuffleVisible;
  private boolean running;
  private boolean paused;
  private boolean dirty;
  private long frameStart;
  public Button2 optionButton;
  public boolean networkGame;
  public Card[] tableCards;
  public FrameAnimation cutSprite;
  public FrameAnimation[] handSprites;
  public boolean layoutPending;
  public int kickReason;
  public boolean forceNotify;
  public FrameAnimation pointerSprite;
  public long lastUpdate;
  public long phaseDelay;
  public int effectIndex;
  public long effectStart, effectDuration;
  public int effectX, effectY, effectAlpha;
    private static final DescendingOrderComparator COMPARATOR = new DescendingOrderComparator();
    public static Bitmap mainBitmap = null;
    public static Bitmap autoPlayBitmap = null;
    public static Bitmap moundButtonBitmap = null;
    public static Bitmap menuButtonBitmap = null;
    public static Bitmap specialFormExtraBitmap = null;
    public static Bitmap specialFormAllBigBitmap = null;
    public int[] seatValues;
    public boolean active;
    public int state;
    private int step;
    private Rect normalRect;
    private Rect pressedRect;
    private Rect disabledRect;
    public FrameAnimation[] autoPlayAnimations;
    public boolean chatLocked;
    public FrameAnimation extraAnimation;
    public int[] scores;
    public String[] playerNames;
    public int bombInterval;
    public boolean exitRequested;
    public long cutHoldMillis;
    public boolean hasVisibleButton;
    public boolean turnActive;
    private static final Matrix.ScaleToFit SCALE_TYPE = Matrix.ScaleToFit.FILL;
    static long lastStepTime = 0L;
    static long lastFrameTime2 = 0L;
    public boolean scoreReady;
    public boolean isSortByFace;
    public int dealStep;
    public boolean timersActive;
    public long bestTime, stateDelay;
    public int cutStep;
    public int[] cardTotals;
    public int bankAmount;
    private static final DescendingOrderComparator scoreComparator = new DescendingOrderComparator();
    public static Bitmap monsterFrontThreeImage = null;
    public static Bitmap monsterMiddleFullHouseImage = null;
    public static Bitmap monsterFourOfAKindImage = null;
    public static Bitmap monsterStraightFlushImage = null;
    public static Bitmap monstersAndThreeImage = null;
    public static Bitmap specialForm3FlushBitmap = null;
    public static Bitmap specialForm3StraightBitmap = null;
    public static Bitmap specialForm6PairAndHalfBitmap = null;
    public static Bitmap specialForm4ThreeKindBitmap = null;
    public static Bitmap specialFormSameColorBitmap = null;
    public static Bitmap specialFormAllSmallBitmap = null;
    public static Bitmap specialForm3WorldBitmap = null;
    public static Bitmap specialForm3StraightFlushBitmap = null;
    public static Bitmap specialForm12RoyalBitmap = null;
    public static Bitmap specialFormDragonBitmap = null;
    public static Bitmap specialFormDragonFlushBitmap = null;
    protected int focusedCard;
    public float lastTouchY;
    public boolean cardPressed;
    public boolean dragConfirmed;
    public boolean chatOpen;
    public boolean isFlipped;
    private long waitTime;
    public static           Bitmap      cardSmallStrip   = null;
    public static           Bitmap      cardBitmap20   = null;
    public static           Bitmap      decidePosImage   = null;
    public static           Bitmap      cutCardImage     = null;
    public              boolean     cutShowing         ;
    public              boolean     cutCardShown        ;
    public              int         timerStage             ;
    public              boolean     seatDrawing   ;
    public              boolean     isBusy2        ;
    public long cutShownAt;
    public int focusIndex;
    public int player2;
    public int teamPlayerCount;
    public boolean smoothing;
    public boolean isBusy;
    public int revealStep;
    public boolean showBombEffect;
    public int orientation;
    public long revealHoldMillis;


    public GameView(Object host, Messenger clientMessenger, boolean localTable)
    {
        super((Context) host);
        this.isDebug = false;
        this.comboCardCounts = new int[] { 0, 1, 2, 5, 3, 5, 5, 5, 5, 5 };
        this.specialBonusKinds = new int[] { 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
        this.gunAreas = new int[][] { { 243, 295, 212, 113 }, { 600, 80, 123, 186 }, { 301, 83, 159, 84 }, { 8, 186, 166, 80 } };
        this.progressDialog = null;
        this.isLoading = true;
        this.spreadStep = 0;
        this.elapsedTime = 0L;
        this.tableIndex = 0;
        this.phase = 0;
        this.kickText = null;
        this.surfaceHolder = null;
        this.surfaceReady = false;
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.canvas = null;
        this.drawing = false;
        this.activity = null;
        this.messenger = null;
        this.lastDrawTime = 0L;
        this.lastUpdateTime = 0L;
        this.lastInputTime = 0L;
        this.pendingMessages = new LinkedList<>();
        this.animators = new SpriteAnimator[] { new SpriteAnimator(), new SpriteAnimator(), new SpriteAnimator() };
        this.drawRect = new Rect(0, 0, 0, 0);
        this.srcRect = new Rect(0, 0, 0, 0);
        this.lastClipRect = new Rect(0, 0, 0, 0);
        this.lock = new Object();
        this.soundPools = new SoundPool[4];
        this.slotRoles = new long[4];
        this.soundResources = new SparseArray<>();
        this.voiceVariants = new SparseArray<>();
        this.submitButton = new Button2();
        this.bottomPanel = new Button2();
        this.handTypeButtons = new Button2[] { new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2() };
        this.rowButtons = new Button2[] { new Button2(), new Button2(), new Button2() };
        this.returnButtons = new Button2[] { new Button2(), new Button2(), new Button2(), new Button2() };
        this.arrangementButtons = new Button2[] { new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2() };
        this.menuButton = new Button2();
        this.chatButton = new Button2();
        this.background = new FrameAnimation();
        this.autoPlayAnimations = new FrameAnimation[] { new FrameAnimation(), new FrameAnimation(), new FrameAnimation() };
        this.touchPoints = new ArrayList<>(64);
        this.localTable = false;
        this.touchState = 0;
        this.animationSet = new AnimationSet();
        this.clipRects = new Rect[] { new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(),
                new Rect(), new Rect(), new Rect(), new Rect(), new Rect() };
        this.seatDrawSprites = new FrameAnimation[] { new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation() };
        this.seatDrawFaces = new int[4];
        this.cardPoints = new Point[4];
        this.playerCards = new Card[4];
        this.shuffleSprite = new FrameAnimation();
        this.overlaySprite = new FrameAnimation();
        this.startCard = new Card();
        this.rankSprites = new FrameAnimation[] { new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation(),
                new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation(),
                new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation() };
        this.seatBids = new int[4];
        this.seatTricks = new int[4];
        this.seatPoints = new int[4];
        this.chatVisible = new boolean[4];
        this.chatTimes = new long[4];
        this.labels = new String[4];
        this.chatCount = 0;
        this.showAvatars = true;
        this.seatReady = new boolean[4];
        this.seatCards = new int[4][3];
        this.playHistory = new ArrayList<>(64);
        this.frontRow = new FrameAnimation();
        this.rowFlags = new boolean[3][4];
        this.backRow = new FrameAnimation();
        this.seatCounts = new int[4];
        this.removeCards = new ArrayList<>();
        this.slots = new ArrayList<>(64);
        this.seatTotals = new int[4];
        this.seatRanks = new int[4];
        this.nameLists = new ArrayList<>();
        this.faceGroups = new ArrayList<>();
        this.faceCounts = new int[4];
        this.suitGroups = new ArrayList<>();
        this.suitCounts = new int[4];
        this.pairGroups = new ArrayList<>();
        this.pairCounts = new int[4];
        this.straightGroups = new ArrayList<>();
        this.messageLines = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        this.stackCounts = new int[] { 0, 0, 0, 0 };
        this.stackTotal = 0;
        this.bidStartTime = 0L;
        this.bidEndTime = 0L;
        this.bidStep = 0;
        this.playStartTime = 0L;
        this.playEndTime = 0L;
        this.playStep = 0;
        this.scoreStartTime = 0L;
        this.scoreEndTime = 0L;
        this.scoreStep = 0;
        this.lastPingTime = 0L;
        this.lastSyncTime = 0L;
        this.lastChatTime = 0L;
        this.pingCount = 0;
        this.syncCount = 0;
        this.chatSendCount = 0;
        this.isSyncing = false;
        this.retryCount = 0;
        this.pendingCodes = new ArrayList<>();
        this.isJoined = false;
        this.timers = new long[20][3];
        this.loadedRoles = new ArrayList<>();
        this.clipRect = new Rect();
        this.dstRect = new Rect();
        this.comboDisabledRect = new Rect();
        this.normalRect = new Rect();
        this.pressedRect = new Rect();
        this.disabledRect = new Rect();
        this.slotRects = new Rect[13];
        this.handSprites = new FrameAnimation[13];
        for (int k = 0; k < 13; k++) {
            this.slotRects[k] = new Rect();
            this.handSprites[k] = new FrameAnimation();
        }
        this.seatDrawCards = new Card[4];
        this.cutCard = new Card();
        this.effects = new animation.SpriteAnimator();
        this.selectMarkSprite = new FrameAnimation();
        this.resultSprite = new FrameAnimation();
        this.cutSprite = new FrameAnimation();
        this.clickPoints = new ArrayList<>();
        this.actionQueue = new ArrayList<>();
        this.scoreSlots = new ArrayList<>();
        this.totalDigits = new ArrayList<>();
        this.frontNames = new ArrayList<>();
        this.frontCards = new ArrayList<>();
        this.groupIds = new ArrayList<>();
        this.backCards = new ArrayList<>();
        this.backNames = new ArrayList<>();
        this.seatScores = new int[4];
        this.pileFrames = new int[4];
        this.dealOrder = new int[4];
        this.cardTotals2 = new int[4];
        this.cardTotals = new int[4];
        this.lineScores = new int[4];
        this.middleSizes = new int[4];
        this.frontTotals = new int[4];
        this.backTotals = new int[4];
        this.bonusA = new int[4];
        this.specialShown = new boolean[4];
        this.seatLineScores = new int[4][3];
        this.cardSelected = new boolean[3][4];
        this.bonusNames = new String[21];
        this.activity = (Activity) host;
        this.messenger = clientMessenger;
        this.localTable = localTable;
        setFocusable(true);
        requestFocus();
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        resetState();
        this.createTime = System.currentTimeMillis();
        this.initStep = 0;
        int i = 0;
        while (i < 4)
        {
            this.slotRoles[i] = -1L;
            ++i;
        }
        this.voiceVariants.put(1, new int[] { 2, 2, 3, 2, 2, 2, 3 });
        this.voiceVariants.put(2, new int[] { 3, 3, 2, 1, 2, 2, 1 });
        this.voiceVariants.put(4, new int[] { 3, 3, 2, 2, 2, 2, 3 });
        this.voiceVariants.put(5, new int[] { 2, 3, 2, 2, 3, 4, 2 });
        this.voiceVariants.put(6, new int[] { 4, 3, 2, 2, 1, 2, 2 });
        this.voiceVariants.put(7, new int[] { 2, 2, 1, 1, 2, 4, 1 });
        this.voiceVariants.put(8, new int[] { 1, 3, 4, 1, 1, 1, 3 });
        this.voiceVariants.put(9, new int[] { 2, 3, 4, 1, 1, 1, 2 });
        this.voiceVariants.put(10, new int[] { 5, 2, 3, 2, 2, 2, 1 });
        this.voiceVariants.put(100, new int[] { 3, 1, 3, 1, 1, 1, 2 });
        this.voiceVariants.put(65534, new int[] { 2, 1, 1, 2, 3, 2, 2 });
        backgroundBitmap = DebugFlags.loadBitmap("gamebg.dat", CipherKeys.bitmapKey);
        this.timers[2][0] = 1L;
        this.timers[2][1] = System.currentTimeMillis();
        this.timers[2][2] = 30L;
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                while (SessionManager.viewRunning)
                {
                    try
                    {
                        synchronized (GameView.this.lock) {
                            GameView.this.processTimers();
                        }
                    } catch (Exception e) {
                        DebugFlags.logException(e);
                    }
                    try
                    {
                        Thread.sleep(30L);
                    } catch (Exception e) {
                        DebugFlags.logException(e);
                    }
                }
            }
        }, "GView Timer");
        timerThread.setDaemon(true);
        timerThread.start();
        try
        {
            this.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(R.string.loading_message), true, true);
            this.progressDialog.setCancelable(false);
        } catch (Exception e) {
            DebugFlags.logException(e);
        }
        Thread loaderThread = new Thread("LGData") {
            @Override
            public void run()
            {
                try
                {
                    synchronized (GameView.this.lock) {
                        GameView.this.loadResources();
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        };
        loaderThread.setDaemon(true);
        loaderThread.start();
    }

    private void saveRecords()
    {
        try
        {
            SharedPreferences sp = this.activity.getSharedPreferences(CipherKeys.prefsName, Context.MODE_PRIVATE);
            if (sp != null)
            {
                SharedPreferences.Editor editor = sp.edit();
                for (int i = 0; i < 4; i++)
                {
                    long playerId = SessionManager.round.getSlot(i);
                    if (!SessionManager.isValidId(playerId))
                    {
                        String key = "Record_Role" + String.valueOf(SessionManager.round.roles[SessionManager.round.indexOfSlot(playerId)]);
                        editor.putString(key, CipherKeys.encodeValue(SessionManager.round.scores[SessionManager.round.indexOfSlot(playerId)]));
                    }
                }
                editor.apply();
            }
        }
        catch (Exception e)
        {
            DebugFlags.logException(e);
        }
    }

    public void resetButtons()
    {
        int i = 0;
        while (i < 8)
        {
            this.handTypeButtons[i].setVisible(false);
            this.handTypeButtons[i].setEnabled(false);
            i += 1;
        }
        this.submitButton.setVisible(false);
        this.submitButton.setEnabled(false);
        this.bottomPanel.setVisible(false);
        this.bottomPanel.setEnabled(false);
        i = 0;
        while (i < 3)
        {
            this.rowButtons[i].setVisible(false);
            this.rowButtons[i].setEnabled(false);
            this.returnButtons[i].setVisible(false);
            this.returnButtons[i].setEnabled(false);
            ++i;
        }
        this.returnButtons[3].setVisible(false);
        this.returnButtons[3].setEnabled(false);
    }

    public void onServerMessage(String[] message)
    {
        int op = (int) MessageCodec.parseNumber(message[0]);
        if (!this.isJoined)
        {
            if (op == 3002) {
                this.isJoined = true;
            }
        }
        else
        {
            if (op == 3502)
            {
                String[] parts = message[1].split("\u0001", -1);
                playAvatarAction(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                return;
            }
            if (op == 3503)
            {
                String[] parts = message[1].split("\u0001", -1);
                this.setChatMessage(Long.parseLong(parts[0]), parts[1]);
                return;
            }
        }
    }

    // Draws the auto-play sprite matching each seat's layout, for seats whose finished flag is set.
    public void drawAutoPlayMarks()
    {
        resetPaint();
        for (int i = 0; i < 4; i++)
        {
            int layout = SessionManager.toViewSeat(i);
            FrameAnimation sprite;
            if (layout == 1) {
                sprite = this.autoPlayAnimations[0];
            } else if (layout == 2) {
                sprite = this.autoPlayAnimations[1];
            } else if (layout == 3) {
                sprite = this.autoPlayAnimations[2];
            } else {
                continue;
            }
            if (!SessionManager.round.getPlayer(i).isFinished()) {
                continue;
            }
            this.drawRect.set(sprite.getRect());
            this.drawRect.offsetTo(sprite.getCurrentX(), sprite.getCurrentY());
            this.canvas.drawBitmap(sprite.getBitmap(), sprite.getRect(), this.drawRect, this.paint);
        }
    }

    // parts[0] holds the command code, parts[1] its fields separated by \u0001 (sections by \u0002)
    public void handleServerMessage(String[] parts) {
        int index = 0;
        int command = (int) MessageCodec.parseNumber(parts[0]);
        boolean isHost = true;
        if (!this.sessionReady) {
            if (command == 3002) {
                this.sessionReady = true;
            }
            return;
        }
        PlayerState player;
        String flag;
        switch (command) {
        case 3003: {
            String[] fields = parts[1].split("\u0001", -1);
            SessionManager.round.setPhase(Integer.parseInt(fields[0]));
            setCurrentBanker(Integer.parseInt(fields[1]));
            int specialHand = Integer.parseInt(fields[2]);
            int[] cardCounts = {Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]),
                    Integer.parseInt(fields[6])};
            boolean[] ready = {!"0".equals(fields[7]), !"0".equals(fields[8]), !"0".equals(fields[9]), !"0".equals(fields[10])};
            boolean[] arranging = {!"0".equals(fields[11]), !"0".equals(fields[12]), !"0".equals(fields[13]),
                    !"0".equals(fields[14])};
            boolean[] arranged = {!"0".equals(fields[15]), !"0".equals(fields[16]), !"0".equals(fields[17]),
                    !"0".equals(fields[18])};
            boolean[] submitted = {!"0".equals(fields[19]), !"0".equals(fields[20]), !"0".equals(fields[21]),
                    !"0".equals(fields[22])};
            for (int seat = 0; seat < 4; seat++) {
                PlayerState seatPlayer = SessionManager.round.getPlayer(seat);
                seatPlayer.setActive(arranging[seat]);
                seatPlayer.setFinished(arranged[seat]);
                seatPlayer.setSubmitted(submitted[seat]);
                SessionManager.round.readyFlags[seat] = ready[seat];
            }
            ArrayList<Card> cards = new ArrayList<>(cardCounts[SessionManager.localSeat]);
            Card[] hand = new Card[13];
            for (; index < cardCounts[SessionManager.localSeat]; index++) {
                Card card = new Card(fields[index + 23]);
                cards.add(card);
                hand[index] = card;
            }
            this.receiveHand(cards, cardCounts);
            if (specialHand != 0) {
                SessionManager.round.setSpecialHand(SessionManager.localSeat, specialHand);
                SessionManager.round.fillHand();
            } else {
                SessionManager.round.loadGroups(hand);
            }
            this.requestRedraw();
            if (this.localTable) {
                SessionManager.round.addScores(this.seatScores);
                this.saveRecords();
                return;
            }
            SessionManager.round.indexShapes();
            return;
        }
        case 3004: {
            String[] fields = parts[1].split("\u0001", -1);
            long playerId = Long.parseLong(fields[0]);
            int seat = Integer.parseInt(fields[1]);
            long role = Long.parseLong(fields[3]);
            SessionManager.round.setSlot(seat, playerId);
            long previousRole = SessionManager.round.roles[seat];
            if (SessionManager.isValidId(playerId)) {
                CellData profile = SessionManager.findCell(playerId);
                SessionManager.round.roles[seat] = profile.id;
            } else {
                SessionManager.round.roles[seat] = role;
                SessionManager.round.seatTiers[seat] = CipherKeys.random.nextInt(2);
            }
            this.updateSeat(seat, SessionManager.toViewSeat(seat));
            this.releaseRole(previousRole);
            this.removeUnusedVoiceSounds();
            return;
        }
        case 3005: {
            long playerId = Long.parseLong(parts[1].split("\u0001", -1)[0]);
            if (playerId != SessionManager.localId) {
                SessionManager.round.releaseSlot(playerId);
            }
            return;
        }
        case 3007: {
            String[] fields = parts[1].split("\u0001", -1);
            int seat = Integer.parseInt(fields[0]);
            SessionManager.localSeat = SessionManager.round.indexOfSlot(SessionManager.localId);
            if (SessionManager.localSeat == seat) {
                this.awaitingDecision = true;
                this.sendMessage(new StringBuilder(128).append(MessageCodec.encodeCommand(3024L)).append("\u001f")
                        .append(SessionManager.localSeat).toString());
            }
            SessionManager.round.getPlayer(seat).setActive(!"0".equals(fields[1]));
            player = SessionManager.round.getPlayer(seat);
            flag = fields[1];
            break;
        }
        case 3008: {
            this.endGame();
            setGameState(0);
            return;
        }
        case 3009: {
            String[] fields = parts[1].split("\u0001", -1);
            int count = Integer.parseInt(fields[0]);
            for (; index < count; index++) {
                this.seatDrawCards[index] = new Card(fields[index + 1]);
            }
            this.startSeatDraw();
            return;
        }
        case 3010: {
            String[] sections = parts[1].split("\u0002", -1);
            this.resetTable();
            String[] idFields = sections[0].split("\u0001", -1);
            long[] playerIds = new long[4];
            for (int i = 0; i < 4; i++) {
                playerIds[i] = Long.parseLong(idFields[i]);
            }
            this.reorderChats(playerIds);
            for (int i = 0; i < 4; i++) {
                SessionManager.round.recordScore(i, playerIds[i]);
            }
            String[] stampFields = sections[1].split("\u0001", -1);
            for (int i = 0; i < 4; i++) {
                SessionManager.round.roles[i] = Long.parseLong(stampFields[i]);
            }
            String[] readyFields = sections[2].split("\u0001", -1);
            for (int i = 0; i < 4; i++) {
                SessionManager.round.readyFlags[i] = !"0".equals(readyFields[i]);
            }
            SessionManager.localSeat = SessionManager.round.indexOfSlot(SessionManager.localId);
            for (int seat = 0; seat < 4; seat++) {
                long playerId = SessionManager.round.getSlot(seat);
                if (this.localTable) {
                    // offline points come from the saved records, never below 1000
                    try {
                        SharedPreferences sharedPref = this.activity.getSharedPreferences(CipherKeys.prefsName, Context.MODE_PRIVATE);
                        boolean isPlayer = SessionManager.isValidId(playerId);
                        long points = 1000L;
                        if (isPlayer) {
                            long saved = CipherKeys.parseRecord(sharedPref.getString("Record_Point", CipherKeys.encodeValue(10000L)));
                            if (saved >= 1000L) {
                                points = saved;
                            }
                            SessionManager.round.scores[SessionManager.round.indexOfSlot(playerId)] = points;
                        } else {
                            long saved = CipherKeys.parseRecord(sharedPref.getString("Record_Role"
                                    + String.valueOf(SessionManager.round.roles[SessionManager.round.indexOfSlot(playerId)]), CipherKeys.encodeValue(CipherKeys.defaultRolePoints)));
                            if (saved >= 1000L) {
                                points = saved;
                            }
                            SessionManager.round.scores[SessionManager.round.indexOfSlot(playerId)] = points;
                        }
                        SessionManager.round.seatTiers[SessionManager.round.indexOfSlot(playerId)] = CipherKeys.random.nextInt(2);
                    } catch (Exception ex) {
                        DebugFlags.logException(ex);
                    }
                } else if (SessionManager.isValidId(playerId)) {
                    CellData profile = SessionManager.findCell(playerId);
                    SessionManager.round.scores[SessionManager.round.indexOfSlot(playerId)] = profile.getPoints();
                    SessionManager.round.seatTiers[SessionManager.round.indexOfSlot(playerId)] = profile.grade;
                } else {
                    SessionManager.round.scores[SessionManager.round.indexOfSlot(playerId)] = 0L;
                    SessionManager.round.seatTiers[SessionManager.round.indexOfSlot(playerId)] = CipherKeys.random.nextInt(2);
                }
                this.updateSeat(seat, SessionManager.toViewSeat(seat));
            }
            if (!this.robotsReady && this.localTable) {
                return;
            }
            this.isInitialized = true;
            this.sendMessage(1005, 0, 0);
            return;
        }
        case 3011:
            this.startShuffle(Integer.parseInt(parts[1]));
            this.lastTick = System.currentTimeMillis();
            this.dealFrame = 0;
            return;
        case 3012: {
            String[] fields = parts[1].split("\u0001", -1);
            this.startCut(new int[]{Integer.parseInt(fields[0]), Integer.parseInt(fields[1])});
            return;
        }
        case 3013: {
            String[] fields = parts[1].split("\u0001", -1);
            int[] cardCounts = {Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
                    Integer.parseInt(fields[3])};
            int count = Integer.parseInt(fields[4]);
            SessionManager.round.tilesById.clear();
            ArrayList<Card> cards = new ArrayList<>(count);
            for (; index < count; index++) {
                Card card = new Card(fields[index + 5]);
                cards.add(card);
                SessionManager.round.tilesById.put(card.getCardNumber(), card);
            }
            this.receiveHand(cards, cardCounts);
            return;
        }
        case 3014:
            SessionManager.round.parseShapes(parts[1]);
            return;
        case 3019:
            beginArranging(Integer.parseInt(parts[1]));
            return;
        case 3022: {
            int seat = this.turnSeat = Integer.parseInt(parts[1]);
            if (SessionManager.autoPlayEnabled && SessionManager.round.isSlotLocked(seat)) {
                SessionManager.holdMessages = true;
                this.timers[4][0] = 1L;
                this.timers[4][1] = System.currentTimeMillis();
                this.timers[4][2] = SessionManager.minThinkTime + CipherKeys.random.nextInt(SessionManager.thinkTimeRange);
            } else {
                int current = this.turnSeat;
                if (current == SessionManager.localSeat || !SessionManager.autoPlayEnabled
                        || !!SessionManager.round.isSlotActive(current)
                        || !SessionManager.round.getPlayer(this.turnSeat).isFinished()) {
                    SessionManager.round.getPlayer(this.turnSeat).setSubmitted(true);
                    return;
                }
                SessionManager.holdMessages = true;
                this.timers[4][0] = 1L;
                this.timers[4][1] = System.currentTimeMillis();
                this.timers[4][2] = SessionManager.minThinkTime + CipherKeys.random.nextInt(SessionManager.thinkTimeRange);
            }
            this.turnFlag = 1;
            return;
        }
        case 3023: {
            String[] fields = parts[1].split("\u0001", -1);
            int specialHand = Integer.parseInt(fields[1]);
            Card[] hand = new Card[13];
            for (; index < 13; index++) {
                hand[index] = new Card(fields[index + 2]);
            }
            if (specialHand != 0) {
                SessionManager.round.getPlayer(SessionManager.localSeat).setSubmitted(true);
                SessionManager.round.setSpecialHand(SessionManager.localSeat, specialHand);
                SessionManager.round.fillHand();
                return;
            }
            SessionManager.round.loadGroups(hand);
            return;
        }
        case 3024: {
            String[] fields = parts[1].split("\u0001", -1);
            player = SessionManager.round.getPlayer(Integer.parseInt(fields[0]));
            flag = fields[1];
            break;
        }
        case 3026: {
            this.resetSeatDraw();
            String[] sections = parts[1].split("\u0002", -1);
            int[] specialHands = {Integer.parseInt(sections[0]), Integer.parseInt(sections[1]), Integer.parseInt(sections[2]),
                    Integer.parseInt(sections[3])};
            for (int i = 0; i < 4; i++) {
                SessionManager.round.setSpecialHand(i, specialHands[i]);
            }
            ArrayList<ArrayList<Card>> hands = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                String[] cardFields = sections[i + 4].split("\u0001", -1);
                ArrayList<Card> hand = new ArrayList<>(13);
                hands.add(hand);
                for (int j = 0; j < 13; j++) {
                    hand.add(new Card(cardFields[j]));
                }
            }
            SessionManager.round.setPending(hands);
            int[][] rowScores = new int[4][3];
            for (int i = 0; i < 4; i++) {
                String[] scoreFields = sections[i + 8].split("\u0001", -1);
                for (int j = 0; j < 3; j++) {
                    rowScores[i][j] = Integer.parseInt(scoreFields[j]);
                }
            }
            int[][] totals = new int[4][2];
            for (int i = 0; i < 4; i++) {
                String[] totalFields = sections[i + 12].split("\u0001", -1);
                for (int j = 0; j < 2; j++) {
                    totals[i][j] = Integer.parseInt(totalFields[j]);
                }
                if (this.localTable) {
                    this.seatScores[i] = totals[i][0];
                }
            }
            int resultCount = Integer.parseInt(sections[16]);
            Snapshot[] results = new Snapshot[resultCount];
            String[] resultFields = sections[17].split("\u0001", -1);
            for (; index < resultCount; index++) {
                results[index] = new Snapshot(resultFields[index]);
            }
            this.startNewRound(rowScores, totals, results, resultCount);
            return;
        }
        case 3027: {
            if (this.localTable) {
                return;
            }
            String[] fields = parts[1].split("\u0001", -1);
            this.kickReason = Integer.parseInt(fields[2]);
            this.kickPoints = Integer.parseInt(fields[3]);
            this.kickText = fields[4];
            if (this.kickReason != 0) {
                switch (this.kickReason) {
                case 1:
                case 5:
                case 6:
                    this.resultCode = 134217729L;
                    this.sendMessage(1007, 0, 0);
                    break;
                case 2:
                case 4:
                    this.resultCode = 301989888L;
                    break;
                case 3:
                    this.resultCode = 167772162L;
                    break;
                default:
                    break;
                }
            } else {
                this.resultCode = 134217729L;
                this.sendMessage(1006, 0, 0);
            }
            this.stopGame();
            return;
        }
        case 3028: {
            String[] fields = parts[1].split("\u0001", -1);
            for (; index < 4; index++) {
                SessionManager.round.readyFlags[index] = !"0".equals(fields[index]);
            }
            return;
        }
        case 3029:
            SessionManager.round.setHostId(Long.parseLong(parts[1]));
            if (SessionManager.localId != SessionManager.round.getHostId()) {
                isHost = false;
            }
            SessionManager.localIsHost = isHost;
            if (isHost) {
                this.sendMessage(1003, 0, 0);
                return;
            }
            return;
        case 3030:
            SessionManager.round.setPhase(Integer.parseInt(parts[1]));
            if (this.gameState == 1 && SessionManager.round.getPhase() != 7) {
                this.resumeGame();
            }
            return;
        default:
            return;
        }
        player.setFinished(!"0".equals(flag));
    }

    public void drawBackground(int state) {
        this.resetPaint();
        if (state == 0 || state == 1) {
            this.canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, this.paint);
        } else if (state == 2) {
            this.canvas.drawBitmap(backgroundImage, 0.0F, 0.0F, this.paint);
        }
    }

    protected void clearVoiceSounds() {
        synchronized (CipherKeys.soundIds) {
            Iterator<Map.Entry<Long, Integer>> it = CipherKeys.soundIds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Integer> entry = it.next();
                if (entry.getKey().longValue() > 65535) {
                    it.remove();
                }
            }
        }
    }

    public void drawCardAt(int index) {
        this.resetPaint();
        this.clipRect.left = SpriteCoords.dealCardFrameRect.left + SpriteCoords.dealCardFrameRect.width() * (index & 3);
        this.clipRect.top = SpriteCoords.dealCardFrameRect.top + SpriteCoords.dealCardFrameRect.height() * (index >> 2);
        this.clipRect.right = this.clipRect.left + SpriteCoords.dealCardFrameRect.width();
        this.clipRect.bottom = this.clipRect.top + SpriteCoords.dealCardFrameRect.height();
        this.dstRect.set(this.clipRect);
        this.dstRect.offsetTo(SpriteCoords.dealCardFramePos.x, SpriteCoords.dealCardFramePos.y);
        this.canvas.drawBitmap(dealCardImage, this.clipRect, this.dstRect, this.paint);
    }

    protected void releaseSound(int index) {
        if (this.soundPools[index] == null) {
            return;
        }
        this.soundPools[index].release();
        this.soundPools[index] = null;
    }

    public void drawBattery() {
        this.resetPaint();
        if (this.batteryFrame < 6 && this.gameState != 2) {
            this.clipRect.set(SpriteCoords.batteryLevelRect);
            this.clipRect.offset(0, this.batteryFrame * SpriteCoords.batteryLevelRect.height());
            this.dstRect.set(this.clipRect);
            this.dstRect.offsetTo(SpriteCoords.batteryPos.x, SpriteCoords.batteryPos.y);
            this.canvas.drawBitmap(batteryBitmap, this.clipRect, this.dstRect, this.paint);
        }
    }

    // Drops cached entries whose owner role (key >> 16) matches no seat.
    protected void removeUnusedVoiceSounds() {
        synchronized (CipherKeys.soundIds) {
            Iterator<Map.Entry<Long, Integer>> it = CipherKeys.soundIds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Integer> entry = it.next();
                boolean shouldRemove = true;
                for (int i = 0; i < 4; i++) {
                    if (entry.getKey().longValue() < 65536
                            || entry.getKey().longValue() >> 16 != SessionManager.round.roles[i]) {
                        if (entry.getKey().longValue() < 65536) {
                            shouldRemove = false;
                            break;
                        }
                        continue;
                    }
                    shouldRemove = false;
                    break;
                }
                if (shouldRemove == true) {
                    it.remove();
                }
            }
        }
    }

    public void drawButtons() {

        updateSprites();

        submitButton.draw(canvas, paint);

        bottomPanel.draw(canvas, paint);

        for (int i = 0; i < 8; i++) {
            handTypeButtons[i].draw(canvas, paint);
        }

        if (showArrangePanels) {

            clipRect.set(SpriteCoords.moundPanelRect);

            clipRect.offsetTo(SpriteCoords.moundPanelPos.x, SpriteCoords.moundPanelPos.y);

            canvas.drawBitmap(moundButtonBgImage, SpriteCoords.moundPanelRect,
                    clipRect, paint);


            for (int i = 0; i < 3; i++) {
                rowButtons[i].draw(canvas, paint);
            }

            for (int i = 0; i < 4; i++) {
                returnButtons[i].draw(canvas, paint);
            }

            clipRect.set(SpriteCoords.rankPanelRect);
            clipRect.offsetTo(SpriteCoords.rankPanelPos.x,
                    SpriteCoords.rankPanelPos.y);
            canvas.drawBitmap(suggestButtonBitmap, SpriteCoords.rankPanelRect,
                    clipRect, paint);

            for (int i = 0; i < 7; i++) {
                arrangementButtons[i].draw(canvas, paint);
            }

            // mark the chosen rank, if any
            if (SessionManager.round.activeGroup != -1) {
                clipRect.set(SpriteCoords.rankMarkerRect);
                clipRect.offsetTo(SpriteCoords.rankPanelPos.x - 12,
                        SpriteCoords.rankPanelPos.y + SpriteCoords.rankMarkerOffsets[SessionManager.round.activeGroup]);
                canvas.drawBitmap(suggestButtonBitmap, SpriteCoords.rankMarkerRect,
                        clipRect, paint);
            }


        }


        menuButton.draw(canvas, paint);

        chatButton.draw(canvas, paint);

    }

    public void declineOrRefreshHand() {
        switch (playerCount) {

            case 0 :

                SessionManager.round.setSpecialHand(SessionManager.localSeat, 0);
                sendMessage(MessageCodec.encodeCommand(3020L)+"\u001f" + SessionManager.localSeat + "\u0001" +0 );

                animating = true;

                showArrangePanels = true;

                refreshButtons();

                buildComboButtons();

                currentPlayer = 2;

                submitButton.setImages(GameView.playButtonBitmap, SpriteCoords.dealButtonRect,
                        SpriteCoords.dealButtonFrames[0], SpriteCoords.dealButtonFrames[1],
                        SpriteCoords.dealButtonFrames[2]);

                playerCount = 1;

                bottomPanel.setImages(GameView.playButtonBitmap,
                        SpriteCoords.bottomPanelRect, SpriteCoords.bottomPanelFrames[0],
                        SpriteCoords.bottomPanelFrames[1],
                        SpriteCoords.bottomPanelFrames[2]);

                break;

            case 1 :

                SessionManager.round.getPlayer(SessionManager.localSeat).refreshCards();

                layoutHand();

                break;
        }
    }

    public void drawEffects() {
        updateSprites();

        if (SessionManager.localSeat == 255) {
            return;
        }
        long now = System.currentTimeMillis();

        animators[0].draw(canvas, paint, now, false);

        animators[1].draw(canvas, paint, now, false);

        animators[2].draw(canvas, paint, now, false);

    }

    public void resetCountdown() {

        bombPending = false;
        remainingMillis = countdownTotal = (int) SessionManager.round.getTurnTime();
        bombTimer = 0;
        setTimerStage(3);
    }

    public void drawCards() {
        updateSprites();

        if ((gameStarted) && (!forceDrop)) {

            if (dealCardFrames[dealTick] != 0) {
                drawCardAt(dealCardFrames[dealTick] - 1);
            }

            if (pileFrames[0] != 0) {
                drawSeat0DealtCards(seat0DealtFrames[(pileFrames[0] - 1)]);
            }

            if (pileFrames[1] != 0) {
                drawSeat1DealtCards(seat1DealtFrames[(pileFrames[1] - 1)]);
            }

            if (pileFrames[2] != 0) {
                drawSeat2DealtCards(seat2DealtFrames[(pileFrames[2] - 1)]);
            }

            if (pileFrames[3] != 0) {
                drawSeat3DealtCards(seat3DealtFrames[(pileFrames[3] - 1)]);
            }

            for (int i = 0; i < 13; i++) {

                if (handSprites[i].isMoving()) {
                    clipRect.set(handSprites[i].getRect());
                    clipRect.offsetTo(handSprites[i].getCurrentX(),
                            handSprites[i].getCurrentY());

                    canvas.drawBitmap(handSprites[i].getBitmap(),
                            handSprites[i].getRect(), clipRect, paint);
                }

            }
        }
    }

    public void resetTable() {
        if (SessionManager.round.getPlayer(SessionManager.localSeat).isActive()) {
            SessionManager.round.getPlayer(SessionManager.localSeat).setActive(false);
            SessionManager.round.getPlayer(SessionManager.localSeat).setSubmitted(false);
            autoPlaying = false;
            sendMessage(MessageCodec.encodeCommand(3024L)+"\u001f" + SessionManager.localSeat
                    );
        }

        if ((isInitialized) || (!localTable)) {
            boardLocked = true;
            sendMessage(1005, 0, 0);
        }

        resetCountdown();

        showArrangePanels = false;

        confirmed = false;

        finalized = false;

        SessionManager.round.resetRound();

        for (int i = 0; i < specialShown.length; i++) {
            specialShown[i] = false;
        }

        for (int i = 0; i < seatLineScores.length; i++) {
            for (int j = 0; j < seatLineScores[i].length; j++) {
                seatLineScores[i][j] = 0;
            }
        }
        selectMarkSprite.restart();

        clickPoints.clear();

        actionQueue.clear();

        scoreSlots.clear();

        totalDigits.clear();

        for (int i = 0; i < cardSelected.length; i++) {
            for (int j = 0; j < cardSelected[i].length; j++) {
                cardSelected[i][j] = false;
            }
        }

        for (int i = 0; i < 3; i++) {
            lineScores[i] = Integer.MAX_VALUE;
        }
        lineScores[3] = 0;

        scoreKind = 0;
        scorePlayer = 0;

        for (int i = 0; i < 4; i++) {
            frontNames.get(i).clear();

            middleSizes[i] = 0;

            frontCards.get(i).clear();

            frontTotals[i] = 0;

            groupIds.get(i).clear();

            bonusA[i] = 0;

            backCards.get(i).clear();

            backTotals[i] = 0;

            backNames.get(i).clear();
        }

    }

    public void drawSeat0DealtCards(HandBuffer pattern) {
        updateSprites();
        if (pattern.values[6] != 0) {

            int frontIndex = pattern.values[6] - 1 >> 1;

            ArrayList<Card> frontCards = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();

            // cards before the last one
            for (int i = 0; i < frontIndex; i++) {

                clipRect.left = ((frontCards.get(i).getRank() - 1) * SpriteCoords.bigCardRect
                        .width());
                clipRect.top = ((frontCards.get(i).getSuit()) * SpriteCoords.bigCardRect
                        .height());
                clipRect.right = (clipRect.left + SpriteCoords.bigCardRect.width());
                clipRect.bottom = (clipRect.top + SpriteCoords.bigCardRect.height());
                dstRect.set(clipRect);
                dstRect.offsetTo(slotRects[i].left, slotRects[i].top);

                canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

            }

            // the last card
            clipRect.left = ((frontCards.get(frontIndex).getRank() - 1) * SpriteCoords.bigCardRect
                    .width());
            clipRect.top = ((frontCards.get(frontIndex).getSuit()) * SpriteCoords.bigCardRect
                    .height());
            clipRect.right = (clipRect.left + SpriteCoords.bigCardRect.width());
            clipRect.bottom = (clipRect.top + SpriteCoords.bigCardRect.height());
            dstRect.set(clipRect);
            if ((pattern.values[6] & 0x1) != 0) {
                dstRect.offsetTo(slotRects[frontIndex].left - 1,
                        slotRects[frontIndex].top);
            } else {
                dstRect.offsetTo(slotRects[frontIndex].left - 1,
                        slotRects[frontIndex].top);
            }

            canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

        }

        if (pattern.values[5] != 0) {
            int count = pattern.values[5] - 1;
            clipRect.set(SpriteCoords.sixthMarkRect);
            clipRect.offsetTo(slotRects[count].left
                    + SpriteCoords.sixthMarkOffset.x, SpriteCoords.sixthMarkOffset.y);

            this.canvas.drawBitmap(dealCardImage, SpriteCoords.sixthMarkRect, clipRect,
                    paint);
        }

        if (pattern.values[4] != 0) {
            int count = pattern.values[4] - 1;
            clipRect.set(SpriteCoords.fifthMarkRect);
            clipRect.offsetTo(SpriteCoords.fifthMarkPositions[count].x, SpriteCoords.fifthMarkPositions[count].y);

            this.canvas.drawBitmap(dealCardImage, SpriteCoords.fifthMarkRect, clipRect,
                    paint);
        }

        if (pattern.values[3] != 0) {
            clipRect.set(SpriteCoords.fourthMarkRect);
            clipRect.offsetTo(SpriteCoords.fourthMarkPos.x, SpriteCoords.fourthMarkPos.y);
            this.canvas.drawBitmap(dealCardImage, SpriteCoords.fourthMarkRect, clipRect,
                    paint);

        }

        if (pattern.values[2] != 0) {
            clipRect.set(SpriteCoords.thirdMarkRect);
            clipRect.offsetTo(SpriteCoords.thirdMarkPos.x, SpriteCoords.thirdMarkPos.y);

            this.canvas.drawBitmap(dealCardImage, SpriteCoords.thirdMarkRect, clipRect,
                    paint);

        }

        if (pattern.values[1] != 0) {
            int count = pattern.values[1] - 1;
            clipRect.set(SpriteCoords.secondMarkRect);
            clipRect.offsetTo(SpriteCoords.secondMarkPositions[count].x, SpriteCoords.secondMarkPositions[count].y);
            this.canvas.drawBitmap(dealCardImage, SpriteCoords.secondMarkRect, clipRect,
                    paint);
        }

        if (pattern.values[0] != 0) {
            clipRect.set(SpriteCoords.firstMarkRect);
            clipRect.offsetTo(SpriteCoords.firstMarkPos.x, SpriteCoords.firstMarkPos.y);

            this.canvas.drawBitmap(dealCardImage, SpriteCoords.firstMarkRect, clipRect,
                    paint);
        }

    }

    public void releaseRole(long role) {
        // only ids that no seated player holds are released
        boolean unseated = true;
        for (int i = 0; i < 4; i++) {
            if (SessionManager.round.roles[i] == role) {
                unseated = false;
                break;
            }
        }
        if (unseated) {
            int index = indexOfRole(role);
            if (index != -1) {
                slotRoles[index] = -1L;
                releaseSound(index);
                for (Iterator<Integer> it = loadedRoles.iterator(); it.hasNext();) {
                    int loaded = it.next();
                    if (loaded == role) {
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
        if (SessionManager.localSeat == 255) {
            return;
        }

        clipRect.set(SpriteCoords.nameBadgeRect);

        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.nameBadgePos.x, SpriteCoords.nameBadgePos.y);
        this.canvas.drawBitmap(nameBadgeSheet, clipRect, dstRect, paint);

        // nickname of the local player
        String playerName;
        if (localTable) {
            playerName = activity.getString(R.string.games_player_nickname);
        } else {
            playerName = SessionManager.currentPlayer.getName();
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
                SessionManager.round.scores[SessionManager.localSeat]);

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

        SessionManager.round.activeGroup = -1;

        for (int i = 0; i < 7; i++) {
            arrangementButtons[i].setChecked(false);
            arrangementButtons[i].setPressed(false);
        }

    }

    /**
     * Draws the player's cards: face down, in three rows, or in the layout of
     * the special hand, followed by the special hand label.
     */
    public void drawOwnRows() {

        // The paint is reset before the early return, so it is reset even when nothing is drawn.
        resetPaint();

        if (!confirmed)
            return;

        int xo = 0;
        int yo = 0;

        int x = 0;
        int y = 0;

            // xo and yo shift the face-down rows, the type 0 rows and the badges, as well as y in
            // every branch. In the ordinary layout both stay 0.
            if (SessionManager.round.getPlayer(SessionManager.localSeat).isSubmitted()) {
            xo = SpriteCoords.submittedLayoutOffset.x;
            yo = SpriteCoords.submittedLayoutOffset.y;
        }

        // Centres a run of thirteen cards spaced 26 apart: 39 * 8 = 312 = 12 * 26, so the run is
        // one card width plus 312 pixels, centred across 800. x then advances by 26 per card in
        // the loop headers below.
        x = (800 - (SpriteCoords.smallCardRect.width() + 39 * 8)) / 2;
        y = yo + 218;

            // When needsRefresh is set, the cards are drawn face up by hand type even if the
            // player is face down.
            if (SessionManager.round.getPlayer(SessionManager.localSeat).isReady() && !SessionManager.needsRefresh) {

            // Each of the three rows starts 13 pixels further left and 35 pixels lower. Rows start
            // at x = 272, 259 and 246 (plus xo), and cards within a row are 26 apart.
            y = yo + 24 * 8;
            for (int i = 0; i < 3; i++) {
                    ArrayList<Card> cards = SessionManager.round.groups[i].getCards();
                int k = 272 - i * 13 + xo;
                for (int j = 0; j < cards.size(); j++) {
                        // smallCardBackRect is the card back on the small sheet and is the same for every
                        // card.
                        clipRect.set(SpriteCoords.smallCardBackRect);
                    clipRect.offsetTo(k, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.smallCardBackRect, clipRect, paint);
                    k += 26;
                }
                y += 35;
            }
        }

        else {

                        switch (SessionManager.round.getHandType(SessionManager.localSeat)) {

            case 0 : {
                    y = yo + 24 * 8;
                    for (int i = 0; i < 3; i++) {
                        ArrayList<Card> cards = SessionManager.round.groups[i].getCards();
                        int k = 272 - i * 13 + xo;

                        for (int j = 0; j < cards.size(); j++) {
                                    // The face sheet is a grid where rank picks the column and
                                    // suit picks the row, starting at smallCardRect's corner.
                                    clipRect.left = SpriteCoords.smallCardRect.left + cards.get(j).getRank() * SpriteCoords.smallCardRect.width();
                                    clipRect.top = SpriteCoords.smallCardRect.top + cards.get(j).getSuit() * SpriteCoords.smallCardRect.height();
                            clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                            clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                            dstRect.set(clipRect);
                            dstRect.offsetTo(k, y);
                                    canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                            k += 26;
                        }
                        y += 35;
                    }

                    // Draw the row badges

                        for (int i = 0; i < 3; i++) {

                                if (SessionManager.round.groups[i].isSorted()) {

                                            clipRect.left = SpriteCoords.rowBadgeRect.left;
                                            // Badge values start at 1. Badge 1 picks the first
                                            // sprite row of rowBadgeRect.
                                            clipRect.top = SpriteCoords.rowBadgeRect.top + (SessionManager.round.groups[i].getType() - 1) * SpriteCoords.rowBadgeRect.height();
                                    clipRect.right = clipRect.left + SpriteCoords.rowBadgeRect.width();
                                    clipRect.bottom = clipRect.top + SpriteCoords.rowBadgeRect.height();

                                    dstRect.set(clipRect);

                                    dstRect.offsetTo(SpriteCoords.rowBadgePoints[i].x + xo, SpriteCoords.rowBadgePoints[i].y + yo);

                                    canvas.drawBitmap(gameItemsBitmap, clipRect, dstRect, paint);

                                }

                        }

                        if (SessionManager.round.isUnsorted()) {
                            // Centres unsortedBadgeRect inside a block one card wide plus 104 (8 * 13)
                            // pixels, shifted 71 to the left. Vertically it is centred over card
                            // height plus 70, which is two 35-pixel row steps. xo and yo move it
                            // with the rows.
                            x = xo + (800 - (SpriteCoords.smallCardRect.width() + 8 * 13)) / 2 - 71
                                    + ((SpriteCoords.smallCardRect.width() + 8 * 13) - SpriteCoords.unsortedBadgeRect.width()) / 2;
                            y = yo + 24 * 8
                                    + ((SpriteCoords.smallCardRect.height() + 70) - SpriteCoords.unsortedBadgeRect.height()) / 2;
                            clipRect.set(SpriteCoords.unsortedBadgeRect);
                            clipRect.offsetTo(x, y);
                                    canvas.drawBitmap(gameItemsBitmap, SpriteCoords.unsortedBadgeRect, clipRect, paint);
                        }

                        break;
            }

            case 1 : {
                    int rowY = y;

                    // Cases 1 to 5, 9 and 10 step the row. rowY changes after card i is drawn, so
                    // only the cards after it move. Here cards 0 to 2 sit at y, 3 to 7 are raised
                    // 20, and 8 onward drop back to y.
                    for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                        clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, rowY);
                        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

                        if (i == 2)
                            rowY -= 20;
                        else if (i == 7)
                            rowY += 20;
                    }
                    break;
                }

            case 2 : {
                    int rowY = y;
                    for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                    clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, rowY);
                    canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

                    if (i == 2)
                        rowY -= 20;
                    else if (i == 7)
                        rowY += 20;
                }
                break;
            }

            case 3 : {
                    int rowY = y;
                    for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                    clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                    clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                    clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, rowY);
                    canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

                    // Cards 0 and 1 sit at y, 2 and 3 are raised, 4 and 5 drop back, and so on in
                    // pairs. Card 12, if present, ends at y.
                    switch (i) {

                    case 1 :
                    case 5 :
                    case 9 : {
                            rowY -= 20;
                            break;
                        }

                    case 3 :
                    case 7 :
                    case 11 : {
                            rowY += 20;
                            break;
                        }

                    }

                    }
                    break;
                }

            case 4 : {
                    int rowY = y;
                    for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                    clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                    clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                    clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, rowY);
                    canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

                    // Same pairs as case 3, but there is no step back after index 11. Cards 10
                    // onward stay raised.
                    switch (i) {

                    case 1 :
                    case 5 :
                    case 9 : {
                            rowY -= 20;
                            break;
                        }

                    case 3 :
                    case 7 : {
                            rowY += 20;
                            break;
                        }

                    }

                    }
                    break;
                }

            case 5 : {
                    int rowY = y;
                    for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                    clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                    clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                    clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, rowY);
                    canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

                    // Groups of three alternate. Cards 0 to 2 at y, 3 to 5 raised, 6 to 8 at y, 9
                    // to 11 raised, 12 at y.
                    switch (i) {

                    case 2 :
                    case 8 : {
                            rowY -= 20;
                            break;
                        }

                    case 5 :
                    case 11 : {
                            rowY += 20;
                            break;
                        }

                    }

                    }
                    break;
                }

            case 6 : {
                    // Cases 6 to 8 and 11 to 13 lay the cards in one straight row at y. A hand
                    // type outside 0 to 13 draws no cards.
                    for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                    clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                    clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                    clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                            dstRect.set(clipRect);
                            dstRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                }
                break;
            }

            case 7 : {
                    for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                    clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                    clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                    clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, y);
                    canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                }
                break;
            }

            case 8 : {
                for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                                        clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                        clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                        dstRect.set(clipRect);
                                        dstRect.offsetTo(x, y);
                                        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                }
                break;
            }

                        case 9 : {
                int rowY = y;
                for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                                        clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                        clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                        dstRect.set(clipRect);
                                        dstRect.offsetTo(x, rowY);
                                        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

                                        // Groups of four. Cards 0 to 3 at y, 4 to 7 raised, 8 to
                                        // 11 at y, card 12 raised.
                                        switch (i) {

                    case 3 :
                    case 11 : {
                                                            rowY -= 20;
                                                            break;
                        }

                    case 7 : {
                                                            rowY += 20;
                                                            break;
                        }

                    }

                }
                break;
            }

                        case 10 : {
                int rowY = y;
                for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                                        clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                        clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                        dstRect.set(clipRect);
                                        dstRect.offsetTo(x, rowY);
                                        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

                                        // Cards 0 to 2 at y, 3 to 7 raised, 8 onward at y.
                                        switch (i) {

                    case 2 : {
                                                            rowY -= 20;
                                                            break;
                        }

                    case 7 : {
                                                            rowY += 20;
                                                            break;
                        }

                    }

                }
                break;
            }

                        case 11 : {
                for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                                        clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                        clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                        dstRect.set(clipRect);
                                        dstRect.offsetTo(x, y);
                                        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                    }
                break;
            }

                        case 12 : {
                for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                                        clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                        clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                        dstRect.set(clipRect);
                                        dstRect.offsetTo(x, y);
                                        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                    }
                break;
            }

                        case 13 : {
                for (int i = 0; i < SessionManager.round.handCards.size(); i++, x += 26) {
                                        clipRect.left = SpriteCoords.smallCardRect.left + SessionManager.round.handCards.get(i).getRank() * SpriteCoords.smallCardRect.width();
                                        clipRect.top = SpriteCoords.smallCardRect.top + SessionManager.round.handCards.get(i).getSuit() * SpriteCoords.smallCardRect.height();
                                        clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                        clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                        dstRect.set(clipRect);
                                        dstRect.offsetTo(x, y);
                                        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                    }
                break;
            }

                }

                    if (SessionManager.round.getPlayer(SessionManager.localSeat).isSubmitted()) {

                        // Hand type 0 has no label. The label is only drawn in the alternate
                        // layout.
                        if (SessionManager.round.getHandType(SessionManager.localSeat) != 0) {


                    x = (800 - SpriteCoords.specialFormLabelRect.width()) / 2;
                    // For every type except 0, y is still yo + 218 because the loops moved only
                    // rowY. This centres the label vertically against the card row.
                    y += (SpriteCoords.smallCardRect.height() - SpriteCoords.specialFormLabelRect.height()) / 2;

                            // The label sheet holds seven labels per column, indexed by hand type
                            // minus one. For type 9 the index is 8, giving column 8 / 7 = 1 and
                            // row 8 % 7 = 1.
                            clipRect.left = SpriteCoords.specialFormLabelRect.left + SpriteCoords.specialFormLabelRect.width() * ((SessionManager.round.getHandType(SessionManager.localSeat) - 1) / 7);
                            clipRect.top = SpriteCoords.specialFormLabelRect.top + SpriteCoords.specialFormLabelRect.height() * ((SessionManager.round.getHandType(SessionManager.localSeat) - 1) % 7);
                    clipRect.right = clipRect.left + SpriteCoords.specialFormLabelRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.specialFormLabelRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, y);
                            canvas.drawBitmap(specialFormLabelImage, clipRect, dstRect, paint);

                }

            }

        }

    }

    public void clearStats() {

        // Clears only entries 0 to 19. timers needs at least 20 rows of at least three values
        // each.
        for (int i = 0; i < 20; i++) {
            timers[i][0] = timers[i][1] = timers[i][2] = 0;
        }

    }

    /**
     * Draws the state sprite of each seat, the player's cards in their slots
     * and the hand type indicator.
     */
    public void drawSlots() {

        // Unlike drawOwnRows and drawSeat3DealtCards, this does not reset the paint. It draws with
        // whatever state the paint already holds.
        if (!confirmed)
            return;

        // Loops over seats 0 to 3. The indicator step sits inside this loop, so it runs once per
        // seat at the same point.
        for (int i = 0; i < 4; i++) {

                    int viewSeat = SessionManager.round.toViewSeat(i);

                    if (viewSeat == 0) {

                            if (!SessionManager.round.getPlayer(i).isSubmitted()) {

                                            // The cards come from the player at localSeat, not
                                            // from seat i. Card j goes into slotRects[j], so
                                            // slotRects needs at least as many entries as the hand
                                            // has cards.
                                            ArrayList<Card> cards = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();
                                for (int j = 0; j < cards.size(); j++) {
                                        // This sheet starts at 0 rather than at handCardRect's corner.
                                        // Rank 1 maps to the first column, and suit picks the row.
                                        clipRect.left = (cards.get(j).getRank() - 1) * SpriteCoords.handCardRect.width();
                                        clipRect.top = cards.get(j).getSuit() * SpriteCoords.handCardRect.height();
                                        clipRect.right = clipRect.left + SpriteCoords.handCardRect.width();
                                        clipRect.bottom = clipRect.top + SpriteCoords.handCardRect.height();
                                        dstRect.set(clipRect);
                                            dstRect.offsetTo(slotRects[j].left, slotRects[j].top);
                                            canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                                            if (cards.get(j).isRevealed()) {
                                                    // The revealed overlay is drawn after the card so
                                                    // that it lies on top.
                                                    clipRect.set(SpriteCoords.revealedOverlayRect);
                                                    clipRect.offsetTo(slotRects[j].left, slotRects[j].top);
                                                    canvas.drawBitmap(bigCardBitmap, SpriteCoords.revealedOverlayRect, clipRect, paint);
                                            }

                                }

                            }

                    }

                    switch (viewSeat) {

            case 1 : {

                                // View seats 1 to 3 each pick a sprite and a fixed position by the
                                // seat's layout. Any other seat draws no seat sprite.
                                if (SessionManager.round.getPlayer(i).isSubmitted()) {
                    clipRect.set(SpriteCoords.seat1SubmittedRect);
                    clipRect.offsetTo(SpriteCoords.seat1SubmittedPos.x, SpriteCoords.seat1SubmittedPos.y);
                    canvas.drawBitmap(gameItemsBitmap, SpriteCoords.seat1SubmittedRect, clipRect, paint);
                } else {
                    clipRect.set(SpriteCoords.seat1CardsRect);
                    clipRect.offsetTo(SpriteCoords.seat1CardsPos.x, SpriteCoords.seat1CardsPos.y);
                    canvas.drawBitmap(gameItemsBitmap, SpriteCoords.seat1CardsRect, clipRect, paint);
                }
                break;
            }

            case 2 : {

                                if (SessionManager.round.getPlayer(i).isSubmitted()) {
                    clipRect.set(SpriteCoords.seat2SubmittedRect);
                    clipRect.offsetTo(SpriteCoords.seat2SubmittedPos.x, SpriteCoords.seat2SubmittedPos.y);
                    canvas.drawBitmap(gameItemsBitmap, SpriteCoords.seat2SubmittedRect, clipRect, paint);
                } else {
                    clipRect.set(SpriteCoords.seat2CardsRect);
                    clipRect.offsetTo(SpriteCoords.seat2CardsPos.x, SpriteCoords.seat2CardsPos.y);
                    canvas.drawBitmap(gameItemsBitmap, SpriteCoords.seat2CardsRect, clipRect, paint);
                }
                break;
            }

            case 3 : {

                                if (SessionManager.round.getPlayer(i).isSubmitted()) {
                    clipRect.set(SpriteCoords.seat3SubmittedRect);
                    clipRect.offsetTo(SpriteCoords.seat3SubmittedPos.x, SpriteCoords.seat3SubmittedPos.y);
                    canvas.drawBitmap(gameItemsBitmap, SpriteCoords.seat3SubmittedRect, clipRect, paint);
                } else {
                    clipRect.set(SpriteCoords.seat3CardsRect);
                    clipRect.offsetTo(SpriteCoords.seat3CardsPos.x, SpriteCoords.seat3CardsPos.y);
                    canvas.drawBitmap(gameItemsBitmap, SpriteCoords.seat3CardsRect, clipRect, paint);
                }
                break;
            }

                    }

                        /* Draw the hand type indicator */

                    if (currentPlayer == 1) {
                        clipRect.left = SpriteCoords.specialFormConfirmRect.left;
                                    // Hand type 1 is the first sprite row of specialFormConfirmRect.
                                    clipRect.top = SpriteCoords.specialFormConfirmRect.top + SpriteCoords.specialFormConfirmRect.height() * (SessionManager.round.getHandType(SessionManager.localSeat) - 1);
                                            clipRect.right = clipRect.left + SpriteCoords.specialFormConfirmRect.width();
                                            clipRect.bottom = clipRect.top + SpriteCoords.specialFormConfirmRect.height();
                                    dstRect.set(clipRect);
                                            dstRect.offsetTo(SpriteCoords.specialFormConfirmPos.x, SpriteCoords.specialFormConfirmPos.y);
                                            canvas.drawBitmap(specialFormConfirmBitmap, clipRect, dstRect, paint);
                    }

        }

    }

    public void updatePhase() {

        // Only pendingAction 1 shows the panel. Other values leave it unchanged.
        if (pendingAction == 1)
            showPlayerPanel();

    }

    /**
     * Draws the two optional markers.
     */
    public void drawWaitLabels() {

        resetPaint();

                // The shuffle label is drawn first, so the cut label lies above it where
                // they overlap. Each label depends only on its own flag.
                if (awaitingShuffle) {

                    clipRect.set(SpriteCoords.rect118);
                    clipRect.offsetTo(SpriteCoords.point79.x, SpriteCoords.point79.y);
                    canvas.drawBitmap(waitCutDealLabelBitmap, SpriteCoords.rect118, clipRect, paint);

                }

                if (awaitingCut) {

                    clipRect.set(SpriteCoords.rect117);
                    clipRect.offsetTo(SpriteCoords.point78.x, SpriteCoords.point78.y);
                    canvas.drawBitmap(waitCutDealLabelBitmap, SpriteCoords.rect117, clipRect, paint);

        }

    }

    /**
     * Steps through scoreSlots, driven by scoreState: 0 takes the next step, 1 waits until phaseLength ms
     * have passed since phaseStart. The first step only waits 1500 ms, each slot is then shown for
     * 1200 ms, and after the last slot the pass ends. needsInit and scoreSlotIndex are static, so the
     * pass position is shared by all instances.
     */
    public void advanceScoring() {
        // State 1 waits for the current entry to be shown for phaseLength ms.
        if (scoreState != 0) {
            if (scoreState == 1 && System.currentTimeMillis() - phaseStart >= phaseLength) {
                scoreState = 0;
            }
        } else {
            long length;
            if (needsInit) {
                needsInit = false;
                scoreState = 1;
                phaseStart = System.currentTimeMillis();
                length = 1500L;
            } else {
                // Reached once every slot has been shown. The point and fee totals are split into
                // digits for display, scores are submitted when localTable is set and refreshed
                // otherwise, and timers[19] starts with lastOp * 1000 ms, e.g. lastOp 10 gives
                // 10000. Resetting needsInit and scoreSlotIndex makes the next pass begin with the
                // 1500 ms lead-in.
                if (scoreSlotIndex == scoreSlots.size() && scoreState != 1) {
                    timers[17][0] = 0L;
                    needsInit = true;
                    scoreSlotIndex = 0;
                    scoreKind = 0;

                    for (int i = 0; i < 4; i++) {
                        backCards.get(i).clear();
                        HashUtil.splitDigits(bonusA[i], backCards.get(i));
                        backNames.get(i).clear();
                        HashUtil.splitDigits(backTotals[i], backNames.get(i));
                    }
                    resultSprite.restart();

                    if (localTable) {
                        SessionManager.round.addScores(seatScores);
                        saveRecords();
                    } else {
                        SessionManager.round.refreshScores();
                    }

                    SessionManager.holdMessages = false;
                    timers[19][0] = 1L;
                    timers[19][1] = System.currentTimeMillis();
                    timers[19][2] = SessionManager.lastOp * 1000;
                    scoringDoneAt = System.currentTimeMillis();
                    scoringDone = true;

                    return;
                }

                Slot slot = scoreSlots.get(scoreSlotIndex);
                scoreSlotIndex++;
                scoreKind = slot.kind;
                scorePlayer = slot.seat;

                for (int i = 0; i < 4; i++) {
                    middleSizes[i] = slot.deltas[i];
                    // A slot with count -1 (the case 30 slot) lists every seat, zeros included;
                    // other slots list only seats whose delta is non-zero.
                    if (scorePlayer == -1 || middleSizes[i] != 0) {
                        // Zero and positive deltas get an explicit "+", negatives keep the minus
                        // from %d: 3 gives "name +3", 0 gives "name +0", -3 gives "name -3".
                        // bonusNames is indexed by scoreKind - 1, so it needs an entry for every
                        // slot index in use, up to 21.
                        String displayText = String.format(
                                Locale.TAIWAN,
                                "%s %s%d",
                                bonusNames[scoreKind - 1],
                                middleSizes[i] >= 0 ? "+" : "",
                                Integer.valueOf(middleSizes[i])
                        );
                        frontNames.get(i).add(displayText);
                    }

                    frontCards.get(i).clear();
                    HashUtil.splitDigits(slot.deltas[i], frontCards.get(i));
                    groupIds.get(i).clear();
                    // frontTotals runs across slots: deltas +3 then -1 leave a seat showing 2.
                    // frontCards holds only this slot's delta digits.
                    frontTotals[i] += slot.deltas[i];
                    HashUtil.splitDigits(frontTotals[i], groupIds.get(i));
                }

                playSound(7L, 2);
                scoreState = 1;
                phaseStart = System.currentTimeMillis();
                length = 1200L;
            }
            phaseLength = length;
        }
    }

    /**
     * values[5] is a row count, drawing rows 0 to n-1 at seat3DealtCardsPoints[0] to [n-1];
     * values[4] and values[3] are 1-based row numbers drawing one row each; values[2] is a 1-based
     * index into seat3DealEndPoints; values[1] and values[0] are flags. Zero draws nothing, and
     * later draws paint over earlier ones.
     */
    public void drawSeat3DealtCards(Counts counts) {
        resetPaint();

        // Marker sprites are stacked vertically in the sheet; row i is cut out by its height.
        if (counts.values[5] != 0) {
            for (int i = 0; i < counts.values[5]; i++) {
                clipRect.left = SpriteCoords.seat3DealtCardsRect.left;
                clipRect.right = SpriteCoords.seat3DealtCardsRect.right;
                clipRect.top = SpriteCoords.seat3DealtCardsRect.top + SpriteCoords.seat3DealtCardsRect.height() * i;
                clipRect.bottom = clipRect.top + SpriteCoords.seat3DealtCardsRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(SpriteCoords.seat3DealtCardsPoints[i].x, SpriteCoords.seat3DealtCardsPoints[i].y);
                canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
            }
        }

        if (counts.values[4] != 0) {
            // Example: values[4] = 3 cuts row 2, starting at seat3DealtCardsRect.top + 2 * height, and draws it
            // at seat3DealtCardsPoints[2].
            int i = counts.values[4] - 1;

            clipRect.left = SpriteCoords.seat3DealtCardsRect.left;
            clipRect.right = SpriteCoords.seat3DealtCardsRect.right;
            clipRect.top = SpriteCoords.seat3DealtCardsRect.top + SpriteCoords.seat3DealtCardsRect.height() * i;
            clipRect.bottom = clipRect.top + SpriteCoords.seat3DealtCardsRect.height();
            dstRect.set(clipRect);
            dstRect.offsetTo(SpriteCoords.seat3DealtCardsPoints[i].x, SpriteCoords.seat3DealtCardsPoints[i].y);
            canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
        }

        if (counts.values[3] != 0) {
            int i = counts.values[3] - 1;

            clipRect.left = SpriteCoords.seat3DealtCardsRect.left;
            clipRect.right = SpriteCoords.seat3DealtCardsRect.right;
            clipRect.top = SpriteCoords.seat3DealtCardsRect.top + SpriteCoords.seat3DealtCardsRect.height() * i;
            clipRect.bottom = clipRect.top + SpriteCoords.seat3DealtCardsRect.height();
            dstRect.set(clipRect);
            dstRect.offsetTo(SpriteCoords.seat3DealtCardsPoints[i].x, SpriteCoords.seat3DealtCardsPoints[i].y);
            canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
        }

        if (counts.values[2] != 0) {
            int i = counts.values[2] - 1;

            clipRect.set(SpriteCoords.seat3DealEndRect);
            clipRect.offsetTo(SpriteCoords.seat3DealEndPoints[i].x, SpriteCoords.seat3DealEndPoints[i].y);
            canvas.drawBitmap(dealCardImage, SpriteCoords.seat3DealEndRect, clipRect, paint);
        }

        if (counts.values[1] != 0) {
            clipRect.set(SpriteCoords.seat3DealMidRect);
            clipRect.offsetTo(SpriteCoords.seat3DealMidPos.x, SpriteCoords.seat3DealMidPos.y);
            canvas.drawBitmap(dealCardImage, SpriteCoords.seat3DealMidRect, clipRect, paint);
        }

        if (counts.values[0] != 0) {
            clipRect.set(SpriteCoords.seat3DealStartRect);
            clipRect.offsetTo(SpriteCoords.seat3DealStartPos.x, SpriteCoords.seat3DealStartPos.y);
            canvas.drawBitmap(dealCardImage, SpriteCoords.seat3DealStartRect, clipRect, paint);
        }
    }

    /**
     * Plays actionQueue one entry per step: with actionState 0 the next entry starts, with 1 the
     * call waits until its effect and actionDuration have run out. When the queue is done the
     * scoring timer starts.
     */
    public void advanceActions() {
        if (actionState != 0) {
            // Waiting for action to complete
            if (actionState == 1 && (!showEffects || !effects.isActive())) {
                // A pending frame animation is advanced one step per call. Without a gun target
                // nothing else happens until it finishes, so the timeout below is checked only
                // once the animation is done.
                if (resultSprite.isPending()) {
                    resultSprite.advance();
                    if (!hasGunTarget) {
                        return;
                    }
                }

                // At most one random hit point every 90 ms, inside gunAreas[gunTarget] read as x,
                // y, width, height. Width and height must be positive for nextInt.
                if (hasGunTarget && System.currentTimeMillis() - lastHitTime >= 90L) {
                    Point targetPoint = new Point(
                            CipherKeys.random.nextInt(gunAreas[gunTarget][2]) + gunAreas[gunTarget][0],
                            CipherKeys.random.nextInt(gunAreas[gunTarget][3]) + gunAreas[gunTarget][1]
                    );
                    clickPoints.add(targetPoint);
                    lastHitTime = System.currentTimeMillis();
                }

                // Once actionDuration ms have passed since the entry started, effect state is
                // cleared and state 0 lets the next call take the next entry.
                if (System.currentTimeMillis() - actionStartedAt >= actionDuration) {
                    isBusy = false;
                    resultSprite.restart();

                    if (hasGunTarget) {
                        hasGunTarget = false;
                        playSound(gunSoundId, 0);
                    }

                    clickPoints.clear();
                    showEffects = false;
                    actionState = 0;
                }
            }
            return;
        }

        // Waiting for action
        if (actionIndex == actionQueue.size() && actionState != 1) {
            timers[16][0] = 0L;
            actionIndex = 0;
            totalDigits.clear();
            isBusy = false;
            resultSprite.restart();
            compareCount = 0;
            hasGunTarget = false;
            clickPoints.clear();
            showEffects = false;
            shownSeat = 255;
            shownLine = 255;
            scoreTableShown = true;
            sendMessage(202, 0, 0);
            timers[17][0] = 1L;
            timers[17][1] = System.currentTimeMillis();
            timers[17][2] = 40L;
            return;
        }

        Snapshot snapshot = actionQueue.get(actionIndex);
        actionIndex++;

        Rect bannerRect;
        Point bannerPoint;

        switch (snapshot.kind) {
            case 0:
                shownSeat = 255;
                totalDigits.add(Integer.valueOf(0));
                bannerRect = SpriteCoords.startBannerRect;
                bannerPoint = SpriteCoords.startBannerPoint;
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                shownSeat = snapshot.seat;
                shownLine = snapshot.line;
                Hand singlePlayerHand = new Hand();

                for (int i = 0; i < Hand.groupSizes[snapshot.line]; i++) {
                    singlePlayerHand.addCard(SessionManager.round.pendingTiles.get(snapshot.seat).get(i));
                }

                singlePlayerHand.arrange();
                SessionManager.round.lineTypes[snapshot.seat][snapshot.line] = singlePlayerHand.getType();

                if (snapshot.seat == SessionManager.localSeat) {
                    lineScores[snapshot.line] = seatLineScores[SessionManager.localSeat][snapshot.line];
                    lineScores[3] += lineScores[snapshot.line];
                }

                boolean latestSet = false;

                // Only types 5, 9, 10 and 11 produce a bonus slot, with index 1 to 4 in that
                // order; other types in this range show their animation with gameItemsBitmap.
                if (snapshot.kind == 5 || snapshot.kind == 9 || snapshot.kind == 10 || snapshot.kind == 11) {
                    if (snapshot.seat == SessionManager.localSeat) {
                        // lineScores[3] follows the local seat's entry in the slot: it gains
                        // values[local] when the local seat acts and loses it otherwise, matching
                        // the offset recorded for that seat.
                        lineScores[3] += snapshot.values[SessionManager.localSeat];
                    } else {
                        lineScores[3] -= snapshot.values[SessionManager.localSeat];
                    }

                    selectBitmapFor(snapshot.kind);
                    Slot scoreSlot = new Slot();

                    switch (snapshot.kind) {
                        case 5:
                            scoreSlot.kind = 1;
                            break;
                        case 9:
                            scoreSlot.kind = 2;
                            break;
                        case 10:
                            scoreSlot.kind = 3;
                            break;
                        case 11:
                            scoreSlot.kind = 4;
                            break;
                        default:
                            break;
                    }

                    scoreSlot.seat = snapshot.seat;

                    for (int i = 0; i < 4; i++) {
                        scoreSlot.deltas[i] = -snapshot.values[i];
                    }

                    // Every seat is charged its own value and the acting seat gains its own
                    // instead, so values {2,3,1,4} with seat 1 acting give offsets {-2,3,-1,-4}.
                    // The same pattern repeats for cases 13, 14, 15 and 17 to 29.
                    scoreSlot.deltas[snapshot.seat] = -scoreSlot.deltas[snapshot.seat];
                    scoreSlots.add(scoreSlot);
                    playAvatarReactions(1, snapshot.seat, 255);
                    latestSet = true;
                }

                totalDigits.clear();
                HashUtil.splitDigits(lineScores[3], totalDigits);
                // rowHandFrameRects and rowHandFrameCounts are indexed by type - 1, so types 1 to 11 use entries
                // 0 to 10.
                resultSprite.configureFrames(
                        latestSet ? currentBitmap : gameItemsBitmap,
                        SpriteCoords.rowHandFrameRects[snapshot.kind - 1],
                        SpriteCoords.rowHandFrameCounts[snapshot.kind - 1],
                        -1,
                        null,
                        null,
                        null,
                        0,
                        0,
                        0,
                        0,
                        1,
                        500
                );
                resultSprite.setRunning(true);
                isBusy = true;
                playVoice(snapshot.seat, handVoiceId(snapshot.kind), 1);
                actionState = 1;
                actionStartedAt = System.currentTimeMillis();
                actionDuration = 1200L;
                return;
            }

            case 12: {
                shownSeat = 255;
                shownLine = 255;
                int firstSeat = -1;
                int secondSeat = -1;
                boolean found = false;

                // The list of seats ends at the first value with any of the 0x7000 bits set.
                for (int i = 0; i < 4; i++) {
                    // At most four seats are read. firstSeat keeps the first seat found and
                    // secondSeat the last one after it, so with three seats the middle one is not
                    // passed on. If the first value already ends the list, both stay -1.
                    if ((snapshot.values[i] & 0x7000) != 0) {
                        break;
                    }
                    cardSelected[snapshot.line][snapshot.values[i]] = true;
                    if (!found) {
                        firstSeat = snapshot.values[i];
                        found = true;
                    } else {
                        secondSeat = snapshot.values[i];
                    }
                }

                playAvatarReactions(1, firstSeat, secondSeat);

                // The voice plays only on the third compare entry of a pass; compareCount is reset
                // when the queue is exhausted.
                if (++compareCount == 3) {
                    // nextInt(2) yields 0 or 1, picking voice 1 or 6 with equal odds.
                    playVoice(currentPlayer, (CipherKeys.random.nextInt(2) & 1) != 0 ? 1 : 6, 0);
                }

                actionState = 1;
                actionStartedAt = System.currentTimeMillis();
                actionDuration = 1500L;
                return;
            }

            case 13: {
                shownSeat = snapshot.seat;
                shownLine = 255;

                if (snapshot.seat == SessionManager.localSeat) {
                    lineScores[3] += snapshot.values[SessionManager.localSeat];
                } else {
                    lineScores[3] -= snapshot.values[SessionManager.localSeat];
                }

                Slot sankoSlot = new Slot();
                sankoSlot.kind = 5;
                sankoSlot.seat = snapshot.seat;

                for (int i = 0; i < 4; i++) {
                    sankoSlot.deltas[i] = -snapshot.values[i];
                }

                sankoSlot.deltas[snapshot.seat] = -sankoSlot.deltas[snapshot.seat];
                scoreSlots.add(sankoSlot);
                totalDigits.clear();
                HashUtil.splitDigits(lineScores[3], totalDigits);
                selectBitmapFor(snapshot.kind);
                resultSprite.configureFrames(
                        currentBitmap,
                        SpriteCoords.monstersAndThreeRect,
                        8,
                        -1,
                        null,
                        null,
                        null,
                        SpriteCoords.monstersAndThreePoints[SessionManager.round.toViewSeat(snapshot.seat)].x,
                        SpriteCoords.monstersAndThreePoints[SessionManager.round.toViewSeat(snapshot.seat)].y,
                        0,
                        0,
                        1,
                        750
                );
                resultSprite.setRunning(true);
                isBusy = true;
                playVoice(snapshot.seat, handVoiceId(snapshot.kind), 1);
                playAvatarReactions(1, snapshot.seat, 255);
                actionState = 1;
                actionStartedAt = System.currentTimeMillis();
                actionDuration = 1500L;
                return;
            }

            case 14: {
                shownSeat = snapshot.seat;
                shownLine = 255;

                if (snapshot.seat == SessionManager.localSeat) {
                    lineScores[3] += snapshot.values[SessionManager.localSeat];
                } else {
                    lineScores[3] -= snapshot.values[SessionManager.localSeat];
                }

                Slot robSlot = new Slot();
                robSlot.kind = 6;
                robSlot.seat = snapshot.seat;

                for (int i = 0; i < 4; i++) {
                    robSlot.deltas[i] = -snapshot.values[i];
                }

                robSlot.deltas[snapshot.seat] = -robSlot.deltas[snapshot.seat];
                scoreSlots.add(robSlot);
                totalDigits.clear();
                HashUtil.splitDigits(lineScores[3], totalDigits);
                Log.w("XXXXXXXXXX", "Gun");
                isBusy = true;
                clickPoints.clear();
                hasGunTarget = true;
                // gunTarget is the view seat of the fourth field and picks the gunAreas rectangle
                // the hit points fall into.
                gunTarget = SessionManager.round.toViewSeat(snapshot.target);
                gunSoundId = playSound(4L, 3);
                playAvatarReactions(0, snapshot.seat, snapshot.target);
                actionState = 1;
                actionStartedAt = System.currentTimeMillis();
                actionDuration = 500L;
                return;
            }

            case 15: {
                shownSeat = snapshot.seat;
                shownLine = 255;

                if (snapshot.seat == SessionManager.localSeat) {
                    lineScores[3] += snapshot.values[SessionManager.localSeat];
                } else {
                    lineScores[3] -= snapshot.values[SessionManager.localSeat];
                }

                Slot bombSlot = new Slot();
                bombSlot.kind = 7;
                bombSlot.seat = snapshot.seat;

                for (int i = 0; i < 4; i++) {
                    bombSlot.deltas[i] = -snapshot.values[i];
                }

                bombSlot.deltas[snapshot.seat] = -bombSlot.deltas[snapshot.seat];
                scoreSlots.add(bombSlot);
                totalDigits.clear();
                HashUtil.splitDigits(lineScores[3], totalDigits);
                effects.reset();
                effects.start(homeRunBitmap, SpriteCoords.homeRunRect, SpriteCoords.homeRunPos.x, SpriteCoords.homeRunPos.y, 1000, 64);
                showEffects = true;
                playSound(5L, 2);
                playAvatarReactions(1, snapshot.seat, 255);
                actionState = 1;
                actionStartedAt = System.currentTimeMillis();
                actionDuration = 1200L;
                return;
            }

            case 16:
                shownSeat = 255;
                bannerRect = SpriteCoords.endBannerRect;
                bannerPoint = SpriteCoords.endBannerPoint;
                break;

            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29: {
                shownSeat = snapshot.seat;
                shownLine = 3;
                int handLevel = SessionManager.round.getHandType(snapshot.seat);

                if (snapshot.seat == SessionManager.localSeat) {
                    lineScores[3] += snapshot.values[SessionManager.localSeat];
                } else {
                    lineScores[3] -= snapshot.values[SessionManager.localSeat];
                }

                Slot kingSlot = new Slot();
                // specialBonusKinds is indexed by type - 17, so types 17 to 29 need its 13 entries.
                // handLevel from getSpecialLevel is 1-based for specialHandFrameRects and specialHandFrameCounts.
                kingSlot.kind = specialBonusKinds[snapshot.kind - 17];
                kingSlot.seat = snapshot.seat;

                for (int i = 0; i < 4; i++) {
                    kingSlot.deltas[i] = -snapshot.values[i];
                }

                kingSlot.deltas[snapshot.seat] = -kingSlot.deltas[snapshot.seat];
                scoreSlots.add(kingSlot);
                totalDigits.clear();
                HashUtil.splitDigits(lineScores[3], totalDigits);
                selectBitmapFor(snapshot.kind);
                resultSprite.configureFrames(
                        currentBitmap,
                        SpriteCoords.specialHandFrameRects[handLevel - 1],
                        SpriteCoords.specialHandFrameCounts[handLevel - 1],
                        -1,
                        null,
                        null,
                        null,
                        0,
                        0,
                        0,
                        0,
                        3,
                        500
                );
                resultSprite.setRunning(true);
                isBusy = true;
                specialShown[snapshot.seat] = true;
                playVoice(snapshot.seat, specialVoiceId(handLevel), 1);
                playAvatarReactions(1, snapshot.seat, 255);
                actionState = 1;
                actionStartedAt = System.currentTimeMillis();
                actionDuration = 3000L;
                return;
            }

            case 30: {
                Slot levelSlot = new Slot();
                levelSlot.kind = 21;
                levelSlot.seat = -1;

                // Values arrive as 16-bit numbers; sign-extend negative ones.
                for (int i = 0; i < 4; i++) {
                    // Example: 0xFFFE becomes -2, while 0x0005 stays 5.
                    levelSlot.deltas[i] = (snapshot.values[i] & 0x8000) != 0
                            ? snapshot.values[i] | 0xffff0000
                            : snapshot.values[i];
                }

                if (!localTable) {
                    // With localTable set the slot is not queued, so the scoring pass shows no
                    // line for it.
                    scoreSlots.add(levelSlot);
                }

                actionState = 1;
                actionStartedAt = System.currentTimeMillis();
                // tileCount is scaled to milliseconds, so 3 gives a 3000 ms wait.
                actionDuration = SessionManager.tileCount * 1000;
                return;
            }

            default:
                return;
        }

        // Types 0 and 16 share this single-frame banner and a 2000 ms wait.
        resultSprite.configureFrames(
                gameItemsBitmap,
                bannerRect,
                1,
                -1,
                null,
                null,
                null,
                bannerPoint.x,
                bannerPoint.y,
                0,
                0,
                1,
                1500
        );
        resultSprite.setRunning(true);
        isBusy = true;
        actionState = 1;
        actionStartedAt = System.currentTimeMillis();
        actionDuration = 2000L;
    }

    public void drawReadyMarks() {
        resetPaint();

        // A key of 255 skips all drawing, so the seat lookups below never receive it.
        if (SessionManager.localSeat == 255) {
            return;
        }

        if (SessionManager.round.getPlayer(SessionManager.localSeat).isReady()) {
            clipRect.set(SpriteCoords.selfMarkRect);
            clipRect.offsetTo(SpriteCoords.selfMarkPoint.x, SpriteCoords.selfMarkPoint.y);
            canvas.drawBitmap(observerSelfBitmap, SpriteCoords.selfMarkRect, clipRect, paint);
        }

        // Relative positions 1..3 are the other seats. otherPlayerFramePoints is indexed by the same loop
        // counter.
        for (int i = 0; i < 3; i++) {
            if (SessionManager.round.getPlayer(SessionManager.toAbsoluteSeat(i + 1)).isReady()) {
                clipRect.set(SpriteCoords.otherMarkRect);
                clipRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.otherMarkOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.otherMarkOffset.y);
                canvas.drawBitmap(observerOtherBitmap, SpriteCoords.otherMarkRect, clipRect, paint);
            }
        }
    }

    /**
     * counts must hold at least four entries, indexed by absolute seat number. layoutHand runs on
     * both paths after setCards, so slotRects matches the new hand size.
     */
    public void receiveHand(ArrayList<Card> cardList, int[] counts) {
        declineOrRefreshHand();
        SessionManager.round.getPlayer(SessionManager.localSeat).setCards(cardList);


        for (int i = 0; i < 4; i++) {
            SessionManager.round.getPlayer(i).setIndex(counts[i]);
        }

        if (!SessionManager.round.getPlayer(SessionManager.localSeat).isReady()) {
            // Worked example for the leading seat: bankerSeat 1, rank 6 and localSeat 2 give (1
            // + 2 + 3 - 2) % 4 = 0. The rank % 4 is taken before the additions, and the + 3 keeps
            // the sum non-negative for keys in 0..3.
            SessionManager.holdMessages = true;
            // leading seat, counted relative to the local seat
            dealLeadSeat = (SessionManager.bankerSeat + cutCard.getRank() % 4 + 3 - SessionManager.localSeat) % 4;
            seatDrawCount = 0;

            for (int i = 0; i < 4; i++) {
                cardPoints[i] = SpriteCoords.pointArray02[i];
                cardTotals2[i] = 0;
                // The + 4 keeps the value non-negative. With dealLeadSeat 1 this yields 1, 0, 3, 2
                // for i = 0..3.
                dealOrder[i] = (dealLeadSeat + 4 - i) % 4;
            }

            // dealOrder[3] is always in 0..3, so seatDealFrameCounts needs at least four entries.
            dealTickCount = SpriteCoords.seatDealFrameCounts[dealOrder[3]] + 4;
            gameStarted = true;
            timers[12][0] = 1L;
            timers[12][1] = 0L;
            timers[12][2] = 30L;
            anyCardMoving = true;
            // Fields are joined with U+001F, the ASCII unit separator.
            sendMessage(new StringBuilder(128)
                    .append(MessageCodec.encodeCommand(3015L))
                    .append("\u001f")
                    .append(SessionManager.localSeat)
                    .toString());

        } else {
            SessionManager.round.getPlayer(SessionManager.localSeat).setSubmitted(waiting);
            confirmed = true;
        }
        layoutHand();
    }

    /**
     * Draws only the three other seats. Nothing is drawn while localSeat is 255.
     */
    public void drawPlayers() {
        resetPaint();

        if (SessionManager.localSeat != 255) {

            for (int i = 0; i < 3; i++) {
                clipRect.set(SpriteCoords.playerFrameRect);
                clipRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x, SpriteCoords.otherPlayerFramePoints[i].y);
                canvas.drawBitmap(playerTableInfoFrame, SpriteCoords.playerFrameRect, clipRect, paint);
                int val = SessionManager.toAbsoluteSeat(i + 1);
                long playerId = SessionManager.round.getSlot(val);
                CellData playerData = SessionManager.findCell(playerId);
                clipRect.top = SpriteCoords.tierIconRect.top;
                clipRect.bottom = SpriteCoords.tierIconRect.bottom;
                clipRect.left = SpriteCoords.tierIconRect.left + (SpriteCoords.tierIconRect.width() * (SessionManager.round.isSlotActive(val) ? playerData.tier : SessionManager.round.seatTiers[i]));
                clipRect.right = clipRect.left + SpriteCoords.tierIconRect.width();
                dstRect.set(clipRect);
                dstRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.tierIconOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.tierIconOffset.y);
                canvas.drawBitmap(playerInfoItemsBitmap, clipRect, dstRect, paint);

                // Avatars below 21 index a 3-column by 7-row grid, with column avatar / 7 and row
                // avatar % 7, so avatar 9 picks column 1, row 2. Any other value, or a seat
                // without a profile, uses the grid's first cell.
                if (SessionManager.round.isSlotActive(val) && playerData.getAvatarId() < 21) {
                    clipRect.left = SpriteCoords.avatarRect.left + (SpriteCoords.avatarRect.width() * ((int) playerData.getAvatarId() / 7));
                    clipRect.top = SpriteCoords.avatarRect.top + (SpriteCoords.avatarRect.height() * ((int) playerData.getAvatarId() % 7));
                    clipRect.right = clipRect.left + SpriteCoords.avatarRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.avatarRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.avatarOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.avatarOffset.y);
                    canvas.drawBitmap(playerInfoItemsBitmap, clipRect, dstRect, paint);
                } else {
                    clipRect.set(SpriteCoords.avatarRect);
                    clipRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.avatarOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.avatarOffset.y);
                    canvas.drawBitmap(playerInfoItemsBitmap, SpriteCoords.avatarRect, clipRect, paint);
                }


                clipRect.left = SpriteCoords.seatNumberRect.left;
                clipRect.right = SpriteCoords.seatNumberRect.right;
                // The seat strip holds one row per absolute seat number val.
                clipRect.top = SpriteCoords.seatNumberRect.top + (SpriteCoords.seatNumberRect.height() * val);
                clipRect.bottom = clipRect.top + SpriteCoords.seatNumberRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.seatNumberOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.seatNumberOffset.y);
                canvas.drawBitmap(playerInfoItemsBitmap, clipRect, dstRect, paint);

                if (playerId == SessionManager.round.getHostId()) {
                    clipRect.set(SpriteCoords.hostMarkRect);
                    clipRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.hostMarkOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.hostMarkOffset.y);
                    canvas.drawBitmap(playerInfoItemsBitmap, SpriteCoords.hostMarkRect, clipRect, paint);
                }


                if (val == SessionManager.bankerSeat) {
                    long accountId = SessionManager.round.getHostId();
                    clipRect.set(SpriteCoords.bankerMarkRect);

                    // When this seat is also the host, the mark moves to bankerMarkHostOffset so it does not
                    // cover the host mark drawn at hostMarkOffset.
                    if (playerId == accountId) {
                        clipRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.bankerMarkHostOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.bankerMarkHostOffset.y);
                    } else {
                        clipRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.hostMarkOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.hostMarkOffset.y);
                    }
                    canvas.drawBitmap(playerInfoItemsBitmap, SpriteCoords.bankerMarkRect, clipRect, paint);
                }


                if (SessionManager.round.readyFlags[val]) {
                    clipRect.set(SpriteCoords.readyMarkRect);
                    clipRect.offsetTo(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.readyMarkOffset.x, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.readyMarkOffset.y);
                    canvas.drawBitmap(playerInfoItemsBitmap, SpriteCoords.readyMarkRect, clipRect, paint);
                }

                String playerName;

                // For an occupied seat without a profile, the name falls back to a nickname or the
                // AI label. A player id of 0 shows the leaving label.
                if (SessionManager.round.isSlotActive(val)) {
                    playerName = playerData.getName();
                } else if (playerId != 0L) {
                    if (localTable) {
                        playerName = getNickname(SessionManager.round.roles[val]);
                    } else {
                        playerName = activity.getString(R.string.games_ai_nickname);
                    }
                } else {
                    playerName = activity.getString(R.string.games_player_nickname_leaving);
                }

                clipRect.set(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.otherNameTextRect.left, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.otherNameTextRect.top, SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.otherNameTextRect.right, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.otherNameTextRect.bottom);
                paint.setTextSize(16.0f);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(Color.argb(255, 0, 0, 0));
                // Text is right-aligned at the box's right edge, with its baseline 12 px below the
                // top.
                canvas.drawText(playerName, clipRect.right, clipRect.top + 12, paint);
                String pointString = String.format(activity.getString(R.string.games_point_player), Long.valueOf(SessionManager.round.scores[val]));
                clipRect.set(SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.otherPointTextRect.left, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.otherPointTextRect.top, SpriteCoords.otherPlayerFramePoints[i].x + SpriteCoords.otherPointTextRect.right, SpriteCoords.otherPlayerFramePoints[i].y + SpriteCoords.otherPointTextRect.bottom);
                paint.setTextSize(16.0f);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(Color.argb(255, 0, 0, 244));
                canvas.drawText(pointString, clipRect.right, clipRect.top + 12, paint);
            }


        }
    }

    /**
     * Cards start 48 px apart and the row is centred on an 800 px wide layout. If handCardRect is 72 px
     * wide, 13 cards span 72 + 12 * 48 = 648 px and start at x = 76, or 40 px further left when
     * chat is off. slotRects needs at least one entry per card in the hand; an empty hand sets
     * none.
     */
    public void layoutHand() {
        int cardCount = SessionManager.round.getPlayer(SessionManager.localSeat).getCards().size();
        // centre the hand horizontally, 48 pixels between cards
        int baseX = (800 - (SpriteCoords.handCardRect.width() + (cardCount - 1) * 48)) / 2;

        if (!localTable) {
            baseX -= 40;
        }

        int baseY = SpriteCoords.handOrigin.y;

        for (int i = 0; i < cardCount; i++, baseX += 48) {
            slotRects[i].set(baseX, baseY, baseX + SpriteCoords.handCardRect.width(),
                    baseY + SpriteCoords.handCardRect.height());
        }
    }

    /**
     * Skips the frame when pauseLevel is positive, when the surface is not ready, or when lockCanvas
     * throws or returns null.
     */
    public void drawFrame() {
        if (surfaceHolder != null && surfaceReady) {
            if (pauseLevel > 0) {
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

                drawBackground(gameState);

                // Calls run in painter's order, so later ones draw over earlier ones. drawBattery
                // runs after the switch for every gameState, including 2, where only the break
                // countdown is drawn before it.
                if (!isLoading) {
                    switch (gameState) {
                    case 0:
                    case 1:
                        drawPlayers();
                        if (finalized) {
                            drawEffects();
                            drawAutoPlayMarks();
                            drawAllRows();
                        } else {
                            drawSlots();
                            drawOwnRows();
                            drawEffects();
                            drawAutoPlayMarks();
                        }

                        drawCards();
                        drawReadyMarks();
                        drawTurnTimer();
                        drawPlayerInfo();
                        drawButtons();
                        drawWaitLabels();

                        if (scoreTableShown) {
                            drawScoreTable();
                        }

                        drawOverlays();
                        break;
                    case 2:
                        drawBreakCountdown();
                    }
                    drawBattery();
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
    public void drawSeat1DealtCards(Counts info) {
        resetPaint();

        if (info.values[5] != 0) {
            // Draws rows 0 to values[5] - 1, each taking its matching band of cardOtherHandImage.
            for (int i = 0; i < info.values[5]; i++) {
                clipRect.left = SpriteCoords.seat1DealtCardsRect.left;
                clipRect.right = SpriteCoords.seat1DealtCardsRect.right;
                clipRect.top = SpriteCoords.seat1DealtCardsRect.top + SpriteCoords.seat1DealtCardsRect.height() * i;
                clipRect.bottom = clipRect.top + SpriteCoords.seat1DealtCardsRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(SpriteCoords.seat1DealtCardsPoints[i].x, SpriteCoords.seat1DealtCardsPoints[i].y);
                canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
            }
        }

        if (info.values[4] != 0) {
            int row = info.values[4] - 1;
            clipRect.left = SpriteCoords.seat1DealtCardsRect.left;
            clipRect.right = SpriteCoords.seat1DealtCardsRect.right;
            clipRect.top = SpriteCoords.seat1DealtCardsRect.top + SpriteCoords.seat1DealtCardsRect.height() * row;
            clipRect.bottom = clipRect.top + SpriteCoords.seat1DealtCardsRect.height();
            dstRect.set(clipRect);
            dstRect.offsetTo(SpriteCoords.seat1DealtCardsPoints[row].x, SpriteCoords.seat1DealtCardsPoints[row].y);
            canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
        }

        if (info.values[3] != 0) {
            int row = info.values[3] - 1;
            clipRect.left = SpriteCoords.seat1DealtCardsRect.left;
            clipRect.right = SpriteCoords.seat1DealtCardsRect.right;
            clipRect.top = SpriteCoords.seat1DealtCardsRect.top + SpriteCoords.seat1DealtCardsRect.height() * row;
            clipRect.bottom = clipRect.top + SpriteCoords.seat1DealtCardsRect.height();
            dstRect.set(clipRect);
            dstRect.offsetTo(SpriteCoords.seat1DealtCardsPoints[row].x, SpriteCoords.seat1DealtCardsPoints[row].y);
            canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
        }

        if (info.values[2] != 0) {
            int index = info.values[2] - 1;
            clipRect.set(SpriteCoords.seat1DealEndRect);
            clipRect.offsetTo(SpriteCoords.seat1DealEndPoints[index].x, SpriteCoords.seat1DealEndPoints[index].y);
            canvas.drawBitmap(dealCardImage, SpriteCoords.seat1DealEndRect, clipRect, paint);
        }

        if (info.values[1] != 0) {
            clipRect.set(SpriteCoords.seat1DealMidRect);
            clipRect.offsetTo(SpriteCoords.seat1DealMidPos.x, SpriteCoords.seat1DealMidPos.y);
            canvas.drawBitmap(dealCardImage, SpriteCoords.seat1DealMidRect, clipRect, paint);
        }

        if (info.values[0] != 0) {
            clipRect.set(SpriteCoords.seat1DealStartRect);
            clipRect.offsetTo(SpriteCoords.seat1DealStartPos.x, SpriteCoords.seat1DealStartPos.y);
            canvas.drawBitmap(dealCardImage, SpriteCoords.seat1DealStartRect, clipRect, paint);
        }
    }

    /** Stores the role in the first free slot (-1) and returns its index, or -1 when all are taken. */
    public int assignSlot(long role) {
        // Only four slots are scanned, and a role that is already present is stored again in the
        // next free slot. The cast passes only the low 32 bits of role to preloadSounds.
        for (int i = 0; i < 4; i++) {
            if (slotRoles[i] == -1L) {
                slotRoles[i] = role;
                // the slot's pool exists before the preload thread loads the clips into it
                resetSound(i);
                preloadSounds((int) role);
                return i;
            }
        }
        return -1;
    }

    public void drawBreakCountdown() {
        resetPaint();
        // Integer division truncates, so 2999 ms shows as 2.
        String countdown = String.format(activity.getString(R.string.games_take_break_countdown), Integer.valueOf(remainingMillis / 1000));
        paint.setTextSize(16.0F);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.argb(255, 255, 255, 255));
        // Right-aligned against x = 800, the same width layoutHand centres on.
        canvas.drawText(countdown, 800.0F, 476.0F, paint);
    }

    /**
     * Paints one column per combo into comboColumnsBitmap and points comboButtons at it. results is read
     * after refresh() and ends at the first zero, so at most 7 buttons are set up and later
     * entries are ignored.
     */
    public void buildComboButtons() {
        SessionManager.round.indexShapes();
        Canvas comboCanvas = new Canvas(comboColumnsBitmap);
        comboCanvas.drawColor(Color.TRANSPARENT);
        resetPaint();
        Rect buttonRect = new Rect();

        for (int i = 0; i < 7; i++) {
            int combo = SessionManager.round.ranks[i];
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
            comboCanvas.drawBitmap(suggestButtonBitmap, clipRect, dstRect, paint);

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
                comboCanvas.drawBitmap(suggestButtonBitmap, clipRect, dstRect, paint);
            }

            clipRect.left = SpriteCoords.comboDigitRect.left + SpriteCoords.comboDigitRect.width() * (tens - 1);
            clipRect.right = clipRect.left + SpriteCoords.comboDigitRect.width();
            dstRect.set(clipRect);
            for (int row = 0; row < 4; row++) {
                dstRect.offsetTo(SpriteCoords.comboColumnRect.width() * i + SpriteCoords.comboDigitOffsets[1], SpriteCoords.comboCellRect.height() * row + 7);
                comboCanvas.drawBitmap(suggestButtonBitmap, clipRect, dstRect, paint);
            }

            clipRect.left = SpriteCoords.comboDigitRect.left + SpriteCoords.comboDigitRect.width() * (hundreds - 1);
            clipRect.right = clipRect.left + SpriteCoords.comboDigitRect.width();
            dstRect.set(clipRect);
            for (int row = 0; row < 4; row++) {
                dstRect.offsetTo(SpriteCoords.comboColumnRect.width() * i + SpriteCoords.comboDigitOffsets[2], SpriteCoords.comboCellRect.height() * row + 7);
                comboCanvas.drawBitmap(suggestButtonBitmap, clipRect, dstRect, paint);
            }

            clipRect.left = SpriteCoords.comboColumnRect.width() * i;
            clipRect.top = 0;
            clipRect.right = clipRect.left + SpriteCoords.comboColumnRect.width();
            // The column is split into four quarter-height bands. clipRect is band 0, dstRect band
            // 1 and comboDisabledRect band 3, two bands below dstRect. Band 2 is not handed to the button.
            clipRect.bottom = SpriteCoords.comboColumnRect.height() >> 2;
            dstRect.set(clipRect);
            dstRect.offset(0, clipRect.height());
            comboDisabledRect.set(dstRect);
            comboDisabledRect.offset(0, dstRect.height() * 2);
            buttonRect.set(clipRect);
            // On screen the buttons stack 41 px apart, so combo 2 sits 82 px below combo 0.
            buttonRect.offsetTo(SpriteCoords.rankPanelPos.x + SpriteCoords.suggestButtonOffset.x, SpriteCoords.rankPanelPos.y + SpriteCoords.suggestButtonOffset.y + i * 41);
            arrangementButtons[i].setImages(comboColumnsBitmap, buttonRect, clipRect, dstRect, comboDisabledRect);
            arrangementButtons[i].setVisible(true);
            arrangementButtons[i].setEnabled(true);
        }
    }

    /**
     * Draws into the canvas field, so it must be set first. clipRect and dstRect are reused
     * scratch rects, and each block sets all four edges before use.
     */
    public void drawScoreTable() {
        resetPaint();
        clipRect.set(SpriteCoords.scoreBoardRect);
        clipRect.offsetTo(SpriteCoords.scoreBoardPos.x, SpriteCoords.scoreBoardPos.y);
        canvas.drawBitmap(scoreBgBitmap, SpriteCoords.scoreBoardRect, clipRect, paint);
        for(int i = 0 ; i < 4; i ++) {
            String displayText = "";
            long connectedId = SessionManager.round.getSlot(i);
            // Name text depends on seat type. A human seat shows the session name, or the generic
            // nickname when localTable is set. A non-human seat with player id 0 shows the
            // leaving label.
            if(SessionManager.round.isSlotActive(i)) {
                if(!localTable) {
                    displayText = SessionManager.findCell(connectedId).getName();
                } else {
                    displayText = activity.getString(R.string.games_player_nickname);
                }
            } else {
                if(connectedId != 0) {
                    if(localTable) {
                        displayText = getNickname(SessionManager.round.roles[i]);
                    } else {
                        displayText = activity.getString(R.string.games_ai_nickname);
                    }
                } else {
                    displayText = activity.getString(R.string.games_player_nickname_leaving);
                }
            }
            clipRect.set(SpriteCoords.scoreBoardPos.x + SpriteCoords.nameOffsetsX[i],
                    SpriteCoords.scoreBoardPos.y + 27,
                    SpriteCoords.scoreBoardPos.x + SpriteCoords.nameOffsetsX[i]
                            + SpriteCoords.nameBoxRect.width(),
                    SpriteCoords.scoreBoardPos.y + 27 + SpriteCoords.nameBoxRect.height());

            paint.setTextSize(16);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.argb(255, 0, 0, 0));
            canvas.drawText(displayText,
                    clipRect.left + (clipRect.width() >> 1), clipRect.top + 12,
                    paint);
        }
        // Four columns, each 122 px wide, with left edges 123 px apart.
        int[] seatStarts = new int[] { SpriteCoords.scoreBoardPos.x + 115,
                SpriteCoords.scoreBoardPos.x + 238, SpriteCoords.scoreBoardPos.x + 361,
                SpriteCoords.scoreBoardPos.x + 484 };
        // Three score rows, 31 px apart. Each row is 28 px high, and that height is used to centre
        // the sprites vertically.
        int[] cardLineTops = new int[] { SpriteCoords.scoreBoardPos.y + 57,
                SpriteCoords.scoreBoardPos.y + 88, SpriteCoords.scoreBoardPos.y + 119 };
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                int cardRow = seatLineScores[i][j];
                if (cardRow >= 0) {
                    // Centres one digit cell in the 122 px column. With a 20 px cell the offset is
                    // (122 - 20) / 2 = 51.
                    int cardLeft = seatStarts[i]
                            + ((122 - SpriteCoords.digitCellRect.width()) / 2);
                    clipRect.left = SpriteCoords.positiveDigitsRect.left
                            + SpriteCoords.digitCellRect.width() * cardRow;
                    clipRect.top = SpriteCoords.positiveDigitsRect.top;
                    clipRect.right = clipRect.left
                            + SpriteCoords.digitCellRect.width();
                    clipRect.bottom = clipRect.top
                            + SpriteCoords.digitCellRect.height();
                    // dstRect copies the source size from clipRect, so clipRect must be filled
                    // first.
                    dstRect.set(clipRect);
                    dstRect.offsetTo(cardLeft, cardLineTops[j]
                            + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                    canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);

                } else {
                    // negative value: minus sign followed by the digit
                    int cardLeft = seatStarts[i]
                            + ((122 - SpriteCoords.minusSignRect.width() * 2) / 2);
                    // Here clipRect is the destination, and minusSignRect is the source.
                    clipRect.set(SpriteCoords.minusSignRect);
                    clipRect.offsetTo(cardLeft, cardLineTops[j]
                            + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                    canvas.drawBitmap(scoreTableItemsBitmap, SpriteCoords.minusSignRect,
                            clipRect, paint);
                    cardLeft += SpriteCoords.digitCellRect.width();
                    clipRect.left = SpriteCoords.negativeDigitsRect.left
                            + SpriteCoords.digitCellRect.width() * (-cardRow);
                    clipRect.top = SpriteCoords.negativeDigitsRect.top;
                    clipRect.right = clipRect.left
                            + SpriteCoords.digitCellRect.width();
                    clipRect.bottom = clipRect.top
                            + SpriteCoords.digitCellRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(cardLeft, cardLineTops[j]
                            + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                    canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                }
            }
            ArrayList<String> names = frontNames.get(i);
            clipRect.left = seatStarts[i];
            // The name box uses an absolute top of 150 px, not an offset from the score board.
            clipRect.top = 150;
            clipRect.right = clipRect.left + 122;
            clipRect.bottom = clipRect.top + 209;
            // Lines are 20 px high with 2 px gaps, and the +12 places the first baseline. For 3
            // names the block is 3*20 + 2*2 = 64, so textTop = 12 + 150 + (209 - 64) / 2 = 234.
            int textTop = 12
                    + clipRect.top
                    + (((clipRect.height() - (names.size() * 20 + (names.size() - 1) * 2)) / 2));
            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int j = 0; j < names.size(); j++) {
                paint.setColor(Color.argb(255, 0, 0, 0));
                canvas.drawText(names.get(j),
                        clipRect.left + (clipRect.width() >> 1), textTop, paint);
                // shadow offset for the highlighted text
                clipRect.left -= 2;
                clipRect.top -= 2;
                clipRect.right -= 2;
                clipRect.bottom -= 2;
                textTop -= 2;
                paint.setColor(Color.argb(255, 234, 209, 54));
                canvas.drawText(names.get(j),
                        clipRect.left + (clipRect.width() >> 1), textTop,
                        paint);
                clipRect.left += 2;
                clipRect.top += 2;
                clipRect.right += 2;
                clipRect.bottom += 2;
                // Net step is 22 px per line: 2 px to undo the shift plus 20 + 2 for line and gap.
                textTop += 2 + 22;
            }
            ArrayList<Integer> spriteIds = groupIds.get(i);
            // Sign comes from frontTotals, and the digit cells come from groupIds. This row is
            // drawn even when the list is empty, so a negative total then shows only the minus
            // sign.
            if (frontTotals[i] >= 0) {
                int cardLeft = seatStarts[i]
                        + (122 - SpriteCoords.digitCellRect.width() * spriteIds.size())
                        / 2;
                for (int j = 0; j < spriteIds.size(); j++) {
                    clipRect.left = SpriteCoords.positiveDigitsRect.left
                            + SpriteCoords.digitCellRect.width() * spriteIds.get(j);
                    clipRect.top = SpriteCoords.positiveDigitsRect.top;
                    clipRect.right = clipRect.left
                            + SpriteCoords.digitCellRect.width();
                    clipRect.bottom = clipRect.top
                            + SpriteCoords.digitCellRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 362
                            + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                    canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                    cardLeft += SpriteCoords.digitCellRect.width();
                }
            } else {
                // The minus sign takes one extra cell, so the centring width is size + 1 cells.
                int cardLeft = seatStarts[i]
                        + (122 - SpriteCoords.digitCellRect.width()
                                * (spriteIds.size() + 1)) / 2;
                clipRect.set(SpriteCoords.minusSignRect);
                clipRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 362
                        + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                canvas.drawBitmap(scoreTableItemsBitmap, SpriteCoords.minusSignRect, clipRect,
                        paint);
                cardLeft += SpriteCoords.digitCellRect.width();
                for (int j = 0; j < spriteIds.size(); j++) {
                    clipRect.left = SpriteCoords.negativeDigitsRect.left
                            + SpriteCoords.digitCellRect.width() * spriteIds.get(j);
                    clipRect.top = SpriteCoords.negativeDigitsRect.top;
                    clipRect.right = clipRect.left
                            + SpriteCoords.digitCellRect.width();
                    clipRect.bottom = clipRect.top
                            + SpriteCoords.digitCellRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 362
                            + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                    canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                    cardLeft += SpriteCoords.digitCellRect.width();
                }
            }
            spriteIds = backCards.get(i);
            // This row is skipped when empty; its sign comes from bonusA.
            if (spriteIds.size() != 0) {
                if (bonusA[i] >= 0) {
                    int cardLeft = seatStarts[i]
                            + (122 - SpriteCoords.digitCellRect.width() * spriteIds.size())
                            / 2;
                    for (int j = 0; j < spriteIds.size(); j++) {
                        clipRect.left = SpriteCoords.positiveDigitsRect.left
                                + SpriteCoords.digitCellRect.width() * spriteIds.get(j);
                        clipRect.top = SpriteCoords.positiveDigitsRect.top;
                        clipRect.right = clipRect.left
                                + SpriteCoords.digitCellRect.width();
                        clipRect.bottom = clipRect.top
                                + SpriteCoords.digitCellRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 392
                                + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                        canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                        cardLeft += SpriteCoords.digitCellRect.width();
                    }
                } else {
                    int cardLeft = seatStarts[i]
                            + (122 - SpriteCoords.digitCellRect.width()
                                    * (spriteIds.size() + 1)) / 2;
                    clipRect.set(SpriteCoords.minusSignRect);
                    clipRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 392
                            + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                    canvas.drawBitmap(scoreTableItemsBitmap, SpriteCoords.minusSignRect, clipRect,
                            paint);
                    cardLeft += SpriteCoords.digitCellRect.width();
                    for (int j = 0; j < spriteIds.size(); j++) {
                        clipRect.left = SpriteCoords.negativeDigitsRect.left
                                + SpriteCoords.digitCellRect.width() * spriteIds.get(j);
                        clipRect.top = SpriteCoords.negativeDigitsRect.top;
                        clipRect.right = clipRect.left
                                + SpriteCoords.digitCellRect.width();
                        clipRect.bottom = clipRect.top
                                + SpriteCoords.digitCellRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 392
                                + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                        canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                        cardLeft += SpriteCoords.digitCellRect.width();
                    }
                }
            }
            spriteIds = backNames.get(i);
            // Uses the positive strip only. This is the last block, so continue skips nothing
            // else.
            if (spriteIds.size() == 0)
                continue;
            int cardLeft = seatStarts[i]
                    + (122 - SpriteCoords.digitCellRect.width() * spriteIds.size()) / 2;
            for (int j = 0; j < spriteIds.size(); j++) {
                clipRect.left = SpriteCoords.positiveDigitsRect.left
                        + SpriteCoords.digitCellRect.width() * spriteIds.get(j);
                clipRect.top = SpriteCoords.positiveDigitsRect.top;
                clipRect.right = clipRect.left + SpriteCoords.digitCellRect.width();
                clipRect.bottom = clipRect.top + SpriteCoords.digitCellRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 423
                        + ((28 - SpriteCoords.digitCellRect.height()) / 2));
                canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                cardLeft += SpriteCoords.digitCellRect.width();
            }
        }
    }

    public void setChatMessage(long connectId, String msg) {
        int seatNo = SessionManager.round.indexOfSlot(connectId);
        // A seat index outside 0..3, such as one for an id not at the table, is ignored.
        if (seatNo < 0 || seatNo >= 4) {
            return;
        }
        // Text, time and visibility are set together so the message and its timestamp stay in
        // step.
        labels[seatNo] = msg;
        chatTimes[seatNo] = System.currentTimeMillis();
        chatVisible[seatNo] = true;
    }

    /**
     * Draws one full frame onto the canvas field, so that field must be set first. The order is
     * seats, then scores, then the optional overlay and animation, so later layers cover earlier
     * ones.
     */
    public void drawAllRows() {


        resetPaint();

        for (int i = 0; i < 4; i++) {

            // The player index i is mapped to a seat, and the seat picks the screen origin. A seat
            // outside 0 to 3 draws nothing for that player.
            switch (SessionManager.round.toViewSeat(i)) {

                case 0:

                    // Card backs for all groups are always drawn first. The branches below paint
                    // faces or the empty slot over them, so groups not yet dealt stay as backs.
                    int x = SpriteCoords.seat0Origin.x, y = SpriteCoords.seat0Origin.y;

                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        // Row 0 starts at the origin, row 1 at origin minus 11, and row 2 at
                        // origin minus 22. The rows are 20 pixels apart.
                        x = SpriteCoords.seat0Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.round.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat0Origin.x;
                        y = SpriteCoords.seat0Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.round.lineTypes[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                // The small sprite sheet is laid out with rank as the column and
                                // suit as the row, measured from smallCardRect's origin.
                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                // Copying the source rectangle keeps the size, so the card is
                                // drawn 1:1 with no scaling.
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat0Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat0Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat0Origin.y;
                        for (int j = 0; j < 3; j++) {

                            // cardSelected is indexed by group first and player second.
                            if (cardSelected[j][i]) {

                                // The mark is placed using selectMarkRect's width but drawn from
                                // selectMarkSprite's current frame.
                                clipRect.set(selectMarkSprite.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(selectMarkSprite.getBitmap(), selectMarkSprite.getRect(), clipRect, paint);
                            }

                            // Mark rows use the same 20-pixel pitch as card rows, so each mark
                            // lines up with its group.
                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (specialShown[i]) {


                        x = SpriteCoords.seat0Origin.x;
                        y = SpriteCoords.seat0Origin.y;
                        int index = 0;
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat0Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        // The empty slot is drawn over the card backs at its own seat position
                        // rather than at the card origin.
                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat0SlotPos.x, SpriteCoords.seat0SlotPos.y);
                        canvas.drawBitmap(gameItemsBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
                case 1:

                    x = SpriteCoords.seat1Origin.x;
                    y = SpriteCoords.seat1Origin.y;
                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        x = SpriteCoords.seat1Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.round.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat1Origin.x;
                        y = SpriteCoords.seat1Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.round.lineTypes[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat1Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat1Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat1Origin.y;
                        for (int j = 0; j < 3; j++) {

                            if (cardSelected[j][i]) {

                                clipRect.set(selectMarkSprite.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(selectMarkSprite.getBitmap(), selectMarkSprite.getRect(), clipRect, paint);
                            }

                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (specialShown[i]) {


                        x = SpriteCoords.seat1Origin.x;
                        y = SpriteCoords.seat1Origin.y;
                        int index = 0;
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat1Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat1SlotPos.x, SpriteCoords.seat1SlotPos.y);
                        canvas.drawBitmap(gameItemsBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
                case 2:

                    x = SpriteCoords.seat2Origin.x;
                    y = SpriteCoords.seat2Origin.y;
                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        x = SpriteCoords.seat2Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.round.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat2Origin.x;
                        y = SpriteCoords.seat2Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.round.lineTypes[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat2Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat2Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat2Origin.y;
                        for (int j = 0; j < 3; j++) {

                            if (cardSelected[j][i]) {

                                clipRect.set(selectMarkSprite.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(selectMarkSprite.getBitmap(), selectMarkSprite.getRect(), clipRect, paint);
                            }

                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (specialShown[i]) {


                        x = SpriteCoords.seat2Origin.x;
                        y = SpriteCoords.seat2Origin.y;
                        int index = 0;
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat2Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat2SlotPos.x, SpriteCoords.seat2SlotPos.y);
                        canvas.drawBitmap(gameItemsBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
                case 3:

                    x = SpriteCoords.seat3Origin.x;
                    y = SpriteCoords.seat3Origin.y;
                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        x = SpriteCoords.seat3Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.round.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat3Origin.x;
                        y = SpriteCoords.seat3Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.round.lineTypes[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat3Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat3Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat3Origin.y;
                        for (int j = 0; j < 3; j++) {

                            if (cardSelected[j][i]) {

                                clipRect.set(selectMarkSprite.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(selectMarkSprite.getBitmap(), selectMarkSprite.getRect(), clipRect, paint);
                            }

                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (specialShown[i]) {


                        x = SpriteCoords.seat3Origin.x;
                        y = SpriteCoords.seat3Origin.y;
                        int index = 0;
                        ArrayList<Card> hand = SessionManager.round.pendingTiles.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + hand.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + hand.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat3Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat3SlotPos.x, SpriteCoords.seat3SlotPos.y);
                        canvas.drawBitmap(gameItemsBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
            }
        }

        int x = SpriteCoords.seat0Origin.x;
        int y = SpriteCoords.seat0Origin.y;

        // 描绘得分框和记分条
        for (int i = 0; i < 3; i++) {

            // The score for row i sits just right of that row's last small card, with 3 pixels of
            // space.
            x = SpriteCoords.seat0Origin.x + SpriteCoords.rowOffsets[i] * 22;
            x += SpriteCoords.smallCardRect.width() + 3;
            // Row 1 gets the same 11-pixel extra offset used in the card rows.
            if (i == 1) x += 11;

            // Integer.MAX_VALUE marks a row with no score. Nothing is drawn, but y still advances
            // so later rows keep their place.
            if (lineScores[i] != Integer.MAX_VALUE) {

                if (lineScores[i] < 0) {

                    clipRect.set(SpriteCoords.minusSignRect);
                    clipRect.offsetTo(x, y);
                    canvas.drawBitmap(scoreTableItemsBitmap, SpriteCoords.minusSignRect, clipRect, paint);
                    x += SpriteCoords.digitCellRect.width();

                    // Only one digit glyph is drawn, taken at the score's magnitude along the
                    // digit strip. The value must stay within the glyphs the strip holds.
                    clipRect.left = SpriteCoords.negativeDigitsRect.left + SpriteCoords.digitCellRect.width() * -lineScores[i];
                    clipRect.top = SpriteCoords.negativeDigitsRect.top;
                    clipRect.right = clipRect.left + SpriteCoords.digitCellRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.digitCellRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, y);
                    canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                } else {

                    clipRect.set(SpriteCoords.plusSignRect);
                    clipRect.offsetTo(x, y);
                    canvas.drawBitmap(scoreTableItemsBitmap, SpriteCoords.plusSignRect, clipRect, paint);
                    x += SpriteCoords.digitCellRect.width();

                    clipRect.left = SpriteCoords.positiveDigitsRect.left + SpriteCoords.digitCellRect.width() * lineScores[i];
                    clipRect.top = SpriteCoords.positiveDigitsRect.top;
                    clipRect.right = clipRect.left + SpriteCoords.digitCellRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.digitCellRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, y);
                    canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
                }
            }

            y += 20;
        }

        y = SpriteCoords.totalScorePos.y;
        // The sign comes from lineScores[3], but the digits come from totalDigits, each entry used
        // as a digit index.
        if (lineScores[3] >= 0) {

            clipRect.set(SpriteCoords.plusSignRect);
            clipRect.offsetTo(SpriteCoords.totalScorePos.x, y);
            canvas.drawBitmap(scoreTableItemsBitmap, SpriteCoords.plusSignRect, clipRect, paint);
            x = SpriteCoords.totalScorePos.x;
            for (int i = 0; i < totalDigits.size(); i++) {

                // x advances before each digit, so the first digit sits one digit width right of
                // the sign. An empty totalDigits draws the sign alone.
                x += SpriteCoords.digitCellRect.width();

                clipRect.left = SpriteCoords.positiveDigitsRect.left + SpriteCoords.digitCellRect.width() * totalDigits.get(i);
                clipRect.top = SpriteCoords.positiveDigitsRect.top;
                clipRect.right = clipRect.left + SpriteCoords.digitCellRect.width();
                clipRect.bottom = clipRect.top + SpriteCoords.digitCellRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(x, y);
                canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
            }
        } else {

            clipRect.set(SpriteCoords.minusSignRect);
            clipRect.offsetTo(SpriteCoords.totalScorePos.x, y);
            canvas.drawBitmap(scoreTableItemsBitmap, SpriteCoords.minusSignRect, clipRect, paint);
            x = SpriteCoords.totalScorePos.x;
            for (int i = 0; i < totalDigits.size(); i++) {

                x += SpriteCoords.digitCellRect.width();

                clipRect.left = SpriteCoords.negativeDigitsRect.left + SpriteCoords.digitCellRect.width() * totalDigits.get(i);
                clipRect.top = SpriteCoords.negativeDigitsRect.top;
                clipRect.right = clipRect.left + SpriteCoords.digitCellRect.width();
                clipRect.bottom = clipRect.top + SpriteCoords.digitCellRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(x, y);
                canvas.drawBitmap(scoreTableItemsBitmap, clipRect, dstRect, paint);
            }
        }

        // The overlay and animation are drawn only while isBusy is set; otherwise the board alone
        // is the frame.
        if (!isBusy) {
            return;
        }

        // shownLine selects the overlay: 255 moves the draw pile animation freely, 3 shows a
        // whole hand, and any other value shows a single group.
        if (shownLine == 255) {

            // No pending animation means nothing to draw on top.
            if (!resultSprite.isPending()) {
                return;
            }
            clipRect.set(resultSprite.getRect());
            // The frame follows the animation's own position instead of a fixed layout point.
            clipRect.offsetTo(resultSprite.getCurrentX(), resultSprite.getCurrentY());
        }
        // 居中描绘该玩家的整手牌
        else if (shownLine == 3) {

            // The 336 is twelve 28-pixel steps, so thirteen cards span 336 plus one card width.
            // Centring that in 800 pixels with a card width of 64 gives x = (800 - 400) / 2 = 200.
            x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
            // The backdrop starts 20 pixels higher because the hand types below raise some cards
            // by 20.
            y = 250 - 20;
            // This widens the card area to the backdrop size while keeping the same centre, both
            // across and down.
            x -= (SpriteCoords.overlayBackRect.width() - (336 + SpriteCoords.bigCardRect.width())) / 2;
            y -= (SpriteCoords.overlayBackRect.height() - (20 + SpriteCoords.bigCardRect.height())) / 2;
            clipRect.set(SpriteCoords.overlayBackRect);
            clipRect.offsetTo(x, y);
            canvas.drawBitmap(specialFormFrameBitmap, SpriteCoords.overlayBackRect, clipRect, paint);

            // Only hand types 1 to 13 draw cards here; any other value leaves only the backdrop.
            // The types differ only in where cards are raised by 20 pixels.
            switch (SessionManager.round.getHandType(shownSeat)) {

                case 13:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        // Big card sprites are indexed with rank minus one, so rank 1 takes the
                        // first column and the suit picks the row.
                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 12:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 11:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 10:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                        // Cards 3 to 7 are drawn 20 pixels higher, and card 8 returns to the base
                        // line.
                        if (i == 2) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 9:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                        // Cards 4 to 7 and card 12 are raised.
                        if (i == 3 || i == 11) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 8:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 7:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 6:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 5:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                        // Cards 3 to 5 and cards 9 to 11 are raised.
                        if (i == 2 || i == 8) y -= 20;
                        else if (i == 5 || i == 11) y += 20;
                        x += 28;
                    }
                    break;
                case 4:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                        // Cards 2 and 3, cards 6 and 7, and cards 10 onward are raised.
                        if (i == 1 || i == 5 || i == 9) y -= 20;
                        else if (i == 3 || i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 3:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                        // Same steps as type 4, plus a return to the base line after card 11, so
                        // card 12 sits low.
                        if (i == 1 || i == 5 || i == 9) y -= 20;
                        else if (i == 3 || i == 7 || i == 11) y += 20;
                        x += 28;
                    }
                    break;
                case 2:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                        if (i == 2) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 1:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.round.pendingTiles.get(shownSeat).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.round.pendingTiles.get(shownSeat).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.round.pendingTiles.get(shownSeat).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);

                        if (i == 2) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
            }

            // The result animation is shown only for a revealed player whose hand type is not 0;
            // otherwise only the cards and backdrop stay.
            if (!SessionManager.round.getPlayer(shownSeat).isSubmitted()
                    || SessionManager.round.getHandType(shownSeat) == 0) return;
            // 计算左上角坐标
            x = (800 - resultSprite.getFrameWidth()) / 2;
            // The animation's bottom edge lines up with the bottom of the cards drawn at y = 250.
            y = 250 + SpriteCoords.bigCardRect.height() - resultSprite.getFrameHeight();

            clipRect.set(resultSprite.getRect());
            clipRect.offsetTo(x, y);

        } else {
            // 计算画牌包的基准点
            int[] seatX = new int[4];
            seatX[0] = SpriteCoords.seat0Origin.x;
            seatX[1] = SpriteCoords.seat1Origin.x;
            seatX[2] = SpriteCoords.seat2Origin.x;
            seatX[3] = SpriteCoords.seat3Origin.x;

            int[] seatY = new int[4];
            seatY[0] = SpriteCoords.seat0Origin.y;
            seatY[1] = SpriteCoords.seat1Origin.y;
            seatY[2] = SpriteCoords.seat2Origin.y;
            seatY[3] = SpriteCoords.seat3Origin.y;

            // shownSeat is a player index here. It is mapped to a seat for the position and used
            // directly for the card list.
            int who = SessionManager.round.toViewSeat(shownSeat);
            // The constants 56 and 44 are two card steps at 28 and at 22 pixels, so a three-card
            // row spans 56 plus the row card width here and 44 plus the small card width at the
            // seat. Shifting left by half the difference centres the larger row over the small
            // one.
            int xx = seatX[who] - (SpriteCoords.bigCardRect.width() + 56 - 44 - SpriteCoords.smallCardRect.width()) / 2;
            int yy = seatY[who];

            int index;
            ArrayList<Card> hand = SessionManager.round.pendingTiles.get(shownSeat);

            // For the single-group overlay shownLine is also the group index, 0 to 2. It chooses
            // the group size, the starting card, and a larger left shift for the later groups.
            if (shownLine == 2) {

                xx -= 28;
                // Indices 3 and 8 are where the second and third groups start in the player's card
                // list. This holds only while Hand.groupSizes[0] is 3 and groupSizes[0] +
                // groupSizes[1] is 8.
                index = 8;
            } else if (shownLine == 1) {

                xx -= 14;
                index = 3;
            } else {

                index = 0;
            }

            x = xx;
            y = yy;
            // 描绘牌
            for (int i = 0; i < Hand.groupSizes[shownLine]; i++) {

                // Row cards use the same rank-minus-one column mapping as the big cards, from the
                // same block sheet.
                clipRect.left = SpriteCoords.bigCardRect.width() * (hand.get(index).getRank() - 1);
                clipRect.top = SpriteCoords.bigCardRect.height() * hand.get(index).getSuit();
                clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(x, y);
                canvas.drawBitmap(bigCardBitmap, clipRect, dstRect, paint);
                index++;
                x += 28;
            }

            // This undoes the advance after the last card, so x is that card's left edge. Example:
            // five cards from xx = 100 end the loop at 240, and x becomes 212.
            x -= 28;
            // 动画居中于这一排牌
            x = xx + (x + SpriteCoords.bigCardRect.width() - xx - resultSprite.getFrameWidth()) / 2;
            // The animation is centred on the height of the card row.
            y = yy + (SpriteCoords.bigCardRect.height() - resultSprite.getFrameHeight()) / 2;

            clipRect.set(resultSprite.getRect());
            clipRect.offsetTo(x, y);
        }

        // Every branch that reaches here has placed clipRect on the draw pile frame, so one final
        // draw serves them all. A new branch must set clipRect the same way before falling
        // through.
        canvas.drawBitmap(resultSprite.getBitmap(), resultSprite.getRect(), clipRect, paint);
    }

  // chat bubbles and the other overlays over the table
  public void drawOverlays() {
    Rect sourceRect;
    Point destPoint;
    int posX, posY, viewSeat;
    resetPaint();
    for (int index = 0; index < 4; index++) {
      if (chatVisible[index]) {
        // The seat index maps to a view seat that picks the bubble rect, position and text
        // offset. The label and the visibility flag stay indexed by seat.
        viewSeat = SessionManager.toViewSeat(index);
        sourceRect = SpriteCoords.chatBubbleRects[viewSeat];
        clipRect.set(sourceRect);
        destPoint = SpriteCoords.chatBubblePositions[viewSeat];
        clipRect.offsetTo(destPoint.x, destPoint.y);
        canvas.drawBitmap(chatMessageImage, sourceRect, clipRect, paint);
        paint.setTextSize(26.0f);
        // getTextBounds overwrites clipRect with the text bounds, so the bubble must already be
        // drawn from clipRect. posX and posY then read the text size from it.
        paint.getTextBounds(labels[index], 0, labels[index].length(), clipRect);
        // Centers the label horizontally in the bubble. A bubble 200 wide holding text 120 wide
        // starts the text at destPoint.x + 40.
        posX = destPoint.x + ((sourceRect.width() - clipRect.width()) / 2);
        posY = destPoint.y + SpriteCoords.chatTextOffsets[viewSeat] + ((sourceRect.height() - clipRect.height()) / 2);
        paint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawText(labels[index], posX, posY, paint);
      }
    }
    if (seatDrawing) {
      for (int index = 0; index < seatDrawCount; index++) {
        if (seatDrawSprites[index].isRunning()) {
          clipRect.set(seatDrawSprites[index].getRect());
          clipRect.offsetTo(seatDrawSprites[index].getCurrentX(), seatDrawSprites[index].getCurrentY());
          canvas.drawBitmap(seatDrawSprites[index].getBitmap(), seatDrawSprites[index].getRect(), clipRect, paint);
        }
      }
    }
    if (shuffleVisible && shuffleSprite.isRunning()) {
      clipRect.set(shuffleSprite.getRect());
      clipRect.offsetTo(shuffleSprite.getCurrentX(), shuffleSprite.getCurrentY());
      canvas.drawBitmap(shuffleSprite.getBitmap(), shuffleSprite.getRect(), clipRect, paint);
    }
    if (cutShowing) {
      if (cutSprite.isRunning()) {
        clipRect.set(cutSprite.getRect());
        clipRect.offsetTo(cutSprite.getCurrentX(), cutSprite.getCurrentY());
        canvas.drawBitmap(cutSprite.getBitmap(), cutSprite.getRect(), clipRect, paint);
      }
      if (cutCardShown) {
        sourceRect = SpriteCoords.cutCardFaceRect;
        // The cut card sheet uses rank directly as the column and suit as the row. With a width
        // of 30, rank 2 starts 60 past the sheet's left edge.
        clipRect.left = sourceRect.left + (cutCard.getRank() * sourceRect.width());
        clipRect.top = sourceRect.top + (cutCard.getSuit() * sourceRect.height());
        clipRect.right = clipRect.left + sourceRect.width();
        clipRect.bottom = clipRect.top + sourceRect.height();
        dstRect.set(clipRect);
        // On frame 3 of the cut sprite the card is drawn one pixel further right.
        dstRect.offsetTo((cutSprite.getCurrentIndex() == 3) ? SpriteCoords.cutCardFacePos.x + 1 : SpriteCoords.cutCardFacePos.x, SpriteCoords.cutCardFacePos.y);
        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
      }
    }
    if (showEffects) {
      effects.draw(canvas, paint);
    }
  }

  // ad break start: asks the host for an interstitial and times the break
  public void beginAdBreak() {
    if (networkGame) {
      sendMessage(203, 0, 0);
      countdownMillis = CipherKeys.turnSeconds * 1000;
      // Row 18 of timers drives the countdown. Column 0 switches it on, column 1 holds its start
      // time and column 2 is set to 1000. endAdBreak clears column 0.
      timers[18][0] = 1;
      timers[18][1] = System.currentTimeMillis();
      timers[18][2] = 1000;
    } else {
      // A local game gets no countdown; endAdBreak runs at once instead.
      endAdBreak();
    }
  }

  // turn timer with the remaining seconds; the digit layout alternates with the timer's frame
  public void drawTurnTimer() {
    int posX, digits;
    resetPaint();
    if (!isRoundOver) return;
    clipRect.set(background.getRect());
    clipRect.offsetTo(SpriteCoords.timerPos.x, SpriteCoords.timerPos.y);
    canvas.drawBitmap(background.getBitmap(), background.getRect(), clipRect, paint);
    // The timer frame is still drawn at zero; only the digits are skipped.
    if (countdownMillis <= 0) return;
    // Seconds are truncated, so 14999 ms shows 14.
    digits = countdownMillis / 1000;
    if (timerStyle > 1) {
      // posX here holds the frame parity, not a coordinate. Odd frames use the Alt rects and
      // offsets.
      posX = background.getCurrentIndex() % 2;
      if (digits > 9) {
        if (posX != 0) {
          clipRect.left = SpriteCoords.timerTensRectAlt.left;
          clipRect.right = SpriteCoords.timerTensRectAlt.right;
          // Digit strips are stacked vertically, one row per digit. At 25 seconds this picks row 2
          // of the tens strip and row 5 of the ones strip.
          clipRect.top = SpriteCoords.timerTensRectAlt.top + (SpriteCoords.timerTensRectAlt.height() * (digits / 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerTensRectAlt.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerTensOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.timerTensOffsetAlt.y);
          canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
          clipRect.left = SpriteCoords.timerOnesRectAlt.left;
          clipRect.right = SpriteCoords.timerOnesRectAlt.right;
          clipRect.top = SpriteCoords.timerOnesRectAlt.top + (SpriteCoords.timerOnesRectAlt.height() * (digits % 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerOnesRectAlt.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerOnesOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.timerOnesOffsetAlt.y);
        } else {
          clipRect.left = SpriteCoords.timerTensRect.left;
          clipRect.right = SpriteCoords.timerTensRect.right;
          clipRect.top = SpriteCoords.timerTensRect.top + (SpriteCoords.timerTensRect.height() * (digits / 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerTensRect.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerTensOffset.x, SpriteCoords.timerPos.y + SpriteCoords.timerTensOffset.y);
          canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
          clipRect.left = SpriteCoords.timerOnesRect.left;
          clipRect.right = SpriteCoords.timerOnesRect.right;
          clipRect.top = SpriteCoords.timerOnesRect.top + (SpriteCoords.timerOnesRect.height() * (digits % 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerOnesRect.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerOnesOffset.x, SpriteCoords.timerPos.y + SpriteCoords.timerOnesOffset.y);
        }
      } else {
        if (posX != 0) {
          clipRect.left = SpriteCoords.timerDigitRectAlt.left;
          clipRect.right = SpriteCoords.timerDigitRectAlt.right;
          clipRect.top = SpriteCoords.timerDigitRectAlt.top + (SpriteCoords.timerDigitRectAlt.height() * digits);
          clipRect.bottom = clipRect.top + SpriteCoords.timerDigitRectAlt.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerDigitOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.timerDigitOffsetAlt.y);
        } else {
          clipRect.left = SpriteCoords.timerDigitRect.left;
          clipRect.right = SpriteCoords.timerDigitRect.right;
          clipRect.top = SpriteCoords.timerDigitRect.top + (SpriteCoords.timerDigitRect.height() * digits);
          clipRect.bottom = clipRect.top + SpriteCoords.timerDigitRect.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerDigitOffset.x, SpriteCoords.timerPos.y + SpriteCoords.timerDigitOffset.y);
        }
      }
    } else if (digits > 9) {
      if (background.getCurrentIndex() % 2 != 0) {
        clipRect.left = SpriteCoords.singleTimerTensRectAlt.left;
        clipRect.right = SpriteCoords.singleTimerTensRectAlt.right;
        clipRect.top = SpriteCoords.singleTimerTensRectAlt.top + (SpriteCoords.singleTimerTensRectAlt.height() * (digits / 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerTensRectAlt.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerTensOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerTensOffsetAlt.y);
        canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
        clipRect.left = SpriteCoords.singleTimerOnesRectAlt.left;
        clipRect.right = SpriteCoords.singleTimerOnesRectAlt.right;
        clipRect.top = SpriteCoords.singleTimerOnesRectAlt.top + (SpriteCoords.singleTimerOnesRectAlt.height() * (digits % 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerOnesRectAlt.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerOnesOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerOnesOffsetAlt.y);
      } else {
        clipRect.left = SpriteCoords.singleTimerTensRect.left;
        clipRect.right = SpriteCoords.singleTimerTensRect.right;
        clipRect.top = SpriteCoords.singleTimerTensRect.top + (SpriteCoords.singleTimerTensRect.height() * (digits / 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerTensRect.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerTensOffset.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerTensOffset.y);
        canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
        clipRect.left = SpriteCoords.singleTimerOnesRect.left;
        clipRect.right = SpriteCoords.singleTimerOnesRect.right;
        clipRect.top = SpriteCoords.singleTimerOnesRect.top + (SpriteCoords.singleTimerOnesRect.height() * (digits % 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerOnesRect.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerOnesOffset.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerOnesOffset.y);
      }
    } else {
      // Below ten seconds this style always uses timerDigitRect; only the offset follows the frame
      // parity.
      clipRect.left = SpriteCoords.timerDigitRect.left;
      clipRect.right = SpriteCoords.timerDigitRect.right;
      clipRect.top = SpriteCoords.timerDigitRect.top + (SpriteCoords.timerDigitRect.height() * digits);
      clipRect.bottom = clipRect.top + SpriteCoords.timerDigitRect.height();
      dstRect.set(clipRect);
      if (background.getCurrentIndex() % 2 != 0) {
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerDigitOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerDigitOffsetAlt.y);
      } else {
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerDigitOffset.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerDigitOffset.y);
      }
    }
    // Draws the ones digit, or the single digit, set up by whichever branch ran. Tens digits are
    // drawn inside their branches.
    canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
  }

  public void startShuffle(int banker) {
    // Sets holdMessages and the banker that advanceShuffle later compares with the local seat.
    // advanceShuffle clears the flag when the shuffle finishes.
    SessionManager.holdMessages = true;
    awaitingShuffle = false;
    SessionManager.bankerSeat = banker;
    shuffling = true;
    shuffleVisible = true;
    anyCardMoving = true;
    shuffleSprite.configureFrames(shuffleCardImage, SpriteCoords.moundPanelRect, 27, 9, null, null, null, SpriteCoords.moundPanelPos.x, SpriteCoords.moundPanelPos.y, 0, 0, 1, 1350);
    shuffleSprite.setRunning(true);
    // Row 10 of timers is switched on here and off again in advanceShuffle once the shuffle
    // finishes.
    timers[10][0] = 1;
    timers[10][1] = 0;
    timers[10][2] = 40;
    playSound(2, 2);
  }

  // values[5] counters are drawn in a row, values[4] and values[3] each pick one counter slot,
  // values[2..0] switch single marks on
  public void drawSeat2DealtCards(Counts counts) {
    int row;
    resetPaint();
    if (counts.values[5] != 0) {
      for (row = 0; row < counts.values[5]; row++) {
        clipRect.left = SpriteCoords.seat2DealtCardsRect.left;
        clipRect.right = SpriteCoords.seat2DealtCardsRect.right;
        clipRect.top = SpriteCoords.seat2DealtCardsRect.top + (SpriteCoords.seat2DealtCardsRect.height() * row);
        clipRect.bottom = clipRect.top + SpriteCoords.seat2DealtCardsRect.height();
        dstRect.set(clipRect);
        // values[5] must not exceed the number of counter positions. Counter n uses strip row n
        // and position n.
        dstRect.offsetTo(SpriteCoords.seat2DealtCardsPoints[row].x, SpriteCoords.seat2DealtCardsPoints[row].y);
        canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
      }
    }
    if (counts.values[4] != 0) {
      // values[4] and values[3] are 1-based: 0 draws nothing and 3 draws row 2. Nonzero values
      // must lie within the counter positions.
      row = counts.values[4] - 1;
      clipRect.left = SpriteCoords.seat2DealtCardsRect.left;
      clipRect.right = SpriteCoords.seat2DealtCardsRect.right;
      clipRect.top = SpriteCoords.seat2DealtCardsRect.top + (SpriteCoords.seat2DealtCardsRect.height() * row);
      clipRect.bottom = clipRect.top + SpriteCoords.seat2DealtCardsRect.height();
      dstRect.set(clipRect);
      dstRect.offsetTo(SpriteCoords.seat2DealtCardsPoints[row].x, SpriteCoords.seat2DealtCardsPoints[row].y);
      canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
    }
    if (counts.values[3] != 0) {
      row = counts.values[3] - 1;
      clipRect.left = SpriteCoords.seat2DealtCardsRect.left;
      clipRect.right = SpriteCoords.seat2DealtCardsRect.right;
      clipRect.top = SpriteCoords.seat2DealtCardsRect.top + (SpriteCoords.seat2DealtCardsRect.height() * row);
      clipRect.bottom = clipRect.top + SpriteCoords.seat2DealtCardsRect.height();
      dstRect.set(clipRect);
      dstRect.offsetTo(SpriteCoords.seat2DealtCardsPoints[row].x, SpriteCoords.seat2DealtCardsPoints[row].y);
      canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
    }
    if (counts.values[2] != 0) {
      clipRect.set(SpriteCoords.seat2DealEndRect);
      clipRect.offsetTo(SpriteCoords.seat2DealEndPos.x, SpriteCoords.seat2DealEndPos.y);
      canvas.drawBitmap(dealCardImage, SpriteCoords.seat2DealEndRect, clipRect, paint);
    }
    if (counts.values[1] != 0) {
      clipRect.set(SpriteCoords.seat2DealMidRect);
      clipRect.offsetTo(SpriteCoords.seat2DealMidPos.x, SpriteCoords.seat2DealMidPos.y);
      canvas.drawBitmap(dealCardImage, SpriteCoords.seat2DealMidRect, clipRect, paint);
    }
    if (counts.values[0] != 0) {
      clipRect.set(SpriteCoords.seat2DealStartRect);
      clipRect.offsetTo(SpriteCoords.seat2DealStartPos.x, SpriteCoords.seat2DealStartPos.y);
      canvas.drawBitmap(dealCardImage, SpriteCoords.seat2DealStartRect, clipRect, paint);
    }
  }

  // shuffle animation update (between frames)
  public void advanceShuffle() {
    // Advances the shuffle until it finishes. After that the else branch runs on every call
    // while shuffling stays false, not just once.
    if (shuffling && shuffleSprite.isPending()) {
      shuffleSprite.advance();
    } else {
      timers[10][0] = 0;
      shuffling = false;
      // startShuffle stored its seat in bankerSeat. Only when that is the local seat is
      // the status shown; otherwise a turn is left pending.
      if (SessionManager.bankerSeat == SessionManager.localSeat) {
        requestDeal();
      } else {
        turnPending = true;
      }
      SessionManager.holdMessages = false;
    }
  }

  public void markNextCombo(int index) {
    int k;
    ArrayList<ArrayList<Card>> groups;
    ArrayList<Card> combo;
    if (!arranging) return;
    SessionManager.round.getPlayer(SessionManager.localSeat).refreshCards();
    layoutHand();
    markedCount = comboCardCounts[index];
    refreshSelection();
    SessionManager.round.currentGroups = SessionManager.round.sortedGroups.get(index);
    groups = SessionManager.round.currentGroups;
    // comboCursors is indexed from index 2, so index must be at least 2. The group is read before the
    // counter advances, so the first call uses group 0.
    k = SessionManager.round.comboCursors[index - 2];
    combo = groups.get(k);
    // Cycles through the groups: with 3 groups, a counter at 2 goes back to 0.
    SessionManager.round.comboCursors[index - 2] = (SessionManager.round.comboCursors[index - 2] + 1) % SessionManager.round.currentGroups.size();
    for (k = 0; k < combo.size(); k++) {
      ArrayList<Card> hand = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();
      // Reuses index as the loop variable, so its original value is gone past this point.
      for (index = hand.size() - 1; index >= 0; index--) {
        // Compares by reference, so only the exact Card objects of the group are marked. The break
        // raises at most one slot per group entry, searching from the end of the hand.
        if (hand.get(index) == combo.get(k)) {
          hand.get(index).marked = true;
          // Marked cards are raised 20 pixels.
          slotRects[index].offset(0, -20);
          break;
        }
      }
    }
  }

  public void endAdBreak() {
    timers[18][0] = 0;
    // Only kick reason 2 (maintenance) sends message 204 when the countdown stops.
    if (kickReason == 2) {
      sendMessage(204, 0, 0);
    }
    if (exitRequested) {
      stopGame();
    }
  }

  public void endGame() {
    timers[6][0] = 0;
    resetCountdown();
    arranging = false;
    showArrangePanels = false;
    SessionManager.round.activeGroup = -1;
    resetPlayers();
    resetButtons();
    // Plays value 0 on every seat's animator, skipping seats that map to 0.
    for (int x = 0; x < 4; x++) {
      playAvatarAction(x, 0);
    }
    finalized = true;
    animating = false;
  }

  // deal animation: wait, then move each card from slot 6 to its own slot
  public void spreadHand() {
    // State machine on spreadStep: 0 waits for earlier motion, 1 waits phaseDelay ms, and
    // 2 spreads the sorted hand and then returns to 0.
    switch (spreadStep) {
      case 0:
        // forceDrop, or a game not started, skips the wait.
        if (forceDrop || !gameStarted || !anyCardMoving) {
          spreadStep = 1;
          phaseStart = System.currentTimeMillis();
          phaseDelay = 60;
        } else {
          anyCardMoving = false;
          // The flag is cleared, then set again by any sprite still pending. Pending is read
          // before stepping, so a sprite that finishes on this step keeps the flag set for one
          // more pass.
          for (int i = 0; i < handSprites.length; i++) {
            if (handSprites[i].isPending()) anyCardMoving = true;
            handSprites[i].stepMotion();
          }
        }
        break;
      case 1:
        if (forceDrop || (System.currentTimeMillis() - phaseStart) >= phaseDelay) {
          spreadStep = 2;
          SessionManager.round.getPlayer(SessionManager.localSeat).sortCards(isSortByFace);
          ArrayList<Card> cards = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();
          // Needs as many block sprites and slot rects as there are cards in the hand. Every card
          // starts at slot 6 and moves to its own slot.
          for (int i = 0; i < cards.size(); i++) {
            handSprites[i].restart();
            // Card sheet columns start at rank 1 and rows at suit 0. With a card width of 40, rank
            // 1 starts at x 0 and rank 13 at x 480.
            clipRect.left = (cards.get(i).getRank() - 1) * SpriteCoords.bigCardRect.width();
            clipRect.top = (cards.get(i).getSuit()) * SpriteCoords.bigCardRect.height();
            clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
            clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
            handSprites[i].configureMove(bigCardBitmap, clipRect, slotRects[6].left, slotRects[6].top, slotRects[i].left, slotRects[i].top, 5, 60);
            handSprites[i].setMoving(true);
          }
          anyCardMoving = true;
          playSound(1, 2);
        }
        break;
      case 2:
        if (forceDrop || !gameStarted || !anyCardMoving) {
          timers[13][0] = 0;
          spreadStep = 0;
          confirmed = true;
          gameStarted = false;
          forceDrop = false;
          dealTick = 0;
          for (int i = 0; i < 4; i++) {
            pileFrames[i] = 0;
          }
          // Restarts exactly 13 sprites, so handSprites must hold at least 13.
          for (int i = 0; i < 13; i++) {
            handSprites[i].restart();
          }
          SessionManager.holdMessages = false;
          menuButton.setEnabled(true);
          // The deal-done message 1005 is sent here only when forceNotify is set or the game is
          // local.
          if (forceNotify || !networkGame) {
            autoToggleEnabled = true;
            sendMessage(1005, 0, 0);
          }
        } else {
          anyCardMoving = false;
          for (int i = 0; i < 13; i++) {
            if (handSprites[i].isPending()) anyCardMoving = true;
            handSprites[i].stepMotion();
          }
        }
        break;
    }
  }

  protected void resetState() {
    pendingMessages.clear();
    // Clears queued messages and zeroes the session start time.
    SessionManager.sessionStart = 0;
  }

  public int handVoiceId(int value) {
    // Voice ids for a result kind sit 6100 above it, so 5 becomes 6105.
    return value + 6100;
  }

  public void playAvatarAction(int seat, int action) {
    int viewSeat = SessionManager.toViewSeat(seat);
    // View seat 0 (the player) has no animator; view seat k plays on animators[k - 1].
    if (viewSeat != 0) {
      animators[viewSeat - 1].play((byte) action);
    }
  }

    // Loads the game bitmaps and sets up the buttons and animations, then closes the progress dialog.
    protected void loadResources() {
        // The sprite animators, the animations, every button array and progressDialog must already
        // exist before this runs, since each is dereferenced below without a null check.
        ResourceLoader loader = new ResourceLoader();
        loader.open("games.pkg");
        // The placeholder is set before the first loadBitmap call so that it is in place for every
        // load below.
        loader.setPlaceholder(R.drawable.empty);
        playerInfoItemsBitmap = loader.loadBitmap("GamePlayerInfoItems.png", CipherKeys.resourceKey);
        bombImage = loader.loadBitmap("GameBomb.png", CipherKeys.resourceKey);
        autoPlayBitmap = loader.loadBitmap("GameAutoPlay.png", CipherKeys.resourceKey);
        observerSelfBitmap = loader.loadBitmap("GameObserverSelf.png", CipherKeys.resourceKey);
        observerOtherBitmap = loader.loadBitmap("GameObserverOther.png", CipherKeys.resourceKey);
        batteryBitmap = loader.loadBitmap("GameBattery.png", CipherKeys.resourceKey);
        gameItemsBitmap = loader.loadBitmap("GameItems.png", CipherKeys.resourceKey);
        bigCardBitmap = loader.loadBitmap("CardBig.png", CipherKeys.resourceKey);
        cardBitmapSmall = loader.loadBitmap("CardSmallMini.png", CipherKeys.resourceKey);
        cardOtherHandImage = loader.loadBitmap("CardOtherHand.png", CipherKeys.resourceKey);
        playButtonBitmap = loader.loadBitmap("GamePlayBtn.png", CipherKeys.resourceKey);
        moundButtonBitmap = loader.loadBitmap("GameMoundBtn.png", CipherKeys.resourceKey);
        moundButtonBgImage = loader.loadBitmap("GameMoundBtnBG.png", CipherKeys.resourceKey);
        suggestButtonBitmap = loader.loadBitmap("GameSuggestBtn.png", CipherKeys.resourceKey);
        menuButtonBitmap = loader.loadBitmap("GameMenuBtn.png", CipherKeys.resourceKey);
        chatMessageImage = loader.loadBitmap("GameChatMessage.png", CipherKeys.resourceKey);
        playerTableInfoFrame = loader.loadBitmap("GamePlayerTableInfoFrame.png", CipherKeys.resourceKey);
        nameBadgeSheet = loader.loadBitmap("GamePlayerInfoDownFrame.png", CipherKeys.resourceKey);
        waitCutDealLabelBitmap = loader.loadBitmap("GameWaitCutDealLabel.png", CipherKeys.resourceKey);
        specialFormConfirmBitmap = loader.loadBitmap("GameSpecialFormConfirm.png", CipherKeys.resourceKey);
        specialFormLabelImage = loader.loadBitmap("GameSpecialFormLabel.png", CipherKeys.resourceKey);
        // This bitmap is not loaded here. Setting it to null drops any bitmap an earlier call left
        // in this static field.
        specialFormExtraBitmap = null;
        monsterFrontThreeImage = loader.loadBitmap("AnimeMonsterFrontThree.png", CipherKeys.resourceKey);
        monsterMiddleFullHouseImage = loader.loadBitmap("AnimeMonsterMiddleFullHouse.png", CipherKeys.resourceKey);
        monsterFourOfAKindImage = loader.loadBitmap("AnimeMonsterFourOfAKind.png", CipherKeys.resourceKey);
        monsterStraightFlushImage = loader.loadBitmap("AnimeMonsterStraightFlush.png", CipherKeys.resourceKey);
        monstersAndThreeImage = loader.loadBitmap("AnimeMonsterMonstersAndThree.png", CipherKeys.resourceKey);
        specialForm3FlushBitmap = loader.loadBitmap("AnimeSpecialForm3Flush.png", CipherKeys.resourceKey);
        specialForm3StraightBitmap = loader.loadBitmap("AnimeSpecialForm3Straight.png", CipherKeys.resourceKey);
        specialForm6PairAndHalfBitmap = loader.loadBitmap("AnimeSpecialForm6PairAndHalf.png", CipherKeys.resourceKey);
        specialForm5PairThreeKindBitmap = loader.loadBitmap("AnimeSpecialForm5PairThreeKind.png", CipherKeys.resourceKey);
        GameView.specialForm4ThreeKindBitmap = loader.loadBitmap("AnimeSpecialForm4ThreeKind.png", CipherKeys.resourceKey);
        specialFormSameColorBitmap = loader.loadBitmap("AnimeSpecialFormSameColor.png", CipherKeys.resourceKey);
        GameView.specialFormAllSmallBitmap = loader.loadBitmap("AnimeSpecialFormAllSmall.png", CipherKeys.resourceKey);
        GameView.specialFormAllBigBitmap = loader.loadBitmap("AnimeSpecialFormAllBig.png", CipherKeys.resourceKey);
        specialForm3WorldBitmap = loader.loadBitmap("AnimeSpecialForm3World.png", CipherKeys.resourceKey);
        GameView.specialForm3StraightFlushBitmap = loader.loadBitmap("AnimeSpecialForm3StraightFlush.png", CipherKeys.resourceKey);
        GameView.specialForm12RoyalBitmap = loader.loadBitmap("AnimeSpecialForm12Royal.png", CipherKeys.resourceKey);
        specialFormDragonBitmap = loader.loadBitmap("AnimeSpecialFormDragon.png", CipherKeys.resourceKey);
        specialFormDragonFlushBitmap = loader.loadBitmap("AnimeSpecialFormDragonFlush.png", CipherKeys.resourceKey);
        GameView.homeRunBitmap = loader.loadBitmap("GameHomeRun.png", CipherKeys.resourceKey);
        GameView.specialFormFrameBitmap = loader.loadBitmap("GameSpecialFormFrame.png", CipherKeys.resourceKey);
        GameView.scoreBgBitmap = loader.loadBitmap("ScoreBG.png", CipherKeys.resourceKey);
        GameView.scoreTableItemsBitmap = loader.loadBitmap("GameScoreTableItems.png", CipherKeys.resourceKey);
        backgroundImage = loader.loadBitmap("common.jpg", CipherKeys.resourceKey);
        decidePosImage = loader.loadBitmap("AnimeDecidePos.png", CipherKeys.resourceKey);
        GameView.shuffleCardImage = loader.loadBitmap("AnimeShuffleCard.png", CipherKeys.resourceKey);
        GameView.cutCardImage = loader.loadBitmap("AnimeCutCard.png", CipherKeys.resourceKey);
        dealCardImage = loader.loadBitmap("AnimeDealCard.png", CipherKeys.resourceKey);
        // Every loadBitmap call must stay between open and close.
        loader.close();
        // All three sprite animators get the same activity and the value 800.
        animators[0].init(activity, 800);
        animators[1].init(activity, 800);
        animators[2].init(activity, 800);
        // The bomb passes bombParams[2] as the last argument where the auto-play animations pass
        // 100, so bombParams needs at least three entries.
        background.configureFrames(bombImage, SpriteCoords.bombFirstFrameRect, 2, -1, null, null, null, SpriteCoords.timerPos.x, SpriteCoords.timerPos.y, 0, 0, 0, SpriteCoords.bombFrameDelays[2]);
        background.setRunning(true);
        // The three auto-play animations share autoPlayBitmap and differ only in source rect and
        // position.
        autoPlayAnimations[0].configureFrames(autoPlayBitmap, SpriteCoords.autoPlayRect0, 2, -1, null, null, null, SpriteCoords.autoPlayPos0.x, SpriteCoords.autoPlayPos0.y, 0, 0, 0, 100);
        autoPlayAnimations[0].setRunning(true);
        autoPlayAnimations[1].configureFrames(autoPlayBitmap, SpriteCoords.autoPlayRect1, 2, -1, null, null, null, SpriteCoords.autoPlayPos1.x, SpriteCoords.autoPlayPos1.y, 0, 0, 0, 100);
        autoPlayAnimations[1].setRunning(true);
        autoPlayAnimations[2].configureFrames(autoPlayBitmap, SpriteCoords.autoPlayRect2, 2, -1, null, null, null, SpriteCoords.autoPlayPos2.x, SpriteCoords.autoPlayPos2.y, 0, 0, 0, 100);
        autoPlayAnimations[2].setRunning(true);
        // Entry i of playFrames and playRects goes to handTypeButtons[i], so both need eight entries.
        // Each frame array must hold at least three rects, passed in the same positions as
        // normalRect, pressedRect and disabledRect in the suggest loop.
        Rect[][] playFrames = {SpriteCoords.playButtonFrames0, SpriteCoords.playButtonFrames1, SpriteCoords.playButtonFrames2, SpriteCoords.playButtonFrames3, SpriteCoords.playButtonFrames4, SpriteCoords.playButtonFrames5, SpriteCoords.playButtonFrames6, SpriteCoords.playButtonFrames7};
        Rect[] playRects = {SpriteCoords.playButtonRect0, SpriteCoords.playButtonRect1, SpriteCoords.playButtonRect2, SpriteCoords.playButtonRect3, SpriteCoords.playButtonRect4, SpriteCoords.playButtonRect5, SpriteCoords.playButtonRect6, SpriteCoords.playButtonRect7};
        // The play buttons get ids 2 through 9.
        long playId = 2L;
        int playIndex = 0;
        while (playIndex < 8) {
            handTypeButtons[playIndex].setImages(playButtonBitmap, playRects[playIndex], playFrames[playIndex][0], playFrames[playIndex][1], playFrames[playIndex][2]);
            handTypeButtons[playIndex].setId(playId);
            // Every play button starts hidden and disabled, and the mound, extra mound, suggest,
            // submit and bottomPanel buttons start the same way.
            handTypeButtons[playIndex].setVisible(false);
            handTypeButtons[playIndex].setEnabled(false);
            playIndex++;
            playId += 1L;
        }
        Rect[][] moundFrames = {SpriteCoords.moundButtonFrames0, SpriteCoords.moundButtonFrames1, SpriteCoords.moundButtonFrames2};
        Rect[] moundRects = {SpriteCoords.moundButtonRect0, SpriteCoords.moundButtonRect1, SpriteCoords.moundButtonRect2};
        // The mound buttons get ids 13 through 15.
        long moundId = 13L;
        int moundIndex = 0;
        while (moundIndex < 3) {
            rowButtons[moundIndex].setImages(moundButtonBitmap, moundRects[moundIndex], moundFrames[moundIndex][0], moundFrames[moundIndex][1], moundFrames[moundIndex][2]);
            rowButtons[moundIndex].setId(moundId);
            rowButtons[moundIndex].setVisible(false);
            rowButtons[moundIndex].setEnabled(false);
            moundIndex++;
            moundId += 1L;
        }
        // The extra mound buttons are cut from the same moundButtonBitmap sheet as the mound
        // buttons and get ids 17 through 20.
        Rect[][] moundExtraFrames = {SpriteCoords.moundExtraFrames0, SpriteCoords.moundExtraFrames1, SpriteCoords.moundExtraFrames2, SpriteCoords.moundExtraFrames3};
        Rect[] moundExtraRects = {SpriteCoords.moundExtraRect0, SpriteCoords.moundExtraRect1, SpriteCoords.moundExtraRect2, SpriteCoords.moundExtraRect3};
        long moundExtraId = 17L;
        int moundExtraIndex = 0;
        while (moundExtraIndex < 4) {
            returnButtons[moundExtraIndex].setImages(moundButtonBitmap, moundExtraRects[moundExtraIndex], moundExtraFrames[moundExtraIndex][0], moundExtraFrames[moundExtraIndex][1], moundExtraFrames[moundExtraIndex][2]);
            returnButtons[moundExtraIndex].setId(moundExtraId);
            returnButtons[moundExtraIndex].setVisible(false);
            returnButtons[moundExtraIndex].setEnabled(false);
            moundExtraIndex++;
            moundExtraId += 1L;
        }
        // The list bitmap is static and is built only when absent, so a later call keeps the one
        // made earlier. It is seven button widths wide, one per suggest button: a width of 60 and
        // a height of 120 give 420 by 120 pixels, at four bytes per pixel for ARGB_8888.
        if (comboColumnsBitmap == null) {
            Rect suggestSize = SpriteCoords.comboColumnRect;
            comboColumnsBitmap = Bitmap.createBitmap(suggestSize.width() * 7, suggestSize.height(), Bitmap.Config.ARGB_8888);
        }
        long suggestId = 22L;
        Rect suggestRect = new Rect();
        int suggestIndex = 0;
        while (suggestIndex < 7) {
            Rect suggestSize = SpriteCoords.comboColumnRect;
            // Each suggest button has its own column of the sheet, one button width wide. With a
            // width of 60, button 3 spans x 180 to 240.
            normalRect.left = suggestSize.width() * suggestIndex;
            normalRect.top = 0;
            normalRect.right = normalRect.left + suggestSize.width();
            // A state frame is a quarter of the suggest button size's height, and the shift
            // truncates: a height of 122 gives 30-pixel frames.
            normalRect.bottom = suggestSize.height() >> 2;
            // The pressed and disabled frames sit directly below the normal one in the same
            // column. With 30-pixel frames, normal covers y 0 to 30, pressed 30 to 60 and disabled
            // 60 to 90.
            pressedRect.set(normalRect);
            pressedRect.offset(0, normalRect.height());
            disabledRect.set(pressedRect);
            disabledRect.offset(0, pressedRect.height());
            suggestRect.set(normalRect);
            // Suggest buttons are stacked vertically, 41 pixels apart
            suggestRect.offsetTo(SpriteCoords.rankPanelPos.x + SpriteCoords.suggestButtonOffset.x, SpriteCoords.rankPanelPos.y + SpriteCoords.suggestButtonOffset.y + suggestIndex * 41);
            arrangementButtons[suggestIndex].setImages(suggestButtonBitmap, suggestRect, normalRect, pressedRect, disabledRect);
            arrangementButtons[suggestIndex].setId(suggestId);
            arrangementButtons[suggestIndex].setVisible(false);
            arrangementButtons[suggestIndex].setEnabled(false);
            suggestIndex++;
            suggestId += 1L;
        }
        // submitButton and bottomPanel are cut from playButtonBitmap, the same sheet as the play
        // buttons.
        submitButton.setImages(playButtonBitmap, SpriteCoords.dealButtonRect, SpriteCoords.dealButtonFrames[0], SpriteCoords.dealButtonFrames[1], SpriteCoords.dealButtonFrames[2]);
        submitButton.setId(10L);
        submitButton.setVisible(false);
        submitButton.setEnabled(false);
        bottomPanel.setImages(playButtonBitmap, SpriteCoords.bottomPanelRect, SpriteCoords.bottomPanelFrames[0], SpriteCoords.bottomPanelFrames[1], SpriteCoords.bottomPanelFrames[2]);
        bottomPanel.setId(11L);
        bottomPanel.setVisible(false);
        bottomPanel.setEnabled(false);
        menuButton.setImages(menuButtonBitmap, SpriteCoords.menuButtonRect, SpriteCoords.menuButtonFrames[0], SpriteCoords.menuButtonFrames[1], SpriteCoords.menuButtonFrames[2]);
        menuButton.setId(27L);
        menuButton.setVisible(true);
        menuButton.setEnabled(true);
        chatButton.setImages(chatMessageImage, SpriteCoords.chatButtonRect, SpriteCoords.chatButtonFrames[0], SpriteCoords.chatButtonFrames[1], SpriteCoords.chatButtonFrames[2]);
        chatButton.setId(28L);
        // The chat button is shown and usable only while chatLocked is false.
        chatButton.setVisible(!chatLocked);
        chatButton.setEnabled(!chatLocked);
        // Seats 0 to 3 are synced from SessionManager only after every button has its images.
        for (int seat = 0; seat < 4; seat++) {
            updateSeat(seat, SessionManager.toViewSeat(seat));
        }
        // isLoading is cleared only after every bitmap, button and seat is in place. It happens
        // before the dialog closes and message 1001 is sent.
        isLoading = false;
        this.progressDialog.dismiss();
        sendMessage(1001, 0, 0);
    }

    public void takeArrangement(int index) {
        if (!arranging) {
            return;
        }
        markedCount = 0;
        refreshSelection();
        SessionManager.round.activeGroup = index;
        SessionManager.round.selectGroup(SessionManager.round.keyAt(index));
        refreshButtons();
        declineOrRefreshHand();
    }

    public String getNickname(long role) {
        return activity.getString(DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "nickname%d", role), "string", packageName));
    }

    public void stopGame() {
        exitRequested = false;
        setGameState(0);
        if (SessionManager.sessionRestarting) {
            synchronized (SessionManager.midPriorityQueue) {
                SessionManager.midPriorityQueue.notify();
            }
            synchronized (SessionManager.highPriorityQueue) {
                SessionManager.highPriorityQueue.notify();
            }
            SessionManager.outbox.clear();
            sendMessage(1012, 0, 0);
        }
        finished = false;
        if (!processRequest()) {
            sendMessage(new StringBuilder(128).append(MessageCodec.encodeCommand(3031L)).
                    append('\u001f'). // delimiter
                    append(1).
                    append('\u0001').
                    append(SessionManager.localSeat).
                    toString());
        }
        finished = true;
    }

    public void handleCommand(int op, int param) {
        switch (op) {
            case 1:
                markNextCombo(param);
                break;
            case 10:
                submitResult(false);
                break;
            case 11:
                declineOrRefreshHand();
                break;
            case 12:
                placeInRow(param);
                break;
            case 16:
                returnRow(param);
                break;
            case 21:
                takeArrangement(param);
                break;
            case 27:
                openMenu();
                break;
            case 28:
                showChatDialog();
                break;
            default:
                break;
        }
    }

    public boolean resumeGame() {
        if (localTable) {
            SessionManager.round.addScores(seatScores);
            saveRecords();
        } else {
            SessionManager.round.refreshScores();
        }
        resetCountdown();
        bombInterval = remainingMillis / 2;
        resetButtons();
        return true;
    }

    public int indexOfRole(long role) {
        for (int i = 0; i < 4; i++) {
            if (slotRoles[i] == role) {
                return i;
            }
        }
        return -1;
    }

    public void sendMessage(String message) {
        if (localTable) {
            synchronized (SessionManager.rawMessages) {
                SessionManager.rawMessages.addLast(message);
            }
        } else {
            SessionManager.outbox.send(message);
            SessionManager.lastPingSent = System.currentTimeMillis();
        }
    }

    public void applyAutoPlay() {
        if (!isInitialized && localTable) {
            return;
        }
        sendMessage(1004, 0, 0);
        sendMessage(new StringBuilder(128).append(MessageCodec.encodeCommand(3024L)).
                append('\u001f'). // delimiter
                append(SessionManager.localSeat).
                toString());
        if (autoPlaying && arranging) {
            if (currentPlayer == 1) {
                submitResult(false);
                return;
            }
            sendMessage(new StringBuilder(128).append(MessageCodec.encodeCommand(3023L)).
                    append('\u001f'). // delimiter
                    append(SessionManager.localSeat).
                    toString());
            arranging = false;
            showArrangePanels = false;
            resetPlayers();
            timers[6][0] = 0L;
            resetCountdown();
            resetButtons();
        }
    }

    public int specialVoiceId(int index) {
        return index + 6200;
    }

    /**
     * Builds and caches the raw resource ids of the sounds of one voice set.
     */
    public SparseIntArray getResourceMap(int voiceSet) {
        SparseIntArray map = soundResources.get(voiceSet);
        if (map != null) {
            return map;
        }
        map = new SparseIntArray();
        int i;
        switch (voiceSet) {
            case 1: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 1, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 1, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{2, 2, 3, 2, 2, 2, 3};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 1, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 2: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 2, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 2, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{3, 3, 2, 1, 2, 2, 1};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 2, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 3:
            case 10: {
                // sets 3 and 10 share the resources of set 10
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 10, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 10, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{5, 2, 3, 2, 2, 2, 1};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 10, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 4: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 4, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 4, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{3, 3, 2, 2, 2, 2, 3};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 4, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 5: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 5, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 5, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{2, 3, 2, 2, 3, 4, 2};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 5, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 6: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 6, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 6, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{4, 3, 2, 2, 1, 2, 2};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 6, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 7: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 7, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 7, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{2, 2, 1, 1, 2, 4, 1};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 7, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 8: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 8, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 8, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{1, 3, 4, 1, 1, 1, 3};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 8, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 9: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 9, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 9, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{2, 3, 4, 1, 1, 1, 2};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 9, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 65534: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 65534, i + 6100), "raw", packageName));
                    map.put(i + 6200, DebugFlags.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 65534, i + 6200), "raw", packageName));
                }
                int[] variants = new int[]{2, 1, 1, 2, 3, 2, 2};
                if (voiceVariants.indexOfKey(voiceSet) < 0) {
                    voiceVariants.put(voiceSet, variants);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < variants[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), DebugFlags.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 65534, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            default:
                break;
        }
        soundResources.put(voiceSet, map);
        return map;
    }

    public void updateSprites() {
        if (isRoundOver) {
            background.advance();
        }
        for (int i = 0; i < 3; i++) {
            autoPlayAnimations[i].advance();
        }
        if (selectMarkSprite.isPending()) {
            selectMarkSprite.advance();
        }
        effects.update();
        for (int i = 0; i < 4; i++) {
            if (chatVisible[i] && System.currentTimeMillis() - chatTimes[i] >= 2000L) {
                chatVisible[i] = false;
            }
        }
    }

    public void resetPaint() {
        paint.reset();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void reorderChats(long[] playerIds) {
        boolean[] tmpVisible = new boolean[4];
        long[] tmpTimes = new long[4];
        String[] tmpLabels = new String[4];
        int i;
        for (i = 0; i < 4; i++) {
            tmpVisible[i] = chatVisible[i];
            tmpTimes[i] = chatTimes[i];
            tmpLabels[i] = labels[i];
        }
        for (i = 0; i < 4; i++) {
            long playerId = SessionManager.round.getSlot(i);
            int newSlot = 0;
            while (newSlot < 4) {
                if (playerIds[newSlot] == playerId) {
                    break;
                }
                newSlot++;
            }
            if (newSlot != i) {
                chatVisible[newSlot] = tmpVisible[i];
                chatTimes[newSlot] = tmpTimes[i];
                labels[newSlot] = tmpLabels[i];
            }
        }
    }

    protected void preloadSounds(final int role) {
        for (Integer existingId : loadedRoles) {
            if (existingId == role) {
                return;
            }
        }
        loadedRoles.add(role);
        final SparseIntArray resources = getResourceMap(role);
        final int soundIndex = indexOfRole(role);
        if (soundIndex == -1) {
            return;
        }
        try {
            Thread preloader = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < resources.size(); i++) {
                        try {
                            int key = resources.keyAt(i);
                            int soundId;
                            synchronized (loadedRoles) {
                                soundId = soundPools[soundIndex].load(
                                        activity, resources.get(key), 1);
                            }
                            synchronized (CipherKeys.soundIds) {
                                // the set id goes into the upper 16 bits of the sound key
                                CipherKeys.soundIds.put((long) ((role << 16) | key), soundId);
                            }
                        } catch (Exception ex) {
                            DebugFlags.logException(ex);
                        }
                    }
                }
            });
            preloader.setDaemon(true);
            preloader.setPriority(Thread.MIN_PRIORITY);
            preloader.start();
        } catch (Exception ex) {
            CipherKeys.soundLoadFailed = true;
            DebugFlags.logException(ex);
        }
    }

    protected void applySurfaceSize(int width, int height) {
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

    public void initGameState() {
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
        lastTouchX = 0.0F;
        touchY = 0.0F;
        pendingAction = 0;
        currentPlayer = 2;
        playerCount = 1;
        showArrangePanels = false;
        markedCount = 0;
        confirmed = false;
        isEnabledFlag = false;
        dealLeadSeat = 0;
        seatDrawCount = 0;
        // cardTotals2, dealOrder and pileFrames each need at least four entries.
        for (i = 0; i < 4; i++) {
            cardTotals2[i] = 0;
            dealOrder[i] = 0;
            pileFrames[i] = 0;
        }
        dealTick = 0;
        dealTickCount = 0;
        seatDrawing = false;
        isFlipped = false;
        isBusy2 = false;
        showEffects = false;
        cutShowing = false;
        cutCardShown = false;
        gameStarted = false;
        forceDrop = false;
        awaitingShuffle = false;
        awaitingCut = false;
        gameState = 0;
        isRoundOver = false;
        dealCount = 0;
        currentPhase = 0;
        timerStage = 3;
        dealStep = 0;
        focusedCard = -1;
        arranging = false;
        hasVisibleButton = false;
        boardLocked = false;
        autoPlaying = false;
        finished = true;
        bidPending = false;
        scoringDone = false;
        animating = false;
        cardPressed = false;
        dragConfirmed = false;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(CipherKeys.prefsName,
                Context.MODE_PRIVATE);
        // Defaults to true when the key was never saved. The key must match the one written in
        // toggleSortByFace, or the choice is lost on reset.
        isSortByFace = sharedPreferences.getBoolean("isSortByFace", true);
        animStep = 0;
        bombTimer = 0;
        finalized = false;
        exitRequested = false;
        isBusy = false;
        // Uses the array's own length, so any size of specialShown is cleared without change here.
        for (i = 0; i < specialShown.length; i++) {
            specialShown[i] = false;
        }
        for (i = 0; i < 4; i++) {
            seatLineScores[i][0] = 0;
            seatLineScores[i][1] = 0;
            seatLineScores[i][2] = 0;
        }
        selectionIndex = 0;
        shownSeat = 255;
        shownLine = 255;
        // Rows may differ in length; each row is cleared up to its own length.
        for (int seat = 0; seat < cardSelected.length; seat++) {
            for (i = 0; i < cardSelected[seat].length; i++) {
                cardSelected[seat][i] = false;
            }
        }
        for (i = 0; i < 3; i++) {
            // The first three entries start at Integer.MAX_VALUE, so any real value compares
            // lower. Entry 3 starts at 0 instead, and the array needs at least four entries.
            lineScores[i] = Integer.MAX_VALUE;
        }
        lineScores[3] = 0;
        actionQueue.clear();
        scoreSlots.clear();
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
        dealCardFrames = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 3,
                4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6,
                7, 7, 7, 7, 8, 8, 8, 8, 0, 0, 0, 0, 0, 0, 0};
        // Rebuilt on each reset as 32 rows of seven values each.
        seat0DealtFrames = new HandBuffer[]{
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
        seat1DealtFrames = new Counts[]{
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
        seat2DealtFrames = new Counts[]{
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
        // Holds the same values as seat1DealtFrames but as separate arrays. Writing into one table
        // never changes the other.
        seat3DealtFrames = new Counts[]{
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
        // the ratio computed in applySurfaceSize until that method runs again.
        scaleX = scaleY = 1f;
        revealStep = 0;
        revealShownAt = 0L;
        revealHoldMillis = 0L;
        cutStep = 0;
        cutShownAt = 0L;
        cutHoldMillis = 0L;
        spreadStep = 0;
        bestTime = 0L;
        stateDelay = 0L;
        actionState = 0;
        actionStartedAt = 0L;
        actionDuration = 0L;
        actionIndex = 0;
        bankAmount = 0;
        hasGunTarget = false;
        retryCount = 0;
        // These static counters are shared by all instances, and needsInit is set again so they
        // start over.
        lastStepTime = 0L;
        lastFrameTime2 = 0L;
        scoreSlotIndex = 0;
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
        SessionManager.round.getPlayer(SessionManager.localSeat).refreshCards();
        SessionManager.round.getPlayer(SessionManager.localSeat).sortCards(isSortByFace);
        layoutHand();
        SharedPreferences sp =
                activity.getSharedPreferences(CipherKeys.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isSortByFace", isSortByFace);
        // apply() writes asynchronously. The value already in isSortByFace is what this instance
        // uses, and initGameState reads it back from the preferences.
        editor.apply();
    }

    public boolean processRequest(){
        if(this.resultCode==0L){
            return false;
        }
        if((this.resultCode&0x2000000L)!=0L && this.finished){
            return false;
        }
        this.isJoined = false;
        this.clearStats();
        if((this.resultCode&0x1000000L)!=0L){
            this.sendMessage(new StringBuilder(128).append(MessageCodec.encodeCommand(1017L)).append("\u001f").append(2).toString());
        }
        this.sendMessage(new StringBuilder(128).append(MessageCodec.encodeCommand(3005L)).append("\u001f").append(SessionManager.localId).append("\u0001").append(SessionManager.localSeat).toString());
        switch(this.kickReason){
            case 2:
                this.sendMessage(1008, 0, 0);
                break;
            case 3:
                this.sendMessage(1009, 0, 0);
                break;
            case 4:
                this.sendMessage(1010, 0, 0);
                break;
            default:
                break;
        }

        if((this.resultCode&0x4000000L)==0L){
            int event;
            if((this.resultCode&0x8000000L)!=0L){
                event = 1011;
            }else{
                if((this.resultCode&0x10000000L)==0L){
                    return true;
                }
                if(this.kickReason==4){
                    synchronized(SessionManager.midPriorityQueue){
                        SessionManager.midPriorityQueue.notify();
                    }

                    synchronized(SessionManager.highPriorityQueue){
                        SessionManager.highPriorityQueue.notify();
                    }

                    SessionManager.outbox.flush();
                }
                event = 1012;
            }
            this.sendMessage(event, 0, 0);
        }

        return true;
    }

    public boolean startNewRound(int[][] groupScores, int[][] results, Snapshot[] snapshots, int snapshotCount) {
        ArrayList ranking = new ArrayList(4);

        for(int seat = 0; seat < 4; ++seat) {
            this.frontTotals[seat] = 0;
            this.bonusA[seat] = 0;

            for(int group = 0; group < 3; ++group) {
                this.seatLineScores[seat][group] = groupScores[seat][group];
                this.frontTotals[seat] += groupScores[seat][group];
            }

            this.bonusA[seat] = results[seat][0];
            this.backTotals[seat] = results[seat][1];
            this.groupIds.get(seat).clear();
            HashUtil.splitDigits(this.frontTotals[seat], this.groupIds.get(seat));
            if(results[seat][0] > 0) {
                SessionManager.wallet.credit(results[seat][0]);
            } else if(results[seat][0] < 0) {
                SessionManager.wallet.debit(-results[seat][0]);
            }

            ranking.add(new OrderedItem(seat, this.frontTotals[seat]));
        }

        Collections.sort(ranking, scoreComparator);
        this.animStep = ((OrderedItem)ranking.get(0)).index;
        this.pileFrames[3] = 0;
        this.scoreSlots.clear();
        this.actionQueue.clear();

        for(int i = 0; i < snapshotCount; ++i) {
            this.actionQueue.add(snapshots[i]);
        }

        int[] durations = new int[]{150, 150, 150, 500};
        ArrayList<Integer> frameDurations = new ArrayList<>(4);

        for(int i = 0; i < 4; ++i) {
            frameDurations.add(Integer.valueOf(durations[i]));
        }

        this.selectMarkSprite.configureFrames(gameItemsBitmap, SpriteCoords.selectMarkFramesRect, 4, -1, null, null, frameDurations, 0, 0, 0, 0, 0, 0);
        this.selectMarkSprite.setRunning(true);
        SessionManager.holdMessages = true;
        this.setGameState(1);
        this.finalized = true;
        this.timers[16][0] = 1L;
        this.timers[16][1] = System.currentTimeMillis();
        this.timers[16][2] = 40L;
        this.timers[6][0] = 0L;
        this.resetCountdown();
        return true;
    }

    public void startQueueTimer() {
        this.timers[3][0] = 1L;
        this.timers[3][1] = System.currentTimeMillis();
        this.timers[3][2] = 300L;
    }

    public void openMenu() {
        this.sendMessage(10004, 0, 0);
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
                        String message = (new StringBuilder(128)).append(MessageCodec.encodeCommand(3503L)).append("\u001f").append(SessionManager.localId).append("\u0001").append(messages[which]).toString();
                        GameView.this.sendMessage(message);
                        dialog.dismiss();
                        GameView.this.setChatMessage(SessionManager.localId, messages[which]);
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
                DebugFlags.logException(e);
            }

        }
    }

    protected void resetSound(int index) {
        this.releaseSound(index);
        this.soundPools[index] = DebugFlags.createSoundPool(4);
    }

    public void playAvatarReactions(int kind, int actor, int second) {
        switch(kind) {
            case 0: {
                int actorAction;
                switch(CipherKeys.random.nextInt(2)) {
                    case 0:
                        actorAction = 1;
                        break;
                    case 1:
                        actorAction = 6;
                        break;
                    default:
                        actorAction = 255;
                }

                this.playAvatarAction(actor, actorAction);
                int secondAction;
                switch(CipherKeys.random.nextInt(4)) {
                    case 0:
                        secondAction = 2;
                        break;
                    case 1:
                        secondAction = 3;
                        break;
                    case 2:
                        secondAction = 4;
                        break;
                    case 3:
                        secondAction = 5;
                        break;
                    default:
                        secondAction = 255;
                }

                this.playAvatarAction(second, secondAction);
                break;
            }
            case 1: {
                int actorAction;
                switch(CipherKeys.random.nextInt(2)) {
                    case 0:
                        actorAction = 1;
                        break;
                    case 1:
                        actorAction = 6;
                        break;
                    default:
                        actorAction = 255;
                }

                this.playAvatarAction(actor, actorAction);
                if(second != 255) {
                    int secondAction;
                    switch(CipherKeys.random.nextInt(2)) {
                        case 0:
                            secondAction = 1;
                            break;
                        case 1:
                            secondAction = 6;
                            break;
                        default:
                            secondAction = actorAction;
                    }

                    this.playAvatarAction(second, secondAction);
                    actorAction = secondAction;
                }

                int otherAction = 255;
                for(int seat = 0; seat < 4; ++seat) {
                    if(seat != actor && (second == 255 || seat != second)) {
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

                        this.playAvatarAction(seat, otherAction);
                    }
                }

                if(CipherKeys.random.nextInt(100) < 0) {
                    if(CipherKeys.random.nextInt(100) < 60) {
                        if(actorAction != 255) {
                            this.playVoice(actor, actorAction, 0);
                        }
                    } else if(otherAction != 255) {
                        this.playVoice(actor, otherAction, 0);
                    }
                }
                break;
            }
            case 2:
                for(int seat = 0; seat < 4; ++seat) {
                    if(seat != SessionManager.localSeat) {
                        this.playAvatarAction(seat, 7);
                    }
                }

                if(CipherKeys.random.nextInt(100) < 30) {
                    this.playVoice(SessionManager.localSeat + CipherKeys.random.nextInt(3) + 1 & 3, 7, 0);
                }
                break;
            default:
                break;
        }

    }

    protected void updateSeat(int seatIdx, int slotIdx) {
        SessionManager.round.roles[seatIdx] = CipherKeys.unpackValue((int) SessionManager.round.roles[seatIdx]);
        if(slotIdx > 0 && slotIdx < 4) {
            synchronized(this.lock) {
                this.animators[slotIdx - 1].setSequence((int) SessionManager.round.roles[seatIdx], (byte) slotIdx);
                this.animators[slotIdx - 1].play((byte) 0);
            }
        }

    }

    public void refreshButtons() {
        boolean[] enabledFlags = new boolean[8];
        SessionManager.round.updateFlags(enabledFlags, 8);
        this.hasVisibleButton = false;

        for(int i = 0; i < 8; ++i) {
            if(enabledFlags[i]) {
                this.handTypeButtons[i].setEnabled(true);
                this.hasVisibleButton = true;
            } else {
                this.handTypeButtons[i].setEnabled(false);
            }

            this.handTypeButtons[i].setVisible(true);
        }

        for(int i = 0; i < 3; ++i) {
            this.returnButtons[i].setEnabled(SessionManager.round.groups[i].size() != 0);
            this.returnButtons[i].setVisible(true);
        }

        this.returnButtons[3].setEnabled(SessionManager.round.groups[0].isSorted() || SessionManager.round.groups[1].isSorted() || SessionManager.round.groups[2].isSorted());
        this.returnButtons[3].setVisible(true);
        if(!SessionManager.round.isUnsorted() && SessionManager.round.groups[0].isSorted() && SessionManager.round.groups[1].isSorted() && SessionManager.round.groups[2].isSorted()) {
            this.submitButton.setEnabled(true);
        } else {
            this.submitButton.setEnabled(false);
        }

        this.submitButton.setVisible(true);
        this.bottomPanel.setVisible(true);
    }

    boolean selectBitmapFor(int type) {
        Bitmap bitmap = null;
        switch(type) {
            case 5:
                bitmap = monsterFrontThreeImage;
                break;
            case 9:
                bitmap = monsterMiddleFullHouseImage;
                break;
            case 10:
                bitmap = monsterFourOfAKindImage;
                break;
            case 11:
                bitmap = monsterStraightFlushImage;
                break;
            case 13:
                bitmap = monstersAndThreeImage;
                break;
            case 17:
                bitmap = specialForm3FlushBitmap;
                break;
            case 18:
                bitmap = specialForm3StraightBitmap;
                break;
            case 19:
                bitmap = specialForm6PairAndHalfBitmap;
                break;
            case 20:
                bitmap = specialForm5PairThreeKindBitmap;
                break;
            case 21:
                bitmap = specialForm4ThreeKindBitmap;
                break;
            case 22:
                bitmap = specialFormSameColorBitmap;
                break;
            case 23:
                bitmap = specialFormAllSmallBitmap;
                break;
            case 24:
                bitmap = specialFormAllBigBitmap;
                break;
            case 25:
                bitmap = specialForm3WorldBitmap;
                break;
            case 26:
                bitmap = specialForm3StraightFlushBitmap;
                break;
            case 27:
                bitmap = specialForm12RoyalBitmap;
                break;
            case 28:
                bitmap = specialFormDragonBitmap;
                break;
            case 29:
                bitmap = specialFormDragonFlushBitmap;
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
        if(this.menuButton.hitTest(touchX, touchY, action) == 1) {
            buttonId = this.menuButton.getId();
        } else if(this.chatButton.hitTest(touchX, touchY, action) == 1) {
            buttonId = this.chatButton.getId();
        }

        if(buttonId == -1L && this.gameState == 0) {
            if(this.submitButton.hitTest(touchX, touchY, action) == 1) {
                buttonId = this.submitButton.getId();
            } else if(this.bottomPanel.hitTest(touchX, touchY, action) == 1) {
                buttonId = this.bottomPanel.getId();
            }

            if(buttonId == -1L) {
                for(int i = 0; i < 8; ++i) {
                    if(this.handTypeButtons[i].hitTest(touchX, touchY, action) == 1) {
                        buttonId = 1L;
                        extra = i + 2;
                        break;
                    }
                }
            }

            if(buttonId == -1L) {
                for(int i = 0; i < 3; ++i) {
                    if(this.rowButtons[i].hitTest(touchX, touchY, action) == 1) {
                        buttonId = 12L;
                        extra = i;
                        break;
                    }
                }
            }

            if(buttonId == -1L) {
                for(int i = 0; i < 4; ++i) {
                    if(this.returnButtons[i].hitTest(touchX, touchY, action) == 1) {
                        buttonId = 16L;
                        extra = i;
                        break;
                    }
                }
            }

            if(buttonId == -1L) {
                for(int i = 0; i < 7; ++i) {
                    if(this.arrangementButtons[i].hitTest(touchX, touchY, action) == 1) {
                        buttonId = 21L;
                        extra = i;
                        break;
                    }
                }
            }
        }

        if(buttonId != -1L) {
            this.sendMessage(1002, (int)buttonId, extra);
            return true;
        } else {
            return false;
        }
    }

    public void placeInRow(int row) {
        if(this.arranging) {
            SessionManager.round.collectTiles(row);
            int size = SessionManager.round.getPlayer(SessionManager.localSeat).getCards().size();
            if(size == 3) {
                ArrayList<Card> cards = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();

                for(int i = 0; i < size; ++i) {
                    cards.get(i).setMarked();
                }

                SessionManager.round.collectTiles(0);
            } else if(size == 5) {
                ArrayList<Card> cards = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();

                for(int i = 0; i < size; ++i) {
                    cards.get(i).setMarked();
                }

                if(SessionManager.round.groups[1].size() != 0) {
                    SessionManager.round.collectTiles(2);
                } else {
                    SessionManager.round.collectTiles(1);
                }
            }

            this.markedCount = 0;
            this.refreshSelection();
            this.refreshButtons();
            this.declineOrRefreshHand();
        }

    }

    public void refreshSelection() {
        if(this.arranging) {
            for(int i = 0; i < 3; ++i) {
                if(this.markedCount == Hand.groupSizes[i] && SessionManager.round.groups[i].size() == 0) {
                    this.rowButtons[i].setEnabled(true);
                } else {
                    this.rowButtons[i].setEnabled(false);
                }

                this.rowButtons[i].setVisible(true);
            }

        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.applySurfaceSize(width, height);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    public boolean handleCardTouch(int x, int y, MotionEvent event) {
        if(this.confirmed && (SessionManager.localSeat >= 4 || !SessionManager.round.getPlayer(SessionManager.localSeat).getCards().isEmpty())) {
            synchronized(this.lock) {
                ArrayList<Card> cards = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();
                int size = cards.size();
                if(this.focusedCard >= size) {
                    this.focusedCard = size - 1;
                }

                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN) {
                    int hit = -1;

                    for(int slot = size - 1; slot >= 0; --slot) {
                        if(x >= this.slotRects[slot].left && x < this.slotRects[slot].right && y >= this.slotRects[slot].top && y < this.slotRects[slot].bottom) {
                            hit = slot;
                            break;
                        }
                    }

                    if(hit != -1) {
                        this.cardPressed = true;
                        if(hit == this.focusedCard) {
                            if(cards.get(this.focusedCard).marked) {
                                this.slotRects[this.focusedCard].offset(0, 20);
                                cards.get(this.focusedCard).marked = false;
                                --this.markedCount;
                            } else {
                                cards.get(this.focusedCard).marked = true;
                                this.slotRects[this.focusedCard].offset(0, -20);
                                ++this.markedCount;
                            }

                            this.refreshSelection();
                        } else {
                            this.focusedCard = hit;
                        }
                    }
                } else if(action == MotionEvent.ACTION_UP) {
                    this.cardPressed = false;
                    if(this.dragConfirmed) {
                        this.dragConfirmed = false;
                        this.toggleSortByFace();
                    }
                } else if(action == MotionEvent.ACTION_MOVE) {
                    int dx = (int)(event.getX() - this.lastTouchX);
                    int dy = (int)(event.getY() - this.lastTouchY);
                    if(this.cardPressed) {
                        if(Math.abs(dx) >= 50) {
                            this.dragConfirmed = true;
                        }
                    } else if(dx >= 10) {
                        if(this.focusedCard < size - 1) {
                            ++this.focusedCard;
                        }
                    } else if(dx <= -10 && this.focusedCard > 0) {
                        --this.focusedCard;
                    }

                    if(this.focusedCard != -1 && !this.dragConfirmed) {
                        if(dy <= -30) {
                            if(!cards.get(this.focusedCard).marked) {
                                cards.get(this.focusedCard).marked = true;
                                this.slotRects[this.focusedCard].offset(0, -20);
                                ++this.markedCount;
                            }
                        } else if(dy >= 30 && cards.get(this.focusedCard).marked) {
                            this.slotRects[this.focusedCard].offset(0, 20);
                            cards.get(this.focusedCard).marked = false;
                            --this.markedCount;
                        }

                        this.refreshSelection();
                    }
                }

                this.lastTouchX = event.getX();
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
                    if(this.gameState == 0) {
                        if(this.gameStarted) {
                            this.forceDrop = true;
                        }
                    } else if(this.gameState == 1 && this.scoringDone && System.currentTimeMillis() - this.scoringDoneAt >= 3000L) {
                        this.resetRound();
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.sendMessage(1013, 0, 0);
                }

                return true;
            }
        }
    }

    public void resetRound(){
        this.timers[19][0] = 0;
        this.resetTable();
        this.scoreTableShown = false;
        this.scoringDone = false;
        if(!this.bidPending && this.autoPlaying){
            this.autoPlaying = !this.autoPlaying;
            this.applyAutoPlay();
        }
        if(!SessionManager.round.getPlayer(SessionManager.localSeat).isReady()){
            SessionManager.round.reset();
        }
        this.awaitingShuffle = true;
        this.bidPending = false;
        this.exitRequested = true;
        this.beginAdBreak();
    }

    public void requestDeal(){
        StringBuilder sBuilder = new StringBuilder(128);
        sBuilder.append(MessageCodec.encodeCommand(3031L)).append("\u001f").append(0).append("\u0001").append(255);
        this.sendMessage(sBuilder.toString());
        this.timers[7][0] = 0;
        this.resetCountdown();
    }

    public void returnRow(int row) {
        if(this.arranging){
            if(SessionManager.round.returnGroups(row)){
                this.refreshButtons();
            }
            this.declineOrRefreshHand();
        }
    }

    public void startCut(int[] data) {
        this.awaitingCut = false;
        this.timers[7][0] = 0;
        this.cutCard.setSuit(data[0]);
        this.cutCard.setRank(data[1]);
        SessionManager.holdMessages = true;
        this.cutSprite.configureFrames(GameView.cutCardImage, SpriteCoords.cutCardRect, 5, -1, null, null, null, SpriteCoords.cutCardPos.x, SpriteCoords.cutCardPos.y, 0, 0, 1, 240);
        this.cutSprite.setRunning(true);
        this.cutShowing = true;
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
        if (GameView.playerInfoItemsBitmap != null) {
            GameView.playerInfoItemsBitmap.recycle();
            GameView.playerInfoItemsBitmap = null;
        }
        if (GameView.bombImage != null) {
            GameView.bombImage.recycle();
            GameView.bombImage = null;
        }
        if (GameView.autoPlayBitmap != null) {
            GameView.autoPlayBitmap.recycle();
            GameView.autoPlayBitmap = null;
        }
        if (GameView.observerSelfBitmap != null) {
            GameView.observerSelfBitmap.recycle();
            GameView.observerSelfBitmap = null;
        }
        if (GameView.observerOtherBitmap != null) {
            GameView.observerOtherBitmap.recycle();
            GameView.observerOtherBitmap = null;
        }
        if (GameView.batteryBitmap != null) {
            GameView.batteryBitmap.recycle();
            GameView.batteryBitmap = null;
        }
        if (GameView.gameItemsBitmap != null) {
            GameView.gameItemsBitmap.recycle();
            GameView.gameItemsBitmap = null;
        }
        if (GameView.bigCardBitmap != null) {
            GameView.bigCardBitmap.recycle();
            GameView.bigCardBitmap = null;
        }
        if (GameView.cardBitmapSmall != null) {
            GameView.cardBitmapSmall.recycle();
            GameView.cardBitmapSmall = null;
        }
        if (GameView.cardOtherHandImage != null) {
            GameView.cardOtherHandImage.recycle();
            GameView.cardOtherHandImage = null;
        }
        if (GameView.playButtonBitmap != null) {
            GameView.playButtonBitmap.recycle();
            GameView.playButtonBitmap = null;
        }
        if (GameView.moundButtonBitmap != null) {
            GameView.moundButtonBitmap.recycle();
            GameView.moundButtonBitmap = null;
        }
        if (GameView.moundButtonBgImage != null) {
            GameView.moundButtonBgImage.recycle();
            GameView.moundButtonBgImage = null;
        }
        if (GameView.suggestButtonBitmap != null) {
            GameView.suggestButtonBitmap.recycle();
            GameView.suggestButtonBitmap = null;
        }
        if (GameView.cardSmallStrip != null) {
            GameView.cardSmallStrip.recycle();
            GameView.cardSmallStrip = null;
        }
        if (GameView.menuButtonBitmap != null) {
            GameView.menuButtonBitmap.recycle();
            GameView.menuButtonBitmap = null;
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
        if (GameView.waitCutDealLabelBitmap != null) {
            GameView.waitCutDealLabelBitmap.recycle();
            GameView.waitCutDealLabelBitmap = null;
        }
        if (GameView.specialFormConfirmBitmap != null) {
            GameView.specialFormConfirmBitmap.recycle();
            GameView.specialFormConfirmBitmap = null;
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
        if (GameView.monsterMiddleFullHouseImage != null) {
            GameView.monsterMiddleFullHouseImage.recycle();
            GameView.monsterMiddleFullHouseImage = null;
        }
        if (GameView.monsterFourOfAKindImage != null) {
            GameView.monsterFourOfAKindImage.recycle();
            GameView.monsterFourOfAKindImage = null;
        }
        if (GameView.monsterStraightFlushImage != null) {
            GameView.monsterStraightFlushImage.recycle();
            GameView.monsterStraightFlushImage = null;
        }
        if (GameView.monstersAndThreeImage != null) {
            GameView.monstersAndThreeImage.recycle();
            GameView.monstersAndThreeImage = null;
        }
        if (GameView.specialForm3FlushBitmap != null) {
            GameView.specialForm3FlushBitmap.recycle();
            GameView.specialForm3FlushBitmap = null;
        }
        if (GameView.specialForm3StraightBitmap != null) {
            GameView.specialForm3StraightBitmap.recycle();
            GameView.specialForm3StraightBitmap = null;
        }
        if (GameView.specialForm6PairAndHalfBitmap != null) {
            GameView.specialForm6PairAndHalfBitmap.recycle();
            GameView.specialForm6PairAndHalfBitmap = null;
        }
        if (GameView.specialForm5PairThreeKindBitmap != null) {
            GameView.specialForm5PairThreeKindBitmap.recycle();
            GameView.specialForm5PairThreeKindBitmap = null;
        }
        if (GameView.specialForm4ThreeKindBitmap != null) {
            GameView.specialForm4ThreeKindBitmap.recycle();
            GameView.specialForm4ThreeKindBitmap = null;
        }
        if (GameView.specialFormSameColorBitmap != null) {
            GameView.specialFormSameColorBitmap.recycle();
            GameView.specialFormSameColorBitmap = null;
        }
        if (GameView.specialFormAllSmallBitmap != null) {
            GameView.specialFormAllSmallBitmap.recycle();
            GameView.specialFormAllSmallBitmap = null;
        }
        if (GameView.comboColumnsBitmap != null) {
            GameView.comboColumnsBitmap.recycle();
            GameView.comboColumnsBitmap = null;
        }
        if (GameView.specialForm3WorldBitmap != null) {
            GameView.specialForm3WorldBitmap.recycle();
            GameView.specialForm3WorldBitmap = null;
        }
        if (GameView.specialForm3StraightFlushBitmap != null) {
            GameView.specialForm3StraightFlushBitmap.recycle();
            GameView.specialForm3StraightFlushBitmap = null;
        }
        if (GameView.specialForm12RoyalBitmap != null) {
            GameView.specialForm12RoyalBitmap.recycle();
            GameView.specialForm12RoyalBitmap = null;
        }
        if (GameView.specialFormDragonBitmap != null) {
            GameView.specialFormDragonBitmap.recycle();
            GameView.specialFormDragonBitmap = null;
        }
        if (GameView.specialFormDragonFlushBitmap != null) {
            GameView.specialFormDragonFlushBitmap.recycle();
            GameView.specialFormDragonFlushBitmap = null;
        }
        if (GameView.cardBitmap20 != null) {
            GameView.cardBitmap20.recycle();
            GameView.cardBitmap20 = null;
        }
        if (GameView.homeRunBitmap != null) {
            GameView.homeRunBitmap.recycle();
            GameView.homeRunBitmap = null;
        }
        if (GameView.specialFormFrameBitmap != null) {
            GameView.specialFormFrameBitmap.recycle();
            GameView.specialFormFrameBitmap = null;
        }
        if (GameView.scoreBgBitmap != null) {
            GameView.scoreBgBitmap.recycle();
            GameView.scoreBgBitmap = null;
        }
        if (GameView.scoreTableItemsBitmap != null) {
            GameView.scoreTableItemsBitmap.recycle();
            GameView.scoreTableItemsBitmap = null;
        }
        if (GameView.backgroundImage != null) {
            GameView.backgroundImage.recycle();
            GameView.backgroundImage = null;
        }
        if (GameView.decidePosImage != null) {
            GameView.decidePosImage.recycle();
            GameView.decidePosImage = null;
        }
        if (GameView.shuffleCardImage != null) {
            GameView.shuffleCardImage.recycle();
            GameView.shuffleCardImage = null;
        }
        if (GameView.cutCardImage != null) {
            GameView.cutCardImage.recycle();
            GameView.cutCardImage = null;
        }
        if (GameView.dealCardImage != null) {
            GameView.dealCardImage.recycle();
            GameView.dealCardImage = null;
        }
        for (int i = 0; i < 3; ++i) {
            this.animators[i].recycleAll();
        }
        for (int i = 0; i < 4; ++i) {
            this.releaseSound(i);
        }
        this.clearVoiceSounds();
    }

    public void setTimerStage(int stage) {
        Rect[] cardRect = new Rect[3];
        cardRect[0] = SpriteCoords.bombSecondFrameRect;
        cardRect[2] = (cardRect[1] = SpriteCoords.bombFirstFrameRect);
        this.timerStage = stage;
        this.background.resetRect(cardRect[this.timerStage - 1], null);
        this.background.setCurrentDelay(SpriteCoords.bombFrameDelays[this.timerStage - 1]);
    }

    public void setCurrentBanker(int banker) {
        SessionManager.bankerSeat = banker;
    }

    public void setGameState(int status) {
        this.gameState = status;
    }

    public void setPause(int level) {
        this.pauseLevel = level;
    }

    public void beginArranging(int specialHand) {
        if (this.autoPlaying) {
            this.focusedCard = -1;
            final StringBuilder sBuilder = new StringBuilder(128);
            sBuilder.append(MessageCodec.encodeCommand(3023L)).append("\u001f").append(SessionManager.localSeat);
            this.sendMessage(sBuilder.toString());
            this.timers[6][0] = 0;
            this.resetCountdown();
        } else {
            this.arranging = true;
            if (specialHand == 0) {
                this.focusedCard = 0;
                this.showArrangePanels = true;
                this.refreshButtons();
                this.bottomPanel.setVisible(true);
                this.bottomPanel.setEnabled(true);
                this.buildComboButtons();
                this.refreshSelection();
                if (this.localTable) {
                    return;
                }
                this.timers[6][0] = 1;
                this.timers[6][1] = System.currentTimeMillis();
                this.timers[6][2] = 1000;
            } else {
                this.focusedCard = -1;
                SessionManager.round.getPlayer(SessionManager.localSeat).refreshCards();
                this.layoutHand();
                SessionManager.round.setSpecialHand(SessionManager.localSeat, specialHand);
                this.currentPlayer = 1;
                this.submitButton.setImages(GameView.playButtonBitmap, SpriteCoords.specialDeclareButtonRect, SpriteCoords.specialDeclareButtonFrames[0], SpriteCoords.specialDeclareButtonFrames[1], SpriteCoords.specialDeclareButtonFrames[2]);
                this.submitButton.setVisible(true);
                this.submitButton.setEnabled(true);
                this.playerCount = 0;
                this.bottomPanel.setImages(GameView.playButtonBitmap, SpriteCoords.specialDeclineButtonRect, SpriteCoords.specialDeclineButtonFrames[0], SpriteCoords.specialDeclineButtonFrames[1], SpriteCoords.specialDeclineButtonFrames[2]);
                this.bottomPanel.setVisible(true);
                this.bottomPanel.setEnabled(true);
                if (this.localTable) {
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
        this.applySurfaceSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }

    // Step 0 runs the cut animation; step 1 waits out the delay before clearing it.
    public void advanceCut() {
        switch (this.cutStep) {
            case 0: {
                if (this.cutShowing && this.cutSprite.isPending()) {
                    this.cutSprite.advance();
                    if (this.cutSprite.getCurrentIndex() < 3) {
                        break;
                    }
                } else {
                    ++this.cutStep;
                    this.cutShownAt = System.currentTimeMillis();
                    this.cutHoldMillis = 1000L;
                }
                this.cutCardShown = true;
                break;
            }
            case 1: {
                if (System.currentTimeMillis() - this.cutShownAt < this.cutHoldMillis) {
                    break;
                }
                this.timers[11][0] = 0;
                this.cutStep = 0;
                this.cutShowing = false;
                this.cutCardShown = false;
                SessionManager.holdMessages = false;
                this.shuffleSprite.restart();
            }
        }
    }

    public void confirmSelection() {
    }

    public void advanceDeal() {
        if (this.dealTick < 1) {
            ++this.pileFrames[this.dealOrder[0]];
            this.playSound(1, 2);
        } else if (this.dealTick < 2) {
            ++this.pileFrames[this.dealOrder[0]];
            ++this.pileFrames[this.dealOrder[1]];
            this.playSound(1, 2);
        } else if (this.dealTick >= 3) {
            if (this.dealTick < this.dealTickCount) {
                ++this.pileFrames[this.dealOrder[0]];
                ++this.pileFrames[this.dealOrder[1]];
                ++this.pileFrames[this.dealOrder[2]];
                ++this.pileFrames[this.dealOrder[3]];
                this.playSound(1, 2);
                if (this.pileFrames[0] > 32) {
                    this.pileFrames[0] = 32;
                }
                if (this.pileFrames[1] > 29) {
                    this.pileFrames[1] = 29;
                }
                if (this.pileFrames[2] > 31) {
                    this.pileFrames[2] = 31;
                }
                if (this.pileFrames[3] > 29) {
                    this.pileFrames[3] = 29;
                }
            }
        } else {
            ++this.pileFrames[this.dealOrder[0]];
            ++this.pileFrames[this.dealOrder[1]];
            ++this.pileFrames[this.dealOrder[2]];
            this.playSound(1, 2);
        }
        if ((++this.dealTick == this.dealTickCount) || this.forceDrop) {
            this.dealTick = this.dealTickCount;
            this.timers[12][0] = 0;
            this.pileFrames[0] = 0;
            final ArrayList<Card> cardInfo = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();
            for (int i = 0; i < 13; ++i) {
                this.clipRect.left = (cardInfo.get(i).getRank() - 1) * SpriteCoords.handCardRect.width();
                this.clipRect.top = (cardInfo.get(i).getSuit() * SpriteCoords.handCardRect.height());
                this.clipRect.right = (this.clipRect.left + SpriteCoords.handCardRect.width());
                this.clipRect.bottom = (this.clipRect.top + SpriteCoords.handCardRect.height());
                this.handSprites[i].configureMove(GameView.bigCardBitmap, this.clipRect, this.slotRects[i].left, this.slotRects[i].top, this.slotRects[6].left, this.slotRects[6].top, 5, 60);
                this.handSprites[i].setMoving(true);
            }
            this.timers[13][0] = 1;
            this.timers[13][1] = 0;
            this.timers[13][2] = 30;
            this.playSound(1, 2);
        }
    }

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
            long waited = now - this.timers[msg][1];
            if (waited >= this.timers[msg][2]) {
                switch (msg) {
                    case 1:
                        if (this.localTable) {
                            String outgoing = null;
                            synchronized (SessionManager.rawMessages) {
                                if (!SessionManager.rawMessages.isEmpty()) {
                                    outgoing = SessionManager.rawMessages.removeFirst();
                                }
                            }
                            if (outgoing != null) {
                                SessionManager.pokerTable.onServerMessage(outgoing);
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
                            if (!SessionManager.holdMessages && !SessionManager.midPriorityQueue
                                    .isEmpty()) {
                                message = SessionManager.midPriorityQueue
                                        .removeFirst();
                            }
                        }
                        if (message != null) {
                            this.handleServerMessage(message);
                        }
                        synchronized (SessionManager.highPriorityQueue) {
                            if (!SessionManager.highPriorityQueue .isEmpty()) {
                                message = SessionManager.highPriorityQueue.removeFirst();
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
                        SessionManager.holdMessages = false;
                        if (this.pendingAction != 0) {
                            this.updatePhase();
                        }
                        this.pendingAction = 0;
                        break;
                    case 5:
                        this.updateSprites();
                        break;
                    case 6:
                        if (!this.arranging) {
                            this.timers[6][0] = 0;
                            this.resetCountdown();
                        } else {
                            if (this.remainingMillis <= 1000) {
                                this.timers[6][0] = 0;
                                this.resetCountdown();
                                if (this.currentPlayer != 1 && (SessionManager
                                        .round.groups[0].size() != 3
                                        || SessionManager.round.groups[1]
                                        .size() !=
                                        5 ||
                                        SessionManager.round.groups[2]
                                        .size() != 5 ||
                                        SessionManager.round
                                                .isUnsorted())) {
                                    int slot = SessionManager.round
                                            .keyAt(0);
                                    SessionManager.round
                                            .selectGroup(slot);
                                }
                                this.submitResult(true);
                            } else {
                                this.remainingMillis -= 1000;
                                for (int i = this.timerStage; i >= 1; i--) {
                                    if (this.remainingMillis <= this.currentPhase * i
                                            / 3
                                            && this.timerStage != i) {
                                        this.setTimerStage(i);
                                        break;
                                    }
                                }
                                this.bombTimer += 1000;
                                if (this.bombTimer >= this.bombInterval) {
                                    this.bombTimer = 0;
                                    this.playAvatarReactions(2, 0, 0);
                                }
                            }
                        }
                        break;
                    case 7:
                        if (this.remainingMillis <= 1000) {
                            this.timers[7][0] = 0;
                            this.resetCountdown();
                            this.resetRound();
                        } else {
                            this.remainingMillis -= 1000;
                            for (int i = this.timerStage; i >= 1; i--) {
                                if (this.remainingMillis <= this.currentPhase * i / 3
                                        && this.timerStage != i) {
                                    this.setTimerStage(i);
                                    break;
                                }
                            }
                        }
                        break;
                    case 8:
                        this.dealSeatDrawCard();
                        break;
                    case 9:
                        this.revealSeatDraw();
                        break;
                    case 10:
                        this.advanceShuffle();
                        break;
                    case 11:
                        this.advanceCut();
                        break;
                    case 12:
                        this.advanceDeal();
                        break;
                    case 13:
                        this.spreadHand();
                        break;
                    case 15:
                        this.timers[15][0] = 0;
                        SessionManager.holdMessages = false;
                        break;
                    case 16:
                        this.advanceActions();
                        break;
                    case 17:
                        this.advanceScoring();
                        break;
                    case 18:
                        if (Xa_gsgl.adReady) {
                            return;
                        }
                        if (this.remainingMillis <= 1000) {
                            this.timers[18][0] = 0;
                            this.resetCountdown();
                            this.endAdBreak();
                        } else {
                            this.remainingMillis -= 1000;
                        }
                        break;
                    case 19:
                        this.bidPending = true;
                        this.resetRound();
                        break;
                }
                this.timers[msg][1] = now;
            }
        }
    }

    public void startSeatDraw() {
        SessionManager.holdMessages = true;
        this.dealLeadSeat = 0;
        this.seatDrawCount = 0;
        this.seatDrawing = true;
        this.timers[8][0] = 1;
        this.timers[8][1] = 0;
        this.timers[8][2] = 250;
        this.anyCardMoving = true;
        this.timers[9][0] = 1;
        this.timers[9][1] = 0;
        this.timers[9][2] = 40;
    }

    public void submitResult(boolean timedOut) {
        int n;
        if (this.currentPlayer == 1) {
            this.sendMessage(new StringBuilder(128).append(MessageCodec.encodeCommand(3020L)).append("\u001f").append(SessionManager.localSeat).append("\u0001").append(SessionManager.round.getHandType(SessionManager.localSeat)).toString());
            SessionManager.round.fillHand();
            this.arranging = false;
            this.showArrangePanels = false;
            SessionManager.round.getPlayer(SessionManager.localSeat).setReady(true);
            this.timers[6][0] = 0L;
            this.resetCountdown();
            this.currentPlayer = 2;
            this.submitButton.setImages(GameView.playButtonBitmap, SpriteCoords.dealButtonRect, SpriteCoords.dealButtonFrames[0], SpriteCoords.dealButtonFrames[1], SpriteCoords.dealButtonFrames[2]);
            this.submitButton.setPressed(false);
            this.submitButton.setHighlighted(false);
            this.teamPlayerCount = 1;
            this.bottomPanel.setImages(GameView.playButtonBitmap, SpriteCoords.bottomPanelRect, SpriteCoords.bottomPanelFrames[0], SpriteCoords.bottomPanelFrames[1], SpriteCoords.bottomPanelFrames[2]);
            this.bottomPanel.setPressed(false);
            this.bottomPanel.setHighlighted(false);
        } else if (this.currentPlayer == 2 && this.arranging) {
            StringBuilder stringBuilder = new StringBuilder(128);
            stringBuilder.append(MessageCodec.encodeCommand(3021L));
            stringBuilder.append("\u001f");
            stringBuilder.append(SessionManager.localSeat);
            stringBuilder.append("\u0001");
            stringBuilder.append(0);
            stringBuilder.append("\u0001");
            int sent = 0;
            for (n = 0; n < 3; ++n) {
                for (int i = 0; i < SessionManager.round.groups[n].size(); ++i) {
                    ++sent;
                    stringBuilder.append(SessionManager.round.groups[n].getCards().get(i).toIndexString());
                    if (sent >= 13) continue;
                    stringBuilder.append("\u0001");
                }
            }
            this.sendMessage(stringBuilder.toString());
            this.arranging = false;
            this.showArrangePanels = false;
            this.resetPlayers();
            n = SessionManager.localSeat;
            SessionManager.round.getPlayer(n).setReady(true);
            this.resetButtons();
            this.timers[6][0] = 0;
            this.resetCountdown();
        }

    }

    public void dealSeatDrawCard() {
        if (this.seatDrawCount >= 4 || !this.seatDrawing) {
            this.timers[8][0] = 0L;
            return;
        }
        this.seatDrawFaces[this.seatDrawCount] = 0;
        int seat = this.seatDrawCount;
        this.seatDrawSprites[seat].configureFrames(decidePosImage, SpriteCoords.decideFrame, 5, -1, null, null, null, SpriteCoords.deckOrigin.x, SpriteCoords.deckOrigin.y, SpriteCoords.seatPoints[seat].x, SpriteCoords.seatPoints[seat].y, 1, 100);
        this.seatDrawSprites[this.seatDrawCount].setRunning(true);
        this.seatDrawSprites[this.seatDrawCount].setMoving(true);
        ++this.seatDrawCount;
        playSound(1L,2);
    }

    protected int playSound(long soundId, int mode) {
        if (CipherKeys.soundPool == null) return 0;
        if (mode == 1) {
            CipherKeys.soundPool.pause((int)soundId);
        } else if (mode == 0) {
            CipherKeys.soundPool.stop((int)soundId);

        } else if (!CipherKeys.forceMuted && CipherKeys.soundFlag && this.pauseLevel <= 0) {
            synchronized (CipherKeys.soundIds) {
                if (CipherKeys.soundIds.containsKey(soundId)) {
                    if (mode == 2) {
                        return CipherKeys.soundPool.play(CipherKeys.soundIds.get(soundId).intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    if (mode == 3) {
                        return CipherKeys.soundPool.play(CipherKeys.soundIds.get(soundId).intValue(), 1.0F, 1.0F, 1, -1, 1.0F);
                    }
                }

            }
        }

        return 0;
    }

    public void resetSeatDraw() {
        this.seatDrawing = false;
        this.seatDrawCount = 0;
        for (int i = 0; i < 4; ++i) {
            this.seatDrawSprites[i].restart();
        }
    }

    protected void playVoice(int seat, int soundId, int kind) {
        if (seat >= 4) return;
        int role = (int) SessionManager.round.roles[seat];


        if (kind == 0) {
            if (soundId == 0) return;
            if (voiceVariants.indexOfKey(role) >= 0) {
                soundId = 6000 + soundId * 10 + CipherKeys.random.nextInt(voiceVariants.get(role)[soundId -
                        1]) +
                        1;
            } else {
                soundId = 6000 + soundId * 10 + 1;
            }
        }

        if (soundId == 0) return;

        playSoundEffect(seat, soundId, role, 2);
    }

    public void revealSeatDraw() {
        if (this.revealStep != 0) {
            if (this.revealStep == 1) {
                long waited = System.currentTimeMillis() - this.revealShownAt;
                if (waited >= this.revealHoldMillis) {
                    this.timers[9][0] = 0L;
                    this.revealStep = 0;
                    SessionManager.holdMessages = false;
                }
            }

            return;
        }
        int n;
        if (!this.seatDrawing || !this.anyCardMoving) {
            this.revealStep = 1;
            this.revealShownAt = System.currentTimeMillis();
            this.revealHoldMillis = 1000L;
            this.seatDrawCount = 4;
            for (n = 0; n < 4; ++n) {
                this.seatDrawFaces[n] = 1;
                Card card = this.seatDrawCards[(SessionManager.localSeat + n) % 4];
                int left = (card.getRank() - 1) * SpriteCoords.bigCardRect.width();
                int top = card.getSuit() * SpriteCoords.bigCardRect.height();
                this.clipRect.set(left, top, SpriteCoords.bigCardRect.width() + left, SpriteCoords.bigCardRect.height() + top);
                this.seatDrawSprites[n].setCurrentX(SpriteCoords.seatPoints[n].x);
                this.seatDrawSprites[n].setCurrentY(SpriteCoords.seatPoints[n].y);
                this.seatDrawSprites[n].reconfigure(bigCardBitmap, this.clipRect, null, 1, -1, null, null, null);
                this.seatDrawSprites[n].setRunning(true);
            }
        } else {
            this.anyCardMoving = false;
            n = 0;
            while (n < this.seatDrawCount) {

                if (this.seatDrawSprites[n].isPending()) this.anyCardMoving = true;
                this.seatDrawSprites[n].stepMotion();
                this.seatDrawSprites[n].advance();
                ++n;
            }
        }
    }

    protected int playSoundEffect(int seat, int soundId, int role, int mode) {
        int slot =this.indexOfRole(role);

        if (slot == -1) {
            slot = this.assignSlot(role);
            if (slot != -1) {
                if (this.soundPools[slot] == null) {
                    this.resetSound(slot);
                }
            } else {
                return 0;
            }
        }

        if (this.soundPools[slot] == null) {
            return 0;
        }
        // Sound id in the low 16 bits, owner key above them
        long key = 0L;
        if (role > 0) {
            key = soundId | role << 16;
        }

        if (mode == 1) {
            this.soundPools[slot].pause(soundId);
        } else if (mode == 0) {
            this.soundPools[slot].stop(soundId);
        } else if (!CipherKeys.forceMuted && CipherKeys.soundFlag && pauseLevel <= 0) {
            synchronized (CipherKeys.soundIds) {
                if (CipherKeys.soundIds.containsKey(key)) {
                    if (mode == 2) {
                        return this.soundPools[slot].play(CipherKeys.soundIds.get(key).intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                    if (mode == 3) {
                        return this.soundPools[slot].play(CipherKeys.soundIds.get(key).intValue(), 1.0F, 1.0F, 1, -1, 1.0F);
                    }
                }
            }
        }

        return 0;
    }

    public void showPlayerPanel() {
        SessionManager.round.getPlayer(this.shownSeat).setReady(true);
    }

    public void sendMessage(int msg, int paraA, int paraB) {
        try {
            this.messenger.send(Message.obtain(null, msg, paraA, paraB));
        } catch (RemoteException e1) {
        }
    }

}
