/*
 * Keeps a player's running statistics as public long tallies on top of CellData, plus one token
 * string. Most tallies use three methods: a getter returns the field, an add method bumps it, and
 * a set method overwrites it, for example when values are loaded. The gun, shot and win/lose/draw
 * mound tallies are split in two. Their getters and add methods work on the c-prefixed fields,
 * while the setters without the prefix write a second group of fields that no method here reads.
 * No method checks or clamps a value, so a setter can store a negative count.
 */
package app.model;

import user.CellData;

/**
 * Cumulative tallies kept in public long fields, so callers may read or write them directly. Set
 * methods overwrite a tally; add methods add 1, or the given amount where they take one.
 */
public class StatCounters extends CellData {
	
	public long totalWinPoint = 0;
	public long totalLosePoint = 0;
	public long pairs 	     = 0;
	public long twoPairs    = 0;
	public long trips 		 = 0;
	public long straights   = 0;
	public long middleFullHouseTimes = 0;
	public long playTime = 0;
	public long fourOfAKindTimes = 0;
	/**
	 * These three are written only by setTotalWinMoundNum, setTotalLoseMoundNum and
	 * setTotalDrawMoundNum. getTotalWinMoundNum and the other mound getters read the c-prefixed
	 * fields below instead.
	 */
	public long totalWinMoundNum = 0;
	public long totalLoseMoundNum = 0;
	public long totalDrawMoundNum = 0;
	/**
	 * Bumped by addWinMound, addLoseMound and addDrawMound and read back by the
	 * getTotal...MoundNum getters, so a round counted by an add method shows up there. A value
	 * passed to setTotalWinMoundNum does not.
	 */
	public long cTotalWinMoundNum = 0;
	public long cTotalLoseMoundNum = 0;
	public long cTotalDrawMoundNum = 0;
	public long frontThreeTimes = 0;
	public long straightFlushTimes = 0;
	public long monstersAndThreeTimes = 0;
	/**
	 * cGunTimes and cShotTimes back getGunTimes/addGun and getShotTimes/addShot. gunTimes and
	 * shotTimes just below are separate fields that only their setters touch.
	 */
	public long cGunTimes = 0;
	public long cShotTimes = 0;
	public long gunTimes = 0;
	public long shotTimes = 0;
	public long homeRunTimes = 0;
	public long threeFlushTimes = 0;
	public long threeStraightTimes = 0;
	public long sixPairAndHalfTimes = 0;
	public long fivePairThreeKindTimes = 0;
	public long fourThreeKindTimes = 0;
	public long sameColorTimes = 0;
	public long allSmallTimes = 0;
	public long allBigTimes = 0;
	public long threeWorldTimes = 0;
	public long threeStraightFlushTimes = 0;
	public long twelveRoyalTimes = 0;
	public long gameRounds = 0;
	/**
	 * playCount and gameRounds are independent tallies, since addPlayCount and addGameRound each
	 * change only their own field.
	 */
	public long playCount = 0;
	public long dragonTimes = 0;
	public long dragonFlushTimes = 0;
		
	public long getTotalWinPoint() {
		return totalWinPoint;
	}

	public void setTotalWinPoint(long total) {
		totalWinPoint = total;
	}

	public long getTotalLosePoint() {
		return totalLosePoint;
	}

	public void setTotalLosePoint(long total) {
		totalLosePoint = total;
	}

	/**
	 * amount may be negative to take chips away. Sums past Long.MAX_VALUE wrap around without
	 * error.
	 */
	public void addLosePoint(long amount) {
		// Example: with totalLosePoint at 100, addLosePoint(-30) leaves 70 and totalWinPoint is
		// unchanged.
		totalLosePoint = totalLosePoint + amount;
	}
	
	/**
	 * The same rules as addLosePoint apply: negative scores subtract, and overflow wraps.
	 */
	public void addWinPoint(long score) {
		// Example: starting from 0, addWinPoint(50) then addWinPoint(-20) leaves totalWinPoint at
		// 30.
		totalWinPoint = totalWinPoint + score;
	}
	
	public void addGameRound() {
		gameRounds++;
	}
	
	public long getGameRounds() {
		return gameRounds;
	}

	public void setGameRounds(long count) {
		gameRounds = count;
	}

