package app.model;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.SparseArray;

import animation.AscendingOrderComparator;
import animation.OrderedItem;
import cards.Card;
import cards.GameState;
import cards.RankSuitDescComparator;
import cards.StateFlags;
import config.CipherKeys;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import protocol.MessageCodec;
import util.DebugFlags;

public class PokerTable extends GameState {
    public static final int STEP_SEAT_DRAW = 2;
    public static final int STEP_READY = 3;
    public static final int STEP_DEAL = 4;
    public static final int STEP_COMPARE = 6;
    private static final int STEP_SETTLE = 7;
    private static final long CMD_READY = 3002;
    private static final long CMD_START = 3008;
    private static final long CMD_SEAT_DRAW = 3009;
    private static final long CMD_SEAT_ROLES = 3010;
    private static final long CMD_NEXT_DEALER = 3011;
    private static final long CMD_DEAL = 3012;
    private static final long CMD_HAND = 3013;
    private static final long CMD_ARRANGEMENTS = 3014;
    private static final long CMD_ARRANGE = 3019;
    private static final long CMD_DECLARE_SPECIAL = 3020;
    private static final long CMD_SUBMIT_ARRANGE = 3021;
    private static final long CMD_STEP = 3030;
    private static final long CMD_ACTION = 3031;
    private static final long CMD_LOCK = 3022;
    private static final long CMD_RESULTS = 3026;
    private static final long CMD_TIMEOUT_ARRANGE = 3023;
    private static final long CMD_PAUSE = 3024;
    public long roundStartTime;
    public int localSeat = 255;
    public PlayerState[] seats = new PlayerState[4];
    public long[] seatRoles = new long[4];
    public long[] seatTimes = new long[4];
    public boolean[] seatFlags = new boolean[4];
    public ArrayList<ArrayList<Hand[]>> seatArrangements = new ArrayList<>(4);
    public SparseArray<Card> cardsById = new SparseArray<>();
    public ArrayList<Card> deckCards = new ArrayList<>(52);
    public int[] seatPattern = new int[4];
    public int[][] pairwiseScore;
    public boolean[] seatSettled;
    public int[] seatDelta;
    public int[] seatTotal;
    public int[] seatBase;
    public int[] seatExtra;
    public int[] patternCounts;
    public int[][] lineWins;
    public int[] pointDelta;
    public int[] fees;
    public int specialSeatCount;
    public RankSuitDescComparator cardOrder;
    public int roundState;
    private static final int[] lineKindTable = new int[]{0, 1, 2, 3, 4, 6, 7, 8, 10, 11};
    private static final int[] patternKindTable = new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
    private static final int[] patternPointTable = new int[]{0, 3, 4, 4, 5, 6, 10, 10, 10, 20, 20, 24, 36, 106};
    private static final AscendingOrderComparator scoreComparator = new AscendingOrderComparator();

    public PokerTable(int tableId) {
        super(tableId);
        this.pairwiseScore = new int[4][4];
        this.seatSettled = new boolean[4];
        this.seatDelta = new int[4];
        this.seatTotal = new int[4];
        this.seatBase = new int[4];
        this.seatExtra = new int[4];
        this.patternCounts = new int[14];
        this.lineWins = new int[4][3];
        this.pointDelta = new int[4];
        this.fees = new int[4];
        this.cardOrder = new RankSuitDescComparator();
        this.roundState = 0;
        for (int i = 0; i < 4; ++i) {
            this.seats[i] = new PlayerState();
            this.seatPattern[i] = 0;
            this.seatRoles[i] = 0;
            this.seatTimes[i] = 0;
            this.seatSettled[i] = false;
            this.seatDelta[i] = 0;
            this.seatTotal[i] = 0;
            this.seatArrangements.add(new ArrayList<Hand[]>(64));
            this.pairwiseScore[i][0] = 0;
            this.pairwiseScore[i][1] = 0;
            this.pairwiseScore[i][2] = 0;
            this.pairwiseScore[i][3] = 0;
            this.lineWins[i][0] = 0;
            this.lineWins[i][1] = 0;
            this.lineWins[i][2] = 0;
            this.pointDelta[i] = 0;
            this.fees[i] = 0;
        }
        this.deckCards.clear();
        for (int i = 0; i < 52; ++i) {
            this.deckCards.add(new Card());
        }
        this.specialSeatCount = 0;
        for (int i = 0; i < this.patternCounts.length; ++i) {
            this.patternCounts[i] = 0;
        }
    }

    public PlayerState getSeat(int seat) {
        return this.seats[seat];
    }

    public void onGameStart(long hostId) {
        this.setHostId(hostId);
    }

    public void onLocalSeatSet(long userId, int seat) {
        this.localSeat = seat;
        this.setSlot(seat, userId);
        this.seatRoles[seat] = SessionManager.currentPlayer.getAvatarId();
        this.seatTimes[seat] = System.currentTimeMillis();
        this.setCount(this.getCount() + 1);
        this.fillEmptySlots();
        this.assignRandomRoles();
        this.onRoundStarted();
    }

    public void onRoundStarted() {
    }

