/*
 * Holds the client-side state of one four-seat card round: seat slots and scores, the local
 * player's cards, and three groups (Hand objects) that the player fills and can empty back into
 * the hand. Candidate arrangements arrive as text through parseShapes, which needs tilesById
 * filled first. indexShapes then buckets them by a key built from the three group types and ranks
 * those keys through sortKeys. selectGroup and keyAt read that index. resetRound clears per-hand
 * state; clearAll also clears seat data.
 */
package app.model;

import cards.Card;
import cards.GameState;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import user.CellData;

public class Round extends GameState {
    public ArrayList<ArrayList<Card>> currentGroups;
    public PlayerState[] players;
    /**
     * Index of the group in use; -1 means none, set by the constructor and when every group is
     * returned.
     */
    public int activeGroup;
    public long[] scores;
    public long[] roles;
    public int[] seatTiers; // length 4
    public boolean[] readyFlags; // length 4
    public int[] comboCursors;
    public Hashtable<Integer, Card> tilesById;
    public ArrayList<ArrayList<ArrayList<Card>>> sortedGroups;
    public Hand[] groups; // current group
    public boolean unsorted;
    /**
     * Shape keys in descending order, filled by sortKeys; keyAt turns a position here into an
     * index into keyGroups.
     */
    public int[] ranks; // lookup table of ranks
    /**
     * Each entry is one arrangement of three groups, as built by parseShapes.
     */
    public ArrayList<Hand[]> shapes;
    /**
     * Maps a shape key to the position of its list in keyGroups.
     */
    public Hashtable<Integer, Integer> keyIndices;

    /**
     * Each list holds the indices in shapes of the arrangements sharing one key.
     */
    public ArrayList<ArrayList<Integer>> keyGroups;
    public int cursor;
    public int lastSelected;
    public int[] specialHands; // length 4
    public ArrayList<Card> handCards;
    public int[][] lineTypes; // length 4x3
    public boolean ready;
    // the joined table as the lobby sets it (2003, 2011, 2012, 2014): speed 0..2, seat states
    public int speed;
    public long[] seatStates = new long[4];

    public Round() {
        this.players = new PlayerState[4];
        this.scores = new long[4];
        this.roles = new long[4];
        this.seatTiers = new int[4];
        this.readyFlags = new boolean[4];
        this.comboCursors = new int[8];
        this.tilesById = new Hashtable();
        this.sortedGroups = new ArrayList<>();
        this.groups = new Hand[] {
                new Hand(), new Hand(), new Hand()
        };

        this.ranks = new int[7];
        this.shapes = new ArrayList(128);
        this.keyIndices = new Hashtable<Integer, Integer>();
        this.keyGroups = new ArrayList<ArrayList<Integer>>();
        this.specialHands = new int[4];

        this.handCards = new ArrayList(13);
        this.lineTypes = new int[4][3];
        int i = 0;
        while (i<4) {
            this.players[i] = new PlayerState();
            this.scores[i] = 0L;
            this.roles[i] = 0L;
            this.seatTiers[i] = 0;
            this.readyFlags[i] = false;
            ++i;
        }
        // -1 marks that no group is active yet.
        this.activeGroup = -1;
    }

    // group 3 returns the cards of all groups to the local player
    public boolean returnGroups(int group) {
        // Group 3 is not a real group index; it selects all three groups at once.
        if (group == 3) {
            // check none in groups
            if (this.groups[0].size() == 0 && this.groups[1].size() == 0 && this.groups[2].size() == 0) {
                return false;
            }
            int i = 0;
            while (i<3) {
                int j = 0;
                Hand grp = this.groups[i];
                while (j < grp.size()) {
                    // Each card goes back to the local player's hand before the group is reset, so
                    // no card is lost or duplicated.
                    this.getPlayer(SessionManager.localSeat).addCard(this.groups[i].getCards().get(j));
                    ++j;
                }
                grp = this.groups[i];
                grp.reset();
                ++i;
            }

            // With every group empty no pair can be out of order, so the flag is cleared without
            // calling updateUnsorted.
            this.unsorted = false;
            this.activeGroup = -1;
        } else {
            if (this.groups[group].size() == 0) {
                return false;
            }
            int j = 0;
            Hand grp = this.groups[group];
            while (j < grp.size()) {
                PlayerState localPlayer = this.getPlayer(SessionManager.localSeat);
                grp = this.groups[group];
                localPlayer.addCard(grp.getCards().get(j));
                ++j;
            }
            grp = this.groups[group];
            grp.reset();
            // Only one group was emptied, so the other two may still be out of order and the flag
            // is recomputed.
            this.updateUnsorted();
        }
        // The hand is re-sorted on both paths, because returned cards were appended at its end.
        this.getPlayer(SessionManager.localSeat).sortCards(true);
        return true;
    }

