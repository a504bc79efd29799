/*
 * Holds the mutable state of one table. This includes host, banker seat, bet, turn time, progress
 * counters and four long slots. Each slot is 0 when empty, a value below 4294967040 when active,
 * or a generated value from 4294967040 to 4294967279 when locked. isSlotActive and isSlotLocked
 * test those ranges, and fillEmptySlots puts the next generated value into each empty slot. init
 * and reset both start the counter one below the generated range, so the first generated value is
 * 4294967040.
 */
package cards;

public class GameState {
    public int phase;
    public int tableId;
    public int iteration;
    public long hostId;
    public long bet;

    public long turnTime;

    public GameState(){
        init(0);
    }

    public GameState(int tableId){
        init(tableId);
    }

    public void resetStep(){
        this.step = 0;
    }
    
    public void clearTurnTime(){
        this.turnTime = 0;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void markDealt(){
        this.dealt = true;
    }
    public void lock(){
        this.locked = true;
    }

    public void setSlot(int slot,long value){
        this.slots[slot] = value;
    }
    public void markStarted(){
        this.started = true;
    }
    public void setHostId(long hostId){
        this.hostId = hostId;
    }
    public void setTableId(int tableId){
        this.tableId = tableId;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTurnTime(long turnTime) {
        this.turnTime = turnTime;
    }

    public void incrementIteration() {
        this.iteration++;
    }
    public long getBet(){
        return this.bet;
    }

    public int getCount() {
        return this.count;
    }

    public int getBankerSeat() {
        return this.bankerSeat;
    }

    /**
     * Returns 0xFF when no slot matches. A value of 0 matches the first empty slot.
     */
    public int indexOfSlot(long value){
        for(int i=0;i<4;i++){
            if(this.slots[i] == value){
                return i;
            }
        }
        return 0xFF;
    }
    public long getSlot(int index){
        return this.slots[index];
    }

    public long getHostId() {
        return this.hostId;
    }

    public int getStep() {
        return this.step;
    }

    public long getTurnTime(){
        return this.turnTime;
    }

    public boolean isSlotLocked(int slot) {
        return this.slots[slot] >= 4294967040L;
    }

    public boolean isDealt() {
        return this.dealt;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isSlotActive(int slot) {
        return this.slots[slot] != 0 && this.slots[slot] < 4294967040L;
    }
    public boolean isStarted() {
        return this.started;
    }

    // generated values stay between 4294967040 and 4294967279
    public long nextCounter() {
        // For example, from 4294967279 the counter becomes 4294967280, which is above the limit,
        // so it wraps to 4294967040; the result never leaves the generated range.
        if ((this.counter += 1L) > 4294967279L)
            this.counter = 4294967040L;
        return this.counter;
    }

    public void clearBet() {
        this.bet = 0;
    }

    public void clearCount() {
        this.count = 0;
    }

    public void clearDealt() {
        this.dealt = false;
    }

    public void clearHostId(){
        this.hostId = 0;
    };

    public void clearBankerSeat() {
        this.bankerSeat = 0;
    }

    public void clearLock() {
        this.locked = false;
    }

    public void clearSlots() {
        for(int i=0;i<this.slots.length;i++) {
            this.slots[i]=0;
        }
    }

    /**
     * Keeps bankerSeat within 0 to 3. From the initial 0xFF, 255 + 1 = 256, and 256 & 3 = 0.
     */
    public void rotateBanker() {
        this.bankerSeat = (this.bankerSeat +1 ) &3;
    }

    public void resetCounter() {
        this.counter = 4294967039L;
    }

    /**
     * Empty slots are filled in index order, so two empty slots at indexes 1 and 3 after a reset
     * receive 4294967040 and 4294967041.
     */
    public void fillEmptySlots() {
        for(int i=0;i<4;i++)
            if(getSlot(i)==0)
                setSlot(i,nextCounter());
    }

    public void clearStarted() {
        this.started = false;
    }

    public void setBet(long value) {
        this.bet = value;
    }

    /**
     * Sets rounds to the same 0xFF start value that init uses.
     */
    public void resetRounds() {
        this.rounds = 0xFF;
    }

    public void clearIteration() {
        this.iteration = 0;
    }

    public void clearPhase() {
        this.phase = 0;
    }

    public boolean locked;

    public int bankerSeat;
    public boolean dealt;
    public boolean started;
    public long[] slots;
    public int count;
    public long counter;
    public int step;
    public int rounds;
    public int reserved;

    /**
     * Unlike reset, this starts bankerSeat at 0xFF and step at 1, and it allocates a fresh slots
     * array.
     */
    private void init(int tableId){
        this.hostId = 0;
        this.bankerSeat = 0xFF;
        this.dealt = false;
        this.slots = new long[4];
        this.count = 0;
        this.counter = 4294967039L;
        this.tableId = tableId;
        this.step = 1;
        this.iteration = 0;
        this.phase = 0;
        this.bet = 0L;
        this.turnTime = 0L;
        this.rounds = 0xFF;
        this.started = false;
        this.locked = false;
    }

    /**
     * Keeps tableId. Unlike init, it leaves bankerSeat and step at 0 and clears slots in place.
     */
    public void reset(){
        clearHostId();
        clearBankerSeat();
        clearDealt();
        clearSlots();
        clearCount();
        resetCounter();
        resetStep();
        clearIteration();
        clearPhase();
        clearBet();
        clearTurnTime();
        resetRounds();
        clearStarted();
        clearLock();
    }
}
