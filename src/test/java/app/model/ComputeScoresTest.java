/*
 * Drives PokerTable.computeScores on four seats with a bet of 100. Each test checks the seats'
 * point changes, the row results, the snapshots recorded and the counters of the active seat's
 * player. Seats are built from high-card rows whose top card sets their strength, so each test
 * knows which seat takes each row.
 */
package app.model;

import static cards.TestCards.of;
import static cards.TestCards.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cards.Card;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PokerTable.computeScores: rows, row bonuses, guns, home run, special patterns, the share-out. */
@RunWith(RobolectricTestRunner.class)
public class ComputeScoresTest {

    private static final String[] TOP = {"", "9", "10", "J", "Q"};

    private PokerTable table;
    private ArrayList<Snapshot> snapshots;

    @Before
    public void newTable() {
        SessionManager.currentPlayer = new StatCounters();
        table = new PokerTable(1);
        table.setBet(100L);
        snapshots = new ArrayList<Snapshot>();
    }

    private static String front(int strength) {
        return "C" + TOP[strength] + " D2 H3";
    }

    private static String five(int strength) {
        return "C" + TOP[strength] + " D2 H3 S4 C6";
    }

    private void seat(int seat, String front, String middle, String back) {
        table.getSeat(seat).setSlots(new Hand[] {row(front), row(middle), row(back)});
    }

    /** Each seat's strength 1..4 in the front, middle and back rows; no seat wins all three rows. */
    private void plainRows() {
        seat(0, front(4), five(1), five(2));
        seat(1, front(3), five(4), five(1));
        seat(2, front(2), five(3), five(3));
        seat(3, front(1), five(2), five(4));
    }

    private int count(int kind) {
        int n = 0;
        for (Snapshot snapshot : snapshots) {
            n += snapshot.kind == kind ? 1 : 0;
        }
        return n;
    }

    @Test
    public void rowWinsAreOnePointEachAndWinnersShareTheLosersTotal() {
        plainRows();
        table.getSeat(0).setActive(true);
        table.computeScores(snapshots);
        // Seat 0 beats all three fronts (+3), loses every middle (-3) and at the back beats only
        // seat 1 (+1 - 2 = -1). Totalling every seat this way gives -1, 1, 1 and -1 bet units.
        assertArrayEquals(new int[] {-100, 100, 100, -100}, table.pointDelta);
        assertArrayEquals(new int[] {3, -3, -1}, table.lineWins[0]);
        // These match seat 0's single row results: 3 + 1 won and 3 + 2 lost.
        assertEquals(4, SessionManager.currentPlayer.getTotalWinMoundNum());
        assertEquals(5, SessionManager.currentPlayer.getTotalLoseMoundNum());
        assertEquals(100, SessionManager.currentPlayer.getTotalLosePoint());
        // No pair of seats has one seat winning all three rows, so kinds 14 and 15, which the gun
        // test below records, never appear.
        assertEquals(0, count(14) + count(15));
        assertEquals(30, snapshots.get(snapshots.size() - 1).kind);
    }

    @Test
    public void frontThreeMiddleFullHouseAndFourOfAKindPayEveryLowerSeat() {
        plainRows();
        seat(0, "CQ DQ HQ", five(1), five(2));
        seat(1, front(3), "CK DK HK C5 D5", five(1));
        seat(3, front(1), five(2), "CA DA HA SA C7");
        table.getSeat(0).setActive(true);
        table.computeScores(snapshots);
        // 3 a loser for the front three, 9 for the middle full house, 4 for four of a kind
        assertArrayEquals(new int[] {-500, 2100, -1500, -100}, table.pointDelta);
        assertEquals(1, SessionManager.currentPlayer.getFrontThreeTimes());
        assertEquals(1, count(5));
        assertEquals(1, count(9));
        assertEquals(1, count(10));
    }

    @Test
    public void straightFlushPaysFiveFromEachSeatItBeats() {
        plainRows();
        seat(3, front(1), five(2), "C5 C6 C7 C8 C9");
        table.getSeat(3).setActive(true);
        table.computeScores(snapshots);
        // The rows give -1, 1, 1 and -1; seat 3 adds 5 from each of three seats for 14, and each
        // other seat loses 5.
        assertArrayEquals(new int[] {-600, -400, -400, 1400}, table.pointDelta);
        assertEquals(1, SessionManager.currentPlayer.getStraightFlushTimes());
        assertEquals(1400, SessionManager.currentPlayer.getTotalWinPoint());
    }

    @Test
    public void gunsAndAHomeRun() {
        for (int s = 0; s < 4; s++) {
            seat(s, front(4 - s), five(4 - s), five(4 - s));
        }
        table.getSeat(0).setActive(true);
        table.computeScores(snapshots);
        // seat 0 shoots all three (3 guns and a home run), seat 1 shoots two, seat 2 one
        assertArrayEquals(new int[] {5400, -600, -1800, -3000}, table.pointDelta);
        assertEquals(6, count(14));
        assertEquals(1, count(15));
        assertEquals(3, SessionManager.currentPlayer.getGunTimes());
        // Seat 0 shot three seats and was never shot.
        assertEquals(0, SessionManager.currentPlayer.getShotTimes());
        assertEquals(1, SessionManager.currentPlayer.getHomeRunTimes());
    }

    @Test
    public void specialPatternsSkipTheRowsAndCollectFromLowerPatterns() {
        seat(0, front(4), five(4), five(1));
        seat(1, front(3), five(3), five(2));
        // Seats 2 and 3 get patterns and no rows.
        table.seatPattern[2] = 3;
        table.seatPattern[3] = 12;
        table.getSeat(3).setActive(true);
        table.computeScores(snapshots);
        // rows only between seats 0 and 1; six pairs (4) from seats 0 and 1, dragon (36) from all
        assertArrayEquals(new int[] {-3900, -4100, -2800, 10800}, table.pointDelta);
        assertEquals(1, table.patternCounts[3]);
        assertEquals(1, SessionManager.currentPlayer.getDragonTimes());
        assertEquals(10800, SessionManager.currentPlayer.getTotalWinPoint());
    }
}