    public void updateUnsorted() {
        int i = 0;
        // Sets unsorted when a non-empty group compares greater than a non-empty later group. An
        // empty group i ends its inner loop, so it is never compared.
        this.unsorted = false;
        while (i<2) {
            int j = i+1;
            while (j<3) {
                if (this.groups[i].size() == 0) break;
                Hand grpI = this.groups[i];
                if (this.groups[j].size() != 0 && grpI.compareTo(this.groups[j]) > 0) {
                    this.unsorted = true;
                    return;
                }
                ++j;
            }
            ++i;
        }
    }

    /**
     * Clears per-hand state only. Slots, scores, roles and seatTiers survive; clearAll resets those
     * too.
     */
    public void resetRound() {
        this.clearLock();
        this.clearGroups();
        this.clearComboCursors();
        this.resetCursor();
        this.keyIndices.clear();
        this.keyGroups.clear();
        this.shapes.clear();
        this.handCards.clear();
        this.setReady(false);
        this.unsorted = false;
        int i = 0;
        while (i<this.specialHands.length) {
            this.specialHands[i] = 0;
            ++i;
        }
        i = 0;
        while (i<4) {
            PlayerState player = this.getPlayer(i);
            player.clearCards();
            player.setActive(false);
            player.setSubmitted(false);
            ++i;
        }
        this.clearLineTypes();

    }

    /**
     * Frees a seat found by its slot value: the slot becomes 0, the occupied count drops by one
     * and the seat's score is zeroed.
     */
    public void releaseSlot(long slot) {
        int idx = this.indexOfSlot(slot);
        this.setSlot(this.indexOfSlot(slot), 0L);
        this.setCount(this.getCount() - 1);
        this.scores[idx] = 0L;
    }

    /**
     * flags[i] is true when sorted group i+2 of the local hand is non-empty. count must not exceed
     * sortedGroups.size() - 2 or the length of flags or comboCursors.
     */
    public void updateFlags(boolean[] flags, int count) {
        this.sortedGroups.clear();
        // Rebuilds the combination lists from the local hand before the flags are read, so each
        // flag reflects the current cards; each matching combo cursor restarts at 0.
        ComboGenerator.buildCombos(this.sortedGroups, this.getPlayer(SessionManager.localSeat).getCards());
        int i = 0;
        while (i<count) {
            flags[i] = this.sortedGroups.get(i + 2).isEmpty() != true;
            this.comboCursors[i] = 0;
            ++i;
        }
    }


    public PlayerState getPlayer(int i) {
        return this.players[i];
    }

    public long slotValue(int offset) {
        // Wraps to a seat index with & 3, e.g. local seat 3 and offset 2 give 5 & 3 = 1.
        int idx = SessionManager.localSeat + offset;
        return this.getSlot(idx & 3);
    }

    public int getHandType(int seat) {
        return this.specialHands[seat];
    }

    /**
     * Keys each shape by its three group types, group 2 counting hundreds, group 1 tens and group
     * 0 ones. Types 3, 5 and 7 for groups 0 to 2 give 7*100 + 5*10 + 3 = 753. Shapes with an equal
     * key share one keyGroups list, in shape order. New keys get consecutive indices.
     */
    public void indexShapes() {
        this.cursor = 0;
        int keyIndex = 0;
        int shapeIndex = 0;

        for (int i = 0; i < this.shapes.size(); ++i) {
            ArrayList<Integer> keyList;
            Hand[] currentShape = this.shapes.get(i);
            int hashKey = 0;
            int idx = 2;
            int power = 100;

            while(true) {
                if (idx < 0) {
                    // Check if hashKey exists
                    if (this.keyIndices.containsKey(hashKey)) {
                        int mappedIndex = this.keyIndices.get(hashKey);
                        keyList = this.keyGroups.get(mappedIndex);
                    } else {
                        this.keyIndices.put(hashKey, keyIndex++);
                        keyList = new ArrayList<>();
                        this.keyGroups.add(keyList);
                    }

                    keyList.add(shapeIndex++);
                    break;
                }

                hashKey += currentShape[idx].getType() * power;
                --idx;
                power /= 10;
            }
        }

        // Ranks are rebuilt only after every shape is indexed, because sortKeys reads all of
        // keyIndices.
        this.sortKeys();
    }

