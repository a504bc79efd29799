/*
 * Holds the process-wide state as static fields that each screen writes and reads, along with
 * small helpers that work on that state. The fields start from defaults that the activities
 * overwrite; for example, the launcher's onCreate sets appContext. The helpers that read
 * appContext need that to have happened first. The dialogs here are built on whichever activity
 * the caller passes in.
 */
package config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.widget.Toast;
import com.ralvenex.itw.itwchinesepokerhd.R;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import user.CellData;
import util.DebugFlags;

/**
 * Application-wide settings and state shared by the game, the lobby and the session code, as
 * static fields.
 */
public class CipherKeys {

	public static Context appContext;
	public static String prefsName = "itwchinesepokerhd";
	/**
	 * One shared generator for the whole process.
	 */
	public static Random random = new Random();

	public static String deviceModel = "";
	public static String osVersion = "";
	public static String osName = "Android";
	public static String screenInfo = "";
	public static String channel = "";
	public static String appVersion = "1.0";
	/**
	 * Read once, when the class loads; a later change of the device locale doesn't update it.
	 */
	public static String language = java.util.Locale.getDefault().getLanguage();
	public static long resumeId = 0;
	public static int currentStage = 0;
	/** 1 once the launcher has logged in to the server (the user list has loaded), else 0. */
	public static int loginState = 0;

	/**
	 * One options object shared by every decode, so a change to it affects all later loads.
	 */
	public static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	public static AssetLoader uiAssets = new AssetLoader();
	public static Bitmap levelImage;

	// the lobby (LobbyActivity)
	public static AssetLoader backgroundAssets = new AssetLoader();
	public static AssetLoader buttonAssets = new AssetLoader();
	/** The number of avatar images, avatar0.png and on. */
	public static final int AVATAR_COUNT = 8;
	public static int avatarId = 0;
	public static String serverName = "";
	/** The screen in pixels (landscape) and its density, set by the online screens. */
	public static int screenWidth = 1280;
	public static int screenHeight = 720;
	public static int densityDpi = 160;
	public static float scale = 1f;
	/** Feature bits of this build, tested with hasFlag: 6 no opening of tables, 7 tables are opened
	 * rather than joined, 19 the lobby stays connected while in the background. */
	public static long featureFlags = 0L;
	public static boolean freePointShown = false;
	public static boolean freePointPending = false;
	public static boolean freePointClaimed = false;
	/** Items from the server waiting to run (ItemListener.onItem), first first. */
	public static final List<ItemInfo> pendingActions = new ArrayList<ItemInfo>();

	// the single-player game screen (Xa_gsgl)
	/** The background music plays (the menus offer to turn it off); toggleMusic switches it. */
	public static boolean musicOn = false;
	public static MediaPlayer backgroundMusic;
	/** Game sounds on; saved as "Sound". forceMuted keeps them off whatever is saved. */
	public static boolean soundFlag = true;
	public static boolean forceMuted = false;
	/** Interstitial ads: the 0x10000 bit of adFlags turns them on; one every defaultAdCount games. */
	public static int defaultAdInterval = 3;
	public static int defaultAdCount = 3;
	public static long adFlags = 0x10000L;
	public static String adUnitId = "game-interstitial";
	public static String playerName = "Player";
	/** Points of a computer player's role that has no Record_Role saved yet. */
	public static long defaultRolePoints = 10000L;
	public static Activity currentActivity;
	// the game view (app.poker.view.GameView)
	/** Keys the game's bitmaps are read with (gamebg.dat, games.pkg); the plain assets need none. */
	public static int bitmapKey = 0;
	public static int resourceKey = 0;
	/** The voices' sound ids, keyed (owner stamp << 16) | sound key; loaded by GameView.preloadSounds. */
	public static final HashMap<Long, Integer> soundIds = new HashMap<Long, Integer>();
	/** The pool of the game's own sounds, and whether loading the voices failed. */
	public static SoundPool soundPool;
	public static boolean soundLoadFailed = false;
	/** Seconds a network turn lasts, and the seconds after the first 8 of a game before it times out. */
	public static int turnSeconds = 30;
	public static int timeoutSeconds = 60;

	/** Character id of the local player when the table finds no seat of its own (none). */
	public static long getDefaultRole() {
		return 0L;
	}

	/** Text form of a Record_* value in the preferences. */
	public static String encodeValue(long value) {
		return Long.toString(value);
	}

	/** Reads a Record_* value written by encodeValue; an empty string (no record) reads 0. */
	public static long parseRecord(String text) {
		// Any other text that isn't a decimal long throws NumberFormatException, which this
		// doesn't catch.
		if (text.length() == 0) {
			return 0L;
		}
		return Long.parseLong(text);
	}

	/** The server sends 32-bit fields as signed ints. */
	public static long unpackValue(int value) {
		// Masks to the low 32 bits, so a negative int reads as its unsigned value; e.g. -1 becomes
		// 4294967295.
		return value & 0xFFFFFFFFL;
	}

