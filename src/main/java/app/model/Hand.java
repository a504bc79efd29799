/*
 * Classifies and lays out playing-card hands. A Hand of 3 or 5 cards gets a type 1..9 and a score
 * from arrange, and compareTo and equals order hands by type and then score. For a 13-card list,
 * the static evaluate counts ranks and suits and spots patterns from products of those counts. It
 * also calls the recursive search, which tries to split the 13 cards into a 3-card run and two
 * 5-card runs. arrangeHand then lays out the 13 cards for the pattern number evaluate returned.
 */
package app.model;

import cards.Card;
import cards.RankSuitComparator;
import cards.RankSuitDescComparator;
import cards.SuitRankComparator;
import java.util.ArrayList;
import java.util.Collections;
import util.HandSearchState;
import util.StopFlag;

public class Hand implements Comparable<Hand>, Cloneable {

	/**
	 * Ten labels. arrange sets type to a value in 1..9, and new or reset hands keep 0, so indexing
	 * this array by type stays in range.
	 */
	public static final String[] handNames = { "無","烏龍","一對","兩對","三條","順子","同花","葫蘆","鐵支","同花順" };

	public static final int[] rankIndices = {0,1,2,3,4,5,6,7,8,9,10,11,12};

	public static final int[] rankPoints = {0,3,4,4,5,6,10,10,10,20,20,24,36,108};

	/**
	 * Card counts of the three search groups in slot order: slot 0 takes 3 cards, slots 1 and 2
	 * take 5. search uses these counts when it copies a finished layout out.
	 */
	public static final int[] groupSizes = {3,5,5};

	public static final int[] comboSizes = {1,2,3,4};

	//hand data
	public ArrayList<Card> cards = new ArrayList<Card>();
	/**
	 * Stays 0 until arrange runs. After that it is 1, 2 or 4 for three cards and 1..9 for five
	 * cards.
	 */
	public int type = 0;
	/**
	 * Compared only between hands of equal type. arrange builds it from RANK_ORDER_ACE_HIGH values
	 * with weights 160000, 8000, 400, 20 and 1 (powers of 20), so an earlier card position
	 * outweighs all later ones as long as each order value is below 20.
	 */
	public int score = 0;
	/**
	 * arrange sets this before it classifies. While it is true, later arrange calls return at
	 * once, even after addCard, until reset clears it.
	 */
	public boolean sorted = false;

	/**
	 * byRankComparator is the sort that arrange relies on to put equal ranks next to each other.
	 * The suit comparator groups each suit into one contiguous block for the three-flush checks.
	 */
	private static final RankSuitDescComparator byRankComparator = new RankSuitDescComparator();
	private static final RankSuitComparator ascendingRankComparator = new RankSuitComparator();
	private static final SuitRankComparator suitOrderComparator = new SuitRankComparator();

