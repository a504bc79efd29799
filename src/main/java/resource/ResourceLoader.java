/*
 * Reads one asset file from the chosen folder into memory, passes the bytes through
 * AssetCipher.decode and decodes them into a bitmap. When that yields nothing, it loads the
 * placeholder drawable instead. open must be called before loadBitmap, and close clears the folder
 * again. Failures are logged and never thrown to the caller.
 */
package resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import config.CipherKeys;
import util.AssetCipher;
import util.DebugFlags;

/**
 * Loads the game's bitmaps from a package of assets: open names the package (a folder of the
 * assets), loadBitmap reads one file of it, and a bitmap that cannot be read is replaced by the
 * placeholder drawable. The assets of this build are stored plain, so the key is not used.
 */
public class ResourceLoader {
    private String folder;
    private int placeholderId;

    public void open(String packageName) {
        this.folder = packageName;
    }

    public void setPlaceholder(int drawableId) {
        this.placeholderId = drawableId;
    }

    public Bitmap loadBitmap(String name, int key) {
        Bitmap bitmap = null;
        try {
            // The path is folder + "/" + name relative to the assets root, so a folder left null
            // by close or a missing open turns into the text "null".
            InputStream in = CipherKeys.appContext.getAssets().open(this.folder + "/" + name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                byte[] data = out.toByteArray();
                AssetCipher.decode(data, data.length);
                // decodeByteArray returns null for bytes it cannot decode, and that reaches the
                // placeholder below the same way an exception does.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            DebugFlags.logException(e);
        }
        // A placeholder id of 0 means none was set, so a failed load then returns null.
        if (bitmap == null && this.placeholderId != 0) {
            bitmap = BitmapFactory.decodeResource(CipherKeys.appContext.getResources(), this.placeholderId);
        }
        return bitmap;
    }

    public void close() {
        this.folder = null;
    }
}
