/*
 * Lets GameView draw under Robolectric. The Shadow swaps each SurfaceView's holder for a
 * GameSurface, and create() replays the callbacks a device would send. Every
 * lockCanvas/unlockCanvasAndPost pair becomes one Frame drawn onto the shared bitmap, and the cuts
 * that Frame recorded replace frame.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The surface a device gives a SurfaceView, for GameView under Robolectric (whose own holder's
 * lockCanvas returns null): lockCanvas hands out a canvas that draws into a bitmap, and the last
 * frame posted keeps what it cut from which bitmap, in order ({@link #frame}). Installed with
 * {@code @Config(shadows = GameSurface.Shadow.class)}; {@link #create()} then tells the view's
 * callbacks that the surface exists, with its size, as a device does once the window is shown.
 */
public class GameSurface implements SurfaceHolder {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    /**
     * Every frame draws onto this one bitmap and the dirty rectangle is ignored, so pixels a frame
     * doesn't touch keep the previous frame's content.
     */
    public final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private final List<Callback> callbacks = new ArrayList<>();
    /** The cuts of the last frame posted. */
    public volatile List<Cut> frame = new ArrayList<>();

    /** One bitmap drawn by a frame: the bitmap and the rectangle cut from it. */
    public static class Cut {
        public final Bitmap bitmap;
        public final Rect src;

        Cut(Bitmap bitmap, Rect src) {
            this.bitmap = bitmap;
            // The rectangle is copied because a caller may reuse and change the same Rect for its
            // next draw; a null source stays null.
            this.src = src == null ? null : new Rect(src);
        }
    }

    /**
     * An inner class, so its constructor can draw onto the outer bitmap. Only this drawBitmap
     * overload is recorded; other draw calls reach the bitmap without a Cut.
     */
    private class Frame extends Canvas {
        final List<Cut> cuts = new ArrayList<>();

        Frame() {
            super(bitmap);
        }

        @Override
        public void drawBitmap(Bitmap from, Rect src, Rect dst, Paint paint) {
            cuts.add(new Cut(from, src));
            super.drawBitmap(from, src, dst, paint);
        }
    }

    @Implements(SurfaceView.class)
    public static class Shadow extends ShadowSurfaceView {
        /**
         * One GameSurface per shadowed view, so of(view) returns the same holder the view
         * registered its callbacks on.
         */
        private final GameSurface surface = new GameSurface();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return surface;
        }
    }

    public static GameSurface of(SurfaceView view) {
        return (GameSurface) view.getHolder();
    }

    public void create() {
        // Iterates a copy, so a callback that adds or removes callbacks during the call does not
        // break the loop.
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.surfaceCreated(this);
            callback.surfaceChanged(this, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        return new Frame();
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return new Frame();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // The cast requires the canvas to come from lockCanvas here; posting replaces frame
        // wholesale rather than appending to it.
        frame = ((Frame) canvas).cuts;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, WIDTH, HEIGHT);
    }

    @Override
    public android.view.Surface getSurface() {
        return null;
    }
}