    public void onServerMessage(String msg) {
        String[] t = msg.split("\u001f", -1);
        switch ((int) MessageCodec.parseNumber(t[0])) {
            case (int) CMD_ACTION: {
                String[] parts = t[1].split("\u0001", -1);
                this.onPlayerAction(Integer.parseInt(parts[0]));
                break;
            }
            case (int) CMD_DECLARE_SPECIAL: {
                String[] parts = t[1].split("\u0001", -1);
                int seat = Integer.parseInt(parts[0]);
                int declared = Integer.parseInt(parts[1]);
                this.getSeat(seat).setActive(true);
                this.declareSpecial(seat, declared);
                break;
            }
            case (int) CMD_SUBMIT_ARRANGE: {
                String[] parts = t[1].split("\u0001", -1);
                int seat = Integer.parseInt(parts[0]);
                this.getSeat(seat).setActive(true);
                if (this.getStep() == STEP_COMPARE) {
                    Hand[] hands = new Hand[]{new Hand(), new Hand(), new Hand()};
                    int index = 0;
                    for (int arrengeindex = 0; arrengeindex < 3; ++arrengeindex) {
                        for (int handindex = 0; handindex < Hand.groupSizes[arrengeindex]; ++handindex) {
                            hands[arrengeindex].addCard(new Card(parts[index + 2]));
                            ++index;
                        }
                        hands[arrengeindex].arrange();
                    }
                    this.applyArrangement(seat, hands);
                    break;
                }
                break;
            }
            case (int) CMD_TIMEOUT_ARRANGE: {
                if (this.getStep() == STEP_COMPARE) {
                    int seat = Integer.parseInt(t[1]);
                    this.getSeat(seat).setActive(true);
                    if (!this.getSeat(seat).isSubmitted()) {
                        this.autoArrange(seat);
                        int pattern = this.seatPattern[seat];
                        StringBuilder stringBuilder = new StringBuilder(128);
                        stringBuilder.append(MessageCodec.encodeCommand(CMD_TIMEOUT_ARRANGE));
                        stringBuilder.append("\u001f");
                        stringBuilder.append(seat);
                        stringBuilder.append("\u0001");
                        stringBuilder.append(pattern);
                        stringBuilder.append("\u0001");
                        if (pattern != 0) {
                            ArrayList<Card> cards = new ArrayList<Card>(13);
                            Hand.arrangeHand(pattern, this.getSeat(seat).getCards(), cards);
                            for (int k = 0; k < 13; ++k) {
                                stringBuilder.append(cards.get(k).toIndexString());
                                if (k >= 12) continue;
                                stringBuilder.append("\u0001");
                            }
                        } else {
                            int sent = 0;
                            for (int line = 0; line < 3; ++line) {
                                ArrayList<Card> cards = this.getSeat(seat).getSlot(line).getCards();
                                for (int k = 0; k < cards.size(); ++k) {
                                    ++sent;
                                    stringBuilder.append(cards.get(k).toIndexString());
                                    if (sent >= 13) continue;
                                    stringBuilder.append("\u0001");
                                }
                            }
                        }
                        this.sendMessage(stringBuilder.toString());
                        String string = MessageCodec.encodeCommand(CMD_LOCK);
                        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(seat).toString());
                        this.trySettle();
                        if (!this.isLocked()) break;
                        this.resetRound();
                    }
                }
                break;
            }
            case (int) CMD_PAUSE: {
                int seat = Integer.parseInt(t[1]);
                StateFlags stateFlags = this.getSeat(seat);
                stateFlags.setFinished(!stateFlags.isFinished());
                String string = MessageCodec.encodeCommand(CMD_PAUSE);
                this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(seat).append("\u0001").append(stateFlags.isFinished() ? "1" : "0").toString());
                break;
            }
            case (int) CMD_START: {
                if (this.isStarted()) break;
                this.restartGame();
            }
        }
    }

    public void resetRound() {
        for (int i = 0; i < 4; ++i) {
            PlayerState state = this.getSeat(i);
            state.clearCards();
            state.setReady(false);
            state.setSubmitted(false);
            state.clearSlots();
            state.resetCount();
            state.resetTurn();
            this.seatPattern[i] = 0;
            this.seatArrangements.get(i).clear();
            this.pairwiseScore[i][0] = 0;
            this.pairwiseScore[i][1] = 0;
            this.pairwiseScore[i][2] = 0;
            this.pairwiseScore[i][3] = 0;
            this.lineWins[i][0] = 0;
            this.lineWins[i][1] = 0;
            this.lineWins[i][2] = 0;
            this.pointDelta[i] = 0;
            this.fees[i] = 0;
        }
        this.specialSeatCount = 0;
        for (int i = 0; i < this.patternCounts.length; ++i) {
            this.patternCounts[i] = 0;
        }
        this.clearDealt();
        this.clearLock();
        this.roundState = 4;
        this.clearSettledFlags();
    }

    public void clearSettledFlags() {
        for (int i = 0; i < 4; ++i) {
            this.seatSettled[i] = false;
        }
    }

    public void restartGame() {
        String string = MessageCodec.encodeCommand(CMD_READY);
        this.sendMessage(string);
        string = MessageCodec.encodeCommand(CMD_START);
        this.sendMessage(string);
        this.markStarted();
        this.drawSeats();
    }

    public void changeStep(int step) {
        this.setStep(step);
        String string = MessageCodec.encodeCommand(CMD_STEP);
        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(step).toString());
    }

    // Returns false while a human seat has not locked its arrangement yet.
    public boolean trySettle() {
        for (int i = 0; i < 4; ++i) {
            if (this.isSlotLocked(i) || this.getSeat(i).isSubmitted()) continue;
            return false;
        }
        this.lock();
        this.changeStep(STEP_SETTLE);
        ArrayList<Snapshot> snapshots = new ArrayList<Snapshot>(32);
        for (int i = 0; i < 4; ++i) {
            this.lineWins[i][0] = 0;
            this.lineWins[i][1] = 0;
            this.lineWins[i][2] = 0;
            this.fees[i] = 0;
        }
        this.computeScores(snapshots);
        StringBuilder stringBuilder = new StringBuilder(1024);
        String string = MessageCodec.encodeCommand(CMD_RESULTS);
        stringBuilder.append(string);
        stringBuilder.append("\u001f");
        stringBuilder.append(this.seatPattern[0]);
        stringBuilder.append("\u0002");
        stringBuilder.append(this.seatPattern[1]);
        stringBuilder.append("\u0002");
        stringBuilder.append(this.seatPattern[2]);
        stringBuilder.append("\u0002");
        stringBuilder.append(this.seatPattern[3]);
        stringBuilder.append("\u0002");
        for (int i = 0; i < 4; ++i) {
            int k;
            if (this.seatPattern[i] != 0) {
                ArrayList<Card> cards = new ArrayList<Card>(13);
                Hand.arrangeHand(this.seatPattern[i], this.getSeat(i).getCards(), cards);
                for (k = 0; k < 13; ++k) {
                    stringBuilder.append(cards.get(k).toIndexString());
                    if (k >= 12) continue;
                    stringBuilder.append("\u0001");
                }
            } else {
                int sent = 0;
                for (k = 0; k < 3; ++k) {
                    ArrayList<Card> cards = this.getSeat(i).getSlot(k).getCards();
                    for (int j = 0; j < cards.size(); ++j) {
                        ++sent;
                        stringBuilder.append(cards.get(j).toIndexString());
                        if (sent >= 13) continue;
                        stringBuilder.append("\u0001");
                    }
                }
            }
            stringBuilder.append("\u0002");
        }
        for (int i = 0; i < 4; ++i) {
            stringBuilder.append(this.lineWins[i][0]);
            stringBuilder.append("\u0001");
            stringBuilder.append(this.lineWins[i][1]);
            stringBuilder.append("\u0001");
            stringBuilder.append(this.lineWins[i][2]);
            stringBuilder.append("\u0002");
        }
        for (int i = 0; i < 4; ++i) {
            stringBuilder.append(this.pointDelta[i]);
            stringBuilder.append("\u0001");
            stringBuilder.append(this.fees[i]);
            stringBuilder.append("\u0002");
        }
        stringBuilder.append(snapshots.size());
        stringBuilder.append("\u0002");
        for (int i = 0; i < snapshots.size(); ++i) {
            stringBuilder.append(snapshots.get(i).serialize());
            if (i >= snapshots.size() - 1) continue;
            stringBuilder.append("\u0001");
        }
        this.sendMessage(stringBuilder.toString());
        long seconds = (System.currentTimeMillis() - this.roundStartTime) / 1000L;
        SessionManager.currentPlayer.addPlayTime(seconds);
        SharedPreferences.Editor editor = CipherKeys.appContext.getSharedPreferences(CipherKeys.prefsName, 0).edit();
        String value = CipherKeys.encodeValue(SessionManager.currentPlayer.getPlayTime());
        editor.putString("Record_PlayTime", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getTotalWinPoint());
        editor.putString("Record_TotalWinPoint", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getTotalLosePoint());
        editor.putString("Record_TotalLosePoint", value);
        SessionManager.currentPlayer.addGameRound();
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getGameRounds());
        editor.putString("Record_GameRounds", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getTotalWinMoundNum());
        editor.putString("Record_CTotalWinMoundNum", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getTotalLoseMoundNum());
        editor.putString("Record_CTotalLoseMoundNum", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getTotalDrawMoundNum());
        editor.putString("Record_CTotalDrawMoundNum", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getFrontThreeTimes());
        editor.putString("Record_FrontThreeTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getMiddleFullHouseTimes());
        editor.putString("Record_MiddleFullHouseTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getFourOfAKindTimes());
        editor.putString("Record_FourOfAKindTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getStraightFlushTimes());
        editor.putString("Record_StraightFlushTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getMonstersAndThreeTimes());
        editor.putString("Record_MonstersAndThreeTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getGunTimes());
        editor.putString("Record_CGunTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getShotTimes());
        editor.putString("Record_CShotTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getHomeRunTimes());
        editor.putString("Record_HomeRunTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getThreeFlushTimes());
        editor.putString("Record_3FlushTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getThreeStraightTimes());
        editor.putString("Record_3StraightTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getSixPairAndHalfTimes());
        editor.putString("Record_6PairAndHalfTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getFivePairThreeKindTimes());
        editor.putString("Record_5PairThreeKindTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getFourThreeKindTimes());
        editor.putString("Record_4ThreeKindTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getSameColorTimes());
        editor.putString("Record_SameColorTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getAllSmallTimes());
        editor.putString("Record_AllSmallTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getAllBigTimes());
        editor.putString("Record_AllBigTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getThreeWorldTimes());
        editor.putString("Record_3WorldTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getThreeStraightFlushTimes());
        editor.putString("Record_3StraightFlushTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getTwelveRoyalTimes());
        editor.putString("Record_12RoyalTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getDragonTimes());
        editor.putString("Record_DragonTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getDragonFlushTimes());
        editor.putString("Record_DragonFlushTimes", value);
        value = CipherKeys.encodeValue(SessionManager.currentPlayer.getPlayCount());
        editor.putString("Record_PlayCount", value);
        value = CipherKeys.encodeValue(SessionManager.round.scores[this.localSeat] + this.pointDelta[this.localSeat]);
        editor.putString("Record_Point", value);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        value = DebugFlags.formatTime(calendar);
        editor.putString("Record_Time", value);
        editor.apply();
        return true;
    }

    // Compares the three lines of every seat, applies bonuses, guns, home runs
    // and special patterns, and fills the result snapshots and score deltas.
    public void computeScores(ArrayList<Snapshot> snapshots) {
        int i;
        boolean[] humanSeats = new boolean[4];
        for (int seat = 0; seat < 4; ++seat) {
            humanSeats[seat] = this.getSeat(seat).isActive();
            if (this.seatPattern[seat] == 0) continue;
            ++this.specialSeatCount;
        }
        Snapshot snapshot = new Snapshot();
        snapshot.kind = 0;
        snapshots.add(snapshot);
        ArrayList<OrderedItem> ordered = new ArrayList<OrderedItem>(4);
        for (int seat = 0; seat < 4; ++seat) {
            ordered.add(new OrderedItem());
        }
        ArrayList<Hand[]> seatLines = new ArrayList<Hand[]>(4);
        seatLines.add(null);
        seatLines.add(null);
        seatLines.add(null);
        seatLines.add(null);
        for (i = 0; i < 4; ++i) {
            if (this.seatPattern[i] != 0) continue;
            seatLines.set(i, this.getSeat(i).getSlots());
        }
        int[][] linesWon = new int[4][4];
        for (i = 0; i < 3; ++i) {
            int j;
            int b;
            for (b = 0; b < 4; ++b) {
                ordered.get(b).index = b;
                ordered.get(b).order = 0;
            }
            for (b = 0; b < 3; ++b) {
                Hand otherLine;
                if (this.seatPattern[b] != 0) continue;
                for (j = b + 1; j < 4; ++j) {
                    if (this.seatPattern[j] != 0) continue;
                    Hand ownLine = seatLines.get(b)[i];
                    if (ownLine.compareTo(otherLine = seatLines.get(j)[i]) > 0) {
                        linesWon[b][j] = linesWon[b][j] + 1;
                        ordered.get(b).order = ordered.get(b).order + 1;
                        this.lineWins[b][i] = this.lineWins[b][i] + 1;
                        this.lineWins[j][i] = this.lineWins[j][i] - 1;
                        this.pairwiseScore[j][b] = this.pairwiseScore[j][b] - 1;
                        if (humanSeats[b]) {
                            SessionManager.currentPlayer.addWinMound();
                        }
                        if (!humanSeats[j]) continue;
                        SessionManager.currentPlayer.addLoseMound();
                        continue;
                    }
                    if (ownLine.compareTo(otherLine) >= 0) {
                        if (humanSeats[b]) {
                            SessionManager.currentPlayer.addDrawMound();
                        }
                        if (!humanSeats[j]) continue;
                        SessionManager.currentPlayer.addDrawMound();
                        continue;
                    }
                    linesWon[j][b] = linesWon[j][b] + 1;
                    ordered.get(j).order = ordered.get(j).order + 1;
                    this.lineWins[j][i] = this.lineWins[j][i] + 1;
                    this.lineWins[b][i] = this.lineWins[b][i] - 1;
                    this.pairwiseScore[b][j] = this.pairwiseScore[b][j] - 1;
                    if (humanSeats[j]) {
                        SessionManager.currentPlayer.addWinMound();
                    }
                    if (!humanSeats[b]) continue;
                    SessionManager.currentPlayer.addLoseMound();
                }
            }
            Collections.sort(ordered, scoreComparator);
            for (b = 0; b < 4; ++b) {
                if (this.seatPattern[ordered.get(b).index] != 0) continue;
                Hand line = seatLines.get(ordered.get(b).index)[i];
                Snapshot lineSnapshot = new Snapshot();
                lineSnapshot.seat = ordered.get(b).index;
                lineSnapshot.line = i;
                switch (i) {
                    case 0: {
                        if (line.getType() != 4) {
                            lineSnapshot.kind = lineKindTable[line.getType()];
                            int sum = 0;
                            for (int lower = 0; lower < b; ++lower) {
                                if (this.seatPattern[ordered.get(lower).index] != 0 || ordered.get(lower).order >= ordered.get(b).order) continue;
                                lineSnapshot.values[ordered.get(lower).index] = 1;
                                ++sum;
                            }
                            lineSnapshot.values[ordered.get(b).index] = sum;
                            break;
                        }
                        lineSnapshot.kind = 5;
                        int sum = 0;
                        for (int lower = 0; lower < b; ++lower) {
                            if (this.seatPattern[ordered.get(lower).index] != 0) continue;
                            lineSnapshot.values[ordered.get(lower).index] = 3;
                            sum += 3;
                            this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] = this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] - 3;
                        }
                        lineSnapshot.values[ordered.get(b).index] = sum;
                        if (!humanSeats[ordered.get(b).index]) break;
                        SessionManager.currentPlayer.addFrontThree();
                        break;
                    }
                    case 1: {
                        if (line.getType() == 7) {
                            lineSnapshot.kind = 9;
                            int sum = 0;
                            for (int lower = 0; lower < b; ++lower) {
                                if (this.seatPattern[ordered.get(lower).index] != 0) continue;
                                lineSnapshot.values[ordered.get(lower).index] = 9;
                                sum += 9;
                                this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] = this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] - 9;
                            }
                            lineSnapshot.values[ordered.get(b).index] = sum;
                            if (!humanSeats[ordered.get(b).index]) break;
                            SessionManager.currentPlayer.addMiddleFullHouse();
                            break;
                        }
                        if (line.getType() == 8) {
                            lineSnapshot.kind = 10;
                            int sum = 0;
                            for (int lower = 0; lower < b; ++lower) {
                                if (this.seatPattern[ordered.get(lower).index] != 0) continue;
                                lineSnapshot.values[ordered.get(lower).index] = 4;
                                sum += 4;
                                this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] = this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] - 4;
                            }
                            lineSnapshot.values[ordered.get(b).index] = sum;
                            if (!humanSeats[ordered.get(b).index]) break;
                            SessionManager.currentPlayer.addFourOfAKind();
                            break;
                        }
                        if (line.getType() == 9) {
                            lineSnapshot.kind = 11;
                            int sum = 0;
                            for (int lower = 0; lower < b; ++lower) {
                                if (this.seatPattern[ordered.get(lower).index] != 0 || ordered.get(lower).order >= ordered.get(b).order) continue;
                                lineSnapshot.values[ordered.get(lower).index] = 5;
                                sum += 5;
                                this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] = this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] - 5;
                            }
                            lineSnapshot.values[ordered.get(b).index] = sum;
                            if (!humanSeats[ordered.get(b).index]) break;
                            SessionManager.currentPlayer.addStraightFlush();
                            break;
                        }
                        lineSnapshot.kind = lineKindTable[line.getType()];
                        int sum = 0;
                        for (int lower = 0; lower < b; ++lower) {
                            if (this.seatPattern[ordered.get(lower).index] != 0 || ordered.get(lower).order >= ordered.get(b).order) continue;
                            lineSnapshot.values[ordered.get(lower).index] = 1;
                            ++sum;
                        }
                        lineSnapshot.values[ordered.get(b).index] = sum;
                        break;
                    }
                    case 2: {
                        if (line.getType() == 8) {
                            lineSnapshot.kind = 10;
                            int sum = 0;
                            for (int lower = 0; lower < b; ++lower) {
                                if (this.seatPattern[ordered.get(lower).index] != 0) continue;
                                lineSnapshot.values[ordered.get(lower).index] = 4;
                                sum += 4;
                                this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] = this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] - 4;
                            }
                            lineSnapshot.values[ordered.get(b).index] = sum;
                            if (!humanSeats[ordered.get(b).index]) break;
                            SessionManager.currentPlayer.addFourOfAKind();
                            break;
                        }
                        if (line.getType() == 9) {
                            lineSnapshot.kind = 11;
                            int sum = 0;
                            for (int lower = 0; lower < b; ++lower) {
                                if (this.seatPattern[ordered.get(lower).index] != 0 || ordered.get(lower).order >= ordered.get(b).order) continue;
                                lineSnapshot.values[ordered.get(lower).index] = 5;
                                sum += 5;
                                this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] = this.pairwiseScore[ordered.get(lower).index][ordered.get(b).index] - 5;
                            }
                            lineSnapshot.values[ordered.get(b).index] = sum;
                            if (!humanSeats[ordered.get(b).index]) break;
                            SessionManager.currentPlayer.addStraightFlush();
                            break;
                        }
                        lineSnapshot.kind = lineKindTable[line.getType()];
                        int sum = 0;
                        for (int lower = 0; lower < b; ++lower) {
                            if (this.seatPattern[ordered.get(lower).index] != 0 || ordered.get(lower).order >= ordered.get(b).order) continue;
                            lineSnapshot.values[ordered.get(lower).index] = 1;
                            ++sum;
                        }
                        lineSnapshot.values[ordered.get(b).index] = sum;
                    }
                }
                snapshots.add(lineSnapshot);
            }
            snapshot = new Snapshot();
            snapshot.kind = 12;
            for (int seat = 0; seat < 4; ++seat) {
                snapshot.values[seat] = 65535;
            }
            if (ordered.get(3).order > ordered.get(2).order) {
                snapshot.values[0] = ordered.get(3).index;
            } else if (ordered.get(2).order > ordered.get(1).order) {
                snapshot.values[0] = ordered.get(3).index;
                snapshot.values[1] = ordered.get(2).index;
            } else if (ordered.get(1).order > ordered.get(0).order) {
                snapshot.values[0] = ordered.get(3).index;
                snapshot.values[1] = ordered.get(2).index;
                snapshot.values[2] = ordered.get(1).index;
            }
            snapshot.line = i;
            snapshots.add(snapshot);
        }
        for (i = 0; i < 4; ++i) {
            if (this.seatPattern[i] != 0) continue;
            Hand front = seatLines.get(i)[0];
            Hand middle = seatLines.get(i)[1];
            Hand back = seatLines.get(i)[2];
            if (front.getType() != 4 || middle.getType() != 8 && middle.getType() != 9 || back.getType() != 8 && back.getType() != 9) continue;
            snapshot = new Snapshot();
            snapshot.seat = i;
            snapshot.kind = 13;
            int sum = 0;
            for (int j = 0; j < 4; ++j) {
                if (this.seatPattern[j] != 0 || j == i) continue;
                snapshot.values[j] = 13;
                sum += 13;
                this.pairwiseScore[j][i] = this.pairwiseScore[j][i] - 13;
            }
            snapshot.values[i] = sum;
            snapshots.add(snapshot);
            if (humanSeats[i]) {
                SessionManager.currentPlayer.addMonstersAndThree();
            }
        }
        Snapshot homeRun = null;
        int homeRunFound = 0;
        for (int seat = 0; seat < 4; ++seat) {
            if (this.seatPattern[seat] != 0) continue;
            int guns = 0;
            for (i = 0; i < 4; ++i) {
                if (this.seatPattern[i] != 0 || linesWon[seat][i] != 3) continue;
                snapshot = new Snapshot();
                snapshot.seat = seat;
                snapshot.target = i;
                snapshot.kind = 14;
                snapshot.values[seat] = 3;
                snapshot.values[i] = 3;
                snapshots.add(snapshot);
                this.pairwiseScore[snapshot.target][snapshot.seat] = this.pairwiseScore[snapshot.target][snapshot.seat] - 3;
                ++guns;
                if (humanSeats[snapshot.seat]) {
                    SessionManager.currentPlayer.addGun();
                }
                if (!humanSeats[snapshot.target]) continue;
                SessionManager.currentPlayer.addShot();
            }
            if (guns != 3) continue;
            homeRunFound = 1;
            Snapshot runSnapshot = new Snapshot();
            runSnapshot.seat = seat;
            runSnapshot.kind = 15;
            int sum = 0;
            for (int other = 0; other < 4; ++other) {
                if (this.seatPattern[other] != 0 || other == runSnapshot.seat) continue;
                runSnapshot.values[other] = 12;
                sum += 12;
                this.pairwiseScore[other][runSnapshot.seat] = this.pairwiseScore[other][runSnapshot.seat] - 12;
            }
            runSnapshot.values[runSnapshot.seat] = sum;
            if (humanSeats[snapshot.seat]) {
                SessionManager.currentPlayer.addHomeRun();
            }
            homeRun = runSnapshot;
        }
        if (homeRunFound != 0) {
            snapshots.add(homeRun);
        }
        ArrayList<OrderedItem> patternOrder = new ArrayList<OrderedItem>(4);
        for (int seat = 0; seat < 4; ++seat) {
            OrderedItem orderedItem = new OrderedItem();
            orderedItem.index = seat;
            patternOrder.add(orderedItem);
        }
        boolean noSpecialPattern = false;
        if (this.specialSeatCount == 0) {
            Snapshot snapshot6 = new Snapshot();
            snapshot6.kind = 30;
            for (int seat = 0; seat < 4; ++seat) {
                snapshot6.values[seat] = 0;
            }
            snapshots.add(snapshot6);
            noSpecialPattern = true;
        }
        if (!noSpecialPattern) {
            for (i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    if (i == j || this.seatPattern[i] <= this.seatPattern[j]) continue;
                    patternOrder.get(i).order = patternOrder.get(i).order + 1;
                }
            }
            Snapshot snapshot7 = new Snapshot();
            snapshot7.kind = 16;
            snapshots.add(snapshot7);
            Collections.sort(patternOrder, scoreComparator);
            for (i = 0; i < 4; ++i) {
                if (patternOrder.get(i).order == 0) continue;
                snapshot = new Snapshot();
                snapshot.seat = patternOrder.get(i).index;
                snapshot.kind = patternKindTable[this.seatPattern[snapshot.seat]];
                int paid = 0;
                for (int lower = 0; lower < i; ++lower) {
                    if (patternOrder.get(lower).order >= patternOrder.get(i).order) continue;
                    snapshot.values[patternOrder.get(lower).index] = patternPointTable[this.seatPattern[snapshot.seat]];
                    paid += patternPointTable[this.seatPattern[snapshot.seat]];
                    this.pairwiseScore[patternOrder.get(lower).index][snapshot.seat] = this.pairwiseScore[patternOrder.get(lower).index][snapshot.seat] - patternPointTable[this.seatPattern[snapshot.seat]];
                }
                snapshot.values[snapshot.seat] = paid;
                snapshots.add(snapshot);
                int seat = snapshot.seat;
                this.patternCounts[this.seatPattern[seat]] = this.patternCounts[this.seatPattern[seat]] + 1;
                if (!humanSeats[seat]) continue;
                switch (this.seatPattern[seat]) {
                    case 1: {
                        SessionManager.currentPlayer.addThreeFlush();
                        break;
                    }
                    case 2: {
                        SessionManager.currentPlayer.addThreeStraight();
                        break;
                    }
                    case 3: {
                        SessionManager.currentPlayer.addSixPairAndHalf();
                        break;
                    }
                    case 4: {
                        SessionManager.currentPlayer.addFivePairThreeKind();
                        break;
                    }
                    case 5: {
                        SessionManager.currentPlayer.addFourThreeKind();
                        break;
                    }
                    case 6: {
                        SessionManager.currentPlayer.addSameColor();
                        break;
                    }
                    case 7: {
                        SessionManager.currentPlayer.addAllSmall();
                        break;
                    }
                    case 8: {
                        SessionManager.currentPlayer.addAllBig();
                        break;
                    }
                    case 9: {
                        SessionManager.currentPlayer.addThreeWorld();
                        break;
                    }
                    case 10: {
                        SessionManager.currentPlayer.addThreeStraightFlush();
                        break;
                    }
                    case 11: {
                        SessionManager.currentPlayer.addTwelveRoyal();
                        break;
                    }
                    case 12: {
                        SessionManager.currentPlayer.addDragon();
                        break;
                    }
                    case 13: {
                        SessionManager.currentPlayer.addDragonFlush();
                    }
                }
            }
            snapshot7 = new Snapshot();
            snapshot7.kind = 30;
            for (int j = 0; j < 4; ++j) {
                snapshot7.values[j] = 0;
            }
            snapshots.add(snapshot7);
        }
        for (i = 0; i < 4; ++i) {
            int sum = 0;
            for (int other = 0; other < 4; ++other) {
                if (i == other) continue;
                sum += this.pairwiseScore[other][i];
            }
            this.pairwiseScore[i][i] = -sum;
        }
        int[] seatSums = new int[4];
        for (i = 0; i < 4; ++i) {
            int sum = 0;
            for (int other = 0; other < 4; ++other) {
                sum += this.pairwiseScore[i][other];
            }
            seatSums[i] = sum;
        }
        int positiveTotal = 0;
        int lossTotal = 0;
        for (int k = 0; k < 4; ++k) {
            if (seatSums[k] > 0) {
                positiveTotal += seatSums[k];
            }
            this.pointDelta[k] = seatSums[k] * (int) this.getBet();
            if (this.pointDelta[k] >= 0) continue;
            lossTotal += -this.pointDelta[k];
        }
        // Winners share the losers' total in proportion to their points.
        for (i = 0; i < 4; ++i) {
            if (seatSums[i] > 0) {
                this.pointDelta[i] = (int) Math.ceil(1.0f * (seatSums[i] * lossTotal) / positiveTotal);
                this.fees[i] = 0;
                this.pointDelta[i] = this.pointDelta[i] - this.fees[i];
                this.seatTotal[i] = this.seatTotal[i] + this.pointDelta[i];
                if (!this.getSeat(i).isActive()) continue;
                SessionManager.currentPlayer.addWinPoint(this.pointDelta[i]);
                continue;
            }
            if (this.pointDelta[i] >= 0 || !this.getSeat(i).isActive()) continue;
            SessionManager.currentPlayer.addLosePoint(-this.pointDelta[i]);
        }
    }

    public void declareSpecial(int seat, int declared) {
        if (declared != 0) {
            StringBuilder stringBuilder = new StringBuilder(128);
            String string = MessageCodec.encodeCommand(CMD_LOCK);
            stringBuilder.append(string);
            stringBuilder.append("\u001f");
            stringBuilder.append(seat);
            this.sendMessage(stringBuilder.toString());
            this.getSeat(seat).setSubmitted(true);
            ArrayList<Card> cards = new ArrayList<Card>(13);
            Hand.arrangeHand(this.seatPattern[seat], this.getSeat(seat).getCards(), cards);
            this.trySettle();
            if (this.isLocked()) {
                this.resetRound();
            }
        } else {
            this.seatPattern[seat] = 0;
        }
    }

    public void sendMessage(String msg) {
        synchronized (SessionManager.midPriorityQueue) {
            SessionManager.midPriorityQueue.addLast(msg.split("\u001f", -1));
        }
    }

    public void onPlayerAction(int action) {
        this.roundState = 0;
        switch (action) {
            case 0: {
                this.dealNewHand();
                break;
            }
            case 1: {
                this.beginRound();
            }
        }
    }

    public void assignRandomRoles() {
        long playerRole = CipherKeys.getDefaultRole();
        for (int i = 0; i < 4; ++i) {
            if (this.isSlotLocked(i)) continue;
            playerRole = this.seatRoles[i];
            break;
        }
        ArrayList<Integer> freeRoles = new ArrayList<Integer>();
        for (int i = 1; i <= 10; ++i) {
            if (i == 3 || i == playerRole) continue;
            freeRoles.add(i);
        }
        Collections.shuffle(freeRoles);
        for (int j = 0, k = 0; k < 4; ++k) {
            if (!this.isSlotLocked(k)) continue;
            this.seatRoles[k] = freeRoles.get(j);
            ++j;
        }
    }

    public void beginRound() {
        this.roundStartTime = System.currentTimeMillis();
        for (int i = 0; i < 4; ++i) {
            this.getSeat(i).setActive(this.isSlotActive(i));
        }
        this.incrementIteration();
        this.changeStep(STEP_READY);
        this.rotateBanker();
        String string = MessageCodec.encodeCommand(CMD_NEXT_DEALER);
        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(this.getBankerSeat()).toString());
        if (this.getSeat(this.getBankerSeat()).isActive()) {
            this.roundState = 1;
            this.clearSettledFlags();
        } else {
            this.dealNewHand();
        }
    }

    public void startRound() {
        this.computeSeatPatterns();
        int pattern = this.seatPattern[this.localSeat];
        String string = MessageCodec.encodeCommand(CMD_ARRANGE);
        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(pattern).toString());
        this.changeStep(STEP_COMPARE);
        this.checkRoundReady();
    }

    public void checkRoundReady() {
        if (this.getStep() != STEP_COMPARE) {
            return;
        }
        for (int i = 0; i < 4; ++i) {
            if (!this.isSlotLocked(i)) continue;
            this.autoArrange(i);
        }
        this.trySettle();
        if (this.isLocked()) {
            this.resetRound();
        } else {
            this.roundState = 3;
        }
    }

    public void autoArrange(int seat) {
        if (this.seatPattern[seat] == 0) {
            ArrayList<Hand[]> arrangements = this.seatArrangements.get(seat);
            int count = arrangements.size();
            int bestScore = 0;
            int bestIndex = 0;
            int secondIndex = 0;
            int secondScore = 0;
            for (int k = 0; k < count; ++k) {
                Hand[] hands = arrangements.get(k);
                int score = hands[0].getType() + hands[1].getType() * 10 + hands[2].getType() * 100;
                if (score > bestScore) {
                    secondScore = bestScore;
                    bestScore = score;
                    secondIndex = bestIndex;
                    bestIndex = k;
                    continue;
                }
                if (score <= secondScore) continue;
                secondScore = score;
                secondIndex = k;
            }
            // A weak best arrangement is sometimes swapped for the second best.
            int chosen = bestIndex;
            if (bestScore < 800 && CipherKeys.random.nextInt(2) != 0) {
                chosen = secondIndex;
            }
            this.getSeat(seat).setSlots(arrangements.get(chosen));
        } else {
            ArrayList<Card> cards = new ArrayList<Card>(13);
            Hand.arrangeHand(this.seatPattern[seat], this.getSeat(seat).getCards(), cards);
        }
        if (this.isSlotLocked(seat)) {
            String string = MessageCodec.encodeCommand(CMD_LOCK);
            this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(seat).toString());
        }
        this.getSeat(seat).setSubmitted(true);
    }

    public void applyArrangement(int seat, Hand[] hands) {
        this.getSeat(seat).setSlots(hands);
        String string = MessageCodec.encodeCommand(CMD_LOCK);
        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(seat).toString());
        this.getSeat(seat).setSubmitted(true);
        this.trySettle();
        if (this.isLocked()) {
            this.resetRound();
        }
    }

    public void dealNewHand() {
        if (this.isDealt()) {
            return;
        }
        this.markDealt();
        String string = MessageCodec.encodeCommand(CMD_DEAL);
        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(CipherKeys.random.nextInt(4)).append("\u0001").append(CipherKeys.random.nextInt(13) + 1).toString());
        this.changeStep(STEP_DEAL);
        this.dealCards();
    }

    public void dealCards() {
        String delimiter = "#";
        String subdelimiter = "\\|";
        String string = this.loadDealFromAsset();
        String[] sections = string.split(delimiter, -1);
        ArrayList<Integer> seatMapping = new ArrayList<Integer>(4);
        seatMapping.add(0);
        seatMapping.add(1);
        seatMapping.add(2);
        seatMapping.add(3);
        Collections.shuffle(seatMapping);
        String[] seatDecks = new String[]{sections[seatMapping.get(0)], sections[seatMapping.get(1)], sections[seatMapping.get(2)], sections[seatMapping.get(3)]};
        String[] arrangements = new String[]{sections[seatMapping.get(0) + 4], sections[seatMapping.get(1) + 4], sections[seatMapping.get(2) + 4], sections[seatMapping.get(3) + 4]};
        this.cardsById.clear();
        for (int i = 0; i < 4; ++i) {
            String[] parts = seatDecks[i].split(",", -1);
            for (int j = 0; j < 13; ++j) {
                int id = Integer.parseInt(parts[j]);
                this.cardsById.put(id, this.deckCards.get(i * 13 + j));
                int cardBase = id - 1;
                this.deckCards.get(i * 13 + j).setSuit(cardBase / 13);
                this.deckCards.get(i * 13 + j).setRank(cardBase % 13 + 1);
            }
        }
        for (int i = 0; i < 4; ++i) {
            String[] arrangementStrings = arrangements[i].split(",", -1);
            this.seatArrangements.get(i).clear();
            for (int k = 0; k < arrangementStrings.length; ++k) {
                String cardsRow = arrangementStrings[k];
                String[] cardIds = cardsRow.split(subdelimiter, -1);
                Hand front = new Hand();
                Hand middle = new Hand();
                Hand back = new Hand();
                front.addCard(this.cardsById.get(Integer.parseInt(cardIds[0])));
                front.addCard(this.cardsById.get(Integer.parseInt(cardIds[1])));
                front.addCard(this.cardsById.get(Integer.parseInt(cardIds[2])));
                front.arrange();
                middle.addCard(this.cardsById.get(Integer.parseInt(cardIds[3])));
                middle.addCard(this.cardsById.get(Integer.parseInt(cardIds[4])));
                middle.addCard(this.cardsById.get(Integer.parseInt(cardIds[5])));
                middle.addCard(this.cardsById.get(Integer.parseInt(cardIds[6])));
                middle.addCard(this.cardsById.get(Integer.parseInt(cardIds[7])));
                middle.arrange();
                back.addCard(this.cardsById.get(Integer.parseInt(cardIds[8])));
                back.addCard(this.cardsById.get(Integer.parseInt(cardIds[9])));
                back.addCard(this.cardsById.get(Integer.parseInt(cardIds[10])));
                back.addCard(this.cardsById.get(Integer.parseInt(cardIds[11])));
                back.addCard(this.cardsById.get(Integer.parseInt(cardIds[12])));
                back.arrange();
                this.seatArrangements.get(i).add(new Hand[]{front, middle, back});
            }
        }
        for (int i = 0; i < 4; ++i) {
            for (int k = 0; k < 13; ++k) {
                this.getSeat(i).addCard(this.deckCards.get(i * 13 + k));
            }
        }
        List<Card> localCards = this.getSeat(this.localSeat).getCards();
        String handCommand = MessageCodec.encodeCommand(CMD_HAND);
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append(handCommand).append("\u001f").append(13).append("\u0001").append(13).append("\u0001").append(13).append("\u0001").append(13).append("\u0001").append(13).append("\u0001").append(localCards.get(0).toIndexString()).append("\u0001").append(localCards.get(1).toIndexString()).append("\u0001").append(localCards.get(2).toIndexString()).append("\u0001").append(localCards.get(3).toIndexString()).append("\u0001").append(localCards.get(4).toIndexString()).append("\u0001").append(localCards.get(5).toIndexString()).append("\u0001").append(localCards.get(6).toIndexString()).append("\u0001").append(localCards.get(7).toIndexString()).append("\u0001").append(localCards.get(8).toIndexString()).append("\u0001").append(localCards.get(9).toIndexString()).append("\u0001").append(localCards.get(10).toIndexString()).append("\u0001").append(localCards.get(11).toIndexString()).append("\u0001").append(localCards.get(12).toIndexString());
        this.sendMessage(stringBuilder.toString());
        stringBuilder = new StringBuilder(1024);
        stringBuilder.append(MessageCodec.encodeCommand(CMD_ARRANGEMENTS)).append("\u001f").append(arrangements[this.localSeat]);
        this.sendMessage(stringBuilder.toString());
        this.onCardsDealt();
    }

    public void onCardsDealt() {
        this.startRound();
    }

    // Reads one of 100 prepared deals: 4 x 13 card ids, then each seat's arrangements.
    public String loadDealFromAsset() {
        String result = "";
        int deal = CipherKeys.random.nextInt(10) + 1;
        String assetPath = String.format(Locale.TAIWAN, "lobby/player%d.dat", deal);
        try
        {
            AssetManager assetManager = CipherKeys.appContext.getAssets();
            InputStream inputStream = assetManager.open(assetPath);
            int fileSize = inputStream.available();
            byte[] fileContent = new byte[fileSize];
            inputStream.read(fileContent);
            inputStream.close();
            int offset = CipherKeys.random.nextInt(100) * 4;
            int posIdx = (0xFF & fileContent[offset + 0]) | ((0xFF & fileContent[offset + 1]) << 8) | ((0xFF & fileContent[offset + 2]) << 16) | ((0xFF & fileContent[offset + 3]) << 24);
            StringBuilder stringBuilder = new StringBuilder(5120);
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 13; ++j) {
                    int cardID = fileContent[posIdx];
                    posIdx++;
                    stringBuilder.append(cardID);
                    if (j < 12) {
                        stringBuilder.append(",");
                    }
                }
                stringBuilder.append("#");
            }
            for (int i = 0; i < 4; ++i) {
                int n = fileContent[posIdx];
                posIdx++;
                for (int j = 0; j < n; ++j) {
                    for (int k = 0; k < 13; ++k) {
                        int cardID = fileContent[posIdx];
                        posIdx++;
                        stringBuilder.append(cardID);
                        if (k < 12)
                            stringBuilder.append("|");
                    }
                    if (j < n - 1)
                        stringBuilder.append(",");
                }
                if (i < 3)
                    stringBuilder.append("#");
            }
            result = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public void computeSeatPatterns() {
        for (int i = 0; i < 4; ++i) {
            this.seatPattern[i] = Hand.evaluate(this.getSeat(i).getCards());
        }
    }

    public void drawSeats() {
        this.changeStep(STEP_SEAT_DRAW);
        Card.fillAndShuffle(this.deckCards);
        ArrayList<Card> drawn = new ArrayList<Card>(4);
        for (int i = 0; i < 4; ++i) {
            drawn.add(this.deckCards.get(i));
        }
        Collections.sort(drawn, this.cardOrder);
        int[] newSeats = new int[4];
        for (int i = 0; i < 4; ++i) {
            for (int k = 0; k < 4; ++k) {
                if (this.deckCards.get(i).getSuit() != drawn.get(k).getSuit() || this.deckCards.get(i).getRank() != drawn.get(k).getRank()) continue;
                newSeats[i] = k;
                break;
            }
        }
        String string = MessageCodec.encodeCommand(CMD_SEAT_DRAW);
        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(4).append("\u0001").append(this.deckCards.get(0).toIndexString()).append("\u0001").append(this.deckCards.get(1).toIndexString()).append("\u0001").append(this.deckCards.get(2).toIndexString()).append("\u0001").append(this.deckCards.get(3).toIndexString()).toString());
        long[] oldSlots = new long[4];
        long[] oldScores = new long[4];
        boolean[] oldFlags = new boolean[4];
        for (int i = 0; i < 4; ++i) {
            oldSlots[i] = this.getSlot(i);
            oldScores[i] = this.seatRoles[i];
            oldFlags[i] = this.seatFlags[i];
        }
        for (int i = 0; i < 4; ++i) {
            this.setSlot(newSeats[i], oldSlots[i]);
            if (oldSlots[i] == SessionManager.localId) {
                this.localSeat = newSeats[i];
            }
            this.seatRoles[newSeats[i]] = oldScores[i];
            this.seatFlags[newSeats[i]] = oldFlags[i];
        }
        string = MessageCodec.encodeCommand(CMD_SEAT_ROLES);
        this.sendMessage(new StringBuilder(128).append(string).append("\u001f").append(this.getSlot(0)).append("\u0001").append(this.getSlot(1)).append("\u0001").append(this.getSlot(2)).append("\u0001").append(this.getSlot(3)).append("\u0002").append(this.seatRoles[0]).append("\u0001").append(this.seatRoles[1]).append("\u0001").append(this.seatRoles[2]).append("\u0001").append(this.seatRoles[3]).append("\u0002").append("0").append("\u0001").append("0").append("\u0001").append("0").append("\u0001").append("0").toString());
        this.beginRound();
    }
}