	public long getPlayCount() {
		return playCount;
	}
	
	public void addPlayCount() {
		playCount++;
	}

	public void setPlayCount(long count) {
		playCount = count;
	}

	public long getFrontThreeTimes() {
		return frontThreeTimes;
	}
	
	public void addFrontThree() {
		frontThreeTimes++;
	}

	public void setFrontThreeTimes(long count) {
		frontThreeTimes = count;
	}

	public long getStraightFlushTimes() {
		return straightFlushTimes;
	}
	
	public void addStraightFlush() {
		straightFlushTimes++;
	}

	public void setStraightFlushTimes(long count) {
		straightFlushTimes = count;
	}

	public long getMonstersAndThreeTimes() {
		return monstersAndThreeTimes;
	}
	
	public void addMonstersAndThree() {
		monstersAndThreeTimes++;
	}	

	public void setMonstersAndThreeTimes(long count) {
		monstersAndThreeTimes = count;
	}

	/**
	 * Reads cGunTimes, not gunTimes, so a value passed to setGunTimes never comes back here.
	 * setCGunTimes is the setter that changes what this returns.
	 */
	public long getGunTimes() {
		return cGunTimes;
	}
	
	public void addGun() {
		cGunTimes++;
	}

	public void setCGunTimes(long count) {
		cGunTimes = count;
	}

	/**
	 * Reads cShotTimes, the field addShot bumps and setCShotTimes overwrites. setShotTimes writes
	 * shotTimes and does not affect this result.
	 */
	public long getShotTimes() {
		return cShotTimes;
	}
	
	public void addShot() {
		cShotTimes++;
	}
	
	public void setCShotTimes(long count) {
		cShotTimes = count;
	}
	
	/**
	 * The gun and shot counts loaded from Record_GunTimes and Record_ShotTimes (gunTimes,
	 * shotTimes) have setters only, so reading them goes through the fields.
	 */
	public void setGunTimes(long count) {
		gunTimes = count;
	}
	
	public void setShotTimes(long count) {
		shotTimes = count;
	}
	
	public long getHomeRunTimes() {
		return homeRunTimes;
	}
	
	public void addHomeRun() {
		homeRunTimes++;
	}
	
	public void setHomeRunTimes(long count) {
		homeRunTimes = count;
	}
	
	public long getThreeFlushTimes() {
		return threeFlushTimes;
	}
	
	public void addThreeFlush() {
		threeFlushTimes++;
	}
	
	/**
	 * This setter, with its digit-started name, pairs with getThreeFlushTimes and addThreeFlush on
	 * threeFlushTimes. The set3..., set4..., set5..., set6... and set12... setters below follow
	 * the same pairing.
	 */
	public void set3FlushTimes(long count) {
		threeFlushTimes = count;
	}
	
	/**
	 * Returns cTotalWinMoundNum, the field addWinMound bumps and setCTotalWinMoundNum overwrites,
	 * so setTotalWinMoundNum has no effect on it.
	 */
	public long getTotalWinMoundNum() {
		return cTotalWinMoundNum;
	}
		
	public void addWinMound() {
		cTotalWinMoundNum++;
	}

	public void setCTotalWinMoundNum(long count) {
		cTotalWinMoundNum = count;
	}

	public long getTotalDrawMoundNum() {
		return cTotalDrawMoundNum;
	}

	public void addDrawMound() {
		cTotalDrawMoundNum++;
	}
	
	public void setCTotalDrawMoundNum(long count) {
		cTotalDrawMoundNum = count;
	}
	
	public long getThreeStraightTimes() {
		return threeStraightTimes;
	}
	
	public void addThreeStraight() {
		threeStraightTimes++;
	}
	
	public void set3StraightTimes(long count) {
		threeStraightTimes = count;
	}
	
	public long getSixPairAndHalfTimes() {
		return sixPairAndHalfTimes;
	}
	
	public void addSixPairAndHalf() {
		sixPairAndHalfTimes++;
	}
	
	public void set6PairAndHalfTimes(long count) {
		sixPairAndHalfTimes = count;
	}
	
	public long getFivePairThreeKindTimes() {
		return fivePairThreeKindTimes;
	}
	
	public void addFivePairThreeKind() {
		fivePairThreeKindTimes++;
	}
	
