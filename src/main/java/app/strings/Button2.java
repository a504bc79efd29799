/*
 * Keeps one button's state and draws it by copying one frame of a shared bitmap into its screen
 * rectangle. setImages copies the given rectangles, so callers may reuse their Rect objects. draw
 * picks the frame from the enabled, pressed, checked and highlighted flags. hitTest moves the
 * pressed flag through a touch gesture and returns a code the caller acts on.
 */
package app.strings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A button that GameView draws on its canvas and hit-tests itself: one bitmap, the rectangle it
 * takes on the screen, and the source frames for its normal, pressed and disabled states.
 */
public class Button2 {
    private Bitmap bitmap;
    private final Rect bounds = new Rect();
    private final Rect normalFrame = new Rect();
    private final Rect pressedFrame = new Rect();
    private final Rect disabledFrame = new Rect();
    private long id = -1L;
    /**
     * visible and enabled both start false, so a new button neither draws nor reacts to touches
     * until both are set.
     */
    private boolean visible;
    private boolean enabled;
    private boolean pressed;
    private boolean checked;
    private boolean highlighted;

    public void setImages(Bitmap bitmap, Rect bounds, Rect normal, Rect pressed, Rect disabled) {
        this.bitmap = bitmap;
        this.bounds.set(bounds);
        this.normalFrame.set(normal);
        this.pressedFrame.set(pressed);
        this.disabledFrame.set(disabled);
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!this.visible || this.bitmap == null || this.bitmap.isRecycled()) {
            return;
        }
        Rect frame;
        // Disabled wins over every other state; checked and highlighted reuse the pressed frame,
        // so a toggled button looks held down.
        if (!this.enabled) {
            frame = this.disabledFrame;
        } else if (this.pressed || this.checked || this.highlighted) {
            frame = this.pressedFrame;
        } else {
            frame = this.normalFrame;
        }
        canvas.drawBitmap(this.bitmap, frame, this.bounds, paint);
    }

    /**
     * Follows one touch action (down, up, move): returns 1 when the touch is released over a
     * pressed, visible and enabled button (a click), 2 while it holds the button down, else 0.
     */
    public int hitTest(int x, int y, int action) {
        if (!this.visible || !this.enabled) {
            this.pressed = false;
            return 0;
        }
        // The point is tested against bounds as given, so x and y must be in the coordinates the
        // button is drawn in.
        boolean inside = this.bounds.contains(x, y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = inside;
                return inside ? 2 : 0;
            case MotionEvent.ACTION_UP:
                // A click needs a press that began inside and a release inside; e.g. down inside,
                // move out, then up back inside returns 0.
                boolean clicked = this.pressed && inside;
                this.pressed = false;
                return clicked ? 1 : 0;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds cancels the press for the rest of the gesture: moving back
                // inside doesn't set pressed again, only a new down does.
                if (!inside) {
                    this.pressed = false;
                }
                return this.pressed ? 2 : 0;
            default:
                // Any other action, such as cancel, drops the press without a click.
                this.pressed = false;
                return 0;
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
