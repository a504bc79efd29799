package app.poker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import app.model.SessionManager;
import config.CipherKeys;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import util.DebugFlags;

/**
 * The game view in network mode: a server's kick (op 3027) reaches the host as its codes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewKickTest {

    @Test
    public void aKickForLackOfPointsTellsTheHostWhyAndEndsTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CipherKeys.appContext = activity.getApplicationContext();
        DebugFlags.resources = activity.getResources();
        SessionManager.timerRunning = false;
        // set by the game screen that hosts the view: its timer thread runs while it is
        SessionManager.closing = true;
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                codes.add(message.what);
            }
        };
        GameView view = new GameView(activity, new Messenger(host), false);
        view.resetGame3();
        synchronized (SessionManager.midPriorityQueue) {
            SessionManager.midPriorityQueue.clear();
            SessionManager.midPriorityQueue.addLast(new String[] {"3002", ""});
            // reason 3: no points left for the session; 50000 is the figure the host shows
            SessionManager.midPriorityQueue.addLast(new String[] {"3027", "0\u00010\u00013\u000150000\u0001bye"});
        }
        synchronized (view.lock) {
            view.startBidTimer();
        }
        long end = System.currentTimeMillis() + 10000L;
        while (!codes.contains(1011) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
        assertTrue(codes.toString(), codes.indexOf(1009) >= 0 && codes.indexOf(1009) < codes.indexOf(1011));
        assertEquals(50000, view.phase2);
        assertEquals("bye", view.statusText);
        assertEquals(0, view.bonusCount);
        SessionManager.closing = false;
    }
}
