/*
 * Produces screenshots rather than checks. Each test brings up a screen under native graphics,
 * lets the main looper run, writes a PNG and then tears the activity down. save(View) renders a
 * view into a fresh bitmap and hands it to save(Bitmap), which writes the file. game instead saves
 * the GameSurface bitmap that the view draws into itself.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start example (not part of the normal test run): launches the launcher under Robolectric, the
 * app's host here, lets it run and saves a screenshot to target/screenshots/launcher.png.
 * Run with: mvn -B test -Dtest=StartExample
 * The method game starts straight into the single-player game (the launcher's single-player
 * button), supplies the drawing surface a device would give GameView, lets the looper and the
 * view's timers run until the player's cards are dealt and saves what GameView draws to
 * target/screenshots/game.png. Run with: mvn -B test -Dtest=StartExample#game
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartExample {

    @Test
    public void launcher() throws Exception {
        ActivityController<MainMenuActivity> controller =
                Robolectric.buildActivity(MainMenuActivity.class).setup();
        // One second of looper time lets work posted during setup run before the capture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = controller.get().getWindow().getDecorView();
        save(root, "launcher.png");
        controller.pause().stop().destroy();
    }

    @Test
    @Config(shadows = GameSurface.Shadow.class)
    public void game() throws Exception {
        final ActivityController<Xa_gsgl> controller = XaGsglTest.startGame();
        final app.poker.view.GameView view = controller.get().gameView;
        GameSurface surface = GameSurface.of(view);
        // create runs the view's surface callbacks, as a device would once the window shows; only
        // afterwards is the deal awaited.
        surface.create();
        XaGsglTest.awaitDeal(view);
        // a moment for the frames after the deal
        long end = System.currentTimeMillis() + 1000;
        // A wall-clock loop rather than virtual time: real time passes while the main looper is
        // idled every 20 ms.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Holding view.lock while compressing keeps anything else that synchronizes on it from
        // running during the save.
        synchronized (view.lock) {
            save(surface.bitmap, "game.png");
        }
        XaGsglTest.stopGame(controller);
    }

    static File save(View view, String name) throws Exception {
        // A view not yet laid out has width 0, which would make createBitmap fail. It is therefore
        // measured and laid out at exactly 1280x720 first.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1280, 720);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return save(bitmap, name);
    }

    static File save(Bitmap bitmap, String name) throws Exception {
        // The system property screenshotDir overrides the output folder. mkdirs creates it and its
        // parents if missing, and an existing file of the same name is overwritten.
        File dir = new File(System.getProperty("screenshotDir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        return file;
    }
}
