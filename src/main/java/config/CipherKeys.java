package config;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.util.Random;
import user.CellData;
import util.DebugFlags;

/**
 * Application-wide settings and state shared by the game, the lobby and the session code, as
 * static fields.
 */
public class CipherKeys {

	public static Context appContext;
	public static String prefsName = "itwchinesepokerhd";
	public static Random random = new Random();

	public static String deviceModel = "";
	public static String osVersion = "";
	public static String osName = "Android";
	public static String screenInfo = "";
	public static String channel = "";
	public static String appVersion = "1.0";
	public static String language = java.util.Locale.getDefault().getLanguage();
	public static long resumeId = 0;
	public static int currentStage = 0;

	public static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	public static AssetLoader uiAssets = new AssetLoader();
	public static Bitmap levelImage;

	/** Character id of the local player when the table finds no seat of its own (none). */
	public static long getDefaultScore() {
		return 0L;
	}

	/** Text form of a Record_* value in the preferences. */
	public static String encodeValue(long value) {
		return Long.toString(value);
	}

	/** Reads a Record_* value written by encodeValue; an empty string (no record) reads 0. */
	public static long parseRecord(String text) {
		if (text.length() == 0) {
			return 0L;
		}
		return Long.parseLong(text);
	}

	/** The server sends 32-bit fields as signed ints. */
	public static long unpackValue(int value) {
		return value & 0xFFFFFFFFL;
	}

	/** Opens bitmaps from the app's assets. */
	public static class AssetLoader {
		public Bitmap loadBitmap(String name, BitmapFactory.Options options) {
			try {
				AssetManager assets = appContext.getAssets();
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
		public long createdAt;

		public CellEntry(long id, CellData cell, long createdAt) {
			this.id = id;
			this.cell = cell;
			this.createdAt = createdAt;
		}
	}
}
