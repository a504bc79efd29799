/*
 * Plain mutable state with public fields, which the particle's owner reads and updates each frame.
 */
package animation;

import android.graphics.Rect;

/**
 * One piece of a SpriteAnimator effect: where it is drawn, how it moves and fades, and which part
 * of the bitmap it shows (visibleRect, trimmed while sliding) out of the whole (fullRect).
 */
public class SpriteParticle {
    public float x;
    public float y;
    public int speedX;
    public int speedY;
    public int alpha;
    public int alphaStep;
    public int slideStepX;
    public int slideStepY;
    public Rect visibleRect;
    public Rect fullRect;

    /**
     * Starts fully opaque, 255 being the top of Paint's alpha range, with empty rectangles rather
     * than null ones, so callers can set() into them.
     */
    public SpriteParticle() {
        this.alpha = 255;
        this.visibleRect = new Rect();
        this.fullRect = new Rect();
    }
}
