package app.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import config.CipherKeys;
import util.DebugFlags;
import protocol.MessageCodec;
import animation.HashUtil;
import user.CellData;
import user.DialogListener;
import user.ItemListener;
import user.LevelListener;

public class SessionManager {

	public static boolean localIsHost;
	public static int bankerSeat;
	public static StatCounters currentPlayer = new StatCounters();
	public static StatCounters placeholder = new StatCounters();
	public static Round round = new Round();
	public static PokerTable pokerTable = null;
	public static int sequence = 0;
	public static boolean authPending = false;
	public static boolean ready = false;
	public static boolean dirty = false;
	public static boolean busy = false;
	public static boolean locked = false;
	public static boolean hidden = false;
	public static boolean done = false;
	public static boolean muted = false;
	public static boolean connected = false;
	public static String userName = "";
	public static String userToken = "";
	public static List<Integer> pendingIds = new ArrayList<>();
	public static List<Integer> completedIds  = new ArrayList<>();
	public static long sessionStart = 0;
	public static int comboCount = 0;
	public static int streak = 0;
	public static int attempts = 0;
	public static int retries = 0;
	public static int hits = 0;
	public static int misses = 0;
	public static int bonus = 0;
	public static boolean needsRefresh = false;
	public static boolean animating = false;
	public static int tickCounter = 0;
	public static int frameCounter = 0;
	public static boolean soundOn = false;
	public static boolean musicOn = false;
	public static int levelIndex = 0;
	public static int stageIndex = 0;
	public static int pageIndex = 0;
	public static int rowIndex = 0;
	public static int columnIndex = 0;
	public static int tileCount = 0;
	public static int lastOp = 0;
	public static int counter = 0;
	public static boolean fullscreen = false;
	public static long localId = 0;
	public static int localSeat = 255;
	public static LinkedList<CipherKeys.CellEntry> recentCells = new LinkedList<>();
	public static long serverTime = 0;
	public static long serverOffset = 0;
	public static long bytesSent = 0;

	public static LevelListener levelListener = null;
	public static DialogListener dialogListener = null;
	public static ItemListener itemListener = null;

	public static long cacheTtlMs = 60000L;
	public static long lastCleanupTime = 0L;
	public static final Hashtable<Long, CellData> cellCache = new Hashtable<>();
	public static final MessageCodec outbox = new MessageCodec();

	public static boolean enabled = true;
	public static boolean dispatchRunning = false;
	public static boolean dispatchActive = false;
	public static boolean dispatchSuspended = false;
	public static boolean pingRequested = false;
	public static final Object pingLock = new Object();
	public static final LinkedList<String[]> highPriorityQueue = new LinkedList<>();
	public static final LinkedList<String[]> midPriorityQueue = new LinkedList<>();
	public static final LinkedList<String[]> lowPriorityQueue = new LinkedList<>();
	public static boolean holdMessages = false;
	public static Thread purgeThread = null;
	public static long pingIntervalMs = 5000L;
	public static long lastPingSent = 0L;
	public static final LinkedList<String> rawMessages = new LinkedList<>();
	public static boolean viewRunning = false;
	public static boolean sessionRestarting = false;
	public static String serverHost = "";
	// the game view (GameView)
	/** Set with the view's other state when a game starts (GameView.initGameState). */
	public static boolean active = false;
	/** Computer seats take a think time (minThinkTime plus up to thinkTimeRange ms) before their turn ends. */
	public static boolean autoPlayEnabled = false;
	public static long minThinkTime = 500L;
	public static int thinkTimeRange = 1000;
	/** The coins that the results of the session's games move. */
	public static final Wallet wallet = new Wallet();

	// the lobby (LobbyActivity): the lobby state (2002), the joined table's settings (2014),
	// the open-a-table choices and the auto-join throttle
	public static long lastAutoJoinTime = 0L;
	public static long autoJoinDelay = 10000L;
	public static final List<Integer> betOptions = new ArrayList<>();
	public static final List<Integer> roundOptions = new ArrayList<>();
	public static boolean customBet = false;
	public static int defaultBet = 0;
	public static int defaultSpeed = 0;
	public static int defaultRound = 0;
	public static boolean noteLocked = false;
	public static boolean passwordLocked = false;
	public static boolean viewOnly = false;
	public static boolean roundLocked = false;
	public static boolean speedLocked = false;
	public static boolean lobbyFlag6 = false;
	public static boolean lobbyFlag7 = false;
	public static boolean lobbyFlag10 = false;
	public static boolean lobbyOptionFlag = false;
	public static int lobbyId = 0;
	public static int lobbyValue2 = 0;
	public static int lobbyValue3 = 0;
	public static int lobbyValue9 = 0;
	public static int lobbyValue10 = 0;
	public static int lobbyTimeSeconds = 0;
	public static int gameMode = 0;
	public static int sessionTimeSeconds = 0;
	public static boolean sessionFlag18 = false;
	public static boolean sessionFlag21 = false;
	public static boolean sessionFlag22 = false;
	public static int sessionValue23 = 0;
	public static int sessionValue24 = 0;
	public static int sessionValue25 = 0;
	public static int sessionValue26 = 0;
	public static int sessionValue30 = 0;
	public static int maxHands = 0;
	public static int handsLeft = 0;
	public static String sessionPassword = "";
	public static String sessionNote = "";
	public static String errorMessage = "";

