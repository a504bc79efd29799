/*
 * Plays one sprite effect at a time, held as a mode (fade, motion, slide or bounce) plus a state
 * within that mode. Each update call advances the effect one step through the matching private
 * method. draw paints each particle's visibleRect slice of the bitmap at the particle's position
 * and alpha. start sets up a fade with a single particle; once an effect reaches STATE_EMPTIED,
 * the next update calls reset, which drops the bitmap and returns to KIND_NONE, so isActive turns
 * false. Movement advances per update call, while the hold in STATE_APPEARED is timed in
 * milliseconds.
 */
package animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class SpriteAnimator {
    private static final int KIND_NONE = 0;
    private static final int KIND_MOTION = 1;
    private static final int KIND_FADE = 2;
    private static final int KIND_SLIDE = 3;
    private static final int KIND_BOUNCE = 4;
    private static final int STATE_STILL = 0;
    private static final int STATE_APPEARED = 1;
    private static final int STATE_EMPTIED = 2;
    private static final int STATE_MOVING = 3;
    private static final int STATE_FADING_IN = 4;
    private static final int STATE_FADING_OUT = 5;
    private static final int STATE_SLIDING_IN = 6;
    private static final int STATE_SLIDING_OUT = 7;
    private static final int STATE_JOINING = 8;
    private static final int STATE_PARTING = 9;
    private static final int DIR_LEFT = 1;
    private static final int DIR_RIGHT = 2;
    private static final int DIR_TOP = 3;
    private static final int DIR_BOTTOM = 4;
    /**
     * Counts update calls while the state is not STATE_STILL; slides use it to stagger particles,
     * so particle k starts once tick reaches k.
     */
    public int tick;
    /**
     * One of the DIR_ constants, choosing the edge a slide works toward.
     */
    public int direction;
    public int mode;
    public int state;
    public int spareA;
    public int spareB;
    public int reserveA;
    public int reserveB;
    public int reserveC;
    public int reserveD;
    /**
     * Bounce exit thresholds: odd-indexed particles leave at x <= -minBound, even-indexed ones at
     * x >= maxBound.
     */
    public int minBound;
    public int maxBound;
    public Rect bounds;
    /**
     * The fade particle's position, the point that motion heads for, and the x where joining
     * bounce particles stop.
     */
    public int startX;
    public int startY;
    /**
     * Slide step sizes, handed to each particle once its turn in the stagger comes.
     */
    public int stepX;
    public int stepY;
    /**
     * When true, a finished motion empties and resets; when false, it stays in STATE_APPEARED.
     */
    public boolean looping;
    public ArrayList<SpriteParticle> particles;
    public Bitmap bitmap;
    /**
     * Start of the hold in STATE_APPEARED; holdTime is the hold length in ms, and 0 keeps that
     * state forever.
     */
    public long lastChangeTime;
    public int holdTime;
    /**
     * Reused destination rectangle, so draw allocates nothing per particle.
     */
    private Rect drawRect;

    public SpriteAnimator() {
        this.bounds = new Rect();
        this.particles = new ArrayList<SpriteParticle>();
        this.drawRect = new Rect();

        this.reset();
    }

    /**
     * Each index-parity group is judged against its own threshold, and a group counts as done as
     * soon as any one of its particles passes it.
     */
    private void updateBounce() {
        int evenDone, oddDone, n;

        switch (this.state) {
            case STATE_PARTING:
                evenDone = 0;
                oddDone = 0;

                for (n = 0; n < this.particles.size(); ++n) {
                    SpriteParticle particle = this.particles.get(n);

                    particle.x += particle.speedX;

                    if ((n & 1) != 0) {
                        if (particle.x <= -this.minBound) {
                            oddDone = 1;
                        }
                    } else if (particle.x >= this.maxBound) {
                        evenDone = 1;
                    }
                }

                // Both flags are needed, so parting ends only with at least two particles; a lone
                // particle never sets oddDone.
                if (evenDone != 0 && oddDone != 0) {
                    this.state = STATE_EMPTIED;
                    this.lastChangeTime = System.currentTimeMillis();
                }
                break;
            case STATE_JOINING:
                evenDone = 0;
                oddDone = 0;

                for (n = 0; n < this.particles.size(); ++n) {
                    SpriteParticle particle = this.particles.get(n);

                    particle.x += particle.speedX;

                    if ((n & 1) != 0) {
                        // Clamping at startX holds a joined particle in place on later passes, so
                        // its group's flag stays set.
                        if (particle.x <= this.startX) {
                            particle.x = this.startX;
                            oddDone = 1;
                        }
                    } else if (particle.x >= this.startX) {
                        particle.x = this.startX;
                        evenDone = 1;
                    }
                }

                if (evenDone != 0 && oddDone != 0) {
                    this.state = STATE_APPEARED;
                    this.lastChangeTime = System.currentTimeMillis();
                }
                break;
            case STATE_APPEARED:
                // Measured from lastChangeTime, which the join stamped on arrival.
                if (this.holdTime != 0 && (System.currentTimeMillis() - this.lastChangeTime) >= this.holdTime) {
                    this.state = STATE_PARTING;
                }
                break;
            case STATE_EMPTIED:
                // Emptying takes one more update: the state is set first and reset follows on the
                // next call, and between those calls draw still paints the particles.
                this.reset();
                break;
        }
    }

    /**
     * Fades the single particle in by alphaStep per update up to 255, holds it, then fades it out
     * to 0; a fadeStep of 15 reaches full opacity after 17 updates.
     */
    private void updateFade() {
        SpriteParticle particle;

        switch (this.state) {
            case STATE_FADING_IN: {
                particle = particles.get(0);
                // A fadeStep of 0 never reaches 255, so the fade stays in this state.
                particle.alpha += particle.alphaStep;

                if (particle.alpha >= 255) {
                    particle.alpha = 255;
                    // lastChangeTime is not restamped here, so the hold is measured from start()
                    // and includes the fade-in time.
                    this.state = STATE_APPEARED;
                }

                break;
            }
            case STATE_FADING_OUT: {
                particle = particles.get(0);
                particle.alpha -= particle.alphaStep;

                if (particle.alpha <= 0) {
                    particle.alpha = 0;
                    this.state = STATE_EMPTIED;
                }
                break;
            }
            case STATE_APPEARED: {
                if (this.holdTime != 0 && (System.currentTimeMillis() - this.lastChangeTime) >= this.holdTime) {
                    this.state = STATE_FADING_OUT;
                }
                break;
            }
            case STATE_EMPTIED:
                this.reset();
                break;
        }
    }

    /**
     * Moves the single particle by its speed on each update toward (startX, startY) and fades it
     * by alphaStep; each axis counts as arrived once it reaches or passes its target, and is then
     * snapped to it.
     */
    private void updateMotion() {
        boolean arrivedX, arrivedY;
        switch (this.state) {
            case STATE_EMPTIED:
                this.reset();
                break;
            case STATE_MOVING: {
                arrivedX = arrivedY = false;

                SpriteParticle particle = particles.get(0);

                particle.x += particle.speedX;
                particle.y += particle.speedY;

                // a zero speed counts as already arrived on that axis
                if (particle.speedX == 0 || (particle.speedX > 0 && particle.x >= startX) || (particle.speedX < 0 && particle.x <= startX)) {
                    arrivedX = true;
                    particle.x = startX;
                }

                if (particle.speedY == 0 || (particle.speedY > 0 && particle.y >= startY) || (particle.speedY < 0 && particle.y <= startY)) {
                    arrivedY = true;
                    particle.y = startY;
                }

                // Clamped at 0 rather than going negative; alpha can reach 0 before arrival, so
                // the particle may vanish before it stops.
                if (particle.alpha > particle.alphaStep) {
                    particle.alpha -= particle.alphaStep;
                } else {
                    particle.alpha = 0;
                }

                if (arrivedX && arrivedY) {
                    // Non-looping motion parks in STATE_APPEARED, which has no case here, so the
                    // particle stays drawn until reset is called.
                    this.state = (looping) ? STATE_EMPTIED : STATE_APPEARED;
                }

                break;
            }
        }
    }

    /**
     * Moves each particle's visible slice one step per update, staggered by index through tick.
     * Sliding out shrinks each slice until its width or height is zero, and the effect then
     * empties; sliding in grows each slice back to fullRect, and the effect then holds.
     */
    private void updateSlide() {
        boolean complete;
        int k;
        SpriteParticle particle;
        switch (this.state) {
            case STATE_SLIDING_OUT:
                complete = true;

                for (k = 0; k < this.particles.size(); ++k) {
                    particle = this.particles.get(k);

                    switch (this.direction) {
                        case DIR_LEFT:
                            // Until tick reaches k, this particle's step is 0, so it does not move
                            // and keeps complete false.
                            if (this.tick >= k && particle.slideStepX == 0) {
                                particle.slideStepX = this.stepX;
                            }

                            // Sliding out to the left moves the slice's left edge toward its right
                            // edge and shifts x by the same amount, so the remaining part stays in
                            // place on screen while it shrinks from the left.
                            if (particle.visibleRect.left != particle.fullRect.right) {
                                particle.x += particle.slideStepX;
                                particle.visibleRect.left += particle.slideStepX;

                                if (particle.visibleRect.left >= particle.fullRect.right) {
                                    // Pulls x back by the overshoot: with right at 100, a left
                                    // edge of 95 plus a step of 10 gives 105, so x drops by 5 and
                                    // left clamps to 100.
                                    particle.x -= (particle.visibleRect.left - particle.fullRect.right);
                                    particle.visibleRect.left = particle.fullRect.right;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                        case DIR_RIGHT:
                            if (this.tick >= k && particle.slideStepX == 0) {
                                particle.slideStepX = this.stepX;
                            }

                            if (particle.visibleRect.right != particle.fullRect.left) {
                                // Sliding out to the right only pulls the right edge in; x is
                                // unchanged because the left edge does not move.
                                particle.visibleRect.right -= particle.slideStepX;

                                if (particle.visibleRect.right <= particle.fullRect.left) {
                                    particle.visibleRect.right = particle.fullRect.left;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                        case DIR_TOP:
                            if (this.tick >= k && particle.slideStepY == 0) {
                                particle.slideStepY = this.stepY;
                            }

                            if (particle.visibleRect.top != particle.fullRect.bottom) {
                                particle.y += particle.slideStepY;
                                particle.visibleRect.top += particle.slideStepY;

                                if (particle.visibleRect.top >= particle.fullRect.bottom) {
                                    particle.y -= (particle.visibleRect.top - particle.fullRect.bottom);
                                    particle.visibleRect.top = particle.fullRect.bottom;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                        case DIR_BOTTOM:
                            if (this.tick >= k && particle.slideStepY == 0) {
                                particle.slideStepY = this.stepY;
                            }

                            if (particle.visibleRect.bottom != particle.fullRect.top) {
                                particle.visibleRect.bottom -= particle.slideStepY;

                                if (particle.visibleRect.bottom <= particle.fullRect.top) {
                                    particle.visibleRect.bottom = particle.fullRect.top;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                    }
                }

                // complete stays true only if every particle has reached its end edge in this
                // pass.
                if (complete) {
                    this.state = STATE_EMPTIED;
                    this.lastChangeTime = System.currentTimeMillis();
                }

                break;
            case STATE_EMPTIED:
                this.reset();
                break;
            case STATE_APPEARED: {
                if (this.holdTime != 0 && (System.currentTimeMillis() - this.lastChangeTime) >= this.holdTime) {
                    this.state = STATE_SLIDING_OUT;
                    // tick restarts at 0, so the slide-out stagger begins again from particle 0.
                    this.tick = 0;
                }

                break;
            }
            case STATE_SLIDING_IN:
                complete = true;

                for (k = 0; k < this.particles.size(); ++k) {
                    particle = this.particles.get(k);

                    switch (this.direction) {
                        case DIR_LEFT:
                            if (this.tick >= k && particle.slideStepX == 0) {
                                particle.slideStepX = this.stepX;
                            }

                            if (particle.visibleRect.right != particle.fullRect.right) {
                                // Sliding in from the left grows the right edge out to fullRect
                                // while x stays fixed.
                                particle.visibleRect.right += particle.slideStepX;

                                if (particle.visibleRect.right >= particle.fullRect.right) {
                                    particle.visibleRect.right = particle.fullRect.right;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                        case DIR_RIGHT:
                            if (this.tick >= k && particle.slideStepX == 0) {
                                particle.slideStepX = this.stepX;
                            }

                            if (particle.visibleRect.left != particle.fullRect.left) {
                                // Sliding in from the right extends the left edge and moves x with
                                // it: with fullRect left 0, a left edge of 10 and a step of 30
                                // gives -20, so x is raised by 20 and left clamps to 0.
                                particle.x -= particle.slideStepX;
                                particle.visibleRect.left -= particle.slideStepX;

                                if (particle.visibleRect.left <= particle.fullRect.left) {
                                    particle.x += (particle.fullRect.left - particle.visibleRect.left);
                                    particle.visibleRect.left = particle.fullRect.left;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                        case DIR_TOP:
                            if (this.tick >= k && particle.slideStepY == 0) {
                                particle.slideStepY = this.stepY;
                            }

                            if (particle.visibleRect.bottom != particle.fullRect.bottom) {
                                particle.visibleRect.bottom += particle.slideStepY;

                                if (particle.visibleRect.bottom >= particle.fullRect.bottom) {
                                    particle.visibleRect.bottom = particle.fullRect.bottom;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                        case DIR_BOTTOM:
                            if (this.tick >= k && particle.slideStepY == 0) {
                                particle.slideStepY = this.stepY;
                            }

                            if (particle.visibleRect.top != particle.fullRect.top) {
                                particle.y -= particle.slideStepY;
                                particle.visibleRect.top -= particle.slideStepY;

                                if (particle.visibleRect.top <= particle.fullRect.top) {
                                    particle.y += (particle.fullRect.top - particle.visibleRect.top);
                                    particle.visibleRect.top = particle.fullRect.top;
                                } else {
                                    complete = false;
                                }
                            }

                            break;
                    }
                }

                if (complete) {
                    this.state = STATE_APPEARED;
                    this.lastChangeTime = System.currentTimeMillis();

                    // Zeroed steps let the tick >= k checks hand out steps again, one particle at
                    // a time, when the slide-out begins.
                    for (k = 0; k < this.particles.size(); ++k) {
                        particle = this.particles.get(k);

                        particle.slideStepX = 0;
                        particle.slideStepY = 0;
                    }
                }

                break;
        }

        // tick stops counting once reset has returned the state to STATE_STILL.
        if (this.state != STATE_STILL) {
            this.tick++;
        }
    }

    /**
     * Draws nothing with no active mode, no bitmap or no particles. Each particle copies its
     * visibleRect from the bitmap into a rectangle of the same size whose top-left is the
     * particle's x and y cast to int.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (this.mode != KIND_NONE) {
            if (this.bitmap != null) {
                if (this.particles.isEmpty()) {
                    return;
                } else {
                    int savedAlpha = paint.getAlpha();

                    for (int n = 0; n < this.particles.size(); ++n) {
                        SpriteParticle particle = this.particles.get(n);

                        this.drawRect.set(particle.visibleRect);
                        this.drawRect.offsetTo((int) particle.x, (int) particle.y);

                        paint.setAlpha(particle.alpha);
                        canvas.drawBitmap(this.bitmap, particle.visibleRect, this.drawRect, paint);
                    }

                    // Restores the caller's alpha, so the shared Paint is left as it was passed
                    // in.
                    paint.setAlpha(savedAlpha);
                }
            }
        }
    }

    /**
     * Begins a fade: one particle at (startX, startY) showing rect of the bitmap, starting at
     * alpha 0 and gaining fadeStep per update, then holding for holdTime ms before it fades out.
     * Earlier particles are dropped, but fields such as tick, direction and looping keep their
     * values.
     */
    public void start(Bitmap bitmap, Rect rect, int startX, int startY, int holdTime, int fadeStep) {
        this.bitmap = bitmap;
        this.bounds.set(rect);
        this.particles.clear();

        this.mode = KIND_FADE;
        this.state = STATE_FADING_IN;

        this.lastChangeTime = System.currentTimeMillis();

        this.startX = startX;
        this.startY = startY;
        this.holdTime = holdTime;

        SpriteParticle particle = new SpriteParticle();

        particle.x = this.startX;
        particle.y = this.startY;

        particle.visibleRect.set(rect);

        particle.alpha = 0;
        particle.alphaStep = fadeStep;

        this.particles.add(particle);
    }

    public boolean isActive() {
        return this.mode != KIND_NONE;
    }

    /**
     * Returns every field to its idle value and drops the bitmap and particles; the constructor
     * and each mode's STATE_EMPTIED case call it.
     */
    public void reset() {
        this.bitmap = null;
        this.bounds.setEmpty();

        this.particles.clear();

        this.mode = KIND_NONE;
        this.state = STATE_STILL;
        this.direction = 0;
        this.looping = false;

        this.tick = 0;

        this.spareA = 0;
        this.spareB = 0;

        this.startX = 0;
        this.startY = 0;

        this.reserveA = 0;
        this.reserveB = 0;

        this.stepX = 0;
        this.stepY = 0;

        this.minBound = 0;
        this.reserveC = 0;

        this.maxBound = 0;
        this.reserveD = 0;

        this.holdTime = 0;
        this.lastChangeTime = 0L;
    }

    /**
     * Call once per frame; KIND_NONE has no case, so an idle animator does nothing.
     */
    public void update() {
        switch (this.mode) {
            case KIND_MOTION:
                this.updateMotion();
                break;
            case KIND_BOUNCE:
                this.updateBounce();
                break;
            case KIND_SLIDE:
                this.updateSlide();
                break;
            case KIND_FADE:
                this.updateFade();
                break;
        }
    }
}