    public int keyAt(int i) {

        // Position i in descending key order gives a key, and keyIndices turns it into the index
        // of its keyGroups list.
        int kr=this.ranks[i];
        return keyIndices.get(kr).intValue();
    }

    /**
     * group picks which of the three groups receives the local player's marked cards. Those cards
     * are then removed from the hand.
     */
    public void collectTiles(int group) {
        // Marked cards are gathered first and removed afterwards, so the hand is not changed while
        // it is scanned.
        ArrayList<Card> temp = new ArrayList(13);
        ArrayList<Card> cards = this.getPlayer(SessionManager.localSeat).getCards();
        
        for (int i=0;i<cards.size();++i){
            if(cards.get(i).isMarked()){
                temp.add(cards.get(i));
            }
        }

        for (int i=0;i<temp.size(); ++i){
            
            this.groups[group].addCard(temp.get(i));
        }
        // Removes from the hand every card now in the chosen group, then orders the group and
        // rechecks group order.
        ComboGenerator.removeCards(cards, this.groups[group].getCards());
        this.groups[group].arrange();
        this.updateUnsorted();
    }

    public void clearAll() {
        this.clearStarted();
        this.clearHostId();
        for (int i = 0; i < 4; ++i) {
            PlayerState player = this.getPlayer(i);
            player.resetAll();
            this.scores[i] = 0L;
            this.roles[i] = 0L;
            this.seatTiers[i] = 0;
            this.readyFlags[i] = false;
        }
        // Runs after the seat loop, so per-hand state is cleared last with the same steps as
        // between hands.
        this.resetRound();
    }

    public boolean isUnsorted() {
        return this.unsorted;
    }

    public void recordScore(int seat, long slot) {
        this.setSlot(seat, slot);
        // The seat is counted and scored only when the slot is active; otherwise only the slot
        // value is stored.
        if (SessionManager.round.isSlotActive(seat)) {
            this.setCount(this.getCount() + 1);
            CellData userInfo = SessionManager.findCell(slot);
            this.scores[seat] = userInfo.getPoints();
        }
    }



    /**
     * Selecting the same key list again cycles through its shapes: with 3 shapes and cursor 2 the
     * next cursor is (2 + 1) % 3 = 0. A different list starts at its first shape.
     */
    public void selectGroup(int i) {
        // The local hand is emptied because the selected shape supplies every card through the
        // three groups.
        this.getPlayer(SessionManager.localSeat).getCards().clear();
        ArrayList<Integer> tableKeys = this.keyGroups.get(i);
        if (i!=this.lastSelected) {
            this.lastSelected = i;
            this.cursor = 0;
        } else {
            this.cursor = (this.cursor + 1) % tableKeys.size();
        }
        Hand[] tmpShape = this.shapes.get(tableKeys.get(this.cursor));
        int j=0;
        while (j<3) {
            // Copies the shape's hands into the groups, so later edits to a group leave the stored
            // shape unchanged.
            this.groups[j].copyFrom(tmpShape[j]);
            ++j;
        }
        // Stored shapes are taken as already in order, so the flag is cleared without a check.
        this.unsorted = false;
    }

    public int toViewSeat(int seat) {
        // Evaluates as (seat + 4 - localSeat) & 3, because & binds looser than + and -, so the
        // local seat becomes view seat 0. With local seat 2, seat 1 gives 3 & 3 = 3.
        return seat + 4 - SessionManager.localSeat & 3;
    }

    public void clearComboCursors() {
        int i = 0;
        while (i < comboCursors.length) {
            this.comboCursors[i] = 0;
            ++i;
        }
    }

    public void resetCursor() {
        this.cursor = 0;
    }

    public void clearGroups() {
        int i = 0;
        while (i<3) {
            this.groups[i].reset();
            ++i;
        }
    }

    public void clearLineTypes() {
        int i = 0;
        while (i<this.lineTypes.length) {
            int j = 0;
            while (j<this.lineTypes[i].length) {
                this.lineTypes[i][j] = 0;
                ++j;
            }
            ++i;
        }
        // Pending tiles are dropped along with the lineTypes: each seat's list stays empty until the
        // results set them (the view reads a seat's list before its lineTypes).
        this.pendingTiles = new ArrayList<ArrayList<Card>>(4);
        for (int seat = 0; seat < 4; seat++) {
            this.pendingTiles.add(new ArrayList<Card>());
        }
    }

    public void clearRanks() {
        int i = 0;
        while (i < ranks.length) {
            this.ranks[i] = 0;
            ++i;
        }
    }