	/**
	 * Returns a pattern number 0..13 for a 13-card list. The count arrays need ranks in 1..13 and
	 * suits in 0..3, and the fixed indices below, up to 12, assume exactly 13 cards. Checks run
	 * from the rarest pattern down, so the first match wins.
	 */
	public static int evaluate(ArrayList<Card> cardList) {

		int[] suitR = new int[4];
		int[] rankR = new int[14];

		for(int i=0;i<cardList.size();i++) {
			// Index 0 of rankR is never filled. Rank 1 is counted like any other rank and is only
			// given a special place by RANK_ORDER_ACE_HIGH.
			rankR[cardList.get(i).getRank()]++;
			suitR[cardList.get(i).getSuit()]++;
		}

		// product is the product of the non-zero rank counts and serves as a fingerprint of the
		// count pattern; for example counts 4,4,4,1 give 64. straightCount counts cards whose
		// ace-high order is 8 or more, lowRankCount those at 8 or less, and superRankCount those
		// at 11 or more.
		int lowRankCount = 0;
		int superRankCount = 0;
		int product = 1;
		int distinctRankCount = 0;
		int straightCount = 0;
		for (int i = 1; i < 14; i++) {
			if (rankR[i] != 0) {
				product *= rankR[i];
				distinctRankCount++;

				if (Card.RANK_ORDER_ACE_HIGH[i] <= 8) {
					lowRankCount += rankR[i];
				}

				if (Card.RANK_ORDER_ACE_HIGH[i] >= 8) {
					
					if (Card.RANK_ORDER_ACE_HIGH[i] >= 11) {
						superRankCount += rankR[i];
					}

					straightCount += rankR[i];
				}

			}
		}
		
		//判定專子
		if(product == 1) {
			// product 1 means every rank count is 1, so the 13 cards cover 13 distinct ranks. The
			// result is 13 only when one suit holds all of them, and 12 otherwise.
			if (suitR[0] != 13 && suitR[1] != 13 && suitR[2] != 13 && suitR[3] != 13) {
				return 12;
			}
			//純花
			return 13;
		}
		
		// 判定大伯
		if (superRankCount == 13) {
			// Every card has an ace-high order of 11 or more.
			return 11;
		}

		// search writes searchState only when compareType is 0. If no run layout exists, result
		// keeps the value it was created with.
		HandSearchState searchState = new HandSearchState(0);
		// The three null slots let search call set(0..2) directly; set on an empty list would
		// throw.
		ArrayList<ArrayList<Card>> group = new ArrayList<ArrayList<Card>>(3);
		group.add(null);
		group.add(null);
		group.add(null);
		// With compareType 0, search records 10 and stops when all three groups are single-suit
		// runs. For any other run layout it records 2 and keeps looking for a 10.
		search(0, cardList, searchState, group, 0, new boolean[3],null, new StopFlag(false));

		// A product of 64 over four ranks can only come from counts 4,4,4,1, which returns 9.
		if (searchState.result == 10) {
			return 10;
		} else if (product == 64 && distinctRankCount == 4) {
			// 判定鐵支
			return 9;
		} else if (straightCount == 13) {
			// Every card has ace-high order 8 or more.
			return 8;
		} else if (lowRankCount == 13) {
			// Every card has ace-high order 8 or less.
			return 7;
		} else if (suitR[0] + suitR[3] != 13 && suitR[1] + suitR[2] != 13) {
			// Over five ranks, 81 can only be counts 3,3,3,3,1.
			if (product == 81 && distinctRankCount == 5) {
				return 5;
			} else if (product == 96 && distinctRankCount == 6) {
				return 4;
			} else if (product == 64 && distinctRankCount == 7) {
				return 3;
			} else if (searchState.result == 2) {
				return 2;
			} else {
				// Same fingerprint idea for suits. flushCount counts the suits that hold exactly
				// five cards.
				int suitProduct = 1;
				int distinctSuitCount = 0;
				int flushCount = 0;
				for (int i = 0; i < 4; i++) {
					if (suitR[i] != 0) {
						suitProduct *= suitR[i];
						distinctSuitCount++;

					}
					if (suitR[i] == 5) {
						flushCount++;
					}
				}
				// The three suit shapes accepted are 3+5+5 (product 75, flushCount 2), 3+10
				// (product 30 over two suits, flushCount 0) and 5+8 (product 40 over two suits,
				// flushCount 1).
				if (suitProduct == 75 || suitProduct == 30 && distinctSuitCount == 2 || suitProduct == 40 && distinctSuitCount == 2) {
					
					// The list is cloned before sorting so that the caller's cardList keeps its
					// order. After the sort each suit is one contiguous block, and the fixed
					// indices below depend on which block comes first.
					@SuppressWarnings("unchecked")
					ArrayList<Card> sortedCards = (ArrayList<Card>) cardList.clone();
					Collections.sort(sortedCards, suitOrderComparator);

					if (flushCount == 0) {

						// If cards 2 and 3 differ in suit, the 3-card block sits at 0..2 and is
						// tested by card 2 against card 11. Otherwise the 10-card block sits at
						// 0..9, and card 12 is tested against card 8. A higher ace-high order on
						// the 3-block side gives 0.
						if (sortedCards.get(2).getSuit() != sortedCards.get(3).getSuit()) {
							if (Card.RANK_ORDER_ACE_HIGH[sortedCards.get(2).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(11).getRank()]) {
								return 0;
							}
						} else {
							if (Card.RANK_ORDER_ACE_HIGH[sortedCards.get(12).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(8).getRank()]) {
								return 0;
							}
						}
						return 1;

					} else if (flushCount == 1) {

						// If cards 7 and 8 differ in suit, the 8-card block sits at 0..7 and the
						// 5-card block at 8..12. Otherwise the 5-card block sits at 0..4 and the
						// 8-card block at 5..12.
						if (sortedCards.get(7).getSuit() != sortedCards.get(8).getSuit()) {
							if (Card.RANK_ORDER_ACE_HIGH[sortedCards.get(2).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(12).getRank()]) {
								return 0;
							}
						} else {
							if (Card.RANK_ORDER_ACE_HIGH[sortedCards.get(7).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(4).getRank()]) {
								return 0;
							}
						}
						return 1;

					} else if (flushCount == 2) {

						// There are three possible layouts, and each tests the last card of the
						// 3-block against the last card of both 5-blocks. Layout 3,5,5 tests card
						// 2 against cards 7 and 12. Layout 5,3,5 tests card 7 against cards 4 and
						// 12. Layout 5,5,3 tests card 12 against cards 4 and 9. Beating either one
						// gives 0.
						if (sortedCards.get(2).getSuit() != sortedCards.get(3).getSuit()) {
							 if (Card.RANK_ORDER_ACE_HIGH[sortedCards.get(2).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(7).getRank()] ||
									Card.RANK_ORDER_ACE_HIGH[sortedCards.get(2).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(12).getRank()]) {
								return 0;
							}
						} else if (sortedCards.get(7).getSuit() != sortedCards.get(8).getSuit()) {
							if (Card.RANK_ORDER_ACE_HIGH[sortedCards.get(7).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(4).getRank()] ||
							Card.RANK_ORDER_ACE_HIGH[sortedCards.get(7).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(12).getRank()]) {
								return 0;
							}
						} else if (Card.RANK_ORDER_ACE_HIGH[sortedCards.get(12).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(4).getRank()] ||
								Card.RANK_ORDER_ACE_HIGH[sortedCards.get(12).getRank()] > Card.RANK_ORDER_ACE_HIGH[sortedCards.get(9).getRank()]) {
							return 0;
						}
						return 1;

					}
				}
				// Also reached when the suit counts fit none of the three accepted shapes.
				return 0;
			}
		} else {
			return 6;
		}
	}

