/*
 * Keeps one Android broadcast receiver registered with the context while this object is enabled or
 * has at least one listener, and unregisters it once both conditions are false. setEnabled changes
 * the flag and then reconciles the registration under the instance lock. Subclasses handle raw
 * intents in onReceive and use the protected listener set, and dispatch fans an event out to every
 * listener. Registration state is visible only through isRegistered, which is true while a
 * receiver object is held.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import h2.w0_2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ReceiverRegistration {
    private final Context context;
    public final h2.b_2 host;
    private final IntentFilter filter;
    protected final Set listeners;
    private Receiver receiver;
    private volatile boolean enabled;

    protected ReceiverRegistration(h2.b_2 host, IntentFilter filter, Context context) {
        this.listeners = new HashSet();
        this.receiver = null;
        this.enabled = false;
        this.host = host;
        this.filter = filter;
        this.context = w0_2.a(context);
    }

    /**
     * Callers must hold the instance lock, as setEnabled does. The first branch registers only if
     * no receiver is held, and the second releases only if one is held, so repeated calls never
     * register or unregister twice.
     */
    private void updateRegistration() {
        if (this.enabled || !this.listeners.isEmpty()) {
            if (this.receiver == null) {
                Receiver receiver = new Receiver(this, null);
                this.receiver = receiver;
                this.context.registerReceiver(receiver, this.filter);
            }
        }

        if (!this.enabled && this.listeners.isEmpty() && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    protected abstract void onReceive(Context context, Intent intent);

    public final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.updateRegistration();
    }

    /**
     * Iterates over a copy so that a listener which changes the set during its callback does not
     * disturb the loop.
     */
    public final synchronized void dispatch(Object event) {
        HashSet registeredListenersCopy = new HashSet(this.listeners);
        Iterator iterator = registeredListenersCopy.iterator();

        while (iterator.hasNext()) {
            Listener listener = (Listener) iterator.next();
            listener.onEvent(event);
        }

    }

    public final synchronized boolean isRegistered() {
        return this.receiver != null;
    }
}