	public static void sendPingIfDue() {
		synchronized (SessionManager.pingLock)
		{
			if (SessionManager.pingRequested) {
				SessionManager.pingRequested = false;
				SessionManager.outbox.send(MessageCodec.encodeCommand(2L));
				SessionManager.lastPingSent = System.currentTimeMillis();
			}
		}
		long now = System.currentTimeMillis();
		if (now - SessionManager.lastPingSent >= SessionManager.pingIntervalMs) {
			SessionManager.outbox.send(MessageCodec.encodeCommand(2L));
			SessionManager.lastPingSent = now;
		}
	}

	public static boolean isReservedId(long id) {
		if (id == 0L) return true;
		if (id >= 0xFFFFFF00L && id <= 0xFFFFFFFFL) return true;
		return false;
	}

	public static CellData newCell() {
		return new CellData();
	}

	public static CellData findCell(long id) {
		synchronized (cellCache) {
			if (id == SessionManager.localId) {
				return SessionManager.currentPlayer;
			}
			if (cellCache.containsKey(id)) {
				return cellCache.get(id);
			}
			CellData result = SessionManager.placeholder;
			synchronized (cellCache) {
				for (int i = 0; i < SessionManager.recentCells.size(); i++) {
					if (SessionManager.recentCells.get(i).id == id) {
						result = SessionManager.recentCells.get(i).cell;
						break;
					}
				}
				return result;

			}

		}
	}

	public static StatCounters newPlayer() {
		return new StatCounters();
	}

	public static String buildStatusString() {
		StringBuilder sb = new StringBuilder(512);
		sb.append(currentPlayer.summary()).append("\u0001");
		sb.append(CipherKeys.deviceModel).append("\u0001");
		sb.append(CipherKeys.osVersion).append("\u0001");
		sb.append(CipherKeys.osName).append("\u0001");
		sb.append(CipherKeys.screenInfo).append("\u0001");
		sb.append(CipherKeys.channel).append("\u0001");
		sb.append(CipherKeys.appVersion).append("\u0001");
		sb.append(CipherKeys.language);
		return sb.toString();
	}

	public static void startSession() {
		stopDispatch();
		synchronized (lowPriorityQueue) {
			lowPriorityQueue.clear();
		}
		synchronized (midPriorityQueue) {
			midPriorityQueue.clear();
		}
		synchronized (highPriorityQueue) {
			highPriorityQueue.clear();
		}
		outbox.prepare(3L);
		dispatchActive = true;
		Thread dispatchThread = new Thread(new Runnable() {
			public void run() {
				dispatchRunning = true;
				while (dispatchActive) {
					String message = null;
					synchronized (outbox) {
						while ((message = outbox.poll()) == null) {
							try {
								outbox.wait();
							} catch (Exception e) {
								DebugFlags.logException(e);
							}
							if (!dispatchActive) break;
						}
					}
					if (!dispatchActive) break;
					while (dispatchSuspended) {
						try {
							Thread.sleep(60L);
						} catch (Exception e) {
							DebugFlags.logException(e);
						}
					}
					if (message == null) break;
					String[] parts = message.split("\u001F", -1);
					int opCode = (int) MessageCodec.parseNumber(parts[0]);
					// Higher opcodes go to worker queues; the rest are handled on this thread
					if (opCode >= 3501) {
						synchronized (highPriorityQueue) {
							highPriorityQueue.addLast(parts);
							highPriorityQueue.notify();
						}
						continue;
					}
					if (opCode >= 3001) {
						synchronized (midPriorityQueue) {
							midPriorityQueue.addLast(parts);
							midPriorityQueue.notify();
						}
						continue;
					}
					if (opCode >= 2001) {
						synchronized (lowPriorityQueue) {
							lowPriorityQueue.addLast(parts);
							lowPriorityQueue.notify();
						}
						continue;
					}
					dispatchMessage(opCode, parts);
				}
				dispatchRunning = false;
			}
		}, "DispatchInstruction");
		dispatchThread.setPriority(6);
		dispatchThread.setDaemon(true);
		dispatchThread.start();
		if (purgeThread == null) {
			purgeThread = new Thread(new Runnable() {
				public void run() {
					while (true) {
						purgeExpiredCells();
						try {
							Thread.sleep(1000L);
						} catch (Exception e) {
							DebugFlags.logException(e);
						}
					}
				}
			}, "GTimer");
			purgeThread.setDaemon(true);
			purgeThread.start();
		}
	}

