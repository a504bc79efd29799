package com.ralvenex.itw.itwchinesepokerhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;
import app.model.SessionManager;
import app.model.StatCounters;
import config.CipherKeys;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.StubGameServer;
import animation.HashUtil;

/** The launcher's online way in: log in to the stand-in server, and a server that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLoginTest {

    private StubGameServer server;

    @After
    public void tearDown() {
        SessionManager.stopDispatch();
        SessionManager.outbox.stop();
        SessionManager.serverHost = "";
        if (server != null) {
            server.stop();
        }
    }

    static String loopback(int port) {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
    }

    /** Waits for the condition, running what the other threads post to the main looper. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20L);
        }
    }

    private static MainMenuActivity tapOnline() {
        MainMenuActivity launcher = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        launcher.findViewById(R.id.online).performClick();
        return launcher;
    }

    @Test
    public void logInFromTheLauncher() throws Exception {
        server = new StubGameServer(0);
        server.start();
        // another user, logged in first by hand
        Socket ann = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        BufferedReader annIn = new BufferedReader(new InputStreamReader(ann.getInputStream(), StandardCharsets.UTF_8));
        Writer annOut = new OutputStreamWriter(ann.getOutputStream(), StandardCharsets.UTF_8);
        String seed = annIn.readLine().split("\u001f")[1];
        annOut.write(HashUtil.md5Hex(seed + "$HANDSHAKE_SALT") + "\n1002\u001f6\u0002app\u0002ann\u00021.0\u000232\u0002s\n");
        annOut.flush();
        long annId = Long.parseLong(annIn.readLine().split("\u001f")[1].split("\u0003")[1]);

        SessionManager.currentPlayer = new StatCounters();
        SessionManager.serverHost = loopback(server.getPort());
        tapOnline();
        waitFor(() -> CipherKeys.loginState == 1);

        assertEquals(SessionManager.localId, SessionManager.currentPlayer.id);
        assertEquals(CipherKeys.playerName, SessionManager.currentPlayer.getName());
        assertEquals("ann", SessionManager.findCell(annId).getName());
        ann.close();
    }

    @Test
    public void anUnreachableServerLeavesTheLauncherShowingTheLostConnection() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SessionManager.serverHost = loopback(closed.getLocalPort());
        closed.close();
        CipherKeys.loginState = 1;
        MainMenuActivity launcher = tapOnline();
        TextView status = launcher.findViewById(R.id.status);
        String lost = launcher.getString(R.string.error_login_loseconnection);
        waitFor(() -> lost.contentEquals(status.getText()));
        assertEquals(0, CipherKeys.loginState);
        assertTrue(!SessionManager.dispatchActive);
    }
}
