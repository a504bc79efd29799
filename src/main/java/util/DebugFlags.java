package util;

import android.content.res.Resources;
import android.util.Log;
import java.util.Calendar;
import java.util.Locale;

/**
 * Logging and small shared helpers.
 */
public class DebugFlags {

	public static Resources resources;

	public static void logException(Throwable e) {
		Log.e("itwchinesepokerhd", "exception", e);
	}

	public static String formatTime(Calendar calendar) {
		return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d:%02d",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}
}