	/**
	 * Recursion is driven by the size of cardList. At 13 cards it picks the back run (slot 2), at
	 * 8 the middle run (slot 1), and at 3 the front run (slot 0); any other size returns without
	 * doing anything. lastPoints is the ace-high order of the top card one level up, and is 0 on
	 * the first call. compareType 0 records results in searchState, 10 keeps only single-suit
	 * groups, and any other value appends the first layout it finds to cards.
	 */
	private static void search(int compareType, ArrayList<Card> cardList, HandSearchState searchState, ArrayList<ArrayList<Card>> group, int lastPoints, boolean[] isFlushGroup, ArrayList<Card> cards, StopFlag stopFlag) {

		switch (cardList.size()) {
		case 3:
			ArrayList<ArrayList<Card>> combinations_1 = new ArrayList<ArrayList<Card>>(32);
			generateCombinations(combinations_1, cardList);

			if (combinations_1.size() != 0) {

				for (int i = 0; i < combinations_1.size(); i++) {

					group.set(0, combinations_1.get(i));
					// Index 2 is the high end of the run, because generateCombinations adds each
					// run from low to high with rank 1 last in the 12,13,1 run.
					int topRank = Card.RANK_ORDER_ACE_HIGH[group.get(0).get(2).getRank()];

					isFlushGroup[0] = group.get(0).get(0).getSuit() == group.get(0).get(1).getSuit() && group.get(0).get(1).getSuit() == group.get(0).get(2).getSuit();

					// A layout where all three groups are single-suit is accepted only if the
					// front run's top order does not exceed the middle run's. A mixed layout is
					// accepted whatever its ranks.
					if (!isFlushGroup[0] || !isFlushGroup[1] || !isFlushGroup[2] || topRank <= lastPoints) {

						if (compareType == 0) {
							if (isFlushGroup[0] && isFlushGroup[1] && isFlushGroup[2]) {
								// Only the all-single-suit result stops the search. Result 2 lets
								// the loops go on in case such a layout exists elsewhere.
								searchState.result = 10;
								stopFlag.stopped = true;
							} else {
								searchState.result = 2;
							}
						} else if (compareType == 10) {

							// The middle and back groups already passed the single-suit filter
							// above, so here only the front group remains to test. Cards are
							// appended front, middle, back: 3+5+5 = 13.
							if (isFlushGroup[0]) {
								for (int groupIndex = 0; groupIndex < 3; groupIndex++) {
									for (int j = 0; j < groupSizes[groupIndex]; j++) {
										cards.add(group.get(groupIndex).get(j));
									}
								}
								stopFlag.stopped = true;
							}

						} else {
							// Takes the first accepted layout and sets the stop flag.
							for (int groupIndex = 0; groupIndex < 3; groupIndex++) {
								for (int j = 0; j < groupSizes[groupIndex]; j++) {
									cards.add(group.get(groupIndex).get(j));
								}
							}
							stopFlag.stopped = true;

						}

					}

				}
			}
			return;

		case 8:
			ArrayList<ArrayList<Card>> combinations_2 = new ArrayList<ArrayList<Card>>(64);
			generateCombinations(combinations_2, cardList);
			if (combinations_2.size() != 0) {
				for (int i = 0; i < combinations_2.size(); i++) {

					// The shared stopFlag is checked before each candidate, so a layout found
					// deeper ends the loop at every level.
					if (stopFlag.stopped) {
						break;
					}

					group.set(1, combinations_2.get(i));
					// Index 4 is the high end of the 5-card run.
					int topRank = Card.RANK_ORDER_ACE_HIGH[group.get(1).get(4).getRank()];

					isFlushGroup[1] = group.get(1).get(0).getSuit() == group.get(1).get(1).getSuit() && group.get(1).get(1).getSuit() == group.get(1).get(2).getSuit()
							&& group.get(1).get(2).getSuit() == group.get(1).get(3).getSuit()
							&& group.get(1).get(3).getSuit() == group.get(1).get(4).getSuit();

					// If the middle and back are both single-suit or both mixed, the middle's top
					// order must not exceed the back's. For example, with both mixed, a back
					// topping at order 10 and a middle topping at 12 is skipped. A single-suit
					// middle over a mixed back is rejected by the next test.
					if (isFlushGroup[1] != isFlushGroup[2] || topRank <= lastPoints) {

						if (!isFlushGroup[1] || isFlushGroup[2]) {

							// compareType 10 also needs a single-suit middle.
							if (compareType != 10 || isFlushGroup[1]) {

								// Each candidate works on a fresh clone minus its own run, so
								// later siblings still see the full cardList. topRank is passed
								// down as the limit for the front group.
								@SuppressWarnings("unchecked")
								ArrayList<Card> newCardList = (ArrayList<Card>) cardList.clone();
								ComboGenerator.removeCards(newCardList, combinations_2.get(i));
								search(compareType, newCardList, searchState, group, topRank, isFlushGroup, cards, stopFlag);

							}
						}
					}

				}

			}

			return;

		case 13:
			ArrayList<ArrayList<Card>> combinations_3 = new ArrayList<ArrayList<Card>>(128);
			generateCombinations(combinations_3, cardList);
			if (combinations_3.size() != 0) {

				for (int i = 0; i < combinations_3.size(); i++) {

					if (stopFlag.stopped) {
						break;
					}

					group.set(2, combinations_3.get(i));

					isFlushGroup[2] = group.get(2).get(0).getSuit() == group.get(2).get(1).getSuit() && group.get(2).get(1).getSuit() == group.get(2).get(2).getSuit()
							&& group.get(2).get(2).getSuit() == group.get(2).get(3).getSuit() && group.get(2).get(3).getSuit() == group.get(2).get(4).getSuit();

					// This reduces to compareType != 10 || isFlushGroup[2]: only compareType 10
					// rejects a back run with mixed suits.
					if (compareType == 0 || compareType != 10 || isFlushGroup[2]) {

						@SuppressWarnings("unchecked")
						ArrayList<Card> newCardList = (ArrayList<Card>) cardList.clone();
						ComboGenerator.removeCards(newCardList, combinations_3.get(i));
						// The back run's top order becomes lastPoints for the middle group's
						// check.
						search(compareType, newCardList, searchState, group, Card.RANK_ORDER_ACE_HIGH[group.get(2).get(4).getRank()], isFlushGroup, cards, stopFlag);
					}
				}

			}
			return;

		}
	}

