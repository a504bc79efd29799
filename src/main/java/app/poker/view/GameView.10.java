package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvenex.itw.itwchinesepokerhd.R;
import animation.DescendingOrderComparator;
import animation.FrameAnimation;
import core.CipherKeys;
import app.model.SessionManager;
import app.model.SpriteCoords;
import resource.ResourceLoader;
import app.strings.Button2;
import app.strings.SpriteAnimator;

/**
 * The bitmaps are static, so every GameView shares them, and each loadResources call replaces the
 * references for all instances.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * FILL scales x and y independently, so the aspect ratio is not kept.
     */
    private static final Matrix.ScaleToFit SCALE_TO_FIT = Matrix.ScaleToFit.FILL;
    private static float scaleX = 1.0F;
    private static float scaleY = 1.0F;
    private static final DescendingOrderComparator COMPARATOR = new DescendingOrderComparator();
    public static Bitmap mainBitmap = null;
    public static Bitmap playerInfoItemsBitmap = null;
    public static Bitmap bombBitmap = null;
    public static Bitmap autoPlayBitmap = null;
    public static Bitmap observerSelfBitmap = null;
    public static Bitmap observerOtherBitmap = null;
    public static Bitmap batteryBitmap = null;
    public static Bitmap itemsBitmap = null;
    public static Bitmap cardBigBitmap = null;
    public static Bitmap cardSmallMiniBitmap = null;
    public static Bitmap cardOtherHandBitmap = null;
    public static Bitmap playButtonBitmap = null;
    public static Bitmap moundButtonBitmap = null;
    public static Bitmap moundButtonBgBitmap = null;
    public static Bitmap suggestButtonBitmap = null;
    public static Bitmap suggestListBitmap = null;
    public static Bitmap menuButtonBitmap = null;
    public static Bitmap chatMessageBitmap = null;
    public static Bitmap playerTableInfoFrameBitmap = null;
    public static Bitmap playerInfoDownFrameBitmap = null;
    public static Bitmap waitCutDealLabelBitmap = null;
    public static Bitmap specialFormConfirmBitmap = null;
    public static Bitmap specialFormLabelBitmap = null;
    public static Bitmap specialFormExtraBitmap = null;
    public static Bitmap monsterFrontThreeBitmap = null;
    public static Bitmap monsterMiddleFullHouseBitmap = null;
    public static Bitmap monsterFourOfAKindBitmap = null;
    public static Bitmap monsterStraightFlushBitmap = null;
    public static Bitmap monstersAndThreeBitmap = null;
    public static Bitmap specialForm3FlushBitmap = null;
    public static Bitmap specialForm3StraightBitmap = null;
    public static Bitmap specialForm6PairAndHalfBitmap = null;
    public static Bitmap specialForm5PairThreeKindBitmap = null;
    public static Bitmap specialForm4ThreeKindBitmap = null;
    public static Bitmap specialFormSameColorBitmap = null;
    public static Bitmap specialFormAllSmallBitmap = null;
    public static Bitmap specialFormAllBigBitmap = null;
    public static Bitmap specialForm3WorldBitmap = null;
    public static Bitmap specialForm3StraightFlushBitmap = null;
    public static Bitmap specialForm12RoyalBitmap = null;
    public static Bitmap specialFormDragonBitmap = null;
    public static Bitmap specialFormDragonFlushBitmap = null;
    public static Bitmap homeRunBitmap = null;
    public static Bitmap specialFormFrameBitmap = null;
    public static Bitmap scoreBgBitmap = null;
    public static Bitmap scoreTableItemsBitmap = null;
    public static Bitmap commonBitmap = null;
    public static Bitmap decidePosBitmap = null;
    public static Bitmap shuffleCardBitmap = null;
    public static Bitmap cutCardBitmap = null;
    public static Bitmap dealCardBitmap = null;
    public int[] seatValues;
    public boolean active;
    public int state;
    /**
     * CipherKeys.context must be set before any GameView is built. If it is null, construction
     * throws a NullPointerException.
     */
    private final String packageName = CipherKeys.context.getPackageName();
    private long lastTick = 0L;
    public int frameCount = 0;
    private final int[] firstValues;
    private final int[] secondValues;
    private final int[][] valueTable;
    private ProgressDialog progressDialog;
    private boolean loading;
    private int step;
    private boolean paused;
    private Activity activity;
    private long startTime;
    private long endTime;
    private SpriteAnimator[] spriteAnimators;
    private Rect normalRect;
    private Rect pressedRect;
    private Rect disabledRect;
    public Button2 mainButton;
    public Button2 secondButton;
    public Button2[] playButtons;
    public Button2[] moundButtons;
    public Button2[] moundExtraButtons;
    public Button2[] suggestButtons;
    public Button2 menuButton;
    public Button2 chatButton;
    public FrameAnimation bombAnimation;
    public FrameAnimation[] autoPlayAnimations;
    public boolean chatLocked;
    public FrameAnimation extraAnimation;
    public int[][] cardGrid;
    public int[] scores;
    public String[] playerNames;
    public boolean finished;
    public long[][] timeTable;

    class SlotInfo {
        public int index = 0;
        public int count = 0;
        public int[] values = {0, 0, 0, 0};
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
        bombBitmap = loader.loadBitmap("GameBomb.png", CipherKeys.resourceKey);
        autoPlayBitmap = loader.loadBitmap("GameAutoPlay.png", CipherKeys.resourceKey);
        observerSelfBitmap = loader.loadBitmap("GameObserverSelf.png", CipherKeys.resourceKey);
        observerOtherBitmap = loader.loadBitmap("GameObserverOther.png", CipherKeys.resourceKey);
        batteryBitmap = loader.loadBitmap("GameBattery.png", CipherKeys.resourceKey);
        itemsBitmap = loader.loadBitmap("GameItems.png", CipherKeys.resourceKey);
        cardBigBitmap = loader.loadBitmap("CardBig.png", CipherKeys.resourceKey);
        cardSmallMiniBitmap = loader.loadBitmap("CardSmallMini.png", CipherKeys.resourceKey);
        cardOtherHandBitmap = loader.loadBitmap("CardOtherHand.png", CipherKeys.resourceKey);
        playButtonBitmap = loader.loadBitmap("GamePlayBtn.png", CipherKeys.resourceKey);
        moundButtonBitmap = loader.loadBitmap("GameMoundBtn.png", CipherKeys.resourceKey);
        moundButtonBgBitmap = loader.loadBitmap("GameMoundBtnBG.png", CipherKeys.resourceKey);
        suggestButtonBitmap = loader.loadBitmap("GameSuggestBtn.png", CipherKeys.resourceKey);
        menuButtonBitmap = loader.loadBitmap("GameMenuBtn.png", CipherKeys.resourceKey);
        chatMessageBitmap = loader.loadBitmap("GameChatMessage.png", CipherKeys.resourceKey);
        playerTableInfoFrameBitmap = loader.loadBitmap("GamePlayerTableInfoFrame.png", CipherKeys.resourceKey);
        playerInfoDownFrameBitmap = loader.loadBitmap("GamePlayerInfoDownFrame.png", CipherKeys.resourceKey);
        waitCutDealLabelBitmap = loader.loadBitmap("GameWaitCutDealLabel.png", CipherKeys.resourceKey);
        specialFormConfirmBitmap = loader.loadBitmap("GameSpecialFormConfirm.png", CipherKeys.resourceKey);
        specialFormLabelBitmap = loader.loadBitmap("GameSpecialFormLabel.png", CipherKeys.resourceKey);
        // This bitmap is not loaded here. Setting it to null drops any bitmap an earlier call left
        // in this static field.
        specialFormExtraBitmap = null;
        monsterFrontThreeBitmap = loader.loadBitmap("AnimeMonsterFrontThree.png", CipherKeys.resourceKey);
        monsterMiddleFullHouseBitmap = loader.loadBitmap("AnimeMonsterMiddleFullHouse.png", CipherKeys.resourceKey);
        monsterFourOfAKindBitmap = loader.loadBitmap("AnimeMonsterFourOfAKind.png", CipherKeys.resourceKey);
        monsterStraightFlushBitmap = loader.loadBitmap("AnimeMonsterStraightFlush.png", CipherKeys.resourceKey);
        monstersAndThreeBitmap = loader.loadBitmap("AnimeMonsterMonstersAndThree.png", CipherKeys.resourceKey);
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
        commonBitmap = loader.loadBitmap("common.jpg", CipherKeys.resourceKey);
        decidePosBitmap = loader.loadBitmap("AnimeDecidePos.png", CipherKeys.resourceKey);
        GameView.shuffleCardBitmap = loader.loadBitmap("AnimeShuffleCard.png", CipherKeys.resourceKey);
        GameView.cutCardBitmap = loader.loadBitmap("AnimeCutCard.png", CipherKeys.resourceKey);
        dealCardBitmap = loader.loadBitmap("AnimeDealCard.png", CipherKeys.resourceKey);
        // Every loadBitmap call must stay between open and close.
        loader.close();
        // All three sprite animators get the same activity and the value 800.
        spriteAnimators[0].init(activity, 800);
        spriteAnimators[1].init(activity, 800);
        spriteAnimators[2].init(activity, 800);
        FrameAnimation bomb = bombAnimation;
        Bitmap bitmap = bombBitmap;
        Rect rect = SpriteCoords.bombRect;
        Point point = SpriteCoords.bombPos;
        // The bomb passes bombParams[2] as the last argument where the auto-play animations pass
        // 100, so bombParams needs at least three entries.
        bomb.setup(bitmap, rect, 2, -1, null, null, null, point.x, point.y, 0, 0, 0, SpriteCoords.bombParams[2]);
        bombAnimation.setVisible(true);
        // The three auto-play animations share autoPlayBitmap and differ only in source rect and
        // position.
        FrameAnimation autoPlay0 = autoPlayAnimations[0];
        Bitmap bitmap1 = autoPlayBitmap;
        Rect autoPlayRect0 = SpriteCoords.autoPlayRect0;
        Point autoPlayPos0 = SpriteCoords.autoPlayPos0;
        autoPlay0.setup(bitmap1, autoPlayRect0, 2, -1, null, null, null, autoPlayPos0.x, autoPlayPos0.y, 0, 0, 0, 100);
        autoPlayAnimations[0].setVisible(true);
        FrameAnimation autoPlay1 = autoPlayAnimations[1];
        Bitmap bitmap2 = autoPlayBitmap;
        Rect autoPlayRect1 = SpriteCoords.autoPlayRect1;
        Point autoPlayPos1 = SpriteCoords.autoPlayPos1;
        autoPlay1.setup(bitmap2, autoPlayRect1, 2, -1, null, null, null, autoPlayPos1.x, autoPlayPos1.y, 0, 0, 0, 100);
        autoPlayAnimations[1].setVisible(true);
        FrameAnimation autoPlay2 = autoPlayAnimations[2];
        Bitmap bitmap3 = autoPlayBitmap;
        Rect autoPlayRect2 = SpriteCoords.autoPlayRect2;
        Point autoPlayPos2 = SpriteCoords.autoPlayPos2;
        autoPlay2.setup(bitmap3, autoPlayRect2, 2, -1, null, null, null, autoPlayPos2.x, autoPlayPos2.y, 0, 0, 0, 100);
        autoPlayAnimations[2].setVisible(true);
        // Entry i of playFrames and playRects goes to playButtons[i], so both need eight entries.
        // Each frame array must hold at least three rects, passed in the same positions as
        // normalRect, pressedRect and disabledRect in the suggest loop.
        Rect[][] playFrames = {SpriteCoords.playButtonFrames0, SpriteCoords.playButtonFrames1, SpriteCoords.playButtonFrames2, SpriteCoords.playButtonFrames3, SpriteCoords.playButtonFrames4, SpriteCoords.playButtonFrames5, SpriteCoords.playButtonFrames6, SpriteCoords.playButtonFrames7};
        Rect[] playRects = {SpriteCoords.playButtonRect0, SpriteCoords.playButtonRect1, SpriteCoords.playButtonRect2, SpriteCoords.playButtonRect3, SpriteCoords.playButtonRect4, SpriteCoords.playButtonRect5, SpriteCoords.playButtonRect6, SpriteCoords.playButtonRect7};
        // The play buttons get ids 2 through 9.
        long playId = 2L;
        int playIndex = 0;
        while (playIndex < 8) {
            playButtons[playIndex].setImages(playButtonBitmap, playRects[playIndex], playFrames[playIndex][0], playFrames[playIndex][1], playFrames[playIndex][2]);
            playButtons[playIndex].setId(playId);
            // Every play button starts hidden and disabled, and the mound, extra mound, suggest,
            // main and second buttons start the same way.
            playButtons[playIndex].setVisible(false);
            playButtons[playIndex].setEnabled(false);
            playIndex++;
            playId += 1L;
        }
        Rect[][] moundFrames = {SpriteCoords.moundButtonFrames0, SpriteCoords.moundButtonFrames1, SpriteCoords.moundButtonFrames2};
        Rect[] moundRects = {SpriteCoords.moundButtonRect0, SpriteCoords.moundButtonRect1, SpriteCoords.moundButtonRect2};
        // The mound buttons get ids 13 through 15.
        long moundId = 13L;
        int moundIndex = 0;
        while (moundIndex < 3) {
            moundButtons[moundIndex].setImages(moundButtonBitmap, moundRects[moundIndex], moundFrames[moundIndex][0], moundFrames[moundIndex][1], moundFrames[moundIndex][2]);
            moundButtons[moundIndex].setId(moundId);
            moundButtons[moundIndex].setVisible(false);
            moundButtons[moundIndex].setEnabled(false);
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
            moundExtraButtons[moundExtraIndex].setImages(moundButtonBitmap, moundExtraRects[moundExtraIndex], moundExtraFrames[moundExtraIndex][0], moundExtraFrames[moundExtraIndex][1], moundExtraFrames[moundExtraIndex][2]);
            moundExtraButtons[moundExtraIndex].setId(moundExtraId);
            moundExtraButtons[moundExtraIndex].setVisible(false);
            moundExtraButtons[moundExtraIndex].setEnabled(false);
            moundExtraIndex++;
            moundExtraId += 1L;
        }
        // The list bitmap is static and is built only when absent, so a later call keeps the one
        // made earlier. It is seven button widths wide, one per suggest button: a width of 60 and
        // a height of 120 give 420 by 120 pixels, at four bytes per pixel for ARGB_8888.
        if (suggestListBitmap == null) {
            Rect suggestSize = SpriteCoords.suggestButtonSize;
            suggestListBitmap = Bitmap.createBitmap(suggestSize.width() * 7, suggestSize.height(), Bitmap.Config.ARGB_8888);
        }
        long suggestId = 22L;
        Rect suggestRect = new Rect();
        int suggestIndex = 0;
        while (suggestIndex < 7) {
            Rect normal = normalRect;
            Rect suggestSize = SpriteCoords.suggestButtonSize;
            // Each suggest button has its own column of the sheet, one button width wide. With a
            // width of 60, button 3 spans x 180 to 240.
            normal.left = suggestSize.width() * suggestIndex;
            Rect normalFrame = normalRect;
            normalFrame.top = 0;
            normalFrame.right = normalFrame.left + suggestSize.width();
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
            Point panelPos = SpriteCoords.suggestPanelPos;
            int x = panelPos.x;
            Point buttonOffset = SpriteCoords.suggestButtonOffset;
            // Suggest buttons are stacked vertically, 41 pixels apart
            suggestRect.offsetTo(x + buttonOffset.x, panelPos.y + buttonOffset.y + suggestIndex * 41);
            suggestButtons[suggestIndex].setImages(suggestButtonBitmap, suggestRect, normalRect, pressedRect, disabledRect);
            suggestButtons[suggestIndex].setId(suggestId);
            suggestButtons[suggestIndex].setVisible(false);
            suggestButtons[suggestIndex].setEnabled(false);
            suggestIndex++;
            suggestId += 1L;
        }
        // The main and second buttons are cut from playButtonBitmap, the same sheet as the play
        // buttons.
        Button2 main = mainButton;
        Bitmap bitmap4 = playButtonBitmap;
        Rect mainRect = SpriteCoords.mainButtonRect;
        Rect[] mainFrames = SpriteCoords.mainButtonFrames;
        main.setImages(bitmap4, mainRect, mainFrames[0], mainFrames[1], mainFrames[2]);
        mainButton.setId(10L);
        mainButton.setVisible(false);
        mainButton.setEnabled(false);
        Button2 second = secondButton;
        Bitmap bitmap5 = playButtonBitmap;
        Rect secondRect = SpriteCoords.secondButtonRect;
        Rect[] secondFrames = SpriteCoords.secondButtonFrames;
        second.setImages(bitmap5, secondRect, secondFrames[0], secondFrames[1], secondFrames[2]);
        secondButton.setId(11L);
        secondButton.setVisible(false);
        secondButton.setEnabled(false);
        Button2 menu = menuButton;
        Bitmap bitmap6 = menuButtonBitmap;
        Rect menuRect = SpriteCoords.menuButtonRect;
        Rect[] menuFrames = SpriteCoords.menuButtonFrames;
        menu.setImages(bitmap6, menuRect, menuFrames[0], menuFrames[1], menuFrames[2]);
        menuButton.setId(27L);
        menuButton.setVisible(true);
        menuButton.setEnabled(true);
        Button2 chat = chatButton;
        Bitmap bitmap7 = chatMessageBitmap;
        Rect chatRect = SpriteCoords.chatButtonRect;
        Rect[] chatFrames = SpriteCoords.chatButtonFrames;
        chat.setImages(bitmap7, chatRect, chatFrames[0], chatFrames[1], chatFrames[2]);
        chatButton.setId(28L);
        // The chat button is shown and usable only while chatLocked is false.
        chatButton.setVisible(!chatLocked);
        chatButton.setEnabled(!chatLocked);
        // Seats 0 to 3 are synced from SessionManager only after every button has its images.
        for (int seat = 0; seat < 4; seat++) {
            updateSeat(seat, SessionManager.getSeatState(seat));
        }
        // loading is cleared only after every bitmap, button and seat is in place. It happens
        // before the dialog closes and message 1001 is sent.
        loading = false;
        this.progressDialog.dismiss();
        sendMessage(1001, 0, 0);
    }
}