	public static boolean isValidId(long id) {
		return id > 0L && id < 0xFFFFFF00L;
	}

	public static void purgeExpiredCells() {

		synchronized (cellCache) {
			Iterator<CipherKeys.CellEntry> iter = recentCells.iterator();
			while (iter.hasNext()) {
				CipherKeys.CellEntry entry = iter.next();
				if (System.currentTimeMillis() - entry.createdAt >= 300000L) {
					iter.remove();
				}
			}
		}
	}

	// An absolute seat (0..3) as counted from the local seat
	public static int toViewSeat(int value) {
		return ((value + 4) - localSeat) & 3;
	}

	public static void dispatchMessage(int opCode, String[] parts) {
		long cellId;
		switch (opCode) {
			case 2:
				synchronized (pingLock) {
					pingRequested = true;
				}
				synchronized (lowPriorityQueue) {
					lowPriorityQueue.notify();
				}
				synchronized (midPriorityQueue) {
					midPriorityQueue.notify();
				}
				break;
			case 3:
				if (dialogListener != null) {
					dialogListener.dismiss();
				}
				dispatchActive = false;
				break;
			case 4: {
				outbox.setSeed(Long.parseLong(parts[1]));
				SessionManager.outbox.send(HashUtil.md5Hex(parts[1] + "$" + "HANDSHAKE_SALT"));
				StringBuilder builder = new StringBuilder(1024);
				String separator;
				if (CipherKeys.resumeId == 0) {
					builder.append(MessageCodec.encodeCommand(1002L));
					separator = "\u001F";
				} else {
					builder.append(MessageCodec.encodeCommand(1018L));
					builder.append("\u001F");
					builder.append(CipherKeys.resumeId);
					separator = "\u0002";
				}
				String loginBody = builder.append(separator).append("6").append("\u0002")
						.append("YOUR_APP_ID").append("\u0002")
						.append(currentPlayer.getName()).append("\u0002")
						.append(CipherKeys.appVersion).append("\u0002")
						.append(32).append("\u0002").append(buildStatusString()).toString();
				outbox.send(loginBody);
				resetSession();
				return;
			}
			case 1004: {
				if (SessionManager.levelListener != null) {
					SessionManager.levelListener.beginUpdate();
				}
				String[] dataParts = parts[1].split("\u0003", -1);
				if (Integer.parseInt(dataParts[0]) != 11000) {
					return;
				}
				SessionManager.localId = Long.parseLong(dataParts[1]);
				SessionManager.serverTime = Long.parseLong(dataParts[2]);
				for (int idx = 4; idx < dataParts.length; ++idx) {
					String[] fields = dataParts[idx].split("\u0002", -1);
					long fid = Long.parseLong(fields[0]);
					CellData cellObj = (fid == SessionManager.localId) ? newPlayer() : newCell();
					cellObj.id = fid;
					cellObj.avatarId = Integer.parseInt(fields[1]);
					cellObj.grade = Integer.parseInt(fields[2]);
					cellObj.tier = Integer.parseInt(fields[3]);
					cellObj.state = Integer.parseInt(fields[4]);
					cellObj.points = Long.parseLong(fields[5]);
					cellObj.attributes = CipherKeys.unpackValue((int) Long.parseLong(fields[6]));
					cellObj.serial = Long.parseLong(fields[7]);
					String[] nameParts = fields[8].split("\u0001", -1);
					cellObj.name = nameParts[0];
					cellObj.alias = nameParts[1];
					cacheCell(fid, cellObj);
					if (fid == SessionManager.localId) {
						cellObj.points = SessionManager.currentPlayer.points;
						setCurrentPlayer(cellObj);
					}
				}
				if (SessionManager.currentPlayer.tier < 0) {
					SessionManager.currentPlayer.tier = 0;
				}
				if (SessionManager.currentPlayer.tier >= 21) {
					SessionManager.currentPlayer.tier = 20;
				}
				String mapFile = String.format(Locale.TAIWAN, "level%d.png", SessionManager.currentPlayer.tier);
				CipherKeys.levelImage = CipherKeys.uiAssets.loadBitmap(mapFile, CipherKeys.bitmapOptions);
				if (SessionManager.levelListener != null) {
					SessionManager.levelListener.onPlayersLoaded();
				}
				break;
			}
			case 1005: {
				if (SessionManager.levelListener != null) {
					SessionManager.levelListener.beginUpdate();
				}
				if (SessionManager.dialogListener != null) {
					SessionManager.dialogListener.dismiss();
				}
				CipherKeys.currentStage = Integer.parseInt(parts[1]);
				if (SessionManager.levelListener != null) {
					SessionManager.levelListener.endUpdate();
				}
				break;
			}
			case 1006: {
				String[] payload = parts[1].split("\u0003", -1);
				String[] attrs = payload[1].split("\u0002", -1);
				long entityId = Long.parseLong(attrs[0]);
				if (entityId == SessionManager.localId) {
					return;
				}
				CellData newCell = newCell();
				newCell.id = entityId;
				newCell.avatarId = Integer.parseInt(attrs[1]);
				newCell.grade = Integer.parseInt(attrs[2]);
				newCell.tier = Integer.parseInt(attrs[3]);
				newCell.state = Integer.parseInt(attrs[4]);
				newCell.points = Long.parseLong(attrs[5]);
				newCell.attributes = CipherKeys.unpackValue((int) Long.parseLong(attrs[6]));
				newCell.serial = Long.parseLong(attrs[7]);
				String[] names = attrs[8].split("\u0001", -1);
				newCell.name = names[0];
				newCell.alias = names[1];
				cacheCell(entityId, newCell);
				synchronized (SessionManager.cellCache) {
					Iterator<CipherKeys.CellEntry> iterator = SessionManager.recentCells.iterator();
					while (iterator.hasNext()) {
						if (iterator.next().id == entityId) {
							iterator.remove();
							break;
						}
					}
					return;
				}
			}
			case 1007: {
				cellId = Long.parseLong(parts[1]);
				if (cellId == SessionManager.localId) {
					return;
				}
				synchronized (SessionManager.cellCache) {
					CellData removed = SessionManager.cellCache.get(cellId);
					if (removed != null) {
						SessionManager.recentCells.addLast(new CipherKeys.CellEntry(cellId, removed, System.currentTimeMillis()));
					}
					SessionManager.cellCache.remove(cellId);
					return;
				}
			}
			case 1008: {
				String[] updateParts = parts[1].split("\u0001", -1);
				long updateId = Long.parseLong(updateParts[0]);
				CellData target = SessionManager.findCell(updateId);
				target.points = Long.parseLong(updateParts[1]);
				break;
			}
			case 1009: {
				SessionManager.serverTime = Long.parseLong(parts[1]);
				break;
			}
			case 1010: {
				SessionManager.serverOffset = Long.parseLong(parts[1]);
				break;
			}
			case 1011: {
				String[] itemParts = parts[1].split("\u0002", -1);
				CipherKeys.ItemInfo itemInfo = new CipherKeys.ItemInfo();
				itemInfo.id = Integer.parseInt(itemParts[0]);
				String[] itemNames = itemParts[5].split("\u0001", -1);
				itemInfo.title = itemNames[0];
				itemInfo.detail = itemNames[1];
				if (SessionManager.itemListener != null) {
					SessionManager.itemListener.onItem(itemInfo);
				}
				break;
			}
			case 1014: {
				long targetId = Long.parseLong(parts[1].split("\u0001", -1)[0]);
				CellData playerCell = SessionManager.findCell(targetId);
				playerCell.attributes = Long.parseLong(parts[1].split("\u0001", -1)[1]);
				break;
			}
			case 1016: {
				if (SessionManager.itemListener != null) {
					SessionManager.itemListener.close();
				}
				SessionManager.itemListener = null;
				break;
			}
		}
	}