	public void set5PairThreeKindTimes(long count) {
		fivePairThreeKindTimes = count;
	}
	
	public long getFourThreeKindTimes() {
		return fourThreeKindTimes;
	}
	
	public void addFourThreeKind() {
		fourThreeKindTimes++;
	}
	
	public void set4ThreeKindTimes(long count) {
		fourThreeKindTimes = count;
	}
	
	public long getSameColorTimes() {
		return sameColorTimes;
	}
	
	public void addSameColor() {
		sameColorTimes++;
	}
	
	public void setSameColorTimes(long count) {
		sameColorTimes = count;
	}
	
	public long getAllSmallTimes() {
		return allSmallTimes;
	}
	
	public void addAllSmall() {
		allSmallTimes++;
	}

	public void setAllSmallTimes(long count) {
		allSmallTimes = count;
	}
	
	public long getTotalLoseMoundNum() {
		return cTotalLoseMoundNum;
	}

	public void addLoseMound() {
		cTotalLoseMoundNum++;
	}

	public void setCTotalLoseMoundNum(long count) {
		cTotalLoseMoundNum = count;
	}
	
	public long getFourOfAKindTimes() {
		return fourOfAKindTimes;
	}

	public void addFourOfAKind() {
		fourOfAKindTimes++;
	}
	
	public void setFourOfAKindTimes(long count) {
		fourOfAKindTimes = count;
	}
	
	public long getMiddleFullHouseTimes() {
		return middleFullHouseTimes;
	}
	
	public void addMiddleFullHouse() {
		middleFullHouseTimes++;
	}
	
	public void setMiddleFullHouseTimes(long count) {
		middleFullHouseTimes = count;
	}
	
	public long getPlayTime() {
		return playTime;
	}
	
	/**
	 * Adds a whole count at once, unlike the add methods without an amount, which add 1.
	 */
	public void addPlayTime(long seconds) {
		// Example: with playTime at 120, addPlayTime(45) leaves 165. The amount is added as given,
		// so a negative value lowers the total.
		playTime = playTime + seconds;
	}
	
	public void setTotalWinMoundNum(long count) {
		totalWinMoundNum = count;
	}
	
	public void setTotalLoseMoundNum(long count) {
		totalLoseMoundNum = count;
	}
	
	public void setTotalDrawMoundNum(long count) {
		totalDrawMoundNum = count;
	}
	
	public long getAllBigTimes() {
		return allBigTimes;
	}
	
	public void addAllBig() {
		allBigTimes++;
	}
	
	public void setAllBigTimes(long count) {
		allBigTimes = count;
	}
	
	public long getThreeWorldTimes() {
		return threeWorldTimes;
	}
	
	public void addThreeWorld() {
		threeWorldTimes++;
	}
	
	public void set3WorldTimes(long count) {
		threeWorldTimes = count;
	}
	
	public long getThreeStraightFlushTimes() {
		return threeStraightFlushTimes;
	}
	
	public void addThreeStraightFlush() {
		threeStraightFlushTimes++;
	}
	
	public void set3StraightFlushTimes(long count) {
		threeStraightFlushTimes = count;
	}
	
	public long getTwelveRoyalTimes() {
		return twelveRoyalTimes;
	}
	
	public void addTwelveRoyal() {
		twelveRoyalTimes++;
	}
	
	public void set12RoyalTimes(long count) {
		twelveRoyalTimes = count;
	}
	
	public long getDragonTimes() {
		return dragonTimes;
	}
	
	public void addDragon() {
		dragonTimes++;
	}
	
	public void setDragonTimes(long count) {
		dragonTimes = count;
	}	
	
	public long getDragonFlushTimes() {
		return dragonFlushTimes;
	}
	
	public void addDragonFlush() {
		dragonFlushTimes++;
	}
	
	public void setDragonFlushTimes(long count) {
		dragonFlushTimes = count;
	}		

	/** Device token sent as the first field of the login status. */
	private String userToken = "";

	/**
	 * Stores the reference exactly as given, null included, and summary then returns it unchanged.
	 */
	public void setUserToken(String token) {
		userToken = token;
	}

	/**
	 * Returns only the token and uses none of the tallies above. Two objects holding the same
	 * token therefore give the same summary whatever their counts.
	 */
	public String summary() {
		return userToken;
	}
	

}
