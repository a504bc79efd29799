package app.model;

import cards.Card;
import cards.RankSuitComparator;
import java.util.ArrayList;
import java.util.Collections;

public class ComboGenerator {

	// card ranks from two up to king, ace last
	private final static int[] rankOrder = {2,3,4,5,6,7,8,9,10,11,12,13,1};
	// compare card rank
	private final static RankSuitComparator rankComparator = new RankSuitComparator();	
	
	// build a list of card combos from cards
	public static void buildCombos(ArrayList<ArrayList<ArrayList<Card>>> combos,ArrayList<Card> cards) {
		
		ArrayList<ArrayList<Card>> tempCombos;
		ArrayList<ArrayList<Card>> emptyCombos;
		ArrayList<Card> tempCards;
		ArrayList<Card> combo;
		combos.clear(); // clear previous combos
		// tempCards is one scratch list reused for each rank and suit. Combos copy its cards into
		// new lists, so clearing it leaves stored combos intact.
		tempCards = new ArrayList<Card>(13); // temp array for cards of one rank or suit
		// Every slot starts out holding this one list instance, so an add through one slot shows
		// in every slot still holding it.
		emptyCombos = new ArrayList<ArrayList<Card>>(1); // shared empty combo list
		
		if (cards.isEmpty()) {
			
			// build empty lists of all possible combos
			for (int i=0;i<=9;i++) {
				combos.add(emptyCombos);
			}						
			return; // no cards been dealt yet
			
		} else {
			
			// build empty lists of all possible combos
			for (int i=0;i<=9;i++) {
				// Slot index is the combo kind: 1 singles, 2 pairs, 3 two pairs, 4 trips, 5
				// straights, 6 flushes, 7 full houses, 8 quads, 9 straight flushes.
				combos.add(emptyCombos);
			}						
		}
		
		// create a copy of cards and sort them in ascending numeric order
		ArrayList<Card> sortedCards = (ArrayList<Card>) cards.clone();
		// The clone is a shallow copy, so sorting leaves the caller's list order alone while
		// sharing its Card objects.
		Collections.sort(sortedCards,rankComparator);	
		
		// count the number of rank and suit for all cards
		int[] suitsCount = new int[4];
		int[] ranksCount = new int[14];
		for (int i=0;i<sortedCards.size();i++) {
			// Ranks must be 1 to 13 with the ace as 1, and suits 0 to 3, or these arrays overrun.
			ranksCount[sortedCards.get(i).getRank()]++;
			suitsCount[sortedCards.get(i).getSuit()]++;	
		}
	
		// build a list of all possible single cards
		tempCombos = new ArrayList<ArrayList<Card>>(13);
		// Singles follow sortedCards order. Pairs, trips and quads follow rankOrder, so ace groups
		// come last.
		combos.set(1,tempCombos);		
		for (int i=0;i<sortedCards.size();i++) {	
			combo = new ArrayList<Card>(1);
			combo.add(sortedCards.get(i));
			tempCombos.add(combo); 	
		}
		
		// build a list of all possible pairs
		tempCombos = new ArrayList<ArrayList<Card>>(13);
		combos.set(2,tempCombos);
		for (int i=0;i<13;i++) {
			// if 2 or more cards of same rank
			if (ranksCount[rankOrder[i]]>1) {
				
				// clear temp array of previous cards
				tempCards.clear();	
				/*
				 * grab all card of the same rank from sorted card
				 */
				for (int c=0;c<sortedCards.size();c++) {
					if (sortedCards.get(c).getRank()==rankOrder[i]) {
						tempCards.add(sortedCards.get(c));
					}
				}						
				int numSuits = tempCards.size(); 
				int nextTo = 0;
				/*
				 * create a list of len 2 with cards of same rank.
				 */
				for (int cardA=0;cardA<=numSuits-2;cardA++) {
					// A rank with n cards yields n*(n-1)/2 pairs: 3 kings give 3, 4 kings give 6.
					nextTo=cardA+1;				
					for (int cardB=nextTo;cardB<=numSuits-1;cardB++) {
						combo = new ArrayList<Card>(2);
						combo.add(tempCards.get(cardA));
						combo.add(tempCards.get(cardB));
						tempCombos.add(combo);
					}								
				}									
			}		
		}
		
		// build a list of all possible trips
		tempCombos = new ArrayList<ArrayList<Card>>(13);
		combos.set(4,tempCombos);
		for (int i=0;i<13;i++) {
			// if 3 or more cards are of same rank
			if (ranksCount[rankOrder[i]]>2) {

				// clear temp array of previous cards
				tempCards.clear();
				/*
				 * grab all card of the same rank from sorted card
				 */
				for (int c=0;c<sortedCards.size();c++) {
					if (sortedCards.get(c).getRank()==rankOrder[i]) {
						tempCards.add(sortedCards.get(c));
					}
				}						
				int numSuits = tempCards.size(); 
				int nextTo = 0,nextTo2 = 0;
				/*
				 * create a list of len 3 with cards of same rank.
				 */
				for (int cardA=0;cardA<=numSuits-3;cardA++) {
					// A rank with n cards yields n*(n-1)*(n-2)/6 trips: 4 cards give 4.
					nextTo=cardA+1;				
					for (int cardB=nextTo;cardB<=numSuits-2;cardB++) {
						nextTo2=cardB+1;				
						for (int cardC=nextTo2;cardC<=numSuits-1;cardC++) {
							combo = new ArrayList<Card>(3);
							combo.add(tempCards.get(cardA));
							combo.add(tempCards.get(cardB));
							combo.add(tempCards.get(cardC));
							tempCombos.add(combo);
						}					
					}									
				}			
			}		
		}
		
		// player has less than 5 cards, end process here
		if (sortedCards.size()<5) {
			// mark lists 3 to 9 as empty, but keep the trips built above
			for (int i=3;i<=9;i++) {
				if (i!=4) combos.set(i,emptyCombos);
			}		
			return;		
		}		
		
		// build a list of all possible 2 pairs
		tempCombos = new ArrayList<ArrayList<Card>>(64);
		combos.set(3,tempCombos);
		// pairCombos and numPairs are reused by the full house step, so pairs must be built before
		// both.
		ArrayList<ArrayList<Card>> pairCombos = combos.get(2);
		int numPairs = pairCombos.size();
		int nextTo=0;
		/*
		 * build a list of 2 pairs and a kicker card from the pair combos and sorted cards
		 */
		for (int curPair=0;curPair<numPairs;curPair++) {
			// Starting afterPair past curPair keeps each pair of pairs once. The first pair never
			// comes later in rankOrder than the second.
			nextTo=curPair+1;					
			for (int afterPair=nextTo;afterPair<numPairs;afterPair++) {				
				Card curPairCard = pairCombos.get(curPair).get(0);
				Card afterPairCard = pairCombos.get(afterPair).get(0);
				// if not the same rank as current pair card
				if (curPairCard.getRank()!=afterPairCard.getRank()) {						
					// Every card not of either pair rank serves as kicker. Pairs of 5s and 9s
					// among 7 cards give 3 combos.
					for (int i=0;i<sortedCards.size();i++) {
						// if kicker is not the same rank as current pair card and after pair card
						if (sortedCards.get(i).getRank()!=curPairCard.getRank() && sortedCards.get(i).getRank()!=afterPairCard.getRank()) {
							combo = new ArrayList<Card>(5);
							combo.add(curPairCard);
							combo.add(pairCombos.get(curPair).get(1));
							combo.add(afterPairCard);
							combo.add(pairCombos.get(afterPair).get(1));
							combo.add(sortedCards.get(i));
							tempCombos.add(combo);
						}
					}						
				}					
			}				
		}
		
		// build a list of all possible straights
		tempCombos = new ArrayList<ArrayList<Card>>(32);
		combos.set(5,tempCombos);
		final int MAX_CARD_RANKS = 14;
		final int MAX_CARD_SUITS = 4;
		/*
		 * create a list of card ranks and suits from sorted cards
		 */
		Card[][] rankSuits = new Card[MAX_CARD_RANKS][MAX_CARD_SUITS];
		int[] rankSuitsIndex = new int[MAX_CARD_RANKS];
		for (int i=0;i<sortedCards.size();i++) {
			// rankSuits[rank] holds that rank's cards in sorted order and rankSuitsIndex[rank]
			// their count. A fifth card of one rank would overrun the 4 columns.
			rankSuits[sortedCards.get(i).getRank()][rankSuitsIndex[sortedCards.get(i).getRank()]] = sortedCards.get(i);
			rankSuitsIndex[sortedCards.get(i).getRank()]++;
		}
		/*
		 * build a list of all possible straight combos, note lowest straight is A 2 3 4 5
		 */
		for (int r=1;r<=10;r++) {
			// not for 10 to Ace straight
			if (r!=10) {
				// Windows run from r=1 (ace low, A-2-3-4-5) to r=9 (9 to king). Rank 14 is out of
				// range, so 10 to ace is built apart with the ace as rank 1.
				int rs1 = r;
				int rs2 = r+1;
				int rs3 = r+2;
				int rs4 = r+3;
				int rs5 = r+4;		
				/*
				 * if at least one of each rank card exists in sorted cards
				 */
				if (ranksCount[rs1]!=0 && ranksCount[rs2]!=0 &&
					ranksCount[rs3]!=0 && ranksCount[rs4]!=0 &&
					ranksCount[rs5]!=0) {
						// There is one straight per choice of card at each rank, so the count is
						// the product of the per-rank counts. Two 5s and two 6s with a single 7, 8
						// and 9 give 4 straights.
						for (int s1=0;s1<rankSuitsIndex[rs1];s1++) {
							for (int s2=0;s2<rankSuitsIndex[rs2];s2++) {
								for (int s3=0;s3<rankSuitsIndex[rs3];s3++) {
									for (int s4=0;s4<rankSuitsIndex[rs4];s4++) {
										for (int s5=0;s5<rankSuitsIndex[rs5];s5++) {
											combo = new ArrayList<Card>(5);
											combo.add(rankSuits[rs1][s1]);
											combo.add(rankSuits[rs2][s2]);
											combo.add(rankSuits[rs3][s3]);
											combo.add(rankSuits[rs4][s4]);
											combo.add(rankSuits[rs5][s5]);
											tempCombos.add(combo);
										}
									}
								}
							}						
						}				
				}			
			} else {
				/*
				 * for 10 to Ace straight
				 */
				if (ranksCount[10]!=0 && ranksCount[11]!=0 &&
					ranksCount[12]!=0 && ranksCount[13]!=0 &&
					ranksCount[1]!=0) {

						for (int ts=0;ts<rankSuitsIndex[10];ts++) {
							for (int js=0;js<rankSuitsIndex[11];js++) {
								for (int qs=0;qs<rankSuitsIndex[12];qs++) {
									for (int ks=0;ks<rankSuitsIndex[13];ks++) {
										for (int as=0;as<rankSuitsIndex[1];as++) {
											combo = new ArrayList<Card>(5);
											combo.add(rankSuits[10][ts]);
											combo.add(rankSuits[11][js]);
											combo.add(rankSuits[12][qs]);
											combo.add(rankSuits[13][ks]);
											combo.add(rankSuits[1][as]);
											tempCombos.add(combo);
										}									
									}									
								}
							}						
						}				
				}						
			}
		}
		
		// build a list of all possible flushes
		tempCombos = new ArrayList<ArrayList<Card>>(64);
		combos.set(6,tempCombos);
		for (int i=0;i<4;i++) {
			// if 5 or more cards are of same suit
			if (suitsCount[i]>=5) {
				// clear temp array of previous cards 
				tempCards.clear();
				/*
				 * grab all card of the same suit from sorted card
				 */
				for (int c=0;c<sortedCards.size();c++) {
					if (sortedCards.get(c).getSuit()==i) {
						tempCards.add(sortedCards.get(c));
					}
				}						
				int numSuits = tempCards.size(); 
		
				/*
				 * create a list of len 5 all same suit.
				 */
				if (numSuits>10) {
					// With more than 10 cards of one suit, only runs of five adjacent cards are
					// kept, numSuits-4 combos. 11 cards give 7 combos instead of 462.
					for (int card1=0;card1<=numSuits-5;card1++) {			
						combo = new ArrayList<Card>(5);
						combo.add(tempCards.get(card1));
						combo.add(tempCards.get(card1+1));
						combo.add(tempCards.get(card1+2));
						combo.add(tempCards.get(card1+3));
						combo.add(tempCards.get(card1+4));
						tempCombos.add(combo);					
					}				
				} else {
					// Every choice of five cards: 5 cards give 1 combo, 7 give 21, 10 give 252.
					for (int card1=0;card1<=numSuits-5;card1++) {
						int nextTo1=card1+1;
						for (int card2=nextTo1;card2<=numSuits-4;card2++) {
							int nextTo2=card2+1;
							for (int card3=nextTo2;card3<=numSuits-3;card3++) {
								int nextTo3=card3+1;
								for (int card4=nextTo3;card4<=numSuits-2;card4++) {
									int nextTo4=card4+1;
									for (int card5=nextTo4;card5<=numSuits-1;card5++) {
										combo = new ArrayList<Card>(5);
										combo.add(tempCards.get(card1));
										combo.add(tempCards.get(card2));
										combo.add(tempCards.get(card3));
										combo.add(tempCards.get(card4));
										combo.add(tempCards.get(card5));
										tempCombos.add(combo);
									}
								}
							}
						}									
					}
				}						
			}		
		}

		// build a list of all possible full houses
		tempCombos = new ArrayList<ArrayList<Card>>(64);
		combos.set(7,tempCombos);
		ArrayList<ArrayList<Card>> tripCombos = combos.get(4);
		int numTrips = tripCombos.size();
		
		/*
		 * build a list of all possible full house combos, by combining a trip and a pair
		 */
		for (int curTrip=0;curTrip<numTrips;curTrip++) {
			// Each trip meets every pair of another rank. Three kings and three fives give 2 trips
			// and 6 pairs, so 6 full houses.
			for (int curPair=0;curPair<numPairs;curPair++) {

				Card tripCard = tripCombos.get(curTrip).get(0);
				Card pairCard = pairCombos.get(curPair).get(0);
				// if pair and trip card is the same rank
				if (tripCard.getRank()==pairCard.getRank()) continue;
				
				combo = new ArrayList<Card>(5);
				combo.add(tripCard);
				combo.add(tripCombos.get(curTrip).get(1));
				combo.add(tripCombos.get(curTrip).get(2));
				combo.add(pairCard);
				combo.add(pairCombos.get(curPair).get(1));
				tempCombos.add(combo);
				
			}						
		}				
		
		// build a list of all possible four of a kinds
		tempCombos = new ArrayList<ArrayList<Card>>(32);
		combos.set(8,tempCombos);
		for (int i=0;i<13;i++) {
			// if 4 cards are of same rank
			if (ranksCount[rankOrder[i]]==4) {
				// clear temp array of previous cards
				tempCards.clear();
				/*
				 * grab all card of the same rank from sorted cards
				 */
				for (int c=0;c<sortedCards.size();c++) {
					if (sortedCards.get(c).getRank()==rankOrder[i]) {					
						tempCards.add(sortedCards.get(c));
					}
				}						
				/*
				 * these are the 4 cards of the same rank
				 */
				Card four_card_1 = tempCards.get(0);
				Card four_card_2 = tempCards.get(1);
				Card four_card_3 = tempCards.get(2);
				Card four_card_4 = tempCards.get(3);		
				/*
				 * create a list of len 5 with cards of same rank + 1 kicker card.
				 */
				for (int rest_cards=0;rest_cards<sortedCards.size();rest_cards++) {
					if (sortedCards.get(rest_cards).getRank()!=rankOrder[i]) {
						combo = new ArrayList<Card>(5);
						combo.add(four_card_1);
						combo.add(four_card_2);
						combo.add(four_card_3);
						combo.add(four_card_4);
						combo.add(sortedCards.get(rest_cards));						
						tempCombos.add(combo);
					}								
				}			
			}		
		}

		// build a list of all possible straight flushes
		tempCombos = new ArrayList<ArrayList<Card>>(32);
		combos.set(9,tempCombos);
		for (int i=0;i<4;i++) {
			// if 5 or more cards are of same suit
			if (suitsCount[i]>=5) {
				int[] ranks = new int[14];				  
				/*
				 * count the ranks of the cards of this suit.
				 */
				for (int c=0;c<sortedCards.size();c++) {
					if (sortedCards.get(c).getSuit()==i) {
						ranks[sortedCards.get(c).getRank()]++;
					}
				}
				/*
				 * stores all straight flushes.
				 */
				for (int r=1;r<=10;r++) {
					// not for 10 to Ace straight flush
					if (r!=10) {
						int rs1 = r;
						int rs2 = r+1;
						int rs3 = r+2;
						int rs4 = r+3;
						int rs5 = r+4;
						/*
						 * if all ranks of a straight flush against same suit exists
						 */
						if (ranks[rs1]!=0 && ranks[rs2]!=0 &&
							ranks[rs3]!=0 && ranks[rs4]!=0 &&
							ranks[rs5]!=0) {
								combo = new ArrayList<Card>(5);
								// For the A-2-3-4-5 window the scan starts at 2 and takes the ace
								// last, so the combo is ordered 2, 3, 4, 5, A.
								int next = 0;
								if (r!=1)
									next = r;
								else 
									next = 2;
								/*
								 * collect the cards of this straight in rank order.
								 */
								for (int c=0;c<sortedCards.size();c++) {
									// One pass collects the five cards only if sortedCards lists
									// this suit's ranks in ascending order with the ace after the
									// king. With at most one card per rank and suit, this gives
									// one straight flush per window.
									if (sortedCards.get(c).getSuit()==i && sortedCards.get(c).getRank()==next) {
										combo.add(sortedCards.get(c));
										next++;
										// if looking for cards after ace
										if (r==1 && next==6) {
											next = 1;
										}
									}
									// if done with this straight flush
									if (combo.size()==5)
										break;
								}							
								// store this straight flush
								tempCombos.add(combo);
						}			
					} else {
						/*
						 * for 10 to Ace straight flush
						 */
						if (ranks[10]!=0 && ranks[11]!=0 &&
							ranks[12]!=0 && ranks[13]!=0 &&
							ranks[1]!=0) {
								combo = new ArrayList<Card>(5);
								int next = 10;
								/*
								 * collect the cards of this straight in rank order.
								 */
								for (int c=0;c<sortedCards.size();c++) {
									if (sortedCards.get(c).getSuit()==i && sortedCards.get(c).getRank()==next) {
										combo.add(sortedCards.get(c));
										next++;
										// if looking for cards after ace
										if (next==14) {
											// Rank 14 does not exist, so after the king the scan
											// looks for the ace as rank 1.
											next = 1;
										}
									}
									// if done with this straight flush
									if (combo.size()==5)
										break;
								}							
								// store this straight flush
								tempCombos.add(combo);						
						}						
					}
				}				
			}		
		}
		
	}

	// remove cards from deck
	public static ArrayList<Card> removeCards(ArrayList<Card> fromDeck,ArrayList<Card> theseCards) {	
		// fromDeck is changed in place and returned. Every card equal to any card in theseCards is
		// removed, duplicates included.
		boolean removeCard = false;
		// Walking from the end means remove(i) only shifts cards already checked.
		for (int i=fromDeck.size()-1;i>=0;i--) {
			removeCard = false;
			for (int j=theseCards.size()-1;j>=0;j--) {
				if (fromDeck.get(i).equals(theseCards.get(j))) {				
					removeCard = true;
					break;
				}
			}
			// if card is to be removed
			if (removeCard) {
				fromDeck.remove(i);
			}
		}
		return fromDeck;
	}	
	
}
