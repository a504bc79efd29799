/*
 * Runs SessionManager against a loopback ServerSocket that plays the server. Setup binds a free
 * port, points serverHost at it, starts the session and accepts its one client connection, then
 * keeps a line reader and a line writer on that connection. Tests write newline-terminated lines
 * from the server side and poll SessionManager's static state (queues, serverTime, ping fields,
 * dispatch flags), because routing happens on the dispatch thread. Teardown stops the dispatch and
 * the outbox, resets the shared statics and closes both sockets, so every test gets a fresh
 * connection.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session over a real connection: the dispatch thread's routing, pings and the server's close. */
@RunWith(RobolectricTestRunner.class)
public class SessionConnectionTest {

    private ServerSocket listener;
    private Socket peer;
    private BufferedReader fromClient;
    private Writer toClient;

    @Before
    public void connect() throws Exception {
        // Port 0 picks any free port and the backlog of 1 is enough because exactly one client
        // connects; binding to loopback keeps the listener local to the machine.
        listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SessionManager.serverHost = InetAddress.getLoopbackAddress().getHostAddress() + ":" + listener.getLocalPort();
        // Cleared before the session starts, so no listener left over from another test is told
        // about this session's events.
        SessionManager.dialogListener = null;
        SessionManager.startSession();
        // Blocks until the client socket opened by startSession connects.
        peer = listener.accept();
        fromClient = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
        toClient = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
    }

    @After
    public void close() throws Exception {
        // Stops the session's threads before the sockets close; serverHost and dialogListener are
        // static and would otherwise carry over into the next test.
        SessionManager.stopDispatch();
        SessionManager.outbox.stop();
        SessionManager.serverHost = "";
        SessionManager.dialogListener = null;
        peer.close();
        listener.close();
    }

    private void serverSends(String... lines) throws Exception {
        for (String line : lines) {
            toClient.write(line + "\n");
        }
        toClient.flush();
    }

    /**
     * Polls every 10 ms for up to 10 s because the effects appear on the dispatch thread, and
     * fails the test instead of hanging when they never come.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10L);
        }
    }

    /**
     * Copies each entry as "op:payload" while holding the queue's lock, since the dispatch thread
     * may still be adding to it.
     */
    private static List<String> ops(LinkedList<String[]> queue) {
        List<String> ops = new ArrayList<>();
        synchronized (queue) {
            for (String[] parts : queue) {
                ops.add(parts[0] + ":" + parts[1]);
            }
        }
        return ops;
    }

    @Test
    public void messagesAreRoutedByOpcode() throws Exception {
        // 1009 is sent last and carries 77, so once serverTime reads 77 the lines before it have
        // been handled, provided they are handled in order.
        SessionManager.serverTime = 0L;
        serverSends("2000\u001fa", "2001\u001fb", "3000\u001fc", "3001\u001fd", "3500\u001fe", "3501\u001ff", "1009\u001f77");
        waitFor(() -> SessionManager.serverTime == 77L);
        // 2000 lands in none of the three queues; 2001 and 3000 go to the low queue, 3001 and 3500
        // to the mid queue and 3501 to the high queue.
        assertEquals(List.of("2001:b", "3000:c"), ops(SessionManager.lowPriorityQueue));
        assertEquals(List.of("3001:d", "3500:e"), ops(SessionManager.midPriorityQueue));
        assertEquals(List.of("3501:f"), ops(SessionManager.highPriorityQueue));
    }

    @Test
    public void aPingFromTheServerIsAnsweredOnceThenOnlyWhenDue() throws Exception {
        // A bare "2" from the server only sets pingRequested; the reply goes out when
        // sendPingIfDue is called.
        serverSends("2");
        waitFor(() -> SessionManager.pingRequested);
        long before = System.currentTimeMillis();
        SessionManager.sendPingIfDue();
        assertEquals("2", fromClient.readLine());
        assertFalse(SessionManager.pingRequested);
        assertTrue(SessionManager.lastPingSent >= before);

        // Nothing is due right after a ping, so this call sends nothing, and reading the marker
        // next proves that no "2" was written before it.
        SessionManager.sendPingIfDue();
        SessionManager.outbox.send("marker");
        assertEquals("marker", fromClient.readLine());

        // Moving lastPingSent back by one full interval makes a keep-alive due again.
        SessionManager.lastPingSent = System.currentTimeMillis() - SessionManager.pingIntervalMs;
        SessionManager.sendPingIfDue();
        assertEquals("2", fromClient.readLine());
        // the keep-alive just sent is the last one for an interval
        SessionManager.sendPingIfDue();
        SessionManager.outbox.send("marker");
        assertEquals("marker", fromClient.readLine());
    }

    @Test
    public void theServersCloseReachesTheDialogListener() throws Exception {
        AtomicInteger dismissed = new AtomicInteger();
        SessionManager.dialogListener = dismissed::incrementAndGet;
        // A bare "3" is the server's close.
        serverSends("3");
        // Waits for both the listener call and the exit of the dispatch loop, so the count checked
        // below is final.
        waitFor(() -> dismissed.get() > 0 && !SessionManager.dispatchRunning);
        assertEquals(1, dismissed.get());
        assertFalse(SessionManager.dispatchActive);
    }
}
