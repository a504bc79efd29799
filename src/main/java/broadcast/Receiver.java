/*
 * A thin adapter: each broadcast Android delivers to onReceive goes straight to the registration's
 * onReceive, with the same context and intent.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver that a ReceiverRegistration registers; it hands each broadcast to the registration.
 */
final class Receiver extends BroadcastReceiver {
    private final ReceiverRegistration registration;

    Receiver(ReceiverRegistration registration, Object unused) {
        this.registration = registration;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.registration.onReceive(context, intent);
    }
}
