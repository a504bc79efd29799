/*
 * Shares a stop signal between threads; volatile makes a write on one thread visible to the
 * others.
 */
package net;

/** The state of one download: running while it goes on; set it false to stop it. */
public class StopFlag {
    public volatile boolean running = false;
}
