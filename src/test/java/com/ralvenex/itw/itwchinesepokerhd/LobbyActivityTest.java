package com.ralvenex.itw.itwchinesepokerhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import app.model.SessionManager;
import config.CipherKeys;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubGameServer;

/** The lobby against the stand-in server: a landscape 1280x720 screen, the player logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyActivityTest {
    private StubGameServer server;
    private final List<Player> players = new ArrayList<>();
    private LobbyActivity lobby;
    private org.robolectric.android.controller.ActivityController<LobbyActivity> lobbyController;

    /** Another player, on its own connection: the handshake, the login, then raw lines. */
    class Player {
        final Socket socket;
        final BufferedReader in;
        final Writer out;
        final long id;

        Player(String name) throws Exception {
            socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            String seed = in.readLine().split("\u001f")[1];
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((seed + "$HANDSHAKE_SALT").getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            send(hex.toString());
            send("1002\u001f6\u0002APP\u0002" + name + "\u00021.0\u000232\u0002status");
            id = Long.parseLong(await("1004").split("\u0003")[1]);
            players.add(this);
        }

        void send(String line) throws Exception {
            out.write(line + "\n");
            out.flush();
        }

        /** The payload of the next message with the opcode (others are skipped). */
        String await(String op) throws Exception {
            String line;
            while (!(line = in.readLine()).startsWith(op + "\u001f")) {
                // skipped
            }
            return line.substring(op.length() + 1);
        }

        /** Opens a table and returns its id. */
        int open(long bet, String password, String note) throws Exception {
            send("2022\u001f" + id + "\u0002" + bet + "\u00020\u00020\u0002" + password + "\u0001" + note);
            return Integer.parseInt(await("2014").split("\u0002")[3]);
        }

        void join(int tableId) throws Exception {
            send("2022\u001f" + tableId);
            assertEquals("0", await("2014").split("\u0002")[0]);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new StubGameServer(0);
        server.start();
    }

    @After
    public void stop() throws Exception {
        if (lobby != null) {
            lobby.lobbyRunning = false;
            lobby.wakeNetworkThread();
        }
        for (Player player : players) {
            player.socket.close();
        }
        server.stop();
        SessionManager.stopDispatch();
        SessionManager.outbox.stop();
        SessionManager.lastAutoJoinTime = 0L;
        SessionManager.serverHost = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Logs in through the launcher and opens the lobby it hands on to; waits for the lobby state. */
    private LobbyActivity enterLobby() throws Exception {
        SessionManager.serverHost = InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        launcher.findViewById(R.id.online).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            Thread.sleep(20);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(LobbyActivity.class.getName(), next.getComponent().getClassName());
        // the user's points (1008) follow the user list that opened the lobby, well before a device shows it
        waitUntil(() -> SessionManager.currentPlayer.getPoints() != 0L);
        lobbyController = Robolectric.buildActivity(LobbyActivity.class, next).setup();
        lobby = lobbyController.get();
        waitUntil(() -> rows().getChildCount() > 0);
        return lobby;
    }

    private LinearLayout rows() {
        return lobby.findViewById(R.id.LOBBYSCROLLER);
    }

    private View row(int tableId) {
        return rows().findViewById(tableId);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String startedActivity() throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> started[0] != null || (started[0] = shadowOf(lobby).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void touch(int x, int y) {
        long now = SystemClock.uptimeMillis();
        lobby.sceneView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        lobby.sceneView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theFirstLobbyShowsThePointsTheServerHolds() throws Exception {
        // a new run: the client knows no points of its own until the server tells it
        SessionManager.currentPlayer = new app.model.StatCounters();
        // the server's name comes with the lobby state, which the lobby asks for after its welcome
        String serverName = CipherKeys.serverName;
        enterLobby();
        assertEquals(lobby.getString(R.string.lobby_txt_welcome, CipherKeys.playerName, serverName, 10000L),
                ShadowToast.getTextOfLatestToast());
        // no free-point offer
        assertNull(latestDialog());
    }

    @Test
    @Config(shadows = GameSurface.Shadow.class)
    public void joinATableFromTheLobby() throws Exception {
        Player bob = new Player("bob");
        int tableId = bob.open(100, "", "hi");
        enterLobby();

        View row = row(tableId);
        assertEquals(String.valueOf(tableId), text(row, R.id.table));
        assertEquals("Bet 100, Normal, No round limit", text(row, R.id.info1));
        assertEquals("Note: hi", text(row, R.id.info2));
        assertEquals("bob", text(row.findViewById(R.id.seat1), R.id.account));

        row.findViewById(R.id.join).performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> started[0] != null || (started[0] = shadowOf(lobby).getNextStartedActivity()) != null);
        assertEquals(GameNetActivity.class.getName(), started[0].getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<GameNetActivity> gameController =
                Robolectric.buildActivity(GameNetActivity.class, started[0]).setup();
        GameNetActivity game = gameController.get();
        assertFalse(game.gameView.localTable);
        // the view finished loading (1001 reached the host, which started the timer reading the queues)
        waitUntil(() -> game.gameView.timers[3][0] == 1L);
        assertEquals(tableId, SessionManager.round.tableId);
        assertEquals(1, SessionManager.localSeat);
        assertEquals(bob.id, SessionManager.round.slots[0]);
        assertEquals(SessionManager.localId, SessionManager.round.slots[1]);
        assertEquals(bob.id, SessionManager.round.hostId);
        // another seat's input relayed by the server (3502) is read from its payload: seat, then what it plays
        game.gameView.onServerMessage(new String[] {"3002", ""});
        game.gameView.onServerMessage(new String[] {"3502", "0\u00012"});
        // the lobby closes behind the game screen: its pause timer no longer logs out ten seconds on
        lobbyController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(lobby).getNextStartedActivity());

        // the game screen answers its view: the Menu button opens its menu
        GameSurface.of(game.gameView).create();
        android.graphics.Rect menu = app.model.SpriteCoords.menuButtonRect;
        XaGsglTest.tap(game.gameView, menu.centerX(), menu.centerY());
        waitUntil(() -> game.actionMenu.isShowing());
        // a kick from the server (3002, then 3027: no points left for the session) shows its notice
        synchronized (SessionManager.midPriorityQueue) {
            SessionManager.midPriorityQueue.addLast(new String[] {"3002", ""});
            SessionManager.midPriorityQueue.addLast(new String[] {"3027", "0\u00010\u00013\u000150000\u0001bye"});
        }
        String notice = game.getString(R.string.games_kicknopointatsession, 50000);
        waitUntil(() -> ShadowToast.getLatestToast().getView() != null && notice.equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString()));
        gameController.pause().stop().destroy();
    }

    @Test
    public void openingATableThroughTheDialog() throws Exception {
        Player bob = new Player("bob");
        bob.open(100, "", "");
        enterLobby();

        // a typed bet that can't be read is a cancel: nothing is sent, the dialog can open again
        SessionManager.customBet = true;
        touch(1040, 680);
        idle();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.bet1)).setText("12x");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        touch(1040, 680);
        idle();
        assertNotSame(dialog, latestDialog());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // the Open button on the scene, bet from the lobby's list, a note and a password
        SessionManager.customBet = false;
        touch(1040, 680);
        idle();
        dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.bet2)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.round)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.note)).setText("friends");
        ((EditText) dialog.findViewById(R.id.pass)).setText("pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(GameNetActivity.class.getName(), startedActivity());
        assertEquals(SessionManager.localId, SessionManager.round.hostId);
        assertEquals(500L, SessionManager.round.bet);
        assertEquals(1, SessionManager.round.rounds);

        String[] table = bob.await("2010").split("\u0003")[1].split("\u0002");
        assertEquals(String.valueOf(SessionManager.localId), table[4].split("\u0001")[0]);
        assertEquals("500", table[10]);
        assertEquals("pw\u0001friends", table[14]);
    }

    @Test
    public void passwordTableAsksForItsPassword() throws Exception {
        Player bob = new Player("bob");
        int tableId = bob.open(100, "secret", "");
        enterLobby();
        assertEquals("Password", text(row(tableId), R.id.info2));

        row(tableId).findViewById(R.id.join).performClick();
        AlertDialog prompt = latestDialog();
        ((EditText) prompt.findViewById(R.id.password)).setText("guess");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(lobby).getNextStartedActivity());

        row(tableId).findViewById(R.id.join).performClick();
        prompt = latestDialog();
        ((EditText) prompt.findViewById(R.id.password)).setText("secret");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(GameNetActivity.class.getName(), startedActivity());
        assertEquals(tableId, SessionManager.round.tableId);
    }

    @Test
    public void joinErrorIsShown() throws Exception {
        Player bob = new Player("bob");
        int tableId = bob.open(100, "", "");
        for (String name : new String[] {"ann", "cid", "dee"}) {
            new Player(name).join(tableId);
        }
        enterLobby();

        row(tableId).findViewById(R.id.join).performClick();
        waitUntil(() -> latestDialog() != null && shadowOf(latestDialog()).getMessage() != null
                && "This table is full.".equals(shadowOf(latestDialog()).getMessage().toString()));
        assertNull(shadowOf(lobby).getNextStartedActivity());
    }

    @Test
    public void liveUpdatesChangeTheRows() throws Exception {
        Player bob = new Player("bob");
        int tableId = bob.open(100, "", "");
        enterLobby();

        Player ann = new Player("ann");
        ann.join(tableId);
        waitUntil(() -> ((LinearLayout) row(tableId).findViewById(R.id.seat2)).getChildCount() == 1);
        assertEquals("ann", text(row(tableId).findViewById(R.id.seat2), R.id.account));
        // one leaves a full table: the players behind move up and the last seat empties
        Player eve = new Player("eve");
        eve.join(tableId);
        Player fay = new Player("fay");
        fay.join(tableId);
        waitUntil(() -> ((LinearLayout) row(tableId).findViewById(R.id.seat4)).getChildCount() == 1);
        eve.socket.close();
        waitUntil(() -> text(row(tableId).findViewById(R.id.seat3), R.id.account).equals("fay"));
        assertEquals(0, ((LinearLayout) row(tableId).findViewById(R.id.seat4)).getChildCount());

        synchronized (SessionManager.lowPriorityQueue) {
            SessionManager.lowPriorityQueue.addLast(new String[] {"2003", tableId + "\u0001500\u00012\u000130\u00015\u00011"});
            SessionManager.lowPriorityQueue.notify();
        }
        waitUntil(() -> text(row(tableId), R.id.info1).equals("Bet 500, Very fast, 5 rounds"));

        Player cid = new Player("cid");
        int second = cid.open(200, "", "");
        waitUntil(() -> row(second) != null);

        ann.socket.close();
        fay.socket.close();
        bob.socket.close();
        waitUntil(() -> row(tableId) == null);
        assertNotNull(row(second));
    }

    @Test
    public void autoJoinIsThrottled() throws Exception {
        Player bob = new Player("bob");
        int tableId = bob.open(100, "", "");
        enterLobby();

        SessionManager.lastAutoJoinTime = System.currentTimeMillis();
        lobby.handler.sendEmptyMessage(1001);
        idle();
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Please wait"));
        assertNull(shadowOf(lobby).getNextStartedActivity());

        SessionManager.lastAutoJoinTime -= SessionManager.autoJoinDelay;
        touch(850, 680);
        assertEquals(GameNetActivity.class.getName(), startedActivity());
        assertEquals(tableId, SessionManager.round.tableId);
    }

    @Test
    public void menuAndExitDialog() throws Exception {
        enterLobby();
        // the scene's Menu button opens the menu; its first item switches the music
        boolean music = CipherKeys.musicOn;
        touch(55, 680);
        idle();
        assertTrue(lobby.actionMenu.isShowing());
        ViewGroup panel = (ViewGroup) lobby.container.getChildAt(lobby.container.getChildCount() - 1);
        ViewGroup firstRow = (ViewGroup) panel.getChildAt(0);
        assertEquals(3, firstRow.getChildCount());
        firstRow.getChildAt(0).performClick();
        assertEquals(!music, CipherKeys.musicOn);
        assertFalse(lobby.actionMenu.isShowing());

        // back closes an open menu; with none open it asks to leave the lobby
        touch(55, 680);
        idle();
        lobby.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lobby.actionMenu.isShowing());
        assertNull(latestDialog());
        lobby.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = latestDialog();
        assertEquals("Leave the lobby?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SessionActivity.class.getName(), startedActivity());
        assertFalse(lobby.lobbyRunning);
        // the launcher's screen, with its ways on
        SessionActivity next = Robolectric.buildActivity(SessionActivity.class).setup().get();
        assertNotNull(next.findViewById(R.id.single_player));
        assertNotNull(next.findViewById(R.id.online));
    }

    @Test
    public void lostConnectionGoesBackToTheLauncher() throws Exception {
        enterLobby();
        server.stop();
        waitUntil(() -> latestDialog() != null && shadowOf(latestDialog()).getMessage() != null
                && shadowOf(latestDialog()).getMessage().toString()
                        .equals(lobby.getString(R.string.error_login_loseconnection)));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainMenuActivity.class.getName(), startedActivity());
    }

    @Test
    public void anItemFromTheServerRunsItsAction() throws Exception {
        enterLobby();
        SessionManager.dispatchMessage(1011, new String[] {"1011", "7\u00020\u00020\u00020\u00020\u0002Gift\u0001100 points"});
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && "100 points".equals(shadowOf(latestDialog()).getMessage().toString()));
        assertEquals("Gift", shadowOf(latestDialog()).getTitle().toString());
        assertTrue(CipherKeys.pendingActions.isEmpty());

        SessionManager.dispatchMessage(1016, new String[] {"1016", ""});
        assertNull(SessionManager.itemListener);
    }
}
