package app.model;

import cards.Card;
import cards.RankSuitComparator;
import cards.StateFlags;
import cards.SuitRankComparator;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Cards, three hand slots and draw counters for one player. Lists and arrays are handed out and
 * taken in by reference.
 */
public class PlayerState extends StateFlags {

	public final static RankSuitComparator rankOrder = new RankSuitComparator();
	public final static SuitRankComparator suitOrder = new SuitRankComparator();
	
	// player hand slots
	public Hand[] slots = {new Hand(),new Hand(),new Hand()};
	// dealt card list
	public ArrayList<Card> cards = new ArrayList<Card>(13);
	// has the player submitted an arrangement
	public boolean submitted = false;
	// current index into card array
	public int index = 0;
	// draw turn count
	public int turn = 0;
	// draw card count
	public int count = 0;
	
	// add a dealt card to player
	public void addCard(Card card) {
		cards.add(card);
	}
	
	// get all player hand slots
	public Hand[] getSlots() {
		return slots;
	}

	// get specific player hand slot
	public Hand getSlot(int slot_id) {
		// slot_id must be 0 to 2.
		return slots[slot_id];
	}
	
	// get all cards dealt to player
	public ArrayList<Card> getCards() {
		return cards;
	}
		
	// has the player submitted an arrangement
	public boolean isSubmitted() {
		return submitted;
	}
	
	// clears all dealt cards from player
	public void clearCards() {
		// index returns to 0 as the list empties, so it does not point past the now empty list.
		resetIndex();
		cards.clear();
	}
	
	// resets player draw card count
	public void resetCount() {
		count = 0;
	}
	
	// clears all player hand slots
	public void clearSlots() {
		for (int i=0;i<3;i++) {
			slots[i].reset();
		}
	}
	
	// resets current card index 
	public void resetIndex() {
		index = 0;
	}
	
	// clear card flags
	public void refreshCards() {
		for (Card card : cards) {
			card.clearMarked();
			card.clearRevealed();			
		}
	}	

	// resets all player data
	public void resetAll() {
		super.reset();
		clearCards();
		clearSlots();
		resetTurn();
		resetCount();
	}
	
	// resets draw turn count
	public void resetTurn() {
		turn = 0;
	}
	
	// set player hand slots
	public void setSlots(Hand[] slots_array) {
		for (int i=0;i<3;i++) {
			// Copies the Hand references, not the array, so these Hands are shared with
			// slots_array, which must hold at least 3 entries.
			slots[i] = slots_array[i];
		}
	}
	
	// set player dealt cards
	public void setCards(ArrayList<Card> new_cards) {
		// The list is kept by reference, so later changes by the caller show here.
		cards = new_cards;
	}
	
	// set current card index 
	public void setIndex(int new_index) {		
		index = new_index;
	}

	// set player submitted flag
	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}
	
	// sort all cards in ascending or descending order
	public void sortCards(boolean ascendingNumeric) {		
		if (cards.isEmpty()) return;
		// true sorts with RankSuitComparator, false with SuitRankComparator.
		Collections.sort(cards,(ascendingNumeric) ? rankOrder : suitOrder);
	}
	
}
