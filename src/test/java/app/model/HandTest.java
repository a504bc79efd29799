/*
 * Checks Hand in four ways: the value evaluate gives a thirteen-card deal, the type and card order
 * arrange gives a row of three or five cards, how rows compare, and how arrangeHand lays a deal
 * out as a front of three, a middle of five and a back of five.
 */
package app.model;

import static cards.TestCards.names;
import static cards.TestCards.of;
import static cards.TestCards.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cards.Card;
import java.util.ArrayList;
import org.junit.Test;

public class HandTest {

    private static ArrayList<Card> arranged(int type, String text) {
        ArrayList<Card> out = new ArrayList<Card>(13);
        Hand.arrangeHand(type, of(text), out);
        return out;
    }

    @Test
    public void evaluateSortsThirteenCardsIntoTheSpecialPatterns() {
        assertEquals(13, Hand.evaluate(of("SA S2 S3 S4 S5 S6 S7 S8 S9 S10 SJ SQ SK")));
        assertEquals(12, Hand.evaluate(of("SA H2 S3 S4 D5 S6 S7 C8 S9 S10 SJ SQ SK")));
        assertEquals(11, Hand.evaluate(of("CJ DJ HJ SJ CQ DQ HQ SQ CK DK HK SK HA")));
        assertEquals(10, Hand.evaluate(of("H3 H4 H5 D3 D4 D5 D6 D7 C8 C9 C10 CJ CQ")));
        assertEquals(9, Hand.evaluate(of("C2 D2 H2 S2 C5 D5 H5 S5 C9 D9 H9 S9 DK")));
        assertEquals(8, Hand.evaluate(of("CA DA CK DK CQ DQ CJ DJ C10 D10 C9 D9 H8")));
        assertEquals(7, Hand.evaluate(of("C2 D2 C3 D3 C4 D4 C5 D5 C6 D6 C7 D7 H8")));
        assertEquals(6, Hand.evaluate(of("CA C2 C3 C4 C5 C6 C7 SA S2 S3 S4 S5 S6")));
        assertEquals(5, Hand.evaluate(of("C2 D2 H2 C5 D5 H5 C9 D9 H9 CQ DQ SQ DK")));
        assertEquals(4, Hand.evaluate(of("C2 D2 C4 D4 C6 D6 C8 D8 C10 D10 CQ DQ HQ")));
        // These are the same five pairs as the case above, but an odd HK in place of a third queen
        // drops the value from 4 to 3.
        assertEquals(3, Hand.evaluate(of("C2 D2 C4 D4 C6 D6 C8 D8 C10 D10 CQ DQ HK")));
        assertEquals(2, Hand.evaluate(of("C2 D3 H4 C5 D6 H7 S8 C9 D9 H10 SJ CQ DK")));
        assertEquals(1, Hand.evaluate(of("H2 H5 H9 D3 D4 D7 D10 DQ C2 C6 C8 CJ CK")));
        // D2 in place of D3 breaks the first straight of the value 2 deal, leaving no pattern.
        assertEquals(0, Hand.evaluate(of("C2 D2 H4 C5 D6 H7 S8 C9 D9 H10 SJ CQ DK")));
    }

    @Test
    public void arrangeSetsARowsTypeAndOrder() {
        Hand pair = row("C9 DA S9");
        assertEquals(2, pair.getType());
        // The pair comes first, then the odd card.
        assertEquals("S9 C9 DA", names(pair.getCards()));

        assertEquals(1, row("C2 D9 HK SA C5").getType());
        assertEquals(2, row("C2 D9 HK S9 C5").getType());
        assertEquals(3, row("C2 D9 HK S9 C2").getType());
        assertEquals(4, row("C2 D2 HK S2 C5").getType());
        // The ace counts low in A-2-3-4-5, which is still a straight.
        assertEquals(5, row("C2 D3 H4 S5 CA").getType());
        assertEquals(6, row("C2 C9 CK CA C5").getType());
        Hand fullHouse = row("C2 D2 HK SK CK");
        assertEquals(7, fullHouse.getType());
        // A full house puts the three cards before the pair.
        assertEquals("SK HK CK D2 C2", names(fullHouse.getCards()));
        assertEquals(8, row("C2 D2 H2 S2 C5").getType());
        assertEquals(9, row("C10 CJ CQ CK CA").getType());
    }

