package app.poker.view;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Messenger;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import animation.FrameAnimation;
import animation.HashUtil;
import animation.SpriteAnimator;
import cards.Card;
import core.CipherKeys;
import app.model.Hand;
import app.model.SessionManager;
import app.model.Snapshot;
import app.model.SpriteCoords;
import app.strings.Button2;
import java.util.ArrayList;
import java.util.Locale;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public static Bitmap emptySlotBitmap = null;
    public static Bitmap cardOtherHandImage = null;
    public static Bitmap currentBitmap = null;
    public static Bitmap panelImage = null;
    public static Bitmap tableImage = null;
    public static Bitmap iconImage = null;
    public static Bitmap buttonBitmap = null;
    public static Bitmap chipSheet = null;
    static long phaseStart = 0L;
    static long phaseLength = 0L;
    static int frameCount = 0;
    static boolean needsInit = true;
    public boolean completed;
    public int scoreKind;
    public int scorePlayer;
    public boolean staged;
    public boolean swappingCards;
    public int gunTarget;
    public boolean animating;
    public boolean isGameOver;
    public boolean isEnabledFlag;
    public float scale;
    public boolean resolveVisible;
    public int boardIndex;
    public long lastFrameTime;
    public boolean isAnimating;
    public boolean isHighlighted;
    public boolean roundOver;
    public boolean waitingServer;
    public boolean sortBySuit;
    public int level;
    public int currentPlayer;
    public boolean showingEffect;
    public boolean surfaceReady;
    public int alpha;
    public int fastForward;
    private final String packageName = CipherKeys.appContext.getPackageName();
    private long lastTick = 0L;
    private byte phase = 0;
    public int boardIndex2 = 0;
    private final boolean isDebug;
    private final int[] cardCounts3;
    private final int[][] cardGrid;
    private ProgressDialog progressDialog;
    private boolean isLoading;
    private int keepCount;
    public long lastWriteTime;
    private SurfaceHolder surfaceHolder;
    private final Paint paint;
    private Canvas canvas;
    private boolean drawing;
    private Messenger messenger;
    private long startTime;
    private long endTime;
    private Rect clipRect;
    private Rect dstRect;
    public Button2 bottomPanel;
    public Button2[] cardButtons;
    public Button2[] countButtons;
    public FrameAnimation[] autoPlaySprites;
    public ArrayList<Point> clickPoints;
    public boolean canSendChat;
    public SpriteAnimator effects;
    public Point[] cardPoints;
    public Card[] cards;
    public FrameAnimation bidPanel;
    public boolean[] isCardPicked;
    public int[][] cardUsage;
    public ArrayList<Snapshot> actionQueue;
    public FrameAnimation drawPile;
    public boolean[][] cardSelected;
    public int[] bestScores;
    public ArrayList<Integer> removedIds;
    public ArrayList<Slot> bombStates;
    public int[] middleSizes;
    public ArrayList<ArrayList<String>> frontNames;
    public ArrayList<ArrayList<Integer>> backCards;
    public int[] backTotals;
    public ArrayList<ArrayList<Integer>> groupIds;
    public int[] startTotals;
    public ArrayList<ArrayList<Integer>> frontCards;
    public int[] frontTotals;
    public ArrayList<ArrayList<Integer>> frontTotalDigits;
    public String[] bonusNames;
    public int[] specialScores;
    public long actionStart;
    public long elapsedTime;
    public int currentSeat;
    public long fadeStart;
    public long fadeEnd;
    public long lastTouchTime;
    public int actionIndex;
    public int compareCount;
    public int gunSoundId;
    public boolean hasGunTarget;
    public int ai;
    public long[][] timers;

    /**
     * One scoring entry: index is the kind, 1-based into bonusNames; count is the acting seat, or
     * -1 when every seat is listed; offsets holds the delta for each of the four seats.
     */
    class Slot {
        public int index = 0;
        public int count = 0;
        public int[] offsets = {0, 0, 0, 0};
    }

    class Counts {
        public int[] values;

        /**
         * Keeps the caller's array itself, not a copy, so later writes to it show up in the next
         * draw.
         */
        public Counts(int[] d) {
            values = d;
        }
    }

    /**
     * Steps through bombStates, driven by ai: 0 takes the next step, 1 waits until phaseLength ms
     * have passed since phaseStart. The first step only waits 1500 ms, each slot is then shown for
     * 1200 ms, and after the last slot the pass ends. needsInit and frameCount are static, so the
     * pass position is shared by all instances.
     */
    public void advanceScoring() {
        int state = ai;

        // State 1 waits for the current entry to be shown for phaseLength ms.
        if (state != 0) {
            if (state == 1 && System.currentTimeMillis() - phaseStart >= phaseLength) {
                ai = 0;
            }
        } else {
            long length;
            if (needsInit) {
                needsInit = false;
                ai = 1;
                phaseStart = System.currentTimeMillis();
                length = 1500L;
            } else {
                // Reached once every slot has been shown. Starting and front totals are split into
                // digits for display, scores are submitted when canSendChat is set and refreshed
                // otherwise, and timers[19] starts with lastOp * 1000 ms, e.g. lastOp 10 gives
                // 10000. Resetting needsInit and frameCount makes the next pass begin with the
                // 1500 ms lead-in.
                if (frameCount == bombStates.size() && ai != 1) {
                    timers[17][0] = 0L;
                    needsInit = true;
                    frameCount = 0;
                    scoreKind = 0;

                    for (int i = 0; i < 4; i++) {
                        frontCards.get(i).clear();
                        HashUtil.splitDigits(startTotals[i], frontCards.get(i));
                        frontTotalDigits.get(i).clear();
                        HashUtil.splitDigits(frontTotals[i], frontTotalDigits.get(i));
                    }
                    drawPile.restart();

                    if (canSendChat) {
                        SessionManager.connectionInfo.submitScores(specialScores);
                        saveRecords();
                    } else {
                        SessionManager.connectionInfo.refreshScores();
                    }

                    SessionManager.timerRunning = false;
                    timers[19][0] = 1L;
                    timers[19][1] = System.currentTimeMillis();
                    timers[19][2] = SessionManager.lastOp * 1000;
                    lastFrameTime = System.currentTimeMillis();
                    isAnimating = true;

                    return;
                }

                Slot slot = bombStates.get(frameCount);
                frameCount++;
                scoreKind = slot.index;
                scorePlayer = slot.count;

                for (int i = 0; i < 4; i++) {
                    middleSizes[i] = slot.offsets[i];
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

                    backCards.get(i).clear();
                    HashUtil.splitDigits(slot.offsets[i], backCards.get(i));
                    groupIds.get(i).clear();
                    // backTotals runs across slots: deltas +3 then -1 leave a seat showing 2.
                    // backCards holds only this slot's delta digits.
                    backTotals[i] += slot.offsets[i];
                    HashUtil.splitDigits(backTotals[i], groupIds.get(i));
                }

                playSound(7L, 2);
                ai = 1;
                phaseStart = System.currentTimeMillis();
                length = 1200L;
            }
            phaseLength = length;
        }
    }

    /**
     * values[5] is a row count, drawing rows 0 to n-1 at pointArray09[0] to [n-1]; values[4] and
     * values[3] are 1-based row numbers drawing one row each; values[2] is a 1-based index into
     * sectionPoints; values[1] and values[0] are flags. Zero draws nothing, and later draws paint
     * over earlier ones.
     */
    public void drawMarkers(Counts counts) {
        resetPaint();

        // Marker sprites are stacked vertically in the sheet; row i is cut out by its height.
        if (counts.values[5] != 0) {
            for (int i = 0; i < counts.values[5]; i++) {
                clipRect.left = SpriteCoords.rect26.left;
                clipRect.right = SpriteCoords.rect26.right;
                clipRect.top = SpriteCoords.rect26.top + SpriteCoords.rect26.height() * i;
                clipRect.bottom = clipRect.top + SpriteCoords.rect26.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(SpriteCoords.pointArray09[i].x, SpriteCoords.pointArray09[i].y);
                canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
            }
        }

        if (counts.values[4] != 0) {
            // Example: values[4] = 3 cuts row 2, starting at rect26.top + 2 * height, and draws it
            // at pointArray09[2].
            int i = counts.values[4] - 1;

            clipRect.left = SpriteCoords.rect26.left;
            clipRect.right = SpriteCoords.rect26.right;
            clipRect.top = SpriteCoords.rect26.top + SpriteCoords.rect26.height() * i;
            clipRect.bottom = clipRect.top + SpriteCoords.rect26.height();
            dstRect.set(clipRect);
            dstRect.offsetTo(SpriteCoords.pointArray09[i].x, SpriteCoords.pointArray09[i].y);
            canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
        }

        if (counts.values[3] != 0) {
            int i = counts.values[3] - 1;

            clipRect.left = SpriteCoords.rect26.left;
            clipRect.right = SpriteCoords.rect26.right;
            clipRect.top = SpriteCoords.rect26.top + SpriteCoords.rect26.height() * i;
            clipRect.bottom = clipRect.top + SpriteCoords.rect26.height();
            dstRect.set(clipRect);
            dstRect.offsetTo(SpriteCoords.pointArray09[i].x, SpriteCoords.pointArray09[i].y);
            canvas.drawBitmap(cardOtherHandImage, clipRect, dstRect, paint);
        }

        if (counts.values[2] != 0) {
            int i = counts.values[2] - 1;

            clipRect.set(SpriteCoords.rect20);
            clipRect.offsetTo(SpriteCoords.sectionPoints[i].x, SpriteCoords.sectionPoints[i].y);
            canvas.drawBitmap(chipSheet, SpriteCoords.rect20, clipRect, paint);
        }

        if (counts.values[1] != 0) {
            clipRect.set(SpriteCoords.rect19);
            clipRect.offsetTo(SpriteCoords.point16.x, SpriteCoords.point16.y);
            canvas.drawBitmap(chipSheet, SpriteCoords.rect19, clipRect, paint);
        }

        if (counts.values[0] != 0) {
            clipRect.set(SpriteCoords.rect18);
            clipRect.offsetTo(SpriteCoords.point15.x, SpriteCoords.point15.y);
            canvas.drawBitmap(chipSheet, SpriteCoords.rect18, clipRect, paint);
        }
    }

    /**
     * Plays actionQueue one entry per step: with currentSeat 0 the next entry starts, with 1 the
     * call waits until its effect and lastTouchTime have run out. When the queue is done the
     * scoring timer starts.
     */
    public void advanceActions() {
        int state = currentSeat;

        if (state != 0) {
            // Waiting for action to complete
            if (state == 1 && (!isHighlighted || !effects.isActive())) {
                // A pending frame animation is advanced one step per call. Without a gun target
                // nothing else happens until it finishes, so the timeout below is checked only
                // once the animation is done.
                if (drawPile.isPending()) {
                    drawPile.advance();
                    if (!hasGunTarget) {
                        return;
                    }
                }

                // At most one random hit point every 90 ms, inside cardGrid[gunTarget] read as x,
                // y, width, height. Width and height must be positive for nextInt.
                if (hasGunTarget && System.currentTimeMillis() - fadeEnd >= 90L) {
                    Point targetPoint = new Point(
                            CipherKeys.random.nextInt(cardGrid[gunTarget][2]) + cardGrid[gunTarget][0],
                            CipherKeys.random.nextInt(cardGrid[gunTarget][3]) + cardGrid[gunTarget][1]
                    );
                    clickPoints.add(targetPoint);
                    fadeEnd = System.currentTimeMillis();
                }

                // Once lastTouchTime ms have passed since the entry started, effect state is
                // cleared and state 0 lets the next call take the next entry.
                if (System.currentTimeMillis() - fadeStart >= lastTouchTime) {
                    showingEffect = false;
                    drawPile.restart();

                    if (hasGunTarget) {
                        hasGunTarget = false;
                        playSound(gunSoundId, 0);
                    }

                    clickPoints.clear();
                    isHighlighted = false;
                    currentSeat = 0;
                }
            }
            return;
        }

        // Waiting for action
        if (actionIndex == actionQueue.size() && currentSeat != 1) {
            timers[16][0] = 0L;
            actionIndex = 0;
            removedIds.clear();
            showingEffect = false;
            drawPile.restart();
            compareCount = 0;
            hasGunTarget = false;
            clickPoints.clear();
            isHighlighted = false;
            alpha = 255;
            fastForward = 255;
            completed = true;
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

        switch (snapshot.first) {
            case 0:
                alpha = 255;
                removedIds.add(Integer.valueOf(0));
                bannerRect = SpriteCoords.rect56;
                bannerPoint = SpriteCoords.point47;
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
                alpha = snapshot.second;
                fastForward = snapshot.third;
                Hand singlePlayerHand = new Hand();

                for (int i = 0; i < Hand.groupSizes[snapshot.third]; i++) {
                    singlePlayerHand.addCard(SessionManager.connectionInfo.handCards.get(snapshot.second).get(i));
                }

                singlePlayerHand.arrange();
                SessionManager.connectionInfo.handTypes[snapshot.second][snapshot.third] = singlePlayerHand.getType();

                if (snapshot.second == SessionManager.cipherKey) {
                    bestScores[snapshot.third] = cardUsage[SessionManager.cipherKey][snapshot.third];
                    bestScores[3] += bestScores[snapshot.third];
                }

                boolean latestSet = false;

                // Only types 5, 9, 10 and 11 produce a bonus slot, with index 1 to 4 in that
                // order; other types in this range show their animation with emptySlotBitmap.
                if (snapshot.first == 5 || snapshot.first == 9 || snapshot.first == 10 || snapshot.first == 11) {
                    if (snapshot.second == SessionManager.cipherKey) {
                        // bestScores[3] follows the local seat's entry in the slot: it gains
                        // values[local] when the local seat acts and loses it otherwise, matching
                        // the offset recorded for that seat.
                        bestScores[3] += snapshot.values[SessionManager.cipherKey];
                    } else {
                        bestScores[3] -= snapshot.values[SessionManager.cipherKey];
                    }

                    selectBitmapFor(snapshot.first);
                    Slot scoreSlot = new Slot();

                    switch (snapshot.first) {
                        case 5:
                            scoreSlot.index = 1;
                            break;
                        case 9:
                            scoreSlot.index = 2;
                            break;
                        case 10:
                            scoreSlot.index = 3;
                            break;
                        case 11:
                            scoreSlot.index = 4;
                            break;
                        default:
                            break;
                    }

                    scoreSlot.count = snapshot.second;

                    for (int i = 0; i < 4; i++) {
                        scoreSlot.offsets[i] = -snapshot.values[i];
                    }

                    // Every seat is charged its own value and the acting seat gains its own
                    // instead, so values {2,3,1,4} with seat 1 acting give offsets {-2,3,-1,-4}.
                    // The same pattern repeats for cases 13, 14, 15 and 17 to 29.
                    scoreSlot.offsets[snapshot.second] = -scoreSlot.offsets[snapshot.second];
                    bombStates.add(scoreSlot);
                    chooseAiPlays(1, snapshot.second, 255);
                    latestSet = true;
                }

                removedIds.clear();
                HashUtil.splitDigits(bestScores[3], removedIds);
                // rectArray02 and intArray02 are indexed by type - 1, so types 1 to 11 use entries
                // 0 to 10.
                drawPile.configureFrames(
                        latestSet ? currentBitmap : emptySlotBitmap,
                        SpriteCoords.rectArray02[snapshot.first - 1],
                        SpriteCoords.intArray02[snapshot.first - 1],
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
                drawPile.setRunning(true);
                showingEffect = true;
                playVoice(snapshot.second, toCode(snapshot.first), 1);
                currentSeat = 1;
                fadeStart = System.currentTimeMillis();
                lastTouchTime = 1200L;
                return;
            }

            case 12: {
                alpha = 255;
                fastForward = 255;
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
                    cardSelected[snapshot.third][snapshot.values[i]] = true;
                    if (!found) {
                        firstSeat = snapshot.values[i];
                        found = true;
                    } else {
                        secondSeat = snapshot.values[i];
                    }
                }

                chooseAiPlays(1, firstSeat, secondSeat);

                // The voice plays only on the third compare entry of a pass; compareCount is reset
                // when the queue is exhausted.
                if (++compareCount == 3) {
                    // nextInt(2) yields 0 or 1, picking voice 1 or 6 with equal odds.
                    playVoice(currentPlayer, (CipherKeys.random.nextInt(2) & 1) != 0 ? 1 : 6, 0);
                }

                currentSeat = 1;
                fadeStart = System.currentTimeMillis();
                lastTouchTime = 1500L;
                return;
            }

            case 13: {
                alpha = snapshot.second;
                fastForward = 255;

                if (snapshot.second == SessionManager.cipherKey) {
                    bestScores[3] += snapshot.values[SessionManager.cipherKey];
                } else {
                    bestScores[3] -= snapshot.values[SessionManager.cipherKey];
                }

                Slot sankoSlot = new Slot();
                sankoSlot.index = 5;
                sankoSlot.count = snapshot.second;

                for (int i = 0; i < 4; i++) {
                    sankoSlot.offsets[i] = -snapshot.values[i];
                }

                sankoSlot.offsets[snapshot.second] = -sankoSlot.offsets[snapshot.second];
                bombStates.add(sankoSlot);
                removedIds.clear();
                HashUtil.splitDigits(bestScores[3], removedIds);
                selectBitmapFor(snapshot.first);
                drawPile.configureFrames(
                        currentBitmap,
                        SpriteCoords.rect57,
                        8,
                        -1,
                        null,
                        null,
                        null,
                        SpriteCoords.pointArray12[SessionManager.connectionInfo.toViewSeat(snapshot.second)].x,
                        SpriteCoords.pointArray12[SessionManager.connectionInfo.toViewSeat(snapshot.second)].y,
                        0,
                        0,
                        1,
                        750
                );
                drawPile.setRunning(true);
                showingEffect = true;
                playVoice(snapshot.second, toCode(snapshot.first), 1);
                chooseAiPlays(1, snapshot.second, 255);
                currentSeat = 1;
                fadeStart = System.currentTimeMillis();
                lastTouchTime = 1500L;
                return;
            }

            case 14: {
                alpha = snapshot.second;
                fastForward = 255;

                if (snapshot.second == SessionManager.cipherKey) {
                    bestScores[3] += snapshot.values[SessionManager.cipherKey];
                } else {
                    bestScores[3] -= snapshot.values[SessionManager.cipherKey];
                }

                Slot robSlot = new Slot();
                robSlot.index = 6;
                robSlot.count = snapshot.second;

                for (int i = 0; i < 4; i++) {
                    robSlot.offsets[i] = -snapshot.values[i];
                }

                robSlot.offsets[snapshot.second] = -robSlot.offsets[snapshot.second];
                bombStates.add(robSlot);
                removedIds.clear();
                HashUtil.splitDigits(bestScores[3], removedIds);
                Log.w("XXXXXXXXXX", "Gun");
                showingEffect = true;
                clickPoints.clear();
                hasGunTarget = true;
                // gunTarget is the view seat of the fourth field and picks the cardGrid rectangle
                // the hit points fall into.
                gunTarget = SessionManager.connectionInfo.toViewSeat(snapshot.fourth);
                gunSoundId = playSound(4L, 3);
                chooseAiPlays(0, snapshot.second, snapshot.fourth);
                currentSeat = 1;
                fadeStart = System.currentTimeMillis();
                lastTouchTime = 500L;
                return;
            }

            case 15: {
                alpha = snapshot.second;
                fastForward = 255;

                if (snapshot.second == SessionManager.cipherKey) {
                    bestScores[3] += snapshot.values[SessionManager.cipherKey];
                } else {
                    bestScores[3] -= snapshot.values[SessionManager.cipherKey];
                }

                Slot bombSlot = new Slot();
                bombSlot.index = 7;
                bombSlot.count = snapshot.second;

                for (int i = 0; i < 4; i++) {
                    bombSlot.offsets[i] = -snapshot.values[i];
                }

                bombSlot.offsets[snapshot.second] = -bombSlot.offsets[snapshot.second];
                bombStates.add(bombSlot);
                removedIds.clear();
                HashUtil.splitDigits(bestScores[3], removedIds);
                effects.reset();
                effects.start(buttonBitmap, SpriteCoords.rect60, SpriteCoords.point48.x, SpriteCoords.point48.y, 1000, 64);
                isHighlighted = true;
                playSound(5L, 2);
                chooseAiPlays(1, snapshot.second, 255);
                currentSeat = 1;
                fadeStart = System.currentTimeMillis();
                lastTouchTime = 1200L;
                return;
            }

            case 16:
                alpha = 255;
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
                alpha = snapshot.second;
                fastForward = 3;
                int handLevel = SessionManager.connectionInfo.getSpecialLevel(snapshot.second);

                if (snapshot.second == SessionManager.cipherKey) {
                    bestScores[3] += snapshot.values[SessionManager.cipherKey];
                } else {
                    bestScores[3] -= snapshot.values[SessionManager.cipherKey];
                }

                Slot kingSlot = new Slot();
                // cardCounts3 is indexed by type - 17, so types 17 to 29 need its 13 entries.
                // handLevel from getSpecialLevel is 1-based for rectArray03 and intArray03.
                kingSlot.index = cardCounts3[snapshot.first - 17];
                kingSlot.count = snapshot.second;

                for (int i = 0; i < 4; i++) {
                    kingSlot.offsets[i] = -snapshot.values[i];
                }

                kingSlot.offsets[snapshot.second] = -kingSlot.offsets[snapshot.second];
                bombStates.add(kingSlot);
                removedIds.clear();
                HashUtil.splitDigits(bestScores[3], removedIds);
                selectBitmapFor(snapshot.first);
                drawPile.configureFrames(
                        currentBitmap,
                        SpriteCoords.rectArray03[handLevel - 1],
                        SpriteCoords.intArray03[handLevel - 1],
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
                drawPile.setRunning(true);
                showingEffect = true;
                isCardPicked[snapshot.second] = true;
                playVoice(snapshot.second, getHighResId(handLevel), 1);
                chooseAiPlays(1, snapshot.second, 255);
                currentSeat = 1;
                fadeStart = System.currentTimeMillis();
                lastTouchTime = 3000L;
                return;
            }

            case 30: {
                Slot levelSlot = new Slot();
                levelSlot.index = 21;
                levelSlot.count = -1;

                // Values arrive as 16-bit numbers; sign-extend negative ones.
                for (int i = 0; i < 4; i++) {
                    // Example: 0xFFFE becomes -2, while 0x0005 stays 5.
                    levelSlot.offsets[i] = (snapshot.values[i] & 0x8000) != 0
                            ? snapshot.values[i] | 0xffff0000
                            : snapshot.values[i];
                }

                if (!canSendChat) {
                    // With canSendChat set the slot is not queued, so the scoring pass shows no
                    // line for it.
                    bombStates.add(levelSlot);
                }

                currentSeat = 1;
                fadeStart = System.currentTimeMillis();
                // tileCount is scaled to milliseconds, so 3 gives a 3000 ms wait.
                lastTouchTime = SessionManager.tileCount * 1000;
                return;
            }

            default:
                return;
        }

        // Types 0 and 16 share this single-frame banner and a 2000 ms wait.
        drawPile.configureFrames(
                emptySlotBitmap,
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
        drawPile.setRunning(true);
        showingEffect = true;
        currentSeat = 1;
        fadeStart = System.currentTimeMillis();
        lastTouchTime = 2000L;
    }
}
