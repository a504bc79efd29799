/*
 * Checks when ReceiverRegistration registers its broadcast receiver with the application. The
 * subclass records each received intent and passes its action to dispatch, and receivers() counts
 * the registrations for the test action through Robolectric's shadow application. The receiver
 * stays registered while the registration is enabled or while it has listeners, and dispatch
 * iterates over a snapshot, so listeners added or removed during a dispatch only affect later
 * calls.
 */
package broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverRegistrationTest {
    private static final String ACTION = "test.STATE";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> received = new ArrayList<Intent>();
    private final List<Object> events = new ArrayList<Object>();

    private final ReceiverRegistration registration =
            new ReceiverRegistration(new h2.b_2(), new IntentFilter(ACTION), app) {
                @Override
                protected void onReceive(Context context, Intent intent) {
                    received.add(intent);
                    dispatch(intent.getAction());
                }
            };

    private int receivers() {
        int count = 0;
        // Counts only receivers whose filter has ACTION, so other receivers the application
        // registers are not counted.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(ACTION)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void oneReceiverWhileEnabledOrWhileListenersExistAndNoneAfter() {
        registration.setEnabled(true);
        // Enabling twice must still leave exactly one receiver.
        registration.setEnabled(true);
        assertTrue(registration.isRegistered());
        assertEquals(1, receivers());

        Listener listener = events::add;
        registration.listeners.add(listener);
        // A listener is still attached, so disabling keeps the receiver registered.
        registration.setEnabled(false);
        assertEquals(1, receivers());

        app.sendBroadcast(new Intent(ACTION));
        // Broadcasts are delivered on the main looper, and idling it runs the delivery before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals(List.of(ACTION), events);

        registration.listeners.remove(listener);
        // Now disabled with no listeners, so the receiver is unregistered.
        registration.setEnabled(false);
        assertFalse(registration.isRegistered());
        assertEquals(0, receivers());
    }

    @Test
    public void dispatchRunsOverACopyOfTheListeners() {
        Listener second = event -> events.add("second " + event);
        Listener added = event -> events.add("added " + event);
        registration.listeners.add(second);
        registration.listeners.add((Listener) event -> {
            events.add("first " + event);
            registration.listeners.remove(second);
            registration.listeners.add(added);
        });
        // During this dispatch the first listener removes second and adds added; because dispatch
        // iterates a copy, second still runs and added does not, giving 2 events in an order the
        // test does not check.
        registration.dispatch("x");
        assertEquals(2, events.size());
        assertTrue(events.containsAll(List.of("first x", "second x")));
    }
}
