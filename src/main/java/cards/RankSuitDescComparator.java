/*
 * Orders cards in descending order, highest ace-high rank first, with a higher suit index first
 * when ranks tie; this is the reverse of RankSuitComparator.
 */
package cards;

import java.util.Comparator;

public class RankSuitDescComparator implements Comparator<Card> {
    @Override
    public int compare(Card o1, Card o2) {
        if (Card.RANK_ORDER_ACE_HIGH[o1.rank] > Card.RANK_ORDER_ACE_HIGH[o2.rank]){
            return -1;
        } else if (Card.RANK_ORDER_ACE_HIGH[o1.rank] < Card.RANK_ORDER_ACE_HIGH[o2.rank]){
            return 1;
        }

        if (o1.suit > o2.suit){
            return -1;
        } else if (o1.suit < o2.suit){
            return 1;
        }

        return 0;
    }
}