	/**
	 * Appends to runs every run of consecutive ranks in cardList: three long when cardList holds exactly 3
	 * cards, otherwise five long. Cards sharing a rank each give their own combination, e.g. two
	 * cards in each of five ranks yield 2^5 = 32 runs. rc holds at most four cards per rank.
	 */
	private static void generateCombinations(ArrayList<ArrayList<Card>> runs, ArrayList<Card> cardList) {
		// Count of cards per rank; a run needs every rank it uses to be non-zero.
		int[] rankR = new int[14];
		for (int i = 0; i < cardList.size(); i++) {
			rankR[cardList.get(i).getRank()]++;
		}

		// Buckets the cards by rank in cardList order. When filling ends, freeIndex[r] equals the
		// number of cards of rank r.
		Card[][] rc = new Card[14][4];
		int[] freeIndex = new int[14];
		for (int i = 0; i < cardList.size(); i++) {
			rc[cardList.get(i).getRank()][freeIndex[cardList.get(i).getRank()]] = cardList.get(i);
			freeIndex[cardList.get(i).getRank()]++;
		}

		if (cardList.size() == 3) {
			// the last start (12) wraps around to the ace
			for (int i = 1; i <= 12; i++) {
				// Starts 1..11 use ranks i, i+1 and i+2.
				if (i != 12) {
					if (rankR[i] != 0 && rankR[i + 1] != 0 && rankR[i + 2] != 0) {
						for (int a = 0; a < freeIndex[i]; a++) {
							for (int b = 0; b < freeIndex[i + 1]; b++) {
								for (int c = 0; c < freeIndex[i + 2]; c++) {
									ArrayList<Card> run = new ArrayList<Card>(3);
									run.add(rc[i][a]);
									run.add(rc[i + 1][b]);
									run.add(rc[i + 2][c]);

									runs.add(run);

								}
							}
						}

					}

				} else {
					// Ranks 12, 13 and 1 each held once give exactly one run, [12,13,1].
					if (rankR[12] != 0 && rankR[13] != 0 && rankR[1] != 0) {
						for (int a = 0; a < freeIndex[12]; a++) {
							for (int b = 0; b < freeIndex[13]; b++) {
								for (int c = 0; c < freeIndex[1]; c++) {
									ArrayList<Card> run = new ArrayList<Card>(3);

									run.add(rc[12][a]);
									run.add(rc[13][b]);
									run.add(rc[1][c]);

									runs.add(run);
								}
							}
						}

					}

				}
			}
		} else {
			// Starts 1..9 use ranks i..i+4, and start 10 wraps to 10, 11, 12, 13, 1. For example,
			// ranks 1, 2, 4 and 5 once each plus two cards of rank 3 give 1·1·2·1·1 = 2 runs from
			// start 1.
			for (int i = 1; i <= 10; i++) {

				if (i != 10) {

					if (rankR[i] != 0 && rankR[i + 1] != 0 && rankR[i + 2] != 0 && rankR[i + 3] != 0 && rankR[i + 4] != 0) {

						for (int a = 0; a < freeIndex[i]; a++) {
							for (int b = 0; b < freeIndex[i + 1]; b++) {
								for (int c = 0; c < freeIndex[i + 2]; c++) {
									for (int d = 0; d < freeIndex[i + 3]; d++) {
										for (int e = 0; e < freeIndex[i + 4]; e++) {
											ArrayList<Card> run = new ArrayList<Card>(5);
											run.add(rc[i][a]);
											run.add(rc[i + 1][b]);
											run.add(rc[i + 2][c]);
											run.add(rc[i + 3][d]);
											run.add(rc[i + 4][e]);
											runs.add(run);
										}
									}
								}
							}
						}

					}

				} else {

					if (rankR[10] != 0 && rankR[11] != 0 && rankR[12] != 0 && rankR[13] != 0 && rankR[1] != 0) {

						for (int a = 0; a < freeIndex[10]; a++) {
							for (int b = 0; b < freeIndex[11]; b++) {
								for (int c = 0; c < freeIndex[12]; c++) {
									for (int d = 0; d < freeIndex[13]; d++) {
										for (int e = 0; e < freeIndex[1]; e++) {
											ArrayList<Card> run = new ArrayList<Card>(5);
											run.add(rc[10][a]);
											run.add(rc[11][b]);
											run.add(rc[12][c]);
											run.add(rc[13][d]);
											run.add(rc[1][e]);

											runs.add(run);
										}
									}
								}
							}
						}
					}
				}
			}

		}
	}

