/*
 * Wraps one mutable int so a search can report its result through a shared object.
 */
package util;

/**
 * What a Hand search found: 0 nothing, 2 a split into three straights, 10 one into three
 * straight flushes.
 */
public class HandSearchState {
    public int result;

    public HandSearchState(int result) {
        this.result = result;
    }
}
