/*
 * Exercises GameState's slot table, its wrapping counter and its banker cursor; each test builds a
 * fresh state, so none depends on another's order.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStateTest {

    @Test
    public void slotsAreEmptyActiveOrLockedAndEmptyOnesFillWithCounterValues() {
        // Slot 2 holds a real value while slots 0, 1 and 3 stay 0, which counts as empty: neither
        // active nor locked. indexOfSlot(0) finds the first such slot, and a value held nowhere
        // gives 0xFF.
        GameState state = new GameState(1);
        state.setSlot(2, 123456L);
        assertTrue(state.isSlotActive(2));
        assertFalse(state.isSlotActive(0));
        assertFalse(state.isSlotLocked(0));
        assertEquals(2, state.indexOfSlot(123456L));
        assertEquals(0, state.indexOfSlot(0L));
        assertEquals(0xFF, state.indexOfSlot(99L));

        // Empty slots take consecutive counter values in index order, skipping the active slot 2:
        // slot 0 gets 4294967040, slot 1 the next and slot 3 the one after. Filled slots read as
        // locked, not active, and no zero slot is left for indexOfSlot to find.
        state.fillEmptySlots();
        assertEquals(4294967040L, state.getSlot(0));
        assertEquals(4294967041L, state.getSlot(1));
        assertEquals(123456L, state.getSlot(2));
        assertEquals(4294967042L, state.getSlot(3));
        assertTrue(state.isSlotLocked(3));
        assertFalse(state.isSlotActive(3));
        assertEquals(0xFF, state.indexOfSlot(0L));
    }

    @Test
    public void counterCyclesThroughTwoHundredFortyValues() {
        GameState state = new GameState();
        // 240 calls leave the field at 4294967279, and the 241st call repeats the first value;
        // resetCounter restarts at that same first value.
        long first = state.nextCounter();
        for (int i = 1; i < 240; i++) {
            state.nextCounter();
        }
        assertEquals(4294967279L, state.counter);
        assertEquals(first, state.nextCounter());
        state.resetCounter();
        assertEquals(first, state.nextCounter());
    }

    @Test
    public void cursorWrapsFromItsUnsetValueAndResetKeepsThePlayer() {
        GameState state = new GameState(3);
        // From its unset value one rotation lands on seat 0, and four more come back to it, so the
        // cursor cycles through four seats. reset then clears slots and step and puts rounds back
        // to 0xFF, but keeps the table id given to the constructor.
        state.rotateBanker();
        assertEquals(0, state.getBankerSeat());
        for (int i = 0; i < 4; i++) {
            state.rotateBanker();
        }
        assertEquals(0, state.getBankerSeat());
        state.setSlot(1, 5L);
        state.setStep(6);
        state.reset();
        assertEquals(3, state.tableId);
        assertEquals(0L, state.getSlot(1));
        assertEquals(0, state.getStep());
        assertEquals(0xFF, state.rounds);
    }
}
