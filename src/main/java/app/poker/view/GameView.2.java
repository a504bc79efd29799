package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cards.Card;

import component.Overlay;
import component.Sprite;

import config.CipherKeys;

import debug.DebugFlags;

import game.HandResult;
import game.Player;
import app.model.Round;
import app.model.SessionManager;
import app.model.SpriteCoords;

import profile.PlayerProfile;

import protocol.MessageCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	public static Bitmap backgroundBitmap = null;
	public static Bitmap boardSheet = null;
	public static Bitmap backgroundImage = null;
	public static Bitmap chipSheet = null;
	public boolean surfaceReady;
	public boolean drawing;
	public int touchX;
	public long lastTouchTime;
	public int dealerSeat;
	public boolean roundStarted;
	public boolean awaitingDecision;
	public boolean menuOpen;
	public int touchY;
	public boolean dialogShown;
	public int selectedIndex;
	public boolean touchLocked;
	public int currentSeat;
	public boolean redrawPending;
	public int hintIndex;
	private long lastTick = 0L;
	private byte dealFrame = 0;
	public int boardIndex = 0;
	private final int[][] cardGrid;
	private ProgressDialog progressDialog;
	public long resultCode;
	public int endReason;
	public int endDetail;
	public String endMessage;
	private final Paint paint;
	private Canvas canvas;
	private Activity activity;
	private long frameTime;
	private Rect clipRect;
	private Rect dstRect;
	private Rect frameRectLast;
	public SoundPool[] soundPools;
	public boolean singlePlayer;
	public int turnFlag;
	public Overlay overlay;
	public Card[] remainingCards;
	public Sprite firstSprite;
	public Sprite secondSprite;
	public Card selectedCard;
	public boolean[] chatVisible;
	public int bonusCount;
	public boolean robotsReady;
	public int[] seatScores;
	public long eventTime;
	public int stepIndex;
	public boolean sessionReady;
	public long[][] timers;
	
	// parts[0] holds the command code, parts[1] its fields separated by \u0001 (sections by \u0002)
	public void handleServerMessage(String[] parts) {
		int index = 0;
		int command = (int) MessageCodec.parseCommand(parts[0]);
		boolean isHost = true;
		if (!this.sessionReady) {
			if (command == 3002) {
				this.sessionReady = true;
			}
			return;
		}
		Player player;
		String flag;
		switch (command) {
		case 3003: {
			String[] fields = parts[1].split("\u0001", -1);
			SessionManager.connectionInfo.setPhase(Integer.parseInt(fields[0]));
			setCurrentBanker(Integer.parseInt(fields[1]));
			int specialHand = Integer.parseInt(fields[2]);
			int[] cardCounts = {Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]),
					Integer.parseInt(fields[6])};
			boolean[] ready = {!"0".equals(fields[7]), !"0".equals(fields[8]), !"0".equals(fields[9]), !"0".equals(fields[10])};
			boolean[] arranging = {!"0".equals(fields[11]), !"0".equals(fields[12]), !"0".equals(fields[13]),
					!"0".equals(fields[14])};
			boolean[] arranged = {!"0".equals(fields[15]), !"0".equals(fields[16]), !"0".equals(fields[17]),
					!"0".equals(fields[18])};
			boolean[] submitted = {!"0".equals(fields[19]), !"0".equals(fields[20]), !"0".equals(fields[21]),
					!"0".equals(fields[22])};
			for (int seat = 0; seat < 4; seat++) {
				Player seatPlayer = SessionManager.connectionInfo.getPlayer(seat);
				seatPlayer.setArranging(arranging[seat]);
				seatPlayer.setArranged(arranged[seat]);
				seatPlayer.setSubmitted(submitted[seat]);
				SessionManager.connectionInfo.readyFlags[seat] = ready[seat];
			}
			ArrayList<Card> cards = new ArrayList<>(cardCounts[SessionManager.cipherKey]);
			Card[] hand = new Card[13];
			for (; index < cardCounts[SessionManager.cipherKey]; index++) {
				Card card = new Card(fields[index + 23]);
				cards.add(card);
				hand[index] = card;
			}
			this.applyPlay(cards, cardCounts);
			Round round = SessionManager.connectionInfo;
			if (specialHand != 0) {
				round.setSpecialHand(SessionManager.cipherKey, specialHand);
				SessionManager.connectionInfo.applySpecialHands();
			} else {
				round.setHand(hand);
			}
			this.requestRedraw();
			if (this.singlePlayer) {
				SessionManager.connectionInfo.restoreScores(this.seatScores);
				this.saveRecords();
				return;
			}
			SessionManager.connectionInfo.startArrange();
			return;
		}
		case 3004: {
			String[] fields = parts[1].split("\u0001", -1);
			long playerId = Long.parseLong(fields[0]);
			int seat = Integer.parseInt(fields[1]);
			long stamp = Long.parseLong(fields[3]);
			SessionManager.connectionInfo.setPlayerId(seat, playerId);
			long previousStamp = SessionManager.connectionInfo.stamps[seat];
			if (SessionManager.isValidId(playerId)) {
				PlayerProfile profile = SessionManager.findCell(playerId);
				SessionManager.connectionInfo.stamps[seat] = profile.getId();
			} else {
				Round round = SessionManager.connectionInfo;
				round.stamps[seat] = stamp;
				round.avatarKinds[seat] = CipherKeys.random.nextInt(2);
			}
			this.updateSeat(seat, SessionManager.computeIndexA(seat));
			this.removePlayer(previousStamp);
			this.removeStaleRecords();
			return;
		}
		case 3005: {
			long playerId = Long.parseLong(parts[1].split("\u0001", -1)[0]);
			if (playerId != SessionManager.localPlayerId) {
				SessionManager.connectionInfo.removePlayerId(playerId);
			}
			return;
		}
		case 3007: {
			String[] fields = parts[1].split("\u0001", -1);
			int seat = Integer.parseInt(fields[0]);
			SessionManager.cipherKey = SessionManager.connectionInfo.seatOf(SessionManager.localPlayerId);
			if (SessionManager.cipherKey == seat) {
				this.awaitingDecision = true;
				this.sendCommand(new StringBuilder(128).append(MessageCodec.formatCommand(3024L)).append("\u001f")
						.append(SessionManager.cipherKey).toString());
			}
			SessionManager.connectionInfo.getPlayer(seat).setArranging(!"0".equals(fields[1]));
			player = SessionManager.connectionInfo.getPlayer(seat);
			flag = fields[1];
			break;
		}
		case 3008: {
			this.endGame();
			setGameState(0);
			return;
		}
		case 3009: {
			String[] fields = parts[1].split("\u0001", -1);
			int count = Integer.parseInt(fields[0]);
			for (; index < count; index++) {
				this.remainingCards[index] = new Card(fields[index + 1]);
			}
			this.showRemainingCards();
			return;
		}
		case 3010: {
			String[] sections = parts[1].split("\u0002", -1);
			this.resetTable();
			String[] idFields = sections[0].split("\u0001", -1);
			long[] playerIds = new long[4];
			for (int i = 0; i < 4; i++) {
				playerIds[i] = Long.parseLong(idFields[i]);
			}
			this.setSeatPlayers(playerIds);
			for (int i = 0; i < 4; i++) {
				SessionManager.connectionInfo.assignPlayer(i, playerIds[i]);
			}
			String[] stampFields = sections[1].split("\u0001", -1);
			for (int i = 0; i < 4; i++) {
				SessionManager.connectionInfo.stamps[i] = Long.parseLong(stampFields[i]);
			}
			String[] readyFields = sections[2].split("\u0001", -1);
			for (int i = 0; i < 4; i++) {
				SessionManager.connectionInfo.readyFlags[i] = !"0".equals(readyFields[i]);
			}
			SessionManager.cipherKey = SessionManager.connectionInfo.seatOf(SessionManager.localPlayerId);
			for (int seat = 0; seat < 4; seat++) {
				long playerId = SessionManager.connectionInfo.getPlayerId(seat);
				if (this.singlePlayer) {
					// offline points come from the saved records, never below 1000
					try {
						SharedPreferences sharedPref = this.activity.getSharedPreferences(CipherKeys.prefsName, 0);
						boolean isPlayer = SessionManager.isValidId(playerId);
						long points = 1000L;
						if (isPlayer) {
							long saved = CipherKeys.parseNumber(sharedPref.getString("Record_Point", CipherKeys.formatNumber(10000L)));
							if (saved >= 1000L) {
								points = saved;
							}
							Round round = SessionManager.connectionInfo;
							round.points[round.seatOf(playerId)] = points;
						} else {
							Round round = SessionManager.connectionInfo;
							long saved = CipherKeys.parseNumber(sharedPref.getString("Record_Role"
									+ String.valueOf(round.stamps[round.seatOf(playerId)]), CipherKeys.formatNumber(CipherKeys.defaultRolePoints)));
							if (saved >= 1000L) {
								points = saved;
							}
							Round target = SessionManager.connectionInfo;
							target.points[target.seatOf(playerId)] = points;
						}
						Round round = SessionManager.connectionInfo;
						round.avatarKinds[round.seatOf(playerId)] = CipherKeys.random.nextInt(2);
					} catch (Exception ex) {
						DebugFlags.logException(ex);
					}
				} else if (SessionManager.isValidId(playerId)) {
					PlayerProfile profile = SessionManager.findCell(playerId);
					Round round = SessionManager.connectionInfo;
					round.points[round.seatOf(playerId)] = profile.getPoints();
					Round target = SessionManager.connectionInfo;
					target.avatarKinds[target.seatOf(playerId)] = profile.getGender();
				} else {
					Round round = SessionManager.connectionInfo;
					round.points[round.seatOf(playerId)] = 0L;
					Round target = SessionManager.connectionInfo;
					target.avatarKinds[target.seatOf(playerId)] = CipherKeys.random.nextInt(2);
				}
				this.updateSeat(seat, SessionManager.computeIndexA(seat));
			}
			if (!this.robotsReady && this.singlePlayer) {
				return;
			}
			this.roundStarted = true;
			this.sendMessage(1005, 0, 0);
			return;
		}
		case 3011:
			this.startDeal(Integer.parseInt(parts[1]));
			this.lastTick = System.currentTimeMillis();
			this.dealFrame = 0;
			return;
		case 3012: {
			String[] fields = parts[1].split("\u0001", -1);
			this.applyTurn(new int[]{Integer.parseInt(fields[0]), Integer.parseInt(fields[1])});
			return;
		}
		case 3013: {
			String[] fields = parts[1].split("\u0001", -1);
			int[] cardCounts = {Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
					Integer.parseInt(fields[3])};
			int count = Integer.parseInt(fields[4]);
			SessionManager.connectionInfo.playedCards.clear();
			ArrayList<Card> cards = new ArrayList<>(count);
			for (; index < count; index++) {
				Card card = new Card(fields[index + 5]);
				cards.add(card);
				SessionManager.connectionInfo.playedCards.put(card.getCode(), card);
			}
			this.applyPlay(cards, cardCounts);
			return;
		}
		case 3014:
			SessionManager.connectionInfo.loadState(parts[1]);
			return;
		case 3019:
			setToken(Integer.parseInt(parts[1]));
			return;
		case 3022: {
			int seat = this.currentSeat = Integer.parseInt(parts[1]);
			if (SessionManager.autoPlayEnabled && SessionManager.connectionInfo.isRobot(seat)) {
				SessionManager.timerRunning = true;
				this.timers[4][0] = 1L;
				this.timers[4][1] = System.currentTimeMillis();
				this.timers[4][2] = SessionManager.minThinkTime + CipherKeys.random.nextInt(SessionManager.thinkTimeRange);
			} else {
				int current = this.currentSeat;
				if (current == SessionManager.cipherKey || !SessionManager.autoPlayEnabled
						|| !SessionManager.connectionInfo.isDisconnected(current)
						|| !SessionManager.connectionInfo.getPlayer(this.currentSeat).isAutoPlay()) {
					SessionManager.connectionInfo.getPlayer(this.currentSeat).setSubmitted(true);
					return;
				}
				SessionManager.timerRunning = true;
				this.timers[4][0] = 1L;
				this.timers[4][1] = System.currentTimeMillis();
				this.timers[4][2] = SessionManager.minThinkTime + CipherKeys.random.nextInt(SessionManager.thinkTimeRange);
			}
			this.turnFlag = 1;
			return;
		}
		case 3023: {
			String[] fields = parts[1].split("\u0001", -1);
			int specialHand = Integer.parseInt(fields[1]);
			Card[] hand = new Card[13];
			for (; index < 13; index++) {
				hand[index] = new Card(fields[index + 2]);
			}
			Round round = SessionManager.connectionInfo;
			if (specialHand != 0) {
				round.getPlayer(SessionManager.cipherKey).setSubmitted(true);
				SessionManager.connectionInfo.setSpecialHand(SessionManager.cipherKey, specialHand);
				SessionManager.connectionInfo.applySpecialHands();
				return;
			}
			round.setHand(hand);
			return;
		}
		case 3024: {
			String[] fields = parts[1].split("\u0001", -1);
			player = SessionManager.connectionInfo.getPlayer(Integer.parseInt(fields[0]));
			flag = fields[1];
			break;
		}
		case 3026: {
			this.resetHands();
			String[] sections = parts[1].split("\u0002", -1);
			int[] specialHands = {Integer.parseInt(sections[0]), Integer.parseInt(sections[1]), Integer.parseInt(sections[2]),
					Integer.parseInt(sections[3])};
			for (int i = 0; i < 4; i++) {
				SessionManager.connectionInfo.setSpecialHand(i, specialHands[i]);
			}
			ArrayList<ArrayList<Card>> hands = new ArrayList<>(4);
			for (int i = 0; i < 4; i++) {
				String[] cardFields = sections[i + 4].split("\u0001", -1);
				ArrayList<Card> hand = new ArrayList<>(13);
				hands.add(hand);
				for (int j = 0; j < 13; j++) {
					hand.add(new Card(cardFields[j]));
				}
			}
			SessionManager.connectionInfo.setHands(hands);
			int[][] rowScores = new int[4][3];
			for (int i = 0; i < 4; i++) {
				String[] scoreFields = sections[i + 8].split("\u0001", -1);
				for (int j = 0; j < 3; j++) {
					rowScores[i][j] = Integer.parseInt(scoreFields[j]);
				}
			}
			int[][] totals = new int[4][2];
			for (int i = 0; i < 4; i++) {
				String[] totalFields = sections[i + 12].split("\u0001", -1);
				for (int j = 0; j < 2; j++) {
					totals[i][j] = Integer.parseInt(totalFields[j]);
				}
				if (this.singlePlayer) {
					this.seatScores[i] = totals[i][0];
				}
			}
			int resultCount = Integer.parseInt(sections[16]);
			HandResult[] results = new HandResult[resultCount];
			String[] resultFields = sections[17].split("\u0001", -1);
			for (; index < resultCount; index++) {
				results[index] = new HandResult(resultFields[index]);
			}
			this.showResult(rowScores, totals, results, resultCount);
			return;
		}
		case 3027: {
			if (this.singlePlayer) {
				return;
			}
			String[] fields = parts[1].split("\u0001", -1);
			this.endReason = Integer.parseInt(fields[2]);
			this.endDetail = Integer.parseInt(fields[3]);
			this.endMessage = fields[4];
			int reason = this.endReason;
			if (reason != 0) {
				switch (reason) {
				case 1:
				case 5:
				case 6:
					this.resultCode = 134217729L;
					this.sendMessage(1007, 0, 0);
					break;
				case 2:
				case 4:
					this.resultCode = 301989888L;
					break;
				case 3:
					this.resultCode = 167772162L;
					break;
				default:
					break;
				}
			} else {
				this.resultCode = 134217729L;
				this.sendMessage(1006, 0, 0);
			}
			this.finishGame();
			return;
		}
		case 3028: {
			String[] fields = parts[1].split("\u0001", -1);
			for (; index < 4; index++) {
				SessionManager.connectionInfo.readyFlags[index] = !"0".equals(fields[index]);
			}
			return;
		}
		case 3029:
			SessionManager.connectionInfo.setHostId(Long.parseLong(parts[1]));
			if (SessionManager.localPlayerId != SessionManager.connectionInfo.getHostId()) {
				isHost = false;
			}
			SessionManager.isHost = isHost;
			if (isHost) {
				this.sendMessage(1003, 0, 0);
				return;
			}
			return;
		case 3030:
			SessionManager.connectionInfo.setPhase(Integer.parseInt(parts[1]));
			if (this.bonusCount == 1 && SessionManager.connectionInfo.getPhase() != 7) {
				this.resumeTurn();
			}
			return;
		default:
			return;
		}
		player.setArranged(!"0".equals(flag));
	}
	
	public void drawSeatIcon(int type) {
		this.resetPaint();
		if (type == 0 || type == 1) {
			this.canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, this.paint);
		} else if (type == 2) {
			this.canvas.drawBitmap(backgroundImage, 0.0F, 0.0F, this.paint);
		}
	}
	
	protected void clearOldRecords() {
		synchronized (CipherKeys.imageCache) {
			Iterator<Map.Entry<Long, Integer>> it = CipherKeys.imageCache.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Long, Integer> entry = it.next();
				if (entry.getKey().longValue() > 65535) {
					it.remove();
				}
			}
		}
	}
	
	public void drawCardAt(int index) {
		this.resetPaint();
		this.clipRect.left = SpriteCoords.rect05.left + SpriteCoords.rect05.width() * (index & 3);
		this.clipRect.top = SpriteCoords.rect05.top + SpriteCoords.rect05.height() * (index >> 2);
		this.clipRect.right = this.clipRect.left + SpriteCoords.rect05.width();
		this.clipRect.bottom = this.clipRect.top + SpriteCoords.rect05.height();
		this.dstRect.set(this.clipRect);
		this.dstRect.offsetTo(SpriteCoords.point05.x, SpriteCoords.point05.y);
		this.canvas.drawBitmap(chipSheet, this.clipRect, this.dstRect, this.paint);
	}
	
	protected void releaseSound(int index) {
		if (this.soundPools[index] == null) {
			return;
		}
		this.soundPools[index].release();
		this.soundPools[index] = null;
	}
	
	public void drawDeck() {
		this.resetPaint();
		if (this.boardIndex < 6 && this.bonusCount != 2) {
			this.clipRect.set(SpriteCoords.rect116);
			this.clipRect.offset(0, this.boardIndex * SpriteCoords.rect116.height());
			this.dstRect.set(this.clipRect);
			this.dstRect.offsetTo(SpriteCoords.point77.x, SpriteCoords.point77.y);
			this.canvas.drawBitmap(boardSheet, this.clipRect, this.dstRect, this.paint);
		}
	}
	
	// Drops cached entries whose owner stamp (key >> 16) matches no seat.
	protected void removeStaleRecords() {
		synchronized (CipherKeys.imageCache) {
			Iterator<Map.Entry<Long, Integer>> it = CipherKeys.imageCache.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Long, Integer> entry = it.next();
				boolean shouldRemove = true;
				for (int i = 0; i < 4; i++) {
					if (entry.getKey().longValue() < 65536
							|| entry.getKey().longValue() >> 16 != SessionManager.connectionInfo.stamps[i]) {
						if (entry.getKey().longValue() < 65536) {
							shouldRemove = false;
							break;
						}
						continue;
					}
					shouldRemove = false;
					break;
				}
				if (shouldRemove == true) {
					it.remove();
				}
			}
		}
	}
}