	public static void cacheCell(long id, CellData cellData) {
		synchronized (cellCache) {
			cellCache.put(id, cellData);
		}
	}

	public static void resetSession() {
		resetState();
		cellCache.clear();
		synchronized (cellCache) {
			recentCells.clear();
		}
		serverTime = 0L;
		serverOffset = 0L;
		bytesSent = 0L;
	}

	public static void resetState() {
		localSeat = 255;
		localIsHost = false;
		bankerSeat = 255;
		sequence = 0;
		authPending = false;
		ready = false;
		dirty = false;
		busy = false;
		locked = false;
		hidden = false;
		done = false;
		muted = false;
		comboCount = 0;
		streak = 0;
		tickCounter = 0;
		attempts = 0;
		frameCounter = 0;
		retries = 0;
		hits = 0;
		misses = 0;
	}

	// A seat counted from the local seat (0..3) as an absolute seat
	public static int toAbsoluteSeat(int value) {
		return (value + localSeat) & 3;
	}

	public static void setCurrentPlayer(CellData cell) {
		currentPlayer = (StatCounters) cell;
	}

	public static void stopDispatch() {
		while (SessionManager.dispatchRunning) {
			SessionManager.dispatchActive = false;
			synchronized (SessionManager.outbox) {
				SessionManager.outbox.notify();
			}

			try
			{
				Thread.sleep(30L);
			} catch (Exception e) {
				DebugFlags.logException(e);
			}
		}
	}

}
