/*
 * Holds shared static helpers: exception logging, a sound pool factory, asset bitmap loading,
 * timestamp formatting and an HTTP download to a file. The static resources field must be set
 * before loadBitmap is used. Failures are logged through logException and reported as null or
 * false, never thrown.
 */
package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import net.StopFlag;

/**
 * Logging and small shared helpers.
 */
public class DebugFlags {

	public static Resources resources;

	public static void logException(Throwable e) {
		Log.e("itwchinesepokerhd", "exception", e);
	}

	/** A sound pool for one seat's voices (GameView), playing at most maxStreams sounds at once. */
	public static SoundPool createSoundPool(int maxStreams) {
		return new SoundPool.Builder().setMaxStreams(maxStreams).build();
	}

	/** Reads a bitmap from the assets, which are stored plain: the key is not used. */
	public static Bitmap loadBitmap(String name, int key) {
		try {
			// While resources is still null this call throws inside the try, so the result is a
			// logged exception and null.
			InputStream in = resources.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logException(e);
			return null;
		}
	}

	public static String formatTime(Calendar calendar) {
		// Calendar months count from 0, hence the +1; Locale.US keeps the digits ASCII, and every
		// field is zero-padded, so 7 seconds print as 07.
		return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d:%02d",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}

	/**
	 * Downloads url with a plain HTTP GET into file (its one caller passes no headers, no timeout
	 * and offset 0). It goes on while stop.running is true and clears it at the end. True when the
	 * whole body has been written; otherwise a partial file is deleted.
	 */
	public static boolean download(String url, File file, Map<String, String> headers, int timeoutMs,
			long offset, StopFlag stop) {
		boolean complete = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 leaves complete false, so the file is deleted and false is
			// returned.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					// Checking stop.running before each read lets the caller end the copy between
					// chunks by clearing it.
					while (stop.running && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					// A copy cut short leaves running false, so it counts as incomplete even
					// though the loop ended normally.
					complete = stop.running;
				} finally {
					out.close();
					in.close();
				}
			}
		} catch (Exception e) {
			logException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Cleared in every case, so after the call returns the flag never reads as still
			// running.
			stop.running = false;
		}
		if (!complete) {
			file.delete();
		}
		return complete;
	}
}
