package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import config.CipherKeys;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import user.CellData;

/** SessionManager.dispatchMessage: the user list and user updates from the server. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Before
    public void freshSession() {
        CipherKeys.appContext = RuntimeEnvironment.getApplication();
        SessionManager.resetSession();
        SessionManager.localId = 0L;
        SessionManager.currentPlayer = new StatCounters();
    }

    private static String user(long id, int tier, long points, String name) {
        return id + "\u00021\u00022\u0002" + tier + "\u00020\u0002" + points + "\u0002-1\u00025\u0002" + name + "\u0001" + name;
    }

    private static void dispatch(int op, String payload) {
        SessionManager.dispatchMessage(op, new String[] {String.valueOf(op), payload});
    }

    @Test
    public void userListJoinLeaveAndPointsReachTheCache() {
        SessionManager.currentPlayer.points = 777L;
        dispatch(1004, "11000\u00037\u0003123\u0003\u0003" + user(7, 25, 50, "me") + "\u0003" + user(8, 3, 900, "bob"));
        assertEquals(7L, SessionManager.localId);
        assertEquals(123L, SessionManager.serverTime);
        assertEquals("me", SessionManager.currentPlayer.getName());
        assertEquals(777L, SessionManager.currentPlayer.points);
        assertEquals(20, SessionManager.currentPlayer.tier);
        CellData bob = SessionManager.findCell(8L);
        assertEquals("bob", bob.getName());
        assertEquals(0xFFFFFFFFL, bob.attributes);

        dispatch(1006, "x\u0003" + user(9, 1, 10, "ann"));
        CellData ann = SessionManager.findCell(9L);
        assertEquals("ann", ann.name);
        dispatch(1007, "9");
        assertTrue(!SessionManager.cellCache.containsKey(9L));
        assertSame(ann, SessionManager.findCell(9L));
        dispatch(1006, "x\u0003" + user(9, 1, 10, "ann"));
        assertTrue(SessionManager.recentCells.isEmpty());

        dispatch(1008, "8\u0001500");
        assertEquals(500L, SessionManager.findCell(8L).getPoints());
        dispatch(1008, "7\u000142");
        assertEquals(42L, SessionManager.currentPlayer.points);

        // a user that leaves unknown is not kept: a later update finds the placeholder
        dispatch(1007, "99");
        dispatch(1008, "99\u00011");
        assertSame(SessionManager.placeholder, SessionManager.findCell(99L));
    }

    @Test
    public void theLobbyWithNoLevelListenerTakesTheUserListAndStage() {
        java.util.concurrent.atomic.AtomicInteger dismissed = new java.util.concurrent.atomic.AtomicInteger();
        SessionManager.levelListener = null;
        SessionManager.dialogListener = dismissed::incrementAndGet;
        try {
            dispatch(1004, "11000\u00037\u0003123\u0003\u0003" + user(7, 1, 50, "me"));
            assertEquals(7L, SessionManager.localId);
            dispatch(1005, "3");
            assertEquals(3, CipherKeys.currentStage);
            assertEquals(1, dismissed.get());
        } finally {
            SessionManager.dialogListener = null;
        }
    }

    @Test
    public void aUserListWithAnotherCodeIsIgnored() {
        dispatch(1004, "11001\u00037\u0003123\u0003\u0003" + user(7, 1, 50, "me"));
        assertEquals(0L, SessionManager.localId);
        assertTrue(SessionManager.cellCache.isEmpty());
    }
}
