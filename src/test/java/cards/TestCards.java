/*
 * Turns short card names into Card objects and back, so tests can state hands as text.
 */
package cards;

import java.util.ArrayList;

import app.model.Hand;

/** Builds cards from text such as "C2 D10 HA SK" (suit C, D, H or S, then the rank name). */
public final class TestCards {
    public static ArrayList<Card> of(String text) {
        ArrayList<Card> list = new ArrayList<Card>();
        for (String name : text.trim().split("\\s+")) {
            Card card = new Card();
            // The suit letter's position in "CDHS" gives suit 0 to 3, and the rest of the name is
            // looked up in Card.RANK_NAMES, so "D10" gives suit 1 and the index of "10"; an
            // unknown letter or rank leaves -1.
            card.suit = "CDHS".indexOf(name.charAt(0));
            card.rank = java.util.Arrays.asList(Card.RANK_NAMES).indexOf(name.substring(1));
            list.add(card);
        }
        return list;
    }

    /** A row of the given cards, arranged. */
    public static Hand row(String text) {
        Hand hand = new Hand();
        for (Card card : of(text)) {
            hand.addCard(card);
        }
        // arrange runs only after every card is added, so it sees the whole row.
        hand.arrange();
        return hand;
    }

    public static String names(java.util.List<Card> list) {
        StringBuilder text = new StringBuilder();
        for (Card card : list) {
            // Writes the suit from Card.SUITS followed by the rank from Card.RANK_NAMES, with
            // single spaces between cards and none before the first.
            text.append(text.length() == 0 ? "" : " ").append(Card.SUITS[card.suit]).append(Card.RANK_NAMES[card.rank]);
        }
        return text.toString();
    }
}
