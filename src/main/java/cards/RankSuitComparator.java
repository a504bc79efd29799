/*
 * Orders cards in ascending order by ace-high rank, so aces sort after kings, and then by suit
 * index when ranks are equal.
 */
package cards;

import java.util.Comparator;

public class RankSuitComparator implements Comparator<Card> {
    @Override
    public int compare(Card o1, Card o2) {
        if (Card.RANK_ORDER_ACE_HIGH[o1.rank] > Card.RANK_ORDER_ACE_HIGH[o2.rank]){
            return 1;
        } else if (Card.RANK_ORDER_ACE_HIGH[o1.rank] < Card.RANK_ORDER_ACE_HIGH[o2.rank]){
            return -1;
        }

        if (o1.suit > o2.suit){
            return 1;
        } else if (o1.suit < o2.suit){
            return -1;
        }

        return 0;
    }
}
