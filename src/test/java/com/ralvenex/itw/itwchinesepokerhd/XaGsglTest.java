/*
 * Robolectric tests that drive the single-player game screen the way a player does. startGame
 * clicks the launcher's single-player button and builds Xa_gsgl from the intent that click sends,
 * and tearDown closes the game through stopGame after every test. The table advances on the view's
 * own timer thread, so the tests that play poll with runUntil, which alternately runs the main
 * looper's queued work and sleeps, rather than idling once. Commands reach the game as handler
 * messages (what 1002 with a button code in arg1), key-ups, taps scaled to the board, menu clicks
 * and broadcasts. Results are read from the view's fields, SessionManager's round, the shared
 * preferences and the frames GameSurface records, and reads taken during play hold view.lock.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.model.SessionManager;
import app.model.SpriteCoords;
import app.poker.view.GameView;
import config.CipherKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The single-player game screen: Xa_gsgl hosting GameView against the local table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = GameSurface.Shadow.class)
public class XaGsglTest {
    /**
     * Each test assigns the game it starts here so that tearDown can close it. The field stays
     * null when a test fails before startGame returns.
     */
    private ActivityController<Xa_gsgl> controller;

    /** Opens the game the way a player does: the launcher's single-player button. */
    static ActivityController<Xa_gsgl> startGame() {
        // setup() takes the launcher through create, start and resume, so its button is laid out
        // and clickable. The click's intent is only recorded by the shadow, not launched.
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        launcher.findViewById(R.id.single_player).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Xa_gsgl.class.getName(), next.getComponent().getClassName());
        // The game is built from the very intent the launcher sent, so any extras the launcher put
        // on it reach Xa_gsgl as they would on a device.
        return Robolectric.buildActivity(Xa_gsgl.class, next).setup();
    }

    /** Closes the game; the view's timer thread runs while SessionManager.viewRunning, which onDestroy clears. */
    static void stopGame(ActivityController<Xa_gsgl> controller) throws InterruptedException {
        // The controller is null when a test failed before the game started. The static cleanup
        // below still runs in that case.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Cleared even when destroy already cleared it, so a half-started game's timer also sees
        // the flag down and ends.
        SessionManager.viewRunning = false;
        // The timer threads are found by name. Each join waits at most 2 seconds and then moves on
        // without failing the test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("GView Timer")) {
                thread.join(2000);
            }
        }
        // adReady is static, so without this reset the value one test sets would carry into the
        // next test in the same run.
        Xa_gsgl.adReady = false;
    }

    /**
     * Runs after every test, including a failed one, so no game or timer thread outlives its test.
     */
    @After
    public void tearDown() throws InterruptedException {
        stopGame(controller);
    }

    /**
     * Runs every task now queued on the main looper, including messages the view's timer thread
     * has posted to the game's handler.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the activity's handler directly, bypassing key dispatch. A true result means the game
     * consumed the key.
     */
    private static boolean keyUp(Xa_gsgl game, int keyCode) {
        return game.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The menu cell whose label reads the given string, or null. */
    private static View menuCell(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                return group;
            }
            if (child instanceof ViewGroup) {
                View found = menuCell((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickMenuItem(Xa_gsgl game, int labelId) {
        // The menu's cells are searched from gameView's parent. The label is looked up through
        // getString so that it matches the resources the game itself shows.
        View cell = menuCell((ViewGroup) game.gameView.getParent(), game.getString(labelId));
        assertNotNull("menu item " + game.getString(labelId), cell);
        cell.performClick();
        idle();
    }

    /** Lets the main looper and the view's timer thread run until the condition holds. */
    static void runUntil(String what, long timeoutMs, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time. The condition is checked before each idle, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idle lets the main thread take what the timer thread posted, and the 20 ms sleep
            // gives the timer thread time to post more.
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Whether the table has dealt: the view holds the player's 13 cards and the suggested arrangements (3014).
     * A special hand that the deal offers (3019) is declined with its button (11), and the rows are set by hand.
     */
    private static boolean dealt(GameView view) {
        // All reads and the decline command happen under view.lock, so the flags, the hand and the
        // suggestions are taken as one state.
        synchronized (view.lock) {
            // This check runs on every poll, so an offered special hand is declined as soon as it
            // shows, before the deal counts as done.
            if (view.arranging && view.currentPlayer == 1) {
                view.handleCommand(11, 0);
            }
            // All three must hold. The view is arranging, none of the 13 cards has been placed
            // yet, and at least one suggestion exists.
            return view.arranging && SessionManager.round.getPlayer(SessionManager.localSeat).getCards().size() == 13
                    && !SessionManager.round.keyGroups.isEmpty();
        }
    }

    static void awaitDeal(final GameView view) throws Exception {
        // Allows 60 seconds because the deal is paced by the view's timer in real time, not by the
        // looper.
        runUntil("the deal", 60000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return dealt(view);
            }
        });
    }

    /** A finger's tap at a point of the view's 800 x 480 board, on the device-like surface. */
    static void tap(GameView view, int x, int y) {
        // The board's point is scaled to the surface. For example, x = 400 always lands on the
        // surface's horizontal middle, whatever its width.
        float sx = x * GameSurface.WIDTH / 800f;
        float sy = y * GameSurface.HEIGHT / 480f;
        // A tap is a down followed by an up at the same point, with event time 0 and no modifier
        // keys.
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, sx, sy, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, sx, sy, 0));
        // Idles so that any work the touch posted has run before the caller checks the result.
        idle();
    }

    /** What the last frame on the view's surface cut from one bitmap, in order. */
    private static java.util.List<GameSurface.Cut> cuts(GameView view, android.graphics.Bitmap from) {
        java.util.List<GameSurface.Cut> cuts = new java.util.ArrayList<>();
        // Only the last recorded frame is scanned. Bitmaps are compared by identity, so only cuts
        // taken from that exact bitmap object count.
        for (GameSurface.Cut cut : GameSurface.of(view).frame) {
            if (cut.bitmap == from) {
                cuts.add(cut);
            }
        }
        return cuts;
    }

    private static long[] seats() {
        // Reads the slot value of each of the four seats, in seat order, for later comparison.
        long[] seats = new long[4];
        for (int i = 0; i < 4; i++) {
            seats[i] = SessionManager.round.getSlot(i);
        }
        return seats;
    }

    @Test
    public void playsARoundAndTheNextDealKeepsTheSeats() throws Exception {
        controller = startGame();
        final Xa_gsgl game = controller.get();
        final GameView view = game.gameView;
        // the surface a device gives the view once its window shows: the view draws every frame
        GameSurface.of(view).create();
        final SharedPreferences prefs = game.getSharedPreferences(CipherKeys.prefsName, 0);
        // An empty default means no round has been recorded yet in this fresh game.
        assertEquals("", prefs.getString("Record_GameRounds", ""));

        awaitDeal(view);
        // The seats are taken after the first deal so they can be compared with the seats after
        // the next deal.
        long[] seats = seats();

        // the rows from the first suggestion, then submitted, through the codes the view's buttons post
        Message.obtain(game.handler, 1002, 21, 0).sendToTarget();
        idle();
        synchronized (view.lock) {
            // The 13 cards fill the rows 3, 5 and 5, leaving the hand empty.
            assertEquals(3, SessionManager.round.groups[0].getCards().size());
            assertEquals(5, SessionManager.round.groups[1].getCards().size());
            assertEquals(5, SessionManager.round.groups[2].getCards().size());
        }
        // No idle is needed here, because runUntil below idles while it waits.
        Message.obtain(game.handler, 1002, 10, 0).sendToTarget();

        // the table compares and scores, the view shows the results and the records are saved
        runUntil("the results", 60000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // The count reads "1" only after the first round's records have been saved.
                return prefs.getString("Record_GameRounds", "").equals("1");
            }
        });
        assertEquals("1", prefs.getString("Record_GameRounds", ""));
        assertTrue(prefs.contains("Record_Time"));
        assertTrue(prefs.contains("Record_Point"));
        // the view takes each seat's points from the table's totals (3026) once the results are shown
        runUntil("the totals", 30000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                synchronized (view.lock) {
                    // gameState 1 marks the results being shown, and only then are the view's
                    // per-seat points final for this round.
                    return view.gameState == 1;
                }
            }
        });
        long[] expected = new long[4];
        synchronized (view.lock) {
            for (int i = 0; i < 4; i++) {
                // The expected total for each seat is the table's current total plus the view's
                // points for the round. For example, a seat at 100 that won 6 is expected at 106.
                expected[i] = SessionManager.round.scores[i] + view.seatScores[i];
            }
        }
        runUntil("the points", 90000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // Waits until slot 19 of the view's timers reads 1. Only after that are the totals
                // checked below.
                return view.timers[19][0] == 1L;
            }
        });
        assertArrayEquals(expected, SessionManager.round.scores);
        // The saved point record is the local seat's new total, as text.
        assertEquals(prefs.getString("Record_Point", ""), String.valueOf(expected[SessionManager.localSeat]));

        // the results show: every seat's 13 cards face up on the board, then the score table, where a
        // negative row score is cut from its own digit after the minus sign
        runUntil("the score table", 10000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // The score table counts as shown once the last frame holds any cut from its
                // background bitmap.
                return !cuts(view, GameView.scoreBgBitmap).isEmpty();
            }
        });
        synchronized (view.lock) {
            int faces = 0;
            for (GameSurface.Cut cut : cuts(view, GameView.cardBitmapSmall)) {
                if (!cut.src.equals(SpriteCoords.cardBackRect)) {
                    faces++;
                }
            }
            // Four seats with 13 cards each give 52 small cards. Every one must be cut from a
            // face, not from the back rectangle.
            assertEquals(52, faces);
            java.util.List<GameSurface.Cut> digits = cuts(view, GameView.scoreTableItemsBitmap);
            java.util.Set<Integer> afterMinus = new java.util.HashSet<>();
            for (int k = 0; k + 1 < digits.size(); k++) {
                if (digits.get(k).src.equals(SpriteCoords.minusSignRect)) {
                    // The digit's cell index is its left edge divided by the cell width. For
                    // example, a cut starting at 3 cell widths is digit 3.
                    afterMinus.add(digits.get(k + 1).src.left / SpriteCoords.digitCellRect.width());
                }
            }
            for (int[] rows : view.seatLineScores) {
                for (int score : rows) {
                    // A non-negative score always passes. A score of -n needs a cut right after a
                    // minus sign whose cell index is n, so -3 needs digit cell 3.
                    assertTrue(score + " drawn as " + afterMinus, score >= 0 || afterMinus.contains(-score));
                }
            }
        }

        // a tap past the results starts the next round at the same table: the same four seats, dealt again
        runUntil("the next deal", 30000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                if (view.gameState == 1) {
                    // Taps the board's centre on every poll while the results show, until the next
                    // deal is seen.
                    tap(view, 400, 240);
                }
                return dealt(view);
            }
        });
        // The same four slot values must come back in the same seat order.
        assertArrayEquals(seats, seats());
        for (long seat : seats) {
            // No seat may read 0, which would pass the equality above if a seat had been 0 in both
            // deals.
            assertTrue(java.util.Arrays.toString(seats), seat != 0L);
        }
    }

    @Test
    public void aRowsReturnButtonTakesItsCardsBackIntoTheHand() throws Exception {
        controller = startGame();
        Xa_gsgl game = controller.get();
        GameView view = game.gameView;
        GameSurface.of(view).create();
        awaitDeal(view);
        // The assertions below read this same list after the table changes it, so they depend on
        // the hand being changed in place.
        java.util.List<cards.Card> hand = SessionManager.round.getPlayer(SessionManager.localSeat).getCards();

        // the first suggestion places all three rows
        Message.obtain(game.handler, 1002, 21, 0).sendToTarget();
        idle();
        // All 13 cards are now placed in the rows, so the hand is empty.
        assertEquals(0, hand.size());

        // the front row's button beside it returns its three cards, the fourth returns the rest
        android.graphics.Rect front = app.model.SpriteCoords.moundExtraRect0;
        // Taps the centre of the front row's button. Only that row empties; the middle row keeps
        // its 5 cards.
        tap(view, front.centerX(), front.centerY());
        synchronized (view.lock) {
            assertEquals(0, SessionManager.round.groups[0].size());
            assertEquals(5, SessionManager.round.groups[1].size());
            assertEquals(3, hand.size());
        }
        android.graphics.Rect all = app.model.SpriteCoords.moundExtraRect3;
        // The fourth button returns the remaining rows' 5 + 5 cards, giving 3 + 10 = 13 in the
        // hand.
        tap(view, all.centerX(), all.centerY());
        synchronized (view.lock) {
            assertEquals(0, SessionManager.round.groups[1].size());
            assertEquals(0, SessionManager.round.groups[2].size());
            assertEquals(13, hand.size());
        }
    }

    @Test
    public void aSecondGameFromTheLauncherDeals() throws Exception {
        controller = startGame();
        Xa_gsgl game = controller.get();
        GameSurface.of(game.gameView).create();
        awaitDeal(game.gameView);

        // back, OK: the launcher; the closed game's timer thread ends
        keyUp(game, KeyEvent.KEYCODE_BACK);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The test closes the activity itself, as the system would after the game finished.
        controller.pause().stop().destroy();
        // No live timer thread may remain before the second game starts, so a leftover thread
        // cannot be mistaken for the new game's thread.
        runUntil("the closed game's timer to end", 2000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().equals("GView Timer") && thread.isAlive()) {
                        return false;
                    }
                }
                return true;
            }
        });

        // The second game must deal too, which shows that what the first game left behind does not
        // stop a new table.
        controller = startGame();
        GameSurface.of(controller.get().gameView).create();
        awaitDeal(controller.get().gameView);
    }

    @Test
    public void menuSwitchesMusicSoundAutoPlayAndExitsToTheLauncher() {
        controller = startGame();
        Xa_gsgl game = controller.get();
        // Known starting values for the settings. Because the menu offers the opposite of each
        // current setting, the first open offers sound off and music on.
        CipherKeys.musicOn = false;
        CipherKeys.soundFlag = true;

        assertTrue(keyUp(game, KeyEvent.KEYCODE_MENU));
        assertTrue(game.actionMenu.isShowing());
        clickMenuItem(game, R.string.menu_txt_soundoff);
        // Clicking an item also closes the menu.
        assertFalse(game.actionMenu.isShowing());
        assertFalse(CipherKeys.soundFlag);
        SharedPreferences prefs = game.getSharedPreferences(CipherKeys.prefsName, 0);
        // getBoolean defaults to true here, so reading false proves the setting was written, not
        // merely absent.
        assertFalse(prefs.getBoolean("Sound", true));

        // each open shows the items for the current settings
        keyUp(game, KeyEvent.KEYCODE_MENU);
        clickMenuItem(game, R.string.menu_txt_soundon);
        // The default is now false, for the same reason as above.
        assertTrue(prefs.getBoolean("Sound", false));
        keyUp(game, KeyEvent.KEYCODE_MENU);
        clickMenuItem(game, R.string.menu_txt_musicon);
        assertTrue(CipherKeys.musicOn);
        keyUp(game, KeyEvent.KEYCODE_MENU);
        clickMenuItem(game, R.string.menu_txt_musicoff);
        assertFalse(CipherKeys.musicOn);
        // Turning music off also drops the held background player.
        assertNull(CipherKeys.backgroundMusic);

        // auto play switches only once the view allows it (after the deal)
        GameView view = game.gameView;
        keyUp(game, KeyEvent.KEYCODE_MENU);
        clickMenuItem(game, R.string.menu_txt_autoon);
        // Before the deal the toggle is refused. The test then sets autoToggleEnabled directly
        // instead of waiting for a deal.
        assertFalse(view.autoPlaying);
        view.autoToggleEnabled = true;
        keyUp(game, KeyEvent.KEYCODE_MENU);
        clickMenuItem(game, R.string.menu_txt_autoon);
        assertTrue(view.autoPlaying);
        keyUp(game, KeyEvent.KEYCODE_MENU);
        clickMenuItem(game, R.string.menu_txt_autooff);
        assertFalse(view.autoPlaying);

        keyUp(game, KeyEvent.KEYCODE_MENU);
        clickMenuItem(game, R.string.menu_txt_exit);
        // Exit asks for confirmation, and the positive button finishes the game and opens the
        // launcher.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyClosesTheMenuFirstThenAsksToLeave() {
        controller = startGame();
        Xa_gsgl game = controller.get();

        // The dialog the game shows on opening is the latest one here. After the first back, the
        // same dialog still being latest proves no leave dialog opened.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        keyUp(game, KeyEvent.KEYCODE_MENU);
        // With the menu open, back only closes the menu and is still consumed.
        assertTrue(keyUp(game, KeyEvent.KEYCODE_BACK));
        assertFalse(game.actionMenu.isShowing());
        assertSame(loading, ShadowDialog.getLatestDialog());

        // With the menu closed, back asks whether to leave. The negative button keeps the game
        // running and opens nothing.
        assertTrue(keyUp(game, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());

        // the D-pad and enter go to the view; a touch while the menu is open closes it
        assertTrue(keyUp(game, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(keyUp(game, KeyEvent.KEYCODE_ENTER));
        keyUp(game, KeyEvent.KEYCODE_MENU);
        // A touch on the activity while the menu is open closes the menu and is consumed.
        assertTrue(game.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0)));
        assertFalse(game.actionMenu.isShowing());
    }

    @Test
    public void pauseHoldsTheGameAndResumeReleasesIt() throws Exception {
        controller = startGame();
        GameView view = controller.get().gameView;
        // pauseLevel is private, so it is read through reflection.
        Field level = GameView.class.getDeclaredField("pauseLevel");
        level.setAccessible(true);

        // Pausing sets the level to 2, turns on auto play and marks the session as restarting.
        // Resuming clears all three.
        controller.pause();
        assertEquals(2, level.getInt(view));
        assertTrue(view.autoPlaying);
        assertTrue(SessionManager.sessionRestarting);

        controller.resume();
        assertEquals(0, level.getInt(view));
        assertFalse(view.autoPlaying);
        assertFalse(SessionManager.sessionRestarting);
    }

    @Test
    public void batteryReceiverPicksTheIndicatorIndex() {
        controller = startGame();
        Xa_gsgl game = controller.get();
        // status, level, scale, expected index
        int[][] cases = {
                {BatteryManager.BATTERY_STATUS_CHARGING, 10, 100, 5},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 80, 100, 0},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 79, 100, 1},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 60, 100, 1},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 2},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 20, 100, 3},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 19, 100, 4},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 50, 0, 99},
        };
        // Charging gives index 5 at any level. While discharging, the tested edges are 80/79
        // (index 0 to 1) and 20/19 (index 3 to 4), and a scale of 0 gives 99.
        for (int[] c : cases) {
            Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
            intent.putExtra(BatteryManager.EXTRA_STATUS, c[0]);
            intent.putExtra(BatteryManager.EXTRA_LEVEL, c[1]);
            intent.putExtra(BatteryManager.EXTRA_SCALE, c[2]);
            // The broadcast reaches the receiver the game registered, and idle delivers it before
            // the index is read.
            game.sendBroadcast(intent);
            idle();
            assertEquals("status " + c[0] + " level " + c[1] + "/" + c[2], c[3], game.gameView.batteryFrame);
        }

        // only while in the foreground
        controller.pause();
        Intent charging = new Intent(Intent.ACTION_BATTERY_CHANGED);
        charging.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        game.sendBroadcast(charging);
        idle();
        // Charging would give index 5. The 99 read here is the value left by the last case above,
        // so the paused receiver changed nothing.
        assertEquals(99, game.gameView.batteryFrame);
        // Resumed again so that tearDown's pause starts from the resumed state.
        controller.resume();
    }

    @Test
    public void showAdIfDueTriesAnAdEveryFewGames() {
        controller = startGame();
        Xa_gsgl game = controller.get();
        // With a count of 3, every third call is due. The calls before a due one leave a ready ad
        // untouched.
        assertEquals(3, CipherKeys.defaultAdCount);

        // adReady stands for an ad held ready: calls that are not due leave it, a due call uses it
        for (int round = 0; round < 2; round++) {
            Xa_gsgl.adReady = true;
            game.showAdIfDue();
            game.showAdIfDue();
            assertTrue(Xa_gsgl.adReady);
            game.showAdIfDue();
            assertFalse(Xa_gsgl.adReady);
        }
    }

    @Test
    public void toastsShowTheHandlerNoticesAndSkipAnEmptyMessage() {
        controller = startGame();
        Xa_gsgl game = controller.get();

        // An empty message shows no toast at all.
        game.showToast("");
        assertEquals(0, ShadowToast.shownToastCount());

        // Handler message 1003 shows the games_tobemaster notice. Its text is read from the
        // toast's own view, through its R.id.message TextView.
        Message.obtain(game.handler, 1003).sendToTarget();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(game.getString(R.string.games_tobemaster),
                ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());

        // Message 1006 formats the view's kickText into games_kickreson.
        game.gameView.kickText = "idle too long";
        Message.obtain(game.handler, 1006).sendToTarget();
        idle();
        assertEquals(game.getString(R.string.games_kickreson, "idle too long"),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }
}
