package h2;

import android.content.Context;

/**
 * Stand-in for the outside Play Core helper h2.w0_2: a(Context) gives the application context, or
 * the context itself when it has none.
 */
public final class w0_2 {
    public static Context a(Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext != null ? applicationContext : context;
    }
}