    @Test
    public void rowsCompareByTypeThenScore() {
        // Type decides before cards, so a three-card pair beats a five-card high card.
        assertTrue(row("C2 D2 H7").compareTo(row("CA DK HQ SJ C9")) > 0);
        // The ace-low straight ranks below the six-high one.
        assertTrue(row("C2 D3 H4 S5 CA").compareTo(row("C2 D3 H4 S5 C6")) < 0);
        assertTrue(row("CA DA H3 S4 C5").compareTo(row("CA DA H2 S4 C5")) > 0);
        // Suits do not break ties.
        assertEquals(0, row("CA DA H3").compareTo(row("SA HA C3")));
        // Equal pairs go on to the next card, and 3 beats 2.
        assertTrue(row("C9 D9 H2").compareTo(row("C9 D9 H3 S4 C5")) < 0);
    }

    @Test
    public void arrangeHandLaysOutThreeStraightsAsFrontMiddleAndBack() {
        ArrayList<Card> out = arranged(2, "C2 D3 H4 C5 D6 H7 S8 C9 D9 H10 SJ CQ DK");
        // The front is 7-8-9, the middle 2 to 6 and the back 9 to K, with D9 in front and C9 at
        // the back.
        assertEquals("H7 S8 D9 C2 D3 H4 C5 D6 C9 H10 SJ CQ DK", names(out));
    }

    @Test
    public void threeFlushesNeedAFrontNoHigherThanTheRowsBehindIt() {
        // HK in front outranks the top card of either row behind it, so the value is 0 rather than
        // 1.
        assertEquals(0, Hand.evaluate(of("H2 H5 HK D3 D4 D7 D10 DQ C2 C6 C8 CJ C9")));
        // Ten clubs still fill two five-card club rows behind a heart front.
        assertEquals(1, Hand.evaluate(of("C2 C3 C4 C6 C7 C8 C10 CJ CQ CK H2 H6 H9")));
    }

    @Test
    public void threeFlushArrangementsKeepEachRowOneSuit() {
        // the 3-card suit sorts last, before the 8-card suit, and between two 5-card suits
        assertEquals("H2 H6 H9 C2 C3 C4 C6 CQ C8 C10 CJ C7 CK",
                names(arranged(1, "C2 C3 C4 C6 C7 C8 C10 CJ CQ CK H2 H6 H9")));
        assertEquals("H2 H4 H6 C2 C3 C5 C6 C9 H8 HJ HQ HK HA",
                names(arranged(1, "C2 C3 C5 C6 C9 H2 H4 H6 H8 HJ HQ HK HA")));
        assertEquals("H2 H5 H9 D3 D4 D7 D10 DQ C2 C6 C8 CJ CK",
                names(arranged(1, "C2 C6 H2 C8 D3 CJ D4 H5 D7 D10 H9 DQ CK")));
    }

    @Test
    public void pairPatternsLayOutPairsUpwardWithAcesLastThenTheOddCards() {
        // Pairs go up by rank with the ace pair after the tens, as the highest, and the odd HK
        // ends the list.
        assertEquals("C2 D2 C4 D4 C6 D6 C8 D8 C10 D10 CA DA HK",
                names(arranged(3, "CA DA C2 D2 C4 D4 HK C6 D6 C8 D8 C10 D10")));
        // With a triple, the three queens go last, after the pairs.
        assertEquals("C2 D2 C4 D4 C6 D6 C8 D8 CA DA CQ DQ HQ",
                names(arranged(4, "CQ DQ HQ CA DA C2 D2 C4 D4 C6 D6 C8 D8")));
    }

    @Test
    public void aRowIsArrangedOnceUntilResetAndOnlyAtThreeOrFiveCards() {
        Hand hand = row("C2 D2 H2 S2");
        // Four cards give type 0, because a row is only typed at three or five cards.
        assertEquals(0, hand.getType());
        hand.addCard(of("C5").get(0));
        hand.arrange();
        assertEquals(8, hand.getType());
        hand.cards.set(0, of("D5").get(0));
        hand.arrange();
        // Changing a card without a reset keeps type 8, because the row is already sorted.
        assertEquals(8, hand.getType());
        hand.reset();
        assertEquals(0, hand.size());
        assertTrue(!hand.isSorted());
    }
}