    public void loadGroups(Card[] flatData) {
        // Local cursor walks flatData across all three groups; flatData needs at least the sum of
        // Hand.groupSizes entries.
        int cursor = 0;
        int i = 0;
        while (i<3) {
            int j;
            this.groups[i].reset();
            j = 0;
            while (j < Hand.groupSizes[i]) {
                this.groups[i].addCard(flatData[cursor++]);
                ++j;
            }
            this.groups[i].arrange();
            ++i;
        }

    }

    public ArrayList<ArrayList<Card>> pendingTiles;
    public void setPending(ArrayList<ArrayList<Card>> tiles) {
        this.pendingTiles = tiles;
    }

    public void setSpecialHand(int seat, int value) {
        this.specialHands[seat] = value;
    }

    public void fillHand() {
        Hand.arrangeHand(this.specialHands[SessionManager.localSeat], 
        this.getPlayer(SessionManager.localSeat).getCards(), 
        this.handCards);
    }

    public void sortKeys() {
        // Copies the keys out, sorts them ascending and writes them into ranks back to front. Keys
        // 210, 753 and 432 give ranks 753, 432, 210.
        int[] sortedKeys = new int[this.keyIndices.size()];
        Iterator<Map.Entry<Integer, Integer>> keyIt = this.keyIndices.entrySet().iterator();
        int i = 0;
        while (keyIt.hasNext()) {
            sortedKeys[i++] = keyIt.next().getKey();
        }
        Arrays.sort(sortedKeys);
        i = 0;
        int idx = this.keyIndices.size() - 1;
        // ranks hold the keys in descending order
        while (i<this.keyIndices.size()) {
            // ranks has seven entries, so this loop needs no more than seven distinct keys.
            this.ranks[i] = sortedKeys[idx - i];
            ++i;
        }
    }

    public void parseShapes(String data) {
        shapes.clear();
        // Shapes are comma-separated; a limit of -1 keeps trailing empty parts, so every comma
        // produces a row.
        String[] frameParts = data.split(",",-1);

        for(int i=0;i<frameParts.length;++i){
            // Each row has 13 pipe-separated tile ids: fields 0 to 2 fill group 0, 3 to 7 group 1
            // and 8 to 12 group 2.
            String[] row = frameParts[i].split("\\|",-1);
            Hand[] shape = new Hand[]{new Hand(), new Hand(), new Hand()};
            
            // Group 1: 3 Tiles
            shape[0].addCard(tilesById.get(Integer.parseInt(row[0])));
            shape[0].addCard(tilesById.get(Integer.parseInt(row[1])));
            shape[0].addCard(tilesById.get(Integer.parseInt(row[2])));
            shape[0].arrange();

            // Group 2: 5 Tiles
            shape[1].addCard(tilesById.get(Integer.parseInt(row[3])));
            shape[1].addCard(tilesById.get(Integer.parseInt(row[4])));
            shape[1].addCard(tilesById.get(Integer.parseInt(row[5])));
            shape[1].addCard(tilesById.get(Integer.parseInt(row[6])));
            shape[1].addCard(tilesById.get(Integer.parseInt(row[7])));
            shape[1].arrange();
            
            // Group 3: 5 Tiles
            shape[2].addCard(tilesById.get(Integer.parseInt(row[8])));
            shape[2].addCard(tilesById.get(Integer.parseInt(row[9])));
            shape[2].addCard(tilesById.get(Integer.parseInt(row[10])));
            shape[2].addCard(tilesById.get(Integer.parseInt(row[11])));
            shape[2].addCard(tilesById.get(Integer.parseInt(row[12])));
            shape[2].arrange();
            
            shapes.add(shape);
            
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    // the game view's step of the round (op 3030)
    public void setPhase(int phase) {
        this.phase = phase;
    }

    public int getPhase() {
        return this.phase;
    }

    public void refreshScores() {
        int i = 0;
        
        while (i<4) {
            long scoreValue;
            // Inactive seats get 0, so a freed seat shows no leftover score.
            if (this.isSlotActive(i)) {
                CellData userInfo = SessionManager.findCell(this.getSlot(i));
                scoreValue = userInfo.getPoints();
            } else {
                scoreValue = 0L;
            }
            this.scores[i] = scoreValue;
            ++i;
        }
        
    }

    public void addScores(int[] diff) {
        int i = 0;
        while (i < 4) {
            // Adds each seat's change and floors the result at 0: score 5 and change -8 leave 0.
            this.scores[i] += diff[i];
            if (this.scores[i] < 0L) {
                this.scores[i] = 0L;
            }
            // Zeroes the applied change in place, so passing the same array again does not add it
            // twice.
            diff[i] = 0;
            ++i;
        }

    }
}
