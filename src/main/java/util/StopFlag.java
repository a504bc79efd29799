/*
 * Wraps one mutable boolean so nested calls can read and set the same stop signal.
 */
package util;

/**
 * Shared by the levels of one Hand search; a level sets stopped once a split is taken, and the
 * loops above it then end.
 */
public class StopFlag {
    public boolean stopped;

    public StopFlag(boolean stopped) {
        this.stopped = stopped;
    }
}
