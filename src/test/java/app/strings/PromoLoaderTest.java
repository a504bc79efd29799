/*
 * Exercises PromoLoader against an in-process HTTP server on loopback that serves one generated
 * PNG for every path under /promo/ and counts the requests. load takes an image URL, a link target
 * and an expected MD5, and the fetch runs in the background. show is called repeatedly until the
 * promo node appears on the layer. The tests check that the file is saved under the app's files
 * directory, that a matching local file skips the fetch, that a mismatched one is replaced, and
 * that taps on the promo or on its close node are consumed, with the link opened only by the promo
 * itself.
 */
package app.strings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import com.ralvenex.itw.itwchinesepokerhd.R;
import com.sun.net.httpserver.HttpServer;
import config.CipherKeys;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scene.Layer;
import scene.Node;
import util.DebugFlags;

@RunWith(RobolectricTestRunner.class)
public class PromoLoaderTest {
    /**
     * Ids that findById looks up for the promo node and its close child.
     */
    private static final int PROMO = 0x15b4;
    private static final int CLOSE = 0x15b5;
    private static final String TARGET = "http://promo.example/offer";

    private HttpServer server;
    private byte[] image;
    /**
     * Counts every request served, so a test can show that a cached file was used because the
     * count stays at 1.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void startServer() throws Exception {
        CipherKeys.appContext = RuntimeEnvironment.getApplication();
        DebugFlags.resources = CipherKeys.appContext.getResources();
        // The 200x120 size sets the tap points below: the tests expect the promo centred at (640,
        // 360), spanning x 540 to 740 and y 300 to 420.
        BufferedImage img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        image = png.toByteArray();
        // Port 0 takes any free loopback port, and url() reads the real port back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/promo/", exchange -> {
            requests.incrementAndGet();
            // The declared length equals the byte count written below.
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/promo/" + name;
    }

    /**
     * Uppercase hex of the MD5 digest; the second load passes it in lowercase, so the loader's
     * check must ignore case.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** Calls show until the download has finished and the promo stands on the layer. */
    private Node showWhenReady(PromoLoader loader, Layer layer) throws Exception {
        // Up to 500 tries 10 ms apart, about 5 s, calling show each time because the promo is only
        // placed once the download has finished.
        for (int i = 0; i < 500 && layer.findById(PROMO) == null; i++) {
            loader.show(handler, layer, R.drawable.icon);
            Thread.sleep(10);
        }
        return layer.findById(PROMO);
    }

    private static boolean tap(PromoLoader loader, Layer layer, Activity activity, int x, int y) {
        // A single ACTION_DOWN at (x, y) with an identity Matrix, so touch coordinates equal layer
        // coordinates; handleTouch returns whether it consumed the touch.
        MotionEvent down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0);
        return loader.handleTouch(layer, down, new Matrix(), activity);
    }

    @Test
    public void promoIsDownloadedCheckedShownAndOpensItsLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoLoader loader = new PromoLoader();
        Layer layer = new Layer();
        // The expected MD5 is that of the served bytes, so the download passes the check.
        loader.load(url("promo1.png"), TARGET, md5(image));

        Node promo = showWhenReady(loader, layer);
        assertNotNull(promo);
        assertNotNull(promo.findById(CLOSE));
        // The saved file must be byte-identical to what the server sent.
        assertArrayEquals(image, Files.readAllBytes(new File(CipherKeys.appContext.getFilesDir(), "promo1.png").toPath()));

        // a tap beside the promo is not taken
        assertFalse(tap(loader, layer, activity, 100, 100));
        // a tap on the promo opens its link and takes it away
        assertTrue(tap(loader, layer, activity, 640, 360));
        // Robolectric records the started Intent on the activity's shadow instead of launching
        // anything.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(TARGET, started.getDataString());
        assertNull(layer.findById(PROMO));

        // the file is now in place with the right MD5: a new loader shows it without fetching;
        // a tap on its close button (top-right corner) removes it and opens nothing
        PromoLoader again = new PromoLoader();
        again.load(url("promo1.png"), TARGET, md5(image).toLowerCase());
        assertNotNull(showWhenReady(again, layer));
        // Still 1: the second loader found the local file with a matching MD5 and did not fetch.
        assertEquals(1, requests.get());
        // (737, 303) is 3 px inside the top-right corner of the promo area, 540 to 740 by 300 to
        // 420.
        assertTrue(tap(again, layer, activity, 640 + 100 - 3, 360 - 60 + 3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(layer.findById(PROMO));
    }

    @Test
    public void localFileWithWrongMd5IsDeletedAndFetchedAgain() throws Exception {
        // Three bytes whose MD5 cannot match the served PNG, so the loader must discard them.
        File local = new File(CipherKeys.appContext.getFilesDir(), "promo2.png");
        Files.write(local.toPath(), new byte[] {1, 2, 3});
        PromoLoader loader = new PromoLoader();
        Layer layer = new Layer();
        loader.load(url("promo2.png"), TARGET, md5(image));

        assertNotNull(showWhenReady(loader, layer));
        // Exactly one fetch replaced the bad file.
        assertEquals(1, requests.get());
        assertArrayEquals(image, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void emptyUrlAndLoadsAfterShowingAreIgnoredAndThePromoShowsOnce() throws Exception {
        PromoLoader loader = new PromoLoader();
        Layer layer = new Layer();
        // With an empty URL nothing is fetched, so the show right after places no promo.
        loader.load("", TARGET, md5(image));
        loader.show(handler, layer, R.drawable.icon);
        assertNull(layer.findById(PROMO));

        loader.load(url("promo3.png"), TARGET, md5(image));
        Node promo = showWhenReady(loader, layer);
        assertNotNull(promo);
        // A second show while the promo stands must not add another copy; after the one node is
        // removed the layer has none left.
        loader.show(handler, layer, R.drawable.icon);
        promo.removeFromParent();
        assertNull(layer.findById(PROMO));

        loader.load(url("promo4.png"), TARGET, md5(image));
        // Gives a download time to run if one had started; since the promo was already shown, this
        // load is ignored, and no request is made and no file is written.
        Thread.sleep(200);
        loader.show(handler, layer, R.drawable.icon);
        assertNull(layer.findById(PROMO));
        assertEquals(1, requests.get());
        assertFalse(new File(CipherKeys.appContext.getFilesDir(), "promo4.png").exists());
    }
}