	// 代入經過整理的組合，排出符合該拉米類別的最大拉米組合
	public static void arrangeHand(int type, ArrayList<Card> sourceCards, ArrayList<Card> sortedCards) {
		// type is a pattern number from evaluate, and the arranged cards are appended to
		// sortedCards. For types 1, 6, 7, 8, 11, 12 and 13, sourceCards itself is re-sorted in
		// place. Any type outside 1..13 appends nothing. The fixed-index cases assume 13 cards and
		// an empty sortedCards on entry.
		switch (type) {
		case 1:
			
			// Sorting by suit makes each suit one contiguous block, which the index tests below
			// rely on.
			Collections.sort(sourceCards, suitOrderComparator);
			
			// 判斷花色種類
			int[] suitCount = new int[4];
			for (int i = 0; i < sourceCards.size(); i++) {
				suitCount[sourceCards.get(i).getSuit()]++;
			}

			// Counts the suits holding exactly five cards: 0 for the 3+10 shape, 1 for 5+8, and 2
			// for 3+5+5.
			int number_of_suit = 0;
			for (int i = 0; i < 4; i++) {
				if (suitCount[i] == 5) {
					number_of_suit++;
				}
			}

			switch (number_of_suit) {
			case 0:
				// The 3-card block comes first. If its last card outranks card 7, cards 7 and 11
				// trade places inside the 10-card block.
				if (sourceCards.get(2).getSuit() != sourceCards.get(3).getSuit()) {
					if (Card.RANK_ORDER_ACE_HIGH[sourceCards.get(2).getRank()] > Card.RANK_ORDER_ACE_HIGH[sourceCards.get(7).getRank()]) {
						Collections.swap(sourceCards, 7, 11);
					}
				} else {
					// The 10-card block sits at 0..9 and the 3-card block at 10..12.
					if (Card.RANK_ORDER_ACE_HIGH[sourceCards.get(12).getRank()] > Card.RANK_ORDER_ACE_HIGH[sourceCards.get(4).getRank()]) {
						Collections.swap(sourceCards, 4, 8);
					}
					// The 3-card suit sorts last here; rotating the first 10 to the back puts it in front.
					for (int j = 0; j < 10; j++) {
						sourceCards.add(sourceCards.remove(0));
					}
				}
				break;
			case 1:
				// Cards 7 and 8 sharing a suit means the 5-card block is at 0..4. Moving five
				// cards to the back leaves the 8-card block at 0..7 and the 5-card block at 8..12.
				if (sourceCards.get(7).getSuit() == sourceCards.get(8).getSuit()) {
					for (int j = 0; j < 5; j++) {
						Card fc = sourceCards.get(0);
						sourceCards.remove(0);
						sourceCards.add(fc);
					}
				}
				// The five swaps exchange the whole span 3..7 with the span 8..12 when card 7
				// outranks card 12.
				if (Card.RANK_ORDER_ACE_HIGH[sourceCards.get(7).getRank()] > Card.RANK_ORDER_ACE_HIGH[sourceCards.get(12).getRank()]) {
					Collections.swap(sourceCards, 3, 8);
					Collections.swap(sourceCards, 4, 9);
					Collections.swap(sourceCards, 5, 10);
					Collections.swap(sourceCards, 6, 11);
					Collections.swap(sourceCards, 7, 12);
				}

				break;
			case 2:
				// The 3-card block is already at 0..2, so at most the two 5-card spans are
				// exchanged.
				if (sourceCards.get(2).getSuit() != sourceCards.get(3).getSuit()) {
					if (Card.RANK_ORDER_ACE_HIGH[sourceCards.get(7).getRank()] > Card.RANK_ORDER_ACE_HIGH[sourceCards.get(12).getRank()]) {
						Collections.swap(sourceCards, 3, 8);
						Collections.swap(sourceCards, 4, 9);
						Collections.swap(sourceCards, 5, 10);
						Collections.swap(sourceCards, 6, 11);
						Collections.swap(sourceCards, 7, 12);
					}
				} else if (sourceCards.get(7).getSuit() == sourceCards.get(8).getSuit()) {
					// Layout 5,5,3: moving ten cards to the back gives 3,5,5.
					for (int j = 0; j < 10; j++) {
						Card fc = sourceCards.get(0);
						sourceCards.remove(0);
						sourceCards.add(fc);
					}
					if (Card.RANK_ORDER_ACE_HIGH[sourceCards.get(7).getRank()] > Card.RANK_ORDER_ACE_HIGH[sourceCards.get(12).getRank()]) {
						Collections.swap(sourceCards, 3, 8);
						Collections.swap(sourceCards, 4, 9);
						Collections.swap(sourceCards, 5, 10);
						Collections.swap(sourceCards, 6, 11);
						Collections.swap(sourceCards, 7, 12);
					}
				} else {
					// Layout 5,3,5: moving five cards to the back gives 3,5,5.
					for (int j = 0; j < 5; j++) {
						Card fc = sourceCards.get(0);
						sourceCards.remove(0);
						sourceCards.add(fc);
					}
					if (Card.RANK_ORDER_ACE_HIGH[sourceCards.get(7).getRank()] > Card.RANK_ORDER_ACE_HIGH[sourceCards.get(12).getRank()]) {
						Collections.swap(sourceCards, 3, 8);
						Collections.swap(sourceCards, 4, 9);
						Collections.swap(sourceCards, 5, 10);
						Collections.swap(sourceCards, 6, 11);
						Collections.swap(sourceCards, 7, 12);
					}
				}
				break;
			}
			
			for(int i=0;i<sourceCards.size();i++) {
				sortedCards.add(sourceCards.get(i));
			}
			
			break;

		case 2:
			
			ArrayList<ArrayList<Card>> group = new ArrayList<ArrayList<Card>>(3);
			group.add(null);
			group.add(null);
			group.add(null);
			// A null searchState is allowed because only compareType 0 touches it. This appends
			// the 13 cards of the first run layout found, or nothing if none exists.
			search(2, sourceCards, null, group, 0, new boolean[3], sortedCards, new StopFlag(false));
			
			break;

		case 3:
			int[] rankR_1 = new int[14];
			int kicker_3 = 0;

			for (int i = 0; i < sourceCards.size(); i++) {
				rankR_1[sourceCards.get(i).getRank()]++;
			}
			int[] pair_rank = new int[6];
			int index_1 = 0;

			// Scanning starts at 2 so that rank 1 can be handled afterwards and placed last.
			// Unused slots stay 0, which matches no card's rank.
			for (int i = 2; i < 14; i++) {
				if (rankR_1[i] == 2) {
					pair_rank[index_1] = i;
					index_1++;
				}
				if (rankR_1[i] == 1) {
					kicker_3 = i;
				}
			}

			// A pair of rank 1 takes the last slot (5). With six pairs including rank 1, ranks
			// 2..13 fill only slots 0..4.
			if (rankR_1[1] == 2) {
				pair_rank[5] = 1;
			} else if (rankR_1[1] == 1) {
				kicker_3 = 1;
			}

			for (int i = 0; i < pair_rank.length; i++) {

				for (int j = 0; j < sourceCards.size(); j++) {
					// After each card is added, an even size means the pair is complete, because
					// sortedCards grows by two per pair from empty.
					if (sourceCards.get(j).getRank() == pair_rank[i]) {
						sortedCards.add(sourceCards.get(j));
						if (sortedCards.size()%2 == 0) {
							break;
						}
					}
				}
			}
			// The single card goes after the six pairs, giving 12 + 1 = 13.
			for (int i = 0; i < sourceCards.size(); i++) {
				if (sourceCards.get(i).getRank() == kicker_3) {
					sortedCards.add(sourceCards.get(i));
					break;
				}
			}
			
			break;

		case 4:
			int[] rankR_2 = new int[14];
			int triple_rank = 0;

			for (int i = 0; i < sourceCards.size(); i++) {
				rankR_2[sourceCards.get(i).getRank()]++;
			}

			// Five pair slots, with a rank-1 pair in the last slot (4).
			int[] pair_rank_1 = new int[5];
			int index_3 = 0;

			for (int i = 2; i < 14; i++) {
				if (rankR_2[i] == 2) {
					pair_rank_1[index_3] = i;
					index_3++;
				}
				if (rankR_2[i] == 3) {
					triple_rank = i;
				}

			}
			if (rankR_2[1] == 2) {
				pair_rank_1[4] = 1;
			} else if (rankR_2[1] == 3) {
				triple_rank = 1;
			}

			for (int i = 0; i < pair_rank_1.length; i++) {

				for (int j = 0; j < sourceCards.size(); j++) {
					if (sourceCards.get(j).getRank() == pair_rank_1[i]) {
						sortedCards.add(sourceCards.get(j));
						if (sortedCards.size() % 2 == 0) {
							break;
						}
					}
				}
			}
			// The ten pair cards come first, so the third card of the triple brings the size to
			// 13.
			for (int i = 0; i < sourceCards.size(); i++) {
				if (sourceCards.get(i).getRank() == triple_rank) {
					sortedCards.add(sourceCards.get(i));
					if (sortedCards.size() == 13) {
						break;
					}
				}
			}

			break;

		case 5:
			int[] rankR_3 = new int[14];
			int kicker_5 = 0;

			for (int i = 0; i < sourceCards.size(); i++) {
				rankR_3[sourceCards.get(i).getRank()]++;
			}

			// Four triple slots, with a rank-1 triple in the last slot (3). A size divisible by 3
			// ends each triple.
			int[] triple_ranks = new int[4];
			int index_5 = 0;

			for (int i = 2; i < 14; i++) {
				if (rankR_3[i] == 3) {
					triple_ranks[index_5] = i;
					index_5++;
				}
				if (rankR_3[i] == 1) {
					kicker_5 = i;
				}

			}

			if (rankR_3[1] == 3) {
				triple_ranks[3] = 1;
			} else if (rankR_3[1] == 1) {
				kicker_5 = 1;
			}

			for (int i = 0; i < triple_ranks.length; i++) {
				for (int j = 0; j < sourceCards.size(); j++) {
					if (sourceCards.get(j).getRank() == triple_ranks[i]) {
						sortedCards.add(sourceCards.get(j));
						if (sortedCards.size() % 3 == 0) {
							break;
						}
					}
				}
			}

			for (int i = 0; i < sourceCards.size(); i++) {
				if (sourceCards.get(i).getRank() == kicker_5) {
					sortedCards.add(sourceCards.get(i));
					break;
				}
			}

			break;

		case 6:
			
			// Types 6, 7 and 8 need only the suit-grouped order.
			Collections.sort(sourceCards, suitOrderComparator);
			
			for(int i=0;i<sourceCards.size();i++) {
				sortedCards.add(sourceCards.get(i));
			}

			break;

		case 7:
			Collections.sort(sourceCards, suitOrderComparator);
			
			for(int i=0;i<sourceCards.size();i++) {
				sortedCards.add(sourceCards.get(i));
			}

			break;

		case 8:
			
            Collections.sort(sourceCards, suitOrderComparator);
			
			for(int i=0;i<sourceCards.size();i++) {
				sortedCards.add(sourceCards.get(i));
			}
			
			break;

		case 9:
			int[] rankR_4 = new int[14];
			int kicker_9 = 0;

			for (int i = 0; i < sourceCards.size(); i++) {
				rankR_4[sourceCards.get(i).getRank()]++;
			}

			// Three quad slots, with rank 1 in the last slot (2). A size divisible by 4 ends each
			// group, for example after card 4 and after card 8.
			int[] quad_ranks = new int[3];
			int index_7 = 0;

			for (int i = 2; i < 14; i++) {
				if (rankR_4[i] == 4) {
					quad_ranks[index_7] = i;
					index_7++;
				}
				if (rankR_4[i] == 1) {
					kicker_9 = i;
				}

			}

			if (rankR_4[1] == 4) {
				quad_ranks[2] = 1;
			} else if (rankR_4[1] == 1) {
				kicker_9 = 1;
			}

			for (int i = 0; i < quad_ranks.length; i++) {

				for (int j = 0; j < sourceCards.size(); j++) {
					if (sourceCards.get(j).getRank() == quad_ranks[i]) {
						sortedCards.add(sourceCards.get(j));
						if (sortedCards.size() % 4 == 0) {
							break;
						}
					}
				}
			}

			for (int i = 0; i < sourceCards.size(); i++) {
				if (sourceCards.get(i).getRank() == kicker_9) {
					sortedCards.add(sourceCards.get(i));
					break;
				}
			}

			break;

		case 10:

			ArrayList<ArrayList<Card>> group_1 = new ArrayList<ArrayList<Card>>(3);
			group_1.add(null);
			group_1.add(null);
			group_1.add(null);
			// Appends the first layout whose three groups are all single-suit runs, or nothing if
			// there is none.
			search(10, sourceCards, null, group_1, 0, new boolean[3], sortedCards, new StopFlag(false));
		
			break;

		case 11:
			// Types 11, 12 and 13 are sorted with ascendingRankComparator and copied.
			Collections.sort(sourceCards, ascendingRankComparator);
			
			for(int i=0;i<sourceCards.size();i++) {
				sortedCards.add(sourceCards.get(i));
			}
			
			break;

		case 12:
			Collections.sort(sourceCards, ascendingRankComparator);
			
			for(int i=0;i<sourceCards.size();i++) {
				sortedCards.add(sourceCards.get(i));
			}
			
			break;

		case 13:
			Collections.sort(sourceCards, ascendingRankComparator);
			
			for(int i=0;i<sourceCards.size();i++) {
				sortedCards.add(sourceCards.get(i));
			}

			break;

		}

	}

