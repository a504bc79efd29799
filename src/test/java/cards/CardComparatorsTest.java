/*
 * Sorts one six-card hand with each comparator. Ranks put the ace above the king, and ties of rank
 * are broken by suit (D2 before S2, CA before HA). The suit-first order groups C, D, H, S with the
 * ace high inside a suit.
 */
package cards;

import static cards.TestCards.names;
import static cards.TestCards.of;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;

public class CardComparatorsTest {

    private static String sorted(java.util.Comparator<Card> comparator) {
        ArrayList<Card> cards = of("SK D2 HA C10 S2 CA");
        Collections.sort(cards, comparator);
        return names(cards);
    }

    @Test
    public void comparatorsOrderByRankWithAceHighOrBySuit() {
        assertEquals("D2 S2 C10 SK CA HA", sorted(new RankSuitComparator()));
        assertEquals("HA CA SK C10 S2 D2", sorted(new RankSuitDescComparator()));
        assertEquals("C10 CA D2 HA S2 SK", sorted(new SuitRankComparator()));
    }
}
