package app.model;

import user.CellData;

/**
 * Cumulative tallies kept in public long fields, so callers may read or write them directly. Set
 * methods overwrite a tally; add methods add 1, or the given amount where they take one.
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
		
	public long getTotalWinPoint() {
		return scoreTotal;
	}

	public void setTotalWinPoint(long total) {
		scoreTotal = total;
	}

	public long getTotalLosePoint() {
		return chipsTotal;
	}

	public void setTotalLosePoint(long total) {
		chipsTotal = total;
	}

	/**
	 * chipsWon may be negative to take chips away. Sums past Long.MAX_VALUE wrap around without
	 * error.
	 */
	public void addLosePoint(long chipsWon) {
		chipsTotal = chipsTotal + chipsWon;
	}
	
	/**
	 * The same rules as addLosePoint apply: negative scores subtract, and overflow wraps.
	 */
	public void addWinPoint(long score) {
		scoreTotal = scoreTotal + score;
	}
	
	public void addGameRound() {
		rounds++;
	}
	
	public long getGameRounds() {
		return rounds;
	}

	/**
	 * Setters accept any value, negatives included; nothing checks the range.
	 */
	public void setGameRounds(long count) {
		rounds = count;
	}

	public long getPlayCount() {
		return retries;
	}
	
	public void saveStats() {
		retries++;
	}

	public void setPlayCount(long count) {
		retries = count;
	}

	public long getFrontThreeTimes() {
		return ties;
	}
	
	public void addFrontThree() {
		ties++;
	}

	public void setFrontThreeTimes(long count) {
		ties = count;
	}

	public long getStraightFlushTimes() {
		return aces;
	}
	
	public void addStraightFlush() {
		aces++;
	}

	public void setStraightFlushTimes(long count) {
		aces = count;
	}

	public long getMonstersAndThreeTimes() {
		return kings;
	}
	
	public void addMonstersAndThree() {
		kings++;
	}	

	public void setMonstersAndThreeTimes(long count) {
		kings = count;
	}

	public long getGunTimes() {
		return queens;
	}
	
	public void addGun() {
		queens++;
	}

	public void setCGunTimes(long count) {
		queens = count;
	}

	public long getShotTimes() {
		return jacks;
	}
	
	public void addShot() {
		jacks++;
	}
	
	public void setCShotTimes(long count) {
		jacks = count;
	}
	
	/**
	 * The gun and shot counts loaded from Record_GunTimes and Record_ShotTimes (tens, nines) have
	 * setters only, so reading them goes through the fields.
	 */
	public void setGunTimes(long count) {
		tens = count;
	}
	
	public void setShotTimes(long count) {
		nines = count;
	}
	
	public long getHomeRunTimes() {
		return eights;
	}
	
	public void addHomeRun() {
		eights++;
	}
	
	public void setHomeRunTimes(long count) {
		eights = count;
	}
	
	public long getThreeFlushTimes() {
		return sevens;
	}
	
	public void addThreeFlush() {
		sevens++;
	}
	
	public void set3FlushTimes(long count) {
		sevens = count;
	}
	
	public long getTotalWinMoundNum() {
		return wins;
	}
		
	public void addWinMound() {
		wins++;
	}

	public void setCTotalWinMoundNum(long count) {
		wins = count;
	}

	public long getTotalDrawMoundNum() {
		return draws;
	}

	public void addDrawMound() {
		draws++;
	}
	
	public void setCTotalDrawMoundNum(long count) {
		draws = count;
	}
	
	public long getThreeStraightTimes() {
		return sixes;
	}
	
	public void addThreeStraight() {
		sixes++;
	}
	
	public void set3StraightTimes(long count) {
		sixes = count;
	}
	
	public long getSixPairAndHalfTimes() {
		return fives;
	}
	
	public void addSixPairAndHalf() {
		fives++;
	}
	
	public void set6PairAndHalfTimes(long count) {
		fives = count;
	}
	
	public long getFivePairThreeKindTimes() {
		return fours;
	}
	
	public void addFivePairThreeKind() {
		fours++;
	}
	
	public void set5PairThreeKindTimes(long count) {
		fours = count;
	}
	
	public long getFourThreeKindTimes() {
		return threes;
	}
	
	public void addFourThreeKind() {
		threes++;
	}
	
	public void set4ThreeKindTimes(long count) {
		threes = count;
	}
	
	public long getSameColorTimes() {
		return twos;
	}
	
	public void addSameColor() {
		twos++;
	}
	
	public void setSameColorTimes(long count) {
		twos = count;
	}
	
	public long getAllSmallTimes() {
		return ones;
	}
	
	public void addAllSmall() {
		ones++;
	}

	public void setAllSmallTimes(long count) {
		ones = count;
	}
	
	public long getTotalLoseMoundNum() {
		return losses;
	}

	public void addLoseMound() {
		losses++;
	}

	public void setCTotalLoseMoundNum(long count) {
		losses = count;
	}
	
	public long getFourOfAKindTimes() {
		return quads;
	}

	public void addFourOfAKind() {
		quads++;
	}
	
	public void setFourOfAKindTimes(long count) {
		quads = count;
	}
	
	public long getMiddleFullHouseTimes() {
		return fullHouses;
	}
	
	public void addMiddleFullHouse() {
		fullHouses++;
	}
	
	public void setMiddleFullHouseTimes(long count) {
		fullHouses = count;
	}
	
	public long getPlayTime() {
		return flushes;
	}
	
	/**
	 * Adds a whole count at once, unlike the add methods without an amount, which add 1.
	 */
	public void addPlayTime(long flushesCount) {
		flushes = flushes + flushesCount;
	}
	
	public void setTotalWinMoundNum(long count) {
		straightFlushes = count;
	}
	
	public void setTotalLoseMoundNum(long count) {
		royalFlushes = count;
	}
	
	public void setTotalDrawMoundNum(long count) {
		bustHands = count;
	}
	
	public long getAllBigTimes() {
		return wild;
	}
	
	public void addAllBig() {
		wild++;
	}
	
	public void setAllBigTimes(long count) {
		wild = count;
	}
	
	public long getThreeWorldTimes() {
		return bonus;
	}
	
	public void addThreeWorld() {
		bonus++;
	}
	
	public void set3WorldTimes(long count) {
		bonus = count;
	}
	
	public long getThreeStraightFlushTimes() {
		return penalty;
	}
	
	public void addThreeStraightFlush() {
		penalty++;
	}
	
	public void set3StraightFlushTimes(long count) {
		penalty = count;
	}
	
	public long getTwelveRoyalTimes() {
		return multiplier;
	}
	
	public void addTwelveRoyal() {
		multiplier++;
	}
	
	public void set12RoyalTimes(long count) {
		multiplier = count;
	}
	
	public long getDragonTimes() {
		return shuffles;
	}
	
	public void addDragon() {
		shuffles++;
	}
	
	public void setDragonTimes(long count) {
		shuffles = count;
	}	
	
	public long getDragonFlushTimes() {
		return deals;
	}
	
	public void addDragonFlush() {
		deals++;
	}
	
	public void setDragonFlushTimes(long count) {
		deals = count;
	}		

	/** Device token sent as the first field of the login status. */
	private String userToken = "";

	public void setUserToken(String token) {
		userToken = token;
	}

	public String summary() {
		return userToken;
	}
	

}
