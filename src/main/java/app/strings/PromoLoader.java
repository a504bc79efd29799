/*
 * Downloads one promotional image into the app's files directory, checks it against an expected
 * MD5 digest, then shows it once on a scene layer with a close button and acts on taps. load
 * either accepts a cached file whose digest matches or starts a background download, and either
 * way the outcome lands in ready. show needs ready and runs at most once, since shown then blocks
 * both show and load. handleTouch acts on the first tap on the close node or the image: it removes
 * the image node and clears ready, and opens targetUrl only for a tap on the image.
 */
package app.strings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import config.CipherKeys;
import net.StopFlag;
import scene.BitmapNode;
import scene.Layer;
import scene.Node;
import util.DebugFlags;

public class PromoLoader {
    protected String imageUrl;
    protected String targetUrl;
    protected String expectedMd5;
    protected File localFile;
    protected StopFlag downloadState;
    private boolean ready;
    private boolean shown;
    /**
     * Fixed node ids that show uses to tag the image and close nodes, and that handleTouch uses to
     * find them again in the layer.
     */
    private final int promoId;
    private final int closeButtonId;

    public PromoLoader() {
        this.imageUrl = "";
        this.targetUrl = "";
        this.expectedMd5 = "";
        this.localFile = null;
        this.ready = false;
        this.shown = false;
        this.promoId = 0x15b4;
        this.closeButtonId = 0x15b5;
        this.downloadState = new StopFlag();
    }

    private void startDownload() {
        try {
            this.downloadState.running = true;
            Thread downThread = new Thread() {
                public void run() {
                    try {
                        // The download result is written straight into ready from this thread, so
                        // show and handleTouch see it on their next call; the same downloadState
                        // object is passed on every download.
                        PromoLoader.this.ready = DebugFlags.download(PromoLoader.this.imageUrl, PromoLoader.this.localFile, null, 0, 0L, PromoLoader.this.downloadState);
                    } catch (Exception e) {
                        DebugFlags.logException(e);
                    }
                }
            };
            // As a daemon thread, it does not keep the process alive if the app exits
            // mid-download.
            downThread.setDaemon(true);
            downThread.start();
        } catch (Exception e) {
            DebugFlags.logException(e);
        }
    }

    public void load(String url, String target, String md5) {
        if ("".equals(url) || this.shown) {
            return;
        }
        this.imageUrl = url;
        this.targetUrl = target;
        this.expectedMd5 = md5;
        this.ready = false;
        try {
            // The local name is the text after the last slash, e.g. "a/b/promo.png" gives
            // "promo.png"; a URL with no slash is used whole, because lastIndexOf returns -1 and
            // the substring starts at 0.
            String filename = url.substring(url.lastIndexOf('/') + 1, url.length());
            this.localFile = new File(CipherKeys.appContext.getFilesDir(), filename);
            if (this.localFile.exists()) {
                String actualMd5 = new Md5Helper().toHexDigest(this.localFile.getAbsolutePath());
                // equalsIgnoreCase accepts the expected digest in either case, since toHexDigest
                // yields lowercase.
                this.ready = this.expectedMd5.equalsIgnoreCase(actualMd5);
                if (!this.ready) {
                    // A copy that fails the check is deleted before the new download writes to the
                    // same file.
                    this.localFile.delete();
                    this.startDownload();
                }
            } else {
                this.startDownload();
            }
        } catch (Exception e) {
            DebugFlags.logException(e);
        }
    }

    public void show(Handler handler, Layer layer, int closeResId) {
        if (!this.ready || this.shown) {
            return;
        }
        // shown is set before decoding, so a file that fails to decode is not retried and the
        // promo never appears.
        this.shown = true;
        Bitmap bmp = BitmapFactory.decodeFile(this.localFile.getAbsolutePath(), CipherKeys.bitmapOptions);
        if (bmp != null) {
            Node root = new BitmapNode(bmp, null);
            root.setPosition(0x280, 0x168);
            root.setAnchor(0.5f, 0.5f);
            root.setId(this.promoId);
            layer.addChildAt(root, 0x270f);
            Bitmap closeBmp = BitmapFactory.decodeResource(DebugFlags.resources, closeResId);
            if (closeBmp != null) {
                Node closeBtn = new BitmapNode(closeBmp, null);
                closeBtn.setPosition(bmp.getWidth(), 0);
                closeBtn.setAnchor(1.0f, 0.0f);
                closeBtn.setId(this.closeButtonId);
                root.addChild(closeBtn);
            }
        }
    }

    public boolean handleTouch(Layer layer, MotionEvent e, Matrix mat, Activity ctx) {
        if (!this.ready) return false;
        int act = e.getAction();
        int tx = (int) e.getX();
        int ty = (int) e.getY();
        BitmapNode root = (BitmapNode) layer.findById(this.promoId);
        // No promo node means show has not added one, for example because decoding failed, so the
        // touch is not consumed.
        if (root == null) return false;
        BitmapNode closeBtn = (BitmapNode) root.findById(this.closeButtonId);
        // The close node is tested first, so a tap on it dismisses the promo without opening the
        // target link.
        if (closeBtn != null && closeBtn.onTouch(tx, ty, act, mat)) {
            root.removeFromParent();
            this.ready = false;
            return true;
        }
        if (root.onTouch(tx, ty, act, mat)) {
            if (!"".equals(this.targetUrl)) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(this.targetUrl));
                try {
                    // A failure here, such as no app able to handle the URI, is only logged; the
                    // promo is still dismissed below.
                    ctx.startActivity(browser);
                } catch (Exception e2) {
                    DebugFlags.logException(e2);
                }
            }
            root.removeFromParent();
            this.ready = false;
            return true;
        }
        return false;
    }

    public class Md5Helper {
        public byte[] digestFile(String path) throws Exception {
            InputStream is = new FileInputStream(path);
            byte[] buf = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int n;
            do {
                n = is.read(buf);
                // read may return 0 before the end of the stream; only positive counts are hashed,
                // and -1 ends the loop.
                if (n > 0) {
                    digest.update(buf, 0, n);
                }
            } while (n != -1);
            is.close();
            return digest.digest();
        }

        public String toHexDigest(String path) throws Exception {
            byte[] hash = digestFile(path);
            String hex = "";
            for (int i = 0; i < hash.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
                // byte 0x0a gives 266, "10a", then "0a"; byte -1 gives 511, "1ff", then "ff". A
                // 16-byte MD5 yields 32 characters.
                hex += Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1);
            }
            return hex;
        }
    }
}