	@Override
	public Object clone() {
		// The copy gets a new list holding the same Card objects, so reordering one hand's list
		// leaves the other's order alone while the cards themselves are shared.
		Hand newHand = new Hand();
		for (int i = 0; i < cards.size(); i++) {
			newHand.cards.add(cards.get(i));
		}
		newHand.type = type;
		newHand.score = score;
		newHand.sorted = sorted;
		return newHand;
	}

	public Hand() {
		
	}

	/**
	 * Does not clear sorted, so a hand that was already arranged keeps its old type and score.
	 */
	public void addCard(Card card) {
		cards.add(card);
	}

	/**
	 * Works only on exactly 3 or 5 cards and only once per reset. It reorders cards so the
	 * deciding group comes first and fills in type and score.
	 */
	public void arrange() {

		if (sorted || cards.size() != 3 && cards.size() != 5) {
			return;
		}

		sorted = true;
		score = 0;
		int size = cards.size();
		// The swap patterns below assume that equal ranks sit next to each other after this sort.
		Collections.sort(cards, byRankComparator);

		int[] suitR = new int[4];
		int[] rankR = new int[14];

		for (int i = 0; i < size; i++) {
			rankR[cards.get(i).getRank()]++;
			suitR[cards.get(i).getSuit()]++;
		}

		switch (size) {
		case 3:
			// Three cards give a product of 1 (no match), 2 (a pair) or 3 (three of a kind).
			int product3 = 1;
			for (int i = 1; i < 14; i++) {
				if (rankR[i] != 0) {
					product3 *= rankR[i];
				}
			}

			switch (product3) {
			case 1:
				type = 1;
				// Example: orders 12, 7 and 3 give 12·160000 + 7·8000 + 3·400 = 1977200.
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()] * 160000
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(1).getRank()] * 8000
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(2).getRank()] * 400;
				break;
			case 2:
				type = 2;
				// When the pair is not at 0..1, the cards are [s,p,p], and the two swaps move s to
				// the end: [p,s,p] then [p,p,s].
				if (cards.get(0).getRank() != cards.get(1).getRank()) {
					Collections.swap(cards, 0, 1);
					Collections.swap(cards, 1, 2);
				}
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()] * 8000 + Card.RANK_ORDER_ACE_HIGH[cards.get(2).getRank()] * 400;
				break;
			case 3:
				// Only one rank is present, so that rank's order is the whole score.
				type = 4;
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()];
				break;
			}
			return;

		case 5:

			for (int i = 1; i < 14; i++) {
				if (rankR[i] == 4) {
					type = 8;
					// When the single card is first, the four swaps move it step by step to index
					// 4.
					if(cards.get(0).getRank() != cards.get(1).getRank()) {
						Collections.swap(cards, 1, 0);
						Collections.swap(cards, 2, 1);
						Collections.swap(cards, 3, 2);
						Collections.swap(cards, 4, 3);
					}
					// Score is the four-of-a-kind rank's order.
					score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()];
					return;
				}
			}

			int product5 = 1;
			for (int i = 1; i < 14; i++) {
				if (rankR[i] != 0) {
					product5 *= rankR[i];
				}
			}

			// Counts 3 and 2 are the only five-card pattern with product 6.
			if (product5 == 6) {
				type = 7;
				// When the pair comes first, [p,p,t,t,t] becomes [t,t,t,p,p]. The last swap only
				// exchanges the two pair cards.
				if(cards.get(1).getRank() != cards.get(2).getRank())
				{
				Collections.swap(cards, 2, 0);
				Collections.swap(cards, 3, 1);
				Collections.swap(cards, 4, 2);
				Collections.swap(cards, 4, 3);
				}
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()];
				return;
			}

			// The flush type is provisional: a straight found below upgrades it to 9.
			if (suitR[0] == 5 || suitR[1] == 5 || suitR[2] == 5 || suitR[3] == 5) {
				type = 6;
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()] * 160000 + Card.RANK_ORDER_ACE_HIGH[cards.get(1).getRank()] * 8000
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(2).getRank()] * 400 + Card.RANK_ORDER_ACE_HIGH[cards.get(3).getRank()] * 20
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(4).getRank()];
			}

			for (int i = 1; i <= 10; i++) {

				if (i != 10) {

					// Each of the five ranks must be held exactly once.
					if (rankR[i] == 1 && rankR[i + 1] == 1 && rankR[i + 2] == 1 && rankR[i + 3] == 1 && rankR[i + 4] == 1) {

						if (type == 6) {
							type = 9;
						} else {
							type = 5;
						}
						
						// Start 1 keeps card 0 in place and reverses positions 1..4. Any other
						// start sorts with ascendingRankComparator. In both cases card 4 sets the
						// score.
						if (i==1) {
							Collections.swap(cards, 4, 1);
							Collections.swap(cards, 3, 2);
						} else {
							Collections.sort(cards, ascendingRankComparator);
						}
						score = Card.RANK_ORDER_ACE_HIGH[cards.get(4).getRank()];
						return;
					}

				} else if (rankR[10] == 1 && rankR[11] == 1 && rankR[12] == 1 && rankR[13] == 1 && rankR[1] == 1) {

					if (type == 6) {
						type = 9;
					} else {
						type = 5;
					}
					
					// The wrap run 10..13,1 reverses positions 0..1 against 3..4 and leaves card 2
					// in place.
					Collections.swap(cards, 4, 0);
					Collections.swap(cards, 3, 1);
					score = Card.RANK_ORDER_ACE_HIGH[cards.get(4).getRank()];
					return;

				}

			}

			// A flush that is not also a straight keeps the score it was given above.
			if (type == 6) {
				return;
			}
			
			int product = 1;
			for (int i = 1; i < 14; i++) {
				if (rankR[i] != 0) {
					product *= rankR[i];
				}
			}

			// Products: 1 means no repeated rank, 2 one pair, 3 three of a kind (3·1·1), and 4 two
			// pairs (2·2·1).
			switch (product) {
			case 1:
				type = 1;
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()] * 160000 + Card.RANK_ORDER_ACE_HIGH[cards.get(1).getRank()] * 8000
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(2).getRank()] * 400 + Card.RANK_ORDER_ACE_HIGH[cards.get(3).getRank()] * 20
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(4).getRank()];
				break;
			case 2:
				type = 2;
				// Each branch moves the pair to 0..1 and keeps the kickers' order. For example,
				// [a,b,c,p,p] goes through four swaps to [p,p,a,b,c].
				if (cards.get(1).getRank() == cards.get(2).getRank()) {
					Collections.swap(cards, 1, 0);
					Collections.swap(cards, 2, 1);
				} else if (cards.get(2).getRank() == cards.get(3).getRank()) {
					Collections.swap(cards, 2, 0);
					Collections.swap(cards, 3, 1);
				} else if (cards.get(3).getRank() == cards.get(4).getRank()) {
					Collections.swap(cards, 2, 0);
					Collections.swap(cards, 3, 1);
					Collections.swap(cards, 4, 0);
					Collections.swap(cards, 1, 0);
				}

				// Pair order times 8000, then the three kickers at 400, 20 and 1.
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()] * 8000 + Card.RANK_ORDER_ACE_HIGH[cards.get(2).getRank()] * 400
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(3).getRank()] * 20 + Card.RANK_ORDER_ACE_HIGH[cards.get(4).getRank()];
				break;
			case 3:
				type = 4;
				// A middle triple [a,t,t,t,b], or a trailing triple [a,b,t,t,t], both end as
				// [t,t,t,a,b].
				if (cards.get(0).getRank() != cards.get(1).getRank() && cards.get(3).getRank() != cards.get(4).getRank()) {
					Collections.swap(cards, 1, 0);
					Collections.swap(cards, 2, 1);
					Collections.swap(cards, 3, 2);
				} else if (cards.get(0).getRank() != cards.get(1).getRank() && cards.get(1).getRank() != cards.get(2).getRank()) {
					Collections.swap(cards, 3, 0);
					Collections.swap(cards, 4, 1);
					Collections.swap(cards, 2, 0);
					Collections.swap(cards, 2, 1);
				}
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()];
				break;
			case 4:
				type = 3;
				// [p,p,s,q,q] and [s,p,p,q,q] both end as [p,p,q,q,s], leaving the single card
				// last.
				if (cards.get(0).getRank() == cards.get(1).getRank() && cards.get(3).getRank() == cards.get(4).getRank()) {
					Collections.swap(cards, 3, 2);
					Collections.swap(cards, 4, 3);
				} else if (cards.get(1).getRank() == cards.get(2).getRank() && cards.get(3).getRank() == cards.get(4).getRank()) {
					Collections.swap(cards, 1, 0);
					Collections.swap(cards, 2, 1);
					Collections.swap(cards, 3, 2);
					Collections.swap(cards, 4, 3);
				}
				// Card 0 and card 2 stand for the two pairs, and card 4 is the single.
				score = Card.RANK_ORDER_ACE_HIGH[cards.get(0).getRank()] * 400 + Card.RANK_ORDER_ACE_HIGH[cards.get(2).getRank()] * 20
						+ Card.RANK_ORDER_ACE_HIGH[cards.get(4).getRank()];
				break;
			}
			return;
		default:
			break;
		}
	}

	@Override
	public int compareTo(Hand other) {

		// Type decides first, and score breaks ties only between hands of the same type.
		if (this.type > other.type) {
			return 1;
		} else if (this.type < other.type) {
			return -1;
		} else if (this.score > other.score) {
			return 1;
		} else if (this.score < other.score) {
			return -1;
		} else {
			return 0;
		}

	}

	@Override
	public boolean equals(Object obj) {
		// Matches compareTo returning 0: same type and same score, whatever cards the hands hold.
		if (obj instanceof Hand) {
			Hand other = (Hand) obj;
			if (this.type == other.type && this.score == other.score) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int size() {
		return cards.size();
	}
	
	/**
	 * Returns the live list, so changes made through it affect this hand.
	 */
	public ArrayList<Card> getCards(){
		return cards;
	}

	public int getType() {
		return type;
	}

	public boolean isSorted() {
		return sorted;
	}

	/**
	 * Clearing sorted is what lets arrange classify this hand again.
	 */
	public void reset() {
		cards.clear();
		type = 0;
		score = 0;
		sorted = false;
	}

	/**
	 * Card references are shared, not copied. src must be another Hand, because cards is cleared
	 * before src.cards is read, and copying from itself leaves the list empty.
	 */
	public void copyFrom(Hand src) {
		cards.clear();
		for (int i = 0; i < src.cards.size(); i++) {
			cards.add(src.cards.get(i));
		}
		type = src.type;
		score = src.score;
		sorted = src.sorted;
	}
}
