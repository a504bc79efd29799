/*
 * Checks that buildCombos fills ten groups indexed by kind, each holding lists of cards, and that
 * removeCards edits a deck in place. Group 0 stays empty in every case here.
 */
package app.model;

import static cards.TestCards.names;
import static cards.TestCards.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cards.Card;
import java.util.ArrayList;
import org.junit.Test;

public class ComboGeneratorTest {

    private static ArrayList<ArrayList<ArrayList<Card>>> combos(String text) {
        return combos(of(text));
    }

    private static ArrayList<ArrayList<ArrayList<Card>>> combos(ArrayList<Card> cards) {
        ArrayList<ArrayList<ArrayList<Card>>> combos = new ArrayList<ArrayList<ArrayList<Card>>>();
        ComboGenerator.buildCombos(combos, cards);
        return combos;
    }

    private static int[] sizes(ArrayList<ArrayList<ArrayList<Card>>> combos) {
        int[] sizes = new int[combos.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = combos.get(i).size();
        }
        return sizes;
    }

    @Test
    public void buildCombosGroupsEveryKindOfCombination() {
        ArrayList<ArrayList<ArrayList<Card>>> combos = combos("C9 C5 D5 C6 C7 C8 D9 H9");
        // singles, pairs, two pairs, trips, straights, flushes, full houses, quads, straight flushes
        org.junit.Assert.assertArrayEquals(new int[] {0, 8, 4, 9, 1, 6, 1, 1, 0, 1}, sizes(combos));
        assertEquals("C5 D5 C9 D9 C6", names(combos.get(3).get(0)));
        assertEquals("C9 D9 H9 C5 D5", names(combos.get(7).get(0)));
        assertEquals("C5 C6 C7 C8 C9", names(combos.get(9).get(0)));
    }

    @Test
    public void removeCardsTakesOutEqualCardsInPlace() {
        ArrayList<Card> deck = of("C2 D2 HA C2 SK");
        ArrayList<Card> left = ComboGenerator.removeCards(deck, of("C2 SK S3"));
        // Both copies of C2 go, and S3, which the deck does not hold, is ignored.
        assertSame(deck, left);
        assertEquals("D2 HA", names(left));
    }

    @Test
    public void aceEndsAndStartsStraightsAndComesLastInGroups() {
        ArrayList<ArrayList<ArrayList<Card>>> combos = combos("SA S2 S3 S4 S5 HA H10 HJ HQ HK DA");
        // The ace ends the high straight flush and follows the five in the low one.
        assertEquals("H10 HJ HQ HK HA", names(combos.get(9).get(0)));
        assertEquals("S2 S3 S4 S5 SA", names(combos.get(9).get(1)));
        assertEquals(2, combos.get(9).size());
        assertEquals("DA HA", names(combos.get(2).get(0)));
        // Three aces give three pairs and one set of trips.
        assertEquals(4, combos.get(4).size() + combos.get(2).size());
        assertEquals(0, combos.get(8).size());
    }

    @Test
    public void fewerThanFiveCardsGiveOnlySinglesPairsAndTrips() {
        int[] sizes = sizes(combos("C7 D7 H7 S2"));
        // With fewer than five cards every five-card group stays empty, and an empty hand still
        // yields all ten groups.
        org.junit.Assert.assertArrayEquals(new int[] {0, 4, 3, 0, 1, 0, 0, 0, 0, 0}, sizes);
        org.junit.Assert.assertArrayEquals(new int[10], sizes(combos(new ArrayList<Card>())));
    }
}
