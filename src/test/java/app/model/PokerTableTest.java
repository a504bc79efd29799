package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import cards.Card;
import config.CipherKeys;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local table as the single-player view drives it: messages in, replies off midPriorityQueue. */
@RunWith(RobolectricTestRunner.class)
public class PokerTableTest {

    private PokerTable table;

    @Before
    public void seatThePlayer() {
        CipherKeys.appContext = RuntimeEnvironment.getApplication();
        SessionManager.currentPlayer = new StatCounters();
        SessionManager.round = new Round();
        SessionManager.localId = 1L;
        SessionManager.midPriorityQueue.clear();
        for (int i = 0; i < 4; i++) {
            SessionManager.round.scores[i] = 10000L;
        }
        table = new PokerTable(1);
        SessionManager.pokerTable = table;
        table.onGameStart(1L);
        table.onLocalSeatSet(1L, 2);
        table.setBet(100L);
        table.setTurnTime(9L);
    }

    private String[] next() {
        synchronized (SessionManager.midPriorityQueue) {
            return SessionManager.midPriorityQueue.isEmpty() ? null : SessionManager.midPriorityQueue.removeFirst();
        }
    }

    private String[] nextOp(int op) {
        String[] msg;
        while ((msg = next()) != null) {
            if (Integer.parseInt(msg[0]) == op) {
                return msg;
            }
        }
        throw new AssertionError("no reply " + op);
    }

    /** Starts a game and deals; returns the local seat's 3014 candidates. */
    private String dealToPlayer() {
        table.onServerMessage("3008");
        nextOp(3002);
        nextOp(3008);
        String[] seats = nextOp(3010)[1].split("\u0002")[0].split("\u0001");
        assertEquals("1", seats[table.localSeat]);
        if (Integer.parseInt(nextOp(3011)[1]) == table.localSeat) {
            table.onServerMessage("3031\u001f0");
        }
        nextOp(3012);
        String[] hand = nextOp(3013)[1].split("\u0001");
        assertEquals(18, hand.length);
        return nextOp(3014)[1];
    }

    private static Hand[] rows(String[] ids) {
        Hand[] rows = {new Hand(), new Hand(), new Hand()};
        for (int i = 0; i < 13; i++) {
            rows[i < 3 ? 0 : i < 8 ? 1 : 2].addCard(new Card(ids[i]));
        }
        for (Hand row : rows) {
            row.arrange();
        }
        return rows;
    }

    private static void assertLegal(Hand[] rows) {
        assertTrue(rows[0].compareTo(rows[1]) <= 0 && rows[1].compareTo(rows[2]) <= 0);
    }

    private static String sorted(String[] ids, int from) {
        int[] n = new int[13];
        for (int i = 0; i < 13; i++) {
            n[i] = Integer.parseInt(ids[from + i]);
        }
        Arrays.sort(n);
        return Arrays.toString(n);
    }

    @Test
    public void playsAWholeRoundAndSavesTheRecords() throws Exception {
        long rounds = SessionManager.currentPlayer.getGameRounds();
        String candidates = dealToPlayer();
        int seat = table.localSeat;
        nextOp(3019);
        assertEquals("6", nextOp(3030)[1]);
        for (int i = 0; i < 3; i++) {
            assertEquals(3022, Integer.parseInt(next()[0]));
        }
        assertNull(next());

        String[] chosen = candidates.split(",")[0].split("\\|");
        assertLegal(rows(chosen));
        StringBuilder submit = new StringBuilder("3021\u001f").append(seat).append("\u00010");
        for (String id : chosen) {
            submit.append("\u0001").append(id);
        }
        table.onServerMessage(submit.toString());
        assertEquals(String.valueOf(seat), nextOp(3022)[1]);
        assertEquals("7", nextOp(3030)[1]);
        String[] results = nextOp(3026)[1].split("\u0002", -1);
        assertEquals(sorted(chosen, 0), sorted(results[4 + seat].split("\u0001"), 0));
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            sum += Integer.parseInt(results[12 + i].split("\u0001")[0]);
        }
        assertEquals(0, sum);
        String[] snapshots = results[17].split("\u0001");
        assertEquals(Integer.parseInt(results[16]), snapshots.length);
        assertEquals(30, new Snapshot(snapshots[snapshots.length - 1]).kind);

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(CipherKeys.prefsName, 0);
        long delta = Long.parseLong(results[12 + seat].split("\u0001")[0]);
        assertEquals(10000L + delta, CipherKeys.parseRecord(prefs.getString("Record_Point", "")));
        assertEquals(rounds + 1, CipherKeys.parseRecord(prefs.getString("Record_GameRounds", "")));
        // settled: the next round starts clean
        assertTrue(table.getSeat(seat).getCards().isEmpty());
    }

    @Test
    public void timeOutArrangesThePlayersCardsOnlyWhileArranging() {
        dealToPlayer();
        int seat = table.localSeat;
        ArrayList<Card> dealt = new ArrayList<Card>(table.getSeat(seat).getCards());
        SessionManager.midPriorityQueue.clear();
        table.onServerMessage("3023\u001f" + seat);
        String[] reply = nextOp(3023)[1].split("\u0001");
        assertEquals(String.valueOf(seat), reply[0]);
        String[] ids = new String[dealt.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = dealt.get(i).toIndexString();
        }
        assertEquals(sorted(ids, 0), sorted(reply, 2));
        if ("0".equals(reply[1])) {
            assertLegal(rows(Arrays.copyOfRange(reply, 2, 15)));
        }
        assertEquals(String.valueOf(seat), nextOp(3022)[1]);
        nextOp(3026);
        assertNull(next());

        table.onServerMessage("3023\u001f" + seat);
        assertNull(next());
    }

    @Test
    public void pauseTogglesTheSeat() {
        table.onServerMessage("3024\u001f2");
        assertArrayEquals(new String[] {"3024", "2\u00011"}, next());
        table.onServerMessage("3024\u001f2");
        assertArrayEquals(new String[] {"3024", "2\u00010"}, next());
    }

    @Test
    public void dealAssetsHoldFullDecksAndLegalArrangements() {
        CipherKeys.random = new Random(0);
        String[] parts = table.loadDealFromAsset().split("#", -1);
        assertEquals(8, parts.length);
        String[] deck = (parts[0] + "," + parts[1] + "," + parts[2] + "," + parts[3]).split(",");
        int[] all = new int[52];
        for (int i = 0; i < 52; i++) {
            all[i] = Integer.parseInt(deck[i]);
        }
        Arrays.sort(all);
        for (int i = 0; i < 52; i++) {
            assertEquals(i + 1, all[i]);
        }
        for (int s = 0; s < 4; s++) {
            String[] arrangements = parts[4 + s].split(",");
            assertTrue(arrangements.length >= 3);
            for (String arrangement : arrangements) {
                String[] ids = arrangement.split("\\|");
                assertEquals(sorted(deck, s * 13), sorted(ids, 0));
                assertLegal(rows(ids));
            }
        }
    }
}