	public static boolean hasFlag(int bit) {
		// Shifts the wanted bit down to position 0; bit must be 0 to 63, since a long shift uses
		// only the low six bits of its count (64 would test bit 0).
		return ((featureFlags >> bit) & 1L) != 0L;
	}

	public static int validateAvatarId(int id) {
		// Any id outside 0 to AVATAR_COUNT-1, e.g. 8 or -1, falls back to 0, so the name is always
		// one of avatar0.png to avatar7.png.
		return (id >= 0 && id < AVATAR_COUNT) ? id : 0;
	}

	public static Bitmap getAvatarBitmap(int id) {
		// Locale.US keeps the digits ASCII whatever the device language, so the name matches the
		// asset.
		return uiAssets.loadBitmap(String.format(Locale.US, "avatar%d.png", validateAvatarId(id)), bitmapOptions);
	}

	public static Bitmap getLevelBitmap(int level) {
		// Unlike the avatar, the level isn't range-checked; a missing asset makes loadBitmap log
		// and return null.
		return uiAssets.loadBitmap(String.format(Locale.US, "level%d.png", level), bitmapOptions);
	}

	/** The system's key click, when sound is on. */
	public static void playClickSound() {
		if (soundFlag) {
			AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
	}

	public static void showNotice(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	/** The customer service notice; fromGame says whether a game screen asks (the notice is the same). */
	public static void openService(Activity activity, boolean fromGame) {
		// appVersion fills the first format argument of the service_txt_info string.
		new AlertDialog.Builder(activity).setTitle(R.string.menu_txt_service)
				.setMessage(activity.getString(R.string.service_txt_info, appVersion))
				.setPositiveButton(R.string.alert_dlg_ok, null).show();
	}

	public static void exitApp(Activity activity) {
		activity.finish();
	}

	/**
	 * Asks whether to leave; on OK the activity ends and target opens (other, when the activity is
	 * target itself).
	 */
	public static void confirmExit(final Activity activity, final Class<?> target, final Class<?> other) {
		new AlertDialog.Builder(activity).setTitle(R.string.alert_dlg_exittitle).setMessage(R.string.exitgamesmsg)
				.setIcon(R.drawable.icon_sad)
				.setPositiveButton(R.string.alert_dlg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Compared by exact class, so a subclass of target counts as another
						// screen; e.g. GameActivity2 asked with target GameActivity2 opens other.
						activity.startActivity(new Intent(activity, activity.getClass() == target ? other : target));
						// finish comes after startActivity, so the new screen replaces this one in
						// the back stack.
						activity.finish();
					}
				}).setNegativeButton(R.string.alert_dlg_cancel, null).show();
	}

	/**
	 * Runs an item from the server: its notice (title and detail) is shown, and when it is closed
	 * next runs on the handler (the next waiting item). source tells the screen that runs it (1
	 * the lobby).
	 */
	public static void runAction(int id, Activity activity, final Handler handler, final Runnable next,
			String title, String detail, int source) {
		// OK and a back press both end in onDismiss, so next is posted however the notice closes.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(detail)
				.setPositiveButton(R.string.alert_dlg_ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						handler.post(next);
					}
				}).show();
	}

	/** Starts the looping background music, or stops it when it plays. */
	public static void toggleMusic(Activity activity) {
		// The flag flips first, and any player is released either way, so turning music on always
		// starts a fresh player from the beginning.
		musicOn = !musicOn;
		if (backgroundMusic != null) {
			backgroundMusic.release();
			backgroundMusic = null;
		}
		if (musicOn) {
			// create returns null when the raw resource can't be opened; musicOn then stays true
			// with no music playing.
			backgroundMusic = MediaPlayer.create(activity.getApplicationContext(), R.raw.music);
			if (backgroundMusic != null) {
				backgroundMusic.setLooping(true);
				backgroundMusic.start();
			}
		}
	}

	/** A new token for the local player of the single-player game. */
	public static String generateToken() {
		// A random UUID, so each call gives a different token; nothing here stores it.
		return UUID.randomUUID().toString();
	}

	/** Opens bitmaps from the app's assets. */
	public static class AssetLoader {
		public Bitmap loadBitmap(String name, BitmapFactory.Options options) {
			try {
				AssetManager assets = appContext.getAssets();
				// Closed in finally, so a failed decode doesn't leak the stream; any exception, a
				// missing asset or an unset appContext included, gives null.
				InputStream in = assets.open(name);
				try {
					return BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				DebugFlags.logException(e);
				return null;
			}
		}
	}

	/** A notice or item sent by the server (op 1011). */
	public static class ItemInfo {
		public int id;
		public String title;
		public String detail;
	}

	/** A user who left, kept for a while so that late messages still find the record. */
	public static class CellEntry {
		public long id;
		public CellData cell;
		/**
		 * The caller's time stamp for when the entry was made; the class itself never ages or
		 * removes entries.
		 */
		public long createdAt;

		public CellEntry(long id, CellData cell, long createdAt) {
			this.id = id;
			this.cell = cell;
			this.createdAt = createdAt;
		}
	}
}
