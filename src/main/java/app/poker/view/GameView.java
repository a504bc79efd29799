package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import app.model.Round;
import app.model.SessionManager;
import model.TablePlay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import animation.AnimationSet;
import animation.DescendingOrderComparator;
import animation.FrameAnimation;
import cards.Card;
import config.CipherKeys;
import net.MessageCodec;
import app.strings.Button2;
import ui.SpriteAnimator;
import util.DebugFlags;

// Surface view that draws the card table and runs its timer and loading threads.
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    class Slot {
        public int index = 0;
        public int count = 0;
        public int[] tiles = {0, 0, 0, 0};
    }

    class Counts {
        public int[] values;

        public Counts(int[] paramArrayOfInt)
        {
            this.values = paramArrayOfInt;
        }
    }

    class HandBuffer {
        public int[] buffer;

        public HandBuffer(int[] paramArrayOfInt)
        {
            this.buffer = paramArrayOfInt;
        }
    }

    private static final Matrix.ScaleToFit SCALE_TO_FIT = Matrix.ScaleToFit.FILL;
    private static float scaleX = 1.0F;
    private static float scaleY = 1.0F;
    private static final DescendingOrderComparator comparator = new DescendingOrderComparator();
    public static Bitmap gameBackground = null;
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
    public boolean isDragging;
    public boolean isSelecting;
    public int currentSeat;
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
    private final int[] actionEntries;
    private final int[] slotIds;
    private final int[][] panelBounds;
    private ProgressDialog progressDialog;
    private boolean pendingInit;
    private int level;
    public long elapsedTime;
    public int tableIndex;
    public int phase;
    public String statusText;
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
    private final List<String> messageQueue;
    private SpriteAnimator[] animators;
    private Rect drawRect;
    private Rect srcRect;
    private Rect lastClipRect;
    public final Object lock;
    public SoundPool[] soundPools;
    public long[] soundStreamIds;
    public SparseArray<SparseIntArray> soundIds;
    public SparseArray<int[]> frameCounts;
    public Button2 leftButton;
    public Button2 rightButton;
    public Button2[] actionButtons;
    public Button2[] countButtons;
    public Button2[] bidButtons;
    public Button2[] rankButtons;
    public Button2 discardButton;
    public Button2 chatButton;
    public FrameAnimation backgroundSprite;
    public FrameAnimation[] seatSprites;
    public ArrayList<Point> touchPoints;
    public boolean canSendChat;
    public int touchState;
    public AnimationSet animationSet;
    public Rect[] clipRects;
    public FrameAnimation[] cardSprites;
    public int[] cardStates;
    public Point[] cardPoints;
    public Card[] playerCards;
    public FrameAnimation bidSprite;
    public FrameAnimation overlaySprite;
    public Card startCard;
    public FrameAnimation[] rankSprites;
    public int[] seatBids;
    public int[] seatTricks;
    public int[] seatPoints;
    public boolean chatVisible;
    public boolean[] chatFlags;
    public long[] chatTimestamps;
    public String[] chatLabels;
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

    public GameView(Object paramBasicActivity, Messenger paramClientMessenger, boolean paramBoolean)
    {
        super((Context) paramBasicActivity);
        this.isDebug = false;
        this.actionEntries = new int[] { 0, 1, 2, 5, 3, 5, 5, 5, 5, 5 };
        this.slotIds = new int[] { 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
        this.panelBounds = new int[][] { { 243, 295, 212, 113 }, { 600, 80, 123, 186 }, { 301, 83, 159, 84 }, { 8, 186, 166, 80 } };
        this.progressDialog = null;
        this.pendingInit = true;
        this.level = 0;
        this.elapsedTime = 0L;
        this.tableIndex = 0;
        this.phase = 0;
        this.statusText = null;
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
        this.messageQueue = new LinkedList<>();
        this.animators = new SpriteAnimator[] { new SpriteAnimator(), new SpriteAnimator(), new SpriteAnimator() };
        this.drawRect = new Rect(0, 0, 0, 0);
        this.srcRect = new Rect(0, 0, 0, 0);
        this.lastClipRect = new Rect(0, 0, 0, 0);
        this.lock = new Object();
        this.soundPools = new SoundPool[4];
        this.soundStreamIds = new long[4];
        this.soundIds = new SparseArray<>();
        this.frameCounts = new SparseArray<>();
        this.leftButton = new Button2();
        this.rightButton = new Button2();
        this.actionButtons = new Button2[] { new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2() };
        this.countButtons = new Button2[] { new Button2(), new Button2(), new Button2() };
        this.bidButtons = new Button2[] { new Button2(), new Button2(), new Button2(), new Button2() };
        this.rankButtons = new Button2[] { new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2(), new Button2() };
        this.discardButton = new Button2();
        this.chatButton = new Button2();
        this.backgroundSprite = new FrameAnimation();
        this.seatSprites = new FrameAnimation[] { new FrameAnimation(), new FrameAnimation(), new FrameAnimation() };
        this.touchPoints = new ArrayList<>(64);
        this.canSendChat = false;
        this.touchState = 0;
        this.animationSet = new AnimationSet();
        this.clipRects = new Rect[] { new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(), new Rect(),
                new Rect(), new Rect(), new Rect(), new Rect(), new Rect() };
        this.cardSprites = new FrameAnimation[] { new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation() };
        this.cardStates = new int[4];
        this.cardPoints = new Point[4];
        this.playerCards = new Card[4];
        this.bidSprite = new FrameAnimation();
        this.overlaySprite = new FrameAnimation();
        this.startCard = new Card();
        this.rankSprites = new FrameAnimation[] { new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation(),
                new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation(),
                new FrameAnimation(), new FrameAnimation(), new FrameAnimation(), new FrameAnimation() };
        this.seatBids = new int[4];
        this.seatTricks = new int[4];
        this.seatPoints = new int[4];
        this.chatVisible = false;
        this.chatFlags = new boolean[4];
        this.chatTimestamps = new long[4];
        this.chatLabels = new String[4];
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
        this.activity = (Activity) paramBasicActivity;
        this.messenger = paramClientMessenger;
        this.canSendChat = paramBoolean;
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
            this.soundStreamIds[i] = -1L;
            ++i;
        }
        this.frameCounts.put(1, new int[] { 2, 2, 3, 2, 2, 2, 3 });
        this.frameCounts.put(2, new int[] { 3, 3, 2, 1, 2, 2, 1 });
        this.frameCounts.put(4, new int[] { 3, 3, 2, 2, 2, 2, 3 });
        this.frameCounts.put(5, new int[] { 2, 3, 2, 2, 3, 4, 2 });
        this.frameCounts.put(6, new int[] { 4, 3, 2, 2, 1, 2, 2 });
        this.frameCounts.put(7, new int[] { 2, 2, 1, 1, 2, 4, 1 });
        this.frameCounts.put(8, new int[] { 1, 3, 4, 1, 1, 1, 3 });
        this.frameCounts.put(9, new int[] { 2, 3, 4, 1, 1, 1, 2 });
        this.frameCounts.put(10, new int[] { 5, 2, 3, 2, 2, 2, 1 });
        this.frameCounts.put(100, new int[] { 3, 1, 3, 1, 1, 1, 2 });
        this.frameCounts.put(65534, new int[] { 2, 1, 1, 2, 3, 2, 2 });
        gameBackground = DebugFlags.loadBitmap("gamebg.dat", CipherKeys.bitmapKey);
        this.timers[2][0] = 1L;
        this.timers[2][1] = System.currentTimeMillis();
        this.timers[2][2] = 30L;
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                while (SessionManager.running)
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
                        GameView.this.loadBitmaps();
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
            SharedPreferences sp = this.activity.getSharedPreferences(CipherKeys.prefsName, 0);
            if (sp != null)
            {
                SharedPreferences.Editor editor = sp.edit();
                for (int i = 0; i < 4; i++)
                {
                    long playerId = SessionManager.round.getPlayerId(i);
                    if (!SessionManager.isVacant(playerId))
                    {
                        Round keyRound = SessionManager.round;
                        String key = "Record_Role" + String.valueOf(keyRound.roleIds[keyRound.indexOf(playerId)]);
                        Round valueRound = SessionManager.round;
                        editor.putString(key, CipherKeys.toRecordString(valueRound.records[valueRound.indexOf(playerId)]));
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
            this.actionButtons[i].setVisible(false);
            this.actionButtons[i].setEnabled(false);
            i += 1;
        }
        this.leftButton.setVisible(false);
        this.leftButton.setEnabled(false);
        this.rightButton.setVisible(false);
        this.rightButton.setEnabled(false);
        i = 0;
        while (i < 3)
        {
            this.countButtons[i].setVisible(false);
            this.countButtons[i].setEnabled(false);
            this.bidButtons[i].setVisible(false);
            this.bidButtons[i].setEnabled(false);
            ++i;
        }
        this.bidButtons[3].setVisible(false);
        this.bidButtons[3].setEnabled(false);
    }

    public void onServerMessage(String[] paramArrayOfString)
    {
        int i = (int) MessageCodec.parseCode(paramArrayOfString[0]);
        if (!this.isJoined)
        {
            if (i == 3002) {
                this.isJoined = true;
            }
        }
        else
        {
            if (i == 3502)
            {
                String[] parts = paramArrayOfString[0].split("\u0001", -1);
                dispatchInput(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                return;
            }
            if (i == 3503)
            {
                String[] parts = paramArrayOfString[1].split("\u0001", -1);
                this.setChatMessage(Long.parseLong(parts[0]), parts[1]);
                return;
            }
        }
    }

    // Draws the seat marker sprite that matches each seat's layout, for seats that are shown.
    public void drawSeatMarkers()
    {
        resetPaint();
        for (int i = 0; i < 4; i++)
        {
            int layout = SessionManager.getSeatLayout(i);
            FrameAnimation sprite;
            if (layout == 1) {
                sprite = this.seatSprites[0];
            } else if (layout == 2) {
                sprite = this.seatSprites[1];
            } else if (layout == 3) {
                sprite = this.seatSprites[2];
            } else {
                continue;
            }
            if (!SessionManager.round.isSeatVisible(i)) {
                continue;
            }
            this.drawRect.set(sprite.getRect());
            this.drawRect.offsetTo(sprite.getCurrentX(), sprite.getCurrentY());
            this.canvas.drawBitmap(sprite.getBitmap(), sprite.getRect(), this.drawRect, this.paint);
        }
    }
}
