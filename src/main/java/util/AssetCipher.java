/*
 * Its decode has an empty body, so callers get their bytes unchanged.
 */
package util;

/**
 * Asset decoding for SpriteAnimator.loadBitmap. The assets of this build are stored plain, so
 * decode leaves the bytes as they are.
 */
public class AssetCipher {

	public static void decode(byte[] buf, int len) {
	}
}
