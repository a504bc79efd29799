package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import animation.FrameAnimation;
import animation.SpriteAnimator;
import core.AppState;
import app.model.Round;
import app.model.SessionManager;
import protocol.Commands;
import util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public static Bitmap sharedBitmap = null;

    private final String packageName = AppState.context.getPackageName();

    public FrameAnimation background;
    public FrameAnimation bidPanel;
    public boolean[] chatVisible;
    public long[] chatTimes;
    public int bombInterval;
    public ArrayList<Point> clickPoints;
    public Rect[] slotRects;
    public long[][] timers;
    public SoundPool[] soundPools;
    public SparseArray<SparseIntArray> cardCounts;
    public SparseArray<int[]> cardGroups;
    private final ArrayList<Integer> activeIds;
    public int currentPlayer;
    public float touchY;
    public float scale;
    public String statusText;
    public long[] sessionIds;
    public int breakMillis;
    public boolean boardLocked;
    public boolean anyCardMoving;
    public boolean exitRequested;
    public boolean finished;
    public int gameMode;
    public boolean canSendChat;
    public int boardIndex = 0;
    private final int[] cardWidths;
    private final int[] cardCounts3;
    private final int[][] cardGrid;
    public int pendingAction;
    public Point[] cardPoints;
    public FrameAnimation[] blockSprites;
    public boolean forceDrop;
    public int activeSeat;
    public boolean isInitialized;
    public FrameAnimation[] autoPlaySprites;
    public int cardIndex;
    public int[] savedSlots;
    public boolean isRoundOver;
    public boolean dealPending;
    public String[] labels;
    public int currentSeat;
    public boolean isFolded;
    public FrameAnimation dealLayer;
    public boolean isDragging;
    public int playerCount;
    public SpriteAnimator effects;
    public long lastSoundTime;
    public boolean hasVisibleButton;
    public boolean turnActive;
    public int bombLevel;
    private final Paint paint;
    private final boolean isDebug;
    private Activity activity;
    private ProgressDialog progressDialog;
    private boolean surfaceReady;
    private boolean isLoading;
    private final List<String> pendingMessages;
    private int level2;

    public void startLevel(int position) {
        if (!dealPending) {
            return;
        }
        activeSeat = 0;
        refreshSelection();
        Round info = SessionManager.connectionInfo;
        info.selectedIndex = position;
        info.selectGroup(info.keyAt(position));
        refreshButtons();
        startGame();
    }

    public String getNickname(long sessionId) {
        return activity.getString(Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "nickname%d", sessionId), "string", packageName));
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
            postEvent(1012, 0, 0);
        }
        finished = false;
        if (!processRequest()) {
            sendMessage(new StringBuilder(128).append(Commands.code(3031L)).
                    append('\u001f'). // delimiter
                    append(1).
                    append('\u0001').
                    append(SessionManager.cipherKey).
                    toString());
        }
        finished = true;
    }

    public void handleCommand(int op, int param) {
        switch (op) {
            case 1:
                rotatePiece(param);
                break;
            case 10:
                submitResult(false);
                break;
            case 11:
                startGame();
                break;
            case 12:
                autoPlayHand(param);
                break;
            case 16:
                onKeyAction(param);
                break;
            case 21:
                startLevel(param);
                break;
            case 27:
                handleCloseCommand();
                break;
            case 28:
                showChatDialog();
                break;
            default:
                break;
        }
    }

    public boolean resumeGame() {
        if (canSendChat) {
            SessionManager.connectionInfo.addScores(savedSlots);
            saveRecords();
        } else {
            SessionManager.connectionInfo.refreshScores();
        }
        resetScores();
        bombInterval = breakMillis / 2;
        resetButtons();
        return true;
    }

    public int indexOfSession(long sessionId) {
        for (int i = 0; i < 4; i++) {
            if (sessionIds[i] == sessionId) {
                return i;
            }
        }
        return -1;
    }

    public void sendMessage(String message) {
        if (canSendChat) {
            synchronized (SessionManager.rawMessages) {
                SessionManager.rawMessages.addLast(message);
            }
        } else {
            SessionManager.outbox.send(message);
            SessionManager.lastPingSent = System.currentTimeMillis();
        }
    }

    public void checkConnection() {
        if (!isInitialized && canSendChat) {
            return;
        }
        postEvent(1004, 0, 0);
        sendMessage(new StringBuilder(128).append(Commands.code(3024L)).
                append('\u001f'). // delimiter
                append(SessionManager.cipherKey).
                toString());
        if (isDragging && dealPending) {
            if (currentPlayer == 1) {
                submitResult(false);
                return;
            }
            sendMessage(new StringBuilder(128).append(Commands.code(3023L)).
                    append('\u001f'). // delimiter
                    append(SessionManager.cipherKey).
                    toString());
            dealPending = false;
            isFolded = false;
            resetPlayers();
            timers[6][0] = 0L;
            resetScores();
            resetButtons();
        }
    }

    public int altSoundKey(int index) {
        return index + 6200;
    }

    /**
     * Builds and caches the raw resource ids of the sounds of one voice set.
     */
    public SparseIntArray getResourceMap(int mode) {
        SparseIntArray map = cardCounts.get(mode);
        if (map != null) {
            return map;
        }
        map = new SparseIntArray();
        int i;
        switch (mode) {
            case 1: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 1, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 1, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{2, 2, 3, 2, 2, 2, 3};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 1, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 2: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 2, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 2, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{3, 3, 2, 1, 2, 2, 1};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 2, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 3:
            case 10: {
                // sets 3 and 10 share the resources of set 10
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 10, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 10, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{5, 2, 3, 2, 2, 2, 1};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 10, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 4: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 4, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 4, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{3, 3, 2, 2, 2, 2, 3};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 4, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 5: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 5, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 5, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{2, 3, 2, 2, 3, 4, 2};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 5, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 6: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 6, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 6, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{4, 3, 2, 2, 1, 2, 2};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 6, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 7: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 7, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 7, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{2, 2, 1, 1, 2, 4, 1};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 7, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 8: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 8, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 8, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{1, 3, 4, 1, 1, 1, 3};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 8, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 9: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 9, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 9, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{2, 3, 4, 1, 1, 1, 2};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 9, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            case 65534: {
                for (i = 1; i <= 13; i++) {
                    map.put(i + 6100, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 65534, i + 6100), "raw", packageName));
                    map.put(i + 6200, Utils.resources.getIdentifier(String.format(Locale.TAIWAN, "r%d_%d", 65534, i + 6200), "raw", packageName));
                }
                int[] groups = new int[]{2, 1, 1, 2, 3, 2, 2};
                if (cardGroups.indexOfKey(mode) < 0) {
                    cardGroups.put(mode, groups);
                }
                for (int r = 0; r < 7; r++) {
                    for (int e = 0; e < groups[r]; e++) {
                        map.put((r + 1) * 10 + 6000 + (e + 1), Utils.resources.getIdentifier(String.format(
                                Locale.TAIWAN, "r%d_%d_%d", 65534, r + 1, e + 1), "raw", packageName));
                    }
                }
                break;
            }
            default:
                break;
        }
        cardCounts.put(mode, map);
        return map;
    }

    public void updateSprites() {
        if (isRoundOver) {
            background.advance();
        }
        for (int i = 0; i < 3; i++) {
            autoPlaySprites[i].advance();
        }
        if (dealLayer.isPending()) {
            dealLayer.advance();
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

    public void reorderSlots(long[] newSessions) {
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
            long targetSession = SessionManager.connectionInfo.sessionIdAt(i);
            int newSlot = 0;
            while (newSlot < 4) {
                if (newSessions[newSlot] == targetSession) {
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

    protected void preloadSounds(final int sessionId) {
        for (Integer existingId : activeIds) {
            if (existingId == sessionId) {
                return;
            }
        }
        activeIds.add(sessionId);
        final SparseIntArray resources = getResourceMap(sessionId);
        final int soundIndex = indexOfSession(sessionId);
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
                            synchronized (activeIds) {
                                soundId = soundPools[soundIndex].load(
                                        activity, resources.get(key), 1);
                            }
                            HashMap<Long, Integer> soundMap = AppState.soundIds;
                            synchronized (soundMap) {
                                // the set id goes into the upper 16 bits of the sound key
                                soundMap.put((long) ((sessionId << 16) | key), soundId);
                            }
                        } catch (Exception ex) {
                            Utils.logError(ex);
                        }
                    }
                }
            });
            preloader.setDaemon(true);
            preloader.setPriority(Thread.MIN_PRIORITY);
            preloader.start();
        } catch (Exception ex) {
            AppState.soundLoadFailed = true;
            Utils.logError(ex);
        }
    }
}
