/*
 * Models a playing card with suit 0 to 3 and rank 1 to 13, plus face-down, marked and revealed
 * flags. Its static tables are indexed by rank. Index 0 covers the rank-0 default card, and the
 * tables give different orderings or scores for the same rank. A card converts to and from a
 * 1-to-52 index string, computed as suit*13+rank.
 */
package cards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Card {
    public int suit;
    public int rank;
    public int cardNumber;
    public static final String[] SUITS = { "C", "D", "H", "S"};
    public static final String[] RANK_NAMES = { "","A","2","3","4","5","6","7","8","9","10","J","Q","K" };
    public static final int[] SPECIAL_VALUES = { 0, 14, 15, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 }; // ace and two rank highest
    public static final int[] RANK_ORDER_ACE_HIGH = { 0, 14, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,13 };
    public static final int[] RANK_ORDER = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,13 };
    /**
     * With POINT_VALUES, an ace scores 11 and the jack, queen and king score 10.
     */
    public static final int[] POINT_VALUES = { 0, 11, 2,3,4,5,6,7,8,9,10,10,10,10 };
    /**
     * Expects a list that already holds at least 52 cards. It rewrites their suit, rank and flags
     * in order and then shuffles them. cardNumber is not updated.
     */
    static public void fillAndShuffle(ArrayList<Card> list){

        for (int i=0; i<4; i++){
            for (int j=0; j<13; j++){
                list.get(i*13+j).suit = i;
                list.get(i*13+j).rank = j+1;
                list.get(i*13+j).faceDown = false;
                list.get(i*13+j).marked = false;
                list.get(i*13+j).revealed = false;
            }
        }
        Collections.shuffle(list);
    }

    /**
     * For example, "14" gives suit (14-1)/13 = 1 and rank 13%13+1 = 1, so the card prints as [DA].
     */
    public Card(String cardIndexAsString) {
        int index = Integer.valueOf(cardIndexAsString);
        suit = (index-1)/13;
        rank = (index-1)%13+1;
        cardNumber = index;
        faceDown = false;
        marked = false;
        revealed = false;

    }

    public Card (){
        suit = rank = cardNumber = 0;
        faceDown = marked = revealed = false;
    }

    public int getRank() {
        return rank;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public int getSuit(){
        return suit;
    }
    public boolean isRevealed(){
        return revealed;
    }

    /**
     * Only suit and rank are compared; cardNumber and the three flags are ignored.
     */
    public boolean equals(Object obj) {
        return obj instanceof Card && this.suit == ((Card)obj).suit && this.rank == ((Card)obj).rank;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void clearRevealed() {
        this.revealed =false;
    }

    /**
     * A default card with suit 0 and rank 0 prints as [C], because RANK_NAMES[0] is empty.
     */
    public String toString() {
        return String.format(Locale.TAIWAN,"[%s%s]", SUITS[this.suit], RANK_NAMES[this.rank]);
    }

    public void clearMarked() {
        this.marked =false;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setMarked() {
        this.marked =true;
    }

    public void setSuit(int suit) {
        this.suit = suit;
    }

    /**
     * This is the inverse of the String constructor: suit 1, rank 1 gives "14".
     */
    public String toIndexString(){
        return String.valueOf(this.suit*13+this.rank);
    }


    public boolean faceDown;
    public boolean marked;
    public boolean revealed;
}
