/*
 * A single callback; the event's type is whatever the dispatcher passes.
 */
package broadcast;

/**
 * Held in ReceiverRegistration.listeners; dispatch hands each one the event.
 */
public interface Listener {
    void onEvent(Object event);
}
