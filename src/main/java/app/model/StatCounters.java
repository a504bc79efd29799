package app.model;

import data.CellData;

/**
 * Cumulative tallies kept in public long fields, so callers may read or write them directly. Set
 * methods overwrite a tally; increment methods add 1 and add methods add the given amount.
 */
public class StatCounters extends CellData {
	
	public long scoreTotal  = 0;
	public long chipsTotal  = 0;	
	public long pairs 	     = 0;
	public long twoPairs    = 0;
	public long trips 		 = 0;
	public long straights   = 0;
	public long fullHouses  = 0;
	public long flushes 	 = 0;
	public long quads 	     = 0;
	public long straightFlushes = 0;
	public long royalFlushes    = 0;	
	public long bustHands = 0;
	public long wins  = 0;
	public long losses   = 0;
	public long draws = 0;
	public long ties  = 0;
	public long aces  = 0;
	public long kings = 0;
	public long queens = 0;
	public long jacks  = 0;
	public long tens   = 0;
	public long nines  = 0;
	public long eights = 0;
	public long sevens = 0;
	public long sixes  = 0;
	public long fives  = 0;
	public long fours  = 0;
	public long threes = 0;
	public long twos   = 0;
	public long ones   = 0;
	public long wild   = 0;	
	public long bonus  = 0;
	public long penalty = 0;
	public long multiplier = 0;
	public long rounds = 0;
	public long retries = 0;
	public long shuffles = 0;
	public long deals   = 0;
		
	public long getScoreTotal() {
		return scoreTotal;
	}

	public void setScoreTotal(long total) {
		scoreTotal = total;
	}

	public long getChipsTotal() {
		return chipsTotal;
	}

	public void setChipsTotal(long total) {
		chipsTotal = total;
	}

	/**
	 * chipsWon may be negative to take chips away. Sums past Long.MAX_VALUE wrap around without
	 * error.
	 */
	public void addChips(long chipsWon) {
		chipsTotal = chipsTotal + chipsWon;
	}
	
	/**
	 * The same rules as addChips apply: negative scores subtract, and overflow wraps.
	 */
	public void addScore(long score) {
		scoreTotal = scoreTotal + score;
	}
	
	public void incrementRounds() {
		rounds++;
	}
	
	public long getRounds() {
		return rounds;
	}

	/**
	 * Setters accept any value, negatives included; nothing checks the range.
	 */
	public void setRounds(long count) {
		rounds = count;
	}

	public long getRetries() {
		return retries;
	}
	
	public void incrementRetries() {
		retries++;
	}

	public void setRetries(long count) {
		retries = count;
	}

	public long getTies() {
		return ties;
	}
	
	public void incrementTies() {
		ties++;
	}

	public void setTies(long count) {
		ties = count;
	}

	public long getAces() {
		return aces;
	}
	
	public void incrementAces() {
		aces++;
	}

	public void setAces(long count) {
		aces = count;
	}

	public long getKings() {
		return kings;
	}
	
	public void incrementKings() {
		kings++;
	}	

	public void setKings(long count) {
		kings = count;
	}

	public long getQueens() {
		return queens;
	}
	
	public void incrementQueens() {
		queens++;
	}

	public void setQueens(long count) {
		queens = count;
	}

	public long getJacks() {
		return jacks;
	}
	
	public void incrementJacks() {
		jacks++;
	}
	
	public void setJacks(long count) {
		jacks = count;
	}
	
	/**
	 * tens and nines have setters only, so reading them goes through the fields.
	 */
	public void setTens(long count) {
		tens = count;
	}
	
	public void setNines(long count) {
		nines = count;
	}
	
	public long getEights() {
		return eights;
	}
	
	public void incrementEights() {
		eights++;
	}
	
	public void setEights(long count) {
		eights = count;
	}
	
	public long getSevens() {
		return sevens;
	}
	
	public void incrementSevens() {
		sevens++;
	}
	
	public void setSevens(long count) {
		sevens = count;
	}
	
	public long getWins() {
		return wins;
	}
		
	public void incrementWins() {
		wins++;
	}

	public void setWins(long count) {
		wins = count;
	}

	public long getDraws() {
		return draws;
	}

	public void incrementDraws() {
		draws++;
	}
	
	public void setDraws(long count) {
		draws = count;
	}
	
	public long getSixes() {
		return sixes;
	}
	
	public void incrementSixes() {
		sixes++;
	}
	
	public void setSixes(long count) {
		sixes = count;
	}
	
	public long getFives() {
		return fives;
	}
	
	public void incrementFives() {
		fives++;
	}
	
	public void setFives(long count) {
		fives = count;
	}
	
	public long getFours() {
		return fours;
	}
	
	public void incrementFours() {
		fours++;
	}
	
	public void setFours(long count) {
		fours = count;
	}
	
	public long getThrees() {
		return threes;
	}
	
	public void incrementThrees() {
		threes++;
	}
	
	public void setThrees(long count) {
		threes = count;
	}
	
	public long getTwos() {
		return twos;
	}
	
	public void incrementTwos() {
		twos++;
	}
	
	public void setTwos(long count) {
		twos = count;
	}
	
	public long getOnes() {
		return ones;
	}
	
	public void incrementOnes() {
		ones++;
	}

	public void setOnes(long count) {
		ones = count;
	}
	
	public long getLosses() {
		return losses;
	}

	public void incrementLosses() {
		losses++;
	}

	public void setLosses(long count) {
		losses = count;
	}
	
	public long getQuads() {
		return quads;
	}

	public void incrementQuads() {
		quads++;
	}
	
	public void setQuads(long count) {
		quads = count;
	}
	
	public long getFullHouses() {
		return fullHouses;
	}
	
	public void incrementFullHouses() {
		fullHouses++;
	}
	
	public void setFullHouses(long count) {
		fullHouses = count;
	}
	
	public long getFlushes() {
		return flushes;
	}
	
	/**
	 * Adds a whole count at once, unlike the increment methods, which add 1.
	 */
	public void addFlushes(long flushesCount) {
		flushes = flushes + flushesCount;
	}
	
	public void setStraightFlushes(long count) {
		straightFlushes = count;
	}
	
	public void setRoyalFlushes(long count) {
		royalFlushes = count;
	}
	
	public void setBustHands(long count) {
		bustHands = count;
	}
	
	public long getWild() {
		return wild;
	}
	
	public void incrementWild() {
		wild++;
	}
	
	public void setWild(long count) {
		wild = count;
	}
	
	public long getBonus() {
		return bonus;
	}
	
	public void incrementBonus() {
		bonus++;
	}
	
	public void setBonus(long count) {
		bonus = count;
	}
	
	public long getPenalty() {
		return penalty;
	}
	
	public void incrementPenalty() {
		penalty++;
	}
	
	public void setPenalty(long count) {
		penalty = count;
	}
	
	public long getMultiplier() {
		return multiplier;
	}
	
	public void incrementMultiplier() {
		multiplier++;
	}
	
	public void setMultiplier(long count) {
		multiplier = count;
	}
	
	public long getShuffles() {
		return shuffles;
	}
	
	public void incrementShuffles() {
		shuffles++;
	}
	
	public void setShuffles(long count) {
		shuffles = count;
	}	
	
	public long getDeals() {
		return deals;
	}
	
	public void incrementDeals() {
		deals++;
	}
	
	public void setDeals(long count) {
		deals = count;
	}		
	

}
