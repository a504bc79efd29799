/*
 * Drives a sprite-sheet frame cycle and an optional straight-line move, both paced by wall-clock
 * time. configureFrames, configureMove or reconfigure set the sheet geometry, the frame sequence
 * and the timing. setRunning and setMoving stamp a start time and set the flags that isPending
 * reads. The caller then keeps calling advance, which moves rect to the next cell once the current
 * delay has passed, and stepMotion, which moves currentX and currentY toward the end point.
 * restart rewinds both phases.
 */
package animation;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

public class FrameAnimation {
    /**
     * Sheet cell numbers to play in order; when empty, advance instead steps singleIndex through 0
     * to totalFrames - 1.
     */
    ArrayList<Integer> frameNumbers;
    /**
     * Optional per-frame delays in milliseconds, cycled by delayIndex; when empty, the fixed
     * currentDelay applies.
     */
    ArrayList<Integer> frameDelays;
    ArrayList<Bitmap> bitmaps;
    Bitmap bitmap;
    Rect rect;
    int frameWidth;
    int frameHeight;
    int totalFrames;
    /**
     * Cells per line, used to turn a frame number into a cell; -1 keeps x at 0 and stacks every
     * frame in one vertical strip.
     */
    int columns;
    int currentIndex;
    int singleIndex;
    int delayIndex;
    int startX;
    int startY;
    int endX;
    int endY;
    int currentX;
    int currentY;
    int originX;
    int originY;
    int stepX;
    int stepY;
    /**
     * Number of full passes after which the sequence holds on its last cell; 0 repeats without
     * end.
     */
    int repeatLimit;
    int loopsDone;
    int frameInterval;
    int currentDelay;
    /**
     * Number of move steps in configureMove, but the total cycle duration in milliseconds in
     * configureFrames.
     */
    int steps;
    long lastStepTime;
    long lastFrameTime;
    boolean running;
    boolean moving;
    boolean finished;
    boolean cycleDone;

    public FrameAnimation() {
        this.bitmaps = new ArrayList<Bitmap>(1);
        this.rect = new Rect();
        this.frameNumbers = new ArrayList<Integer>(1);
        this.frameDelays = new ArrayList<Integer>(1);
        this.running = false;
        this.moving = false;
        this.finished = false;
        this.cycleDone = false;
    }

    /**
     * Empties the lists in place; because configureFrames and reconfigure keep the caller's lists
     * by reference, a list handed in earlier is emptied here as well.
     */
    private void reset() {
        this.bitmap = null;
        this.bitmaps.clear();
        this.currentIndex = 0;
        this.frameNumbers.clear();
        this.delayIndex = 0;
        this.frameDelays.clear();
        this.singleIndex = 0;
    }

    /**
     * Moves rect to the next sheet cell once more than currentDelay ms have passed since
     * lastFrameTime, and returns true when it did; it returns false when there is no bitmap, while
     * still waiting, or when a stopped animation has used up its loops.
     */
    public boolean advance() {
        if (this.bitmap == null && this.bitmaps.isEmpty()) {
            return false;
        } else {
            if (!this.running) {
                if (this.loopsDone >= this.repeatLimit && this.repeatLimit != 0) {
                    return false;
                }
            }

            // A non-empty delay list overwrites currentDelay on every call, so setCurrentDelay has
            // no lasting effect while the list has entries.
            if (this.frameDelays.size() != 0) {
                this.currentDelay = this.frameDelays.get(this.delayIndex);
            }

            if ((System.currentTimeMillis() - this.lastFrameTime) > this.currentDelay) {
                int x = 0;
                int y = 0;

                if (this.frameDelays.size() != 0) {
                    // Wraps to the start of the list, so delays {100, 50} give waits of 100, 50,
                    // 100 and so on.
                    this.delayIndex = ++this.delayIndex % this.frameDelays.size();
                }

                if (this.frameNumbers.size() != 0) {
                    this.currentIndex++;
                    this.rect.left = this.originX;

                    // The end of the sequence counts one loop. At the limit the last cell stays
                    // shown and cycleDone marks completion. Otherwise the cycle restarts at the
                    // origin cell and returns early.
                    if (this.currentIndex == this.frameNumbers.size()) {
                        this.loopsDone++;
                        if (this.loopsDone >= this.repeatLimit && this.repeatLimit != 0) {
                            // Steps back onto the last entry, so the final cell is selected again
                            // instead of reading past the end of the list.
                            this.currentIndex--;
                            y = this.frameNumbers.get(this.currentIndex);
                            if (this.columns != -1) {
                                x = this.frameNumbers.get(this.currentIndex) / this.columns;
                                y = this.frameNumbers.get(this.currentIndex) % this.columns;
                            }
                            this.cycleDone = true;
                        } else {
                            // wrapped around: back to the first cell of the sheet
                            this.currentIndex = 0;
                            this.rect.left = this.originX;
                            this.rect.top = this.originY;
                            this.rect.right = this.rect.left + this.frameWidth;
                            this.rect.bottom = this.rect.top + this.frameHeight;
                            this.lastFrameTime = System.currentTimeMillis();
                            return true;
                        }
                    } else {
                        y = this.frameNumbers.get(this.currentIndex);
                        // Worked example: with columns 3, frame number 5 gives x 1 and y 2, so the
                        // cell's top-left is originX + frameWidth, originY + 2 * frameHeight.
                        if (this.columns != -1) {
                            x = this.frameNumbers.get(this.currentIndex) / this.columns;
                            y = this.frameNumbers.get(this.currentIndex) % this.columns;
                        }
                    }

                    this.rect.left = this.originX + (x * this.frameWidth);
                    this.rect.top = this.originY + (y * this.frameHeight);
                    this.rect.right = this.rect.left + this.frameWidth;
                    this.rect.bottom = this.rect.top + this.frameHeight;
                } else {
                    this.singleIndex++;

                    // Same loop handling as the numbered path, but it counts plain cell indexes
                    // against totalFrames.
                    if (this.singleIndex == this.totalFrames) {
                        this.loopsDone++;
                        if (this.loopsDone >= this.repeatLimit && this.repeatLimit != 0) {
                            this.singleIndex--;
                            y = this.singleIndex;
                            if (this.columns != -1) {
                                x = this.singleIndex / this.columns;
                                y = this.singleIndex % this.columns;
                            }
                            this.cycleDone = true;
                        } else {
                            this.singleIndex = 0;
                            this.rect.left = this.originX;
                            this.rect.top = this.originY;
                            this.rect.right = this.rect.left + this.frameWidth;
                            this.rect.bottom = this.rect.top + this.frameHeight;
                            this.lastFrameTime = System.currentTimeMillis();
                            return true;
                        }
                    } else {
                        y = this.singleIndex;
                        if (this.columns != -1) {
                            x = this.singleIndex / this.columns;
                            y = this.singleIndex % this.columns;
                        }
                    }

                    this.rect.left = this.originX + (x * this.frameWidth);
                    this.rect.top = this.originY + (y * this.frameHeight);
                    this.rect.right = this.rect.left + this.frameWidth;
                    this.rect.bottom = this.rect.top + this.frameHeight;
                }

                // Stamped only when a frame changes, so the next wait counts from this switch.
                this.lastFrameTime = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        }
    }

    public int getCurrentIndex() {
        // Reports whichever counter the active path advances: currentIndex for a numbered
        // sequence, singleIndex otherwise.
        return this.frameNumbers.size() != 0 ? this.currentIndex : this.singleIndex;
    }

    public int getFrameHeight() {
        return this.frameHeight;
    }

    public Bitmap getBitmap() {
        // With a bitmap list, the entry at currentIndex is returned; only the numbered-sequence
        // path moves currentIndex, so without frame numbers this stays on the first entry.
        return (this.bitmaps.size() != 0) ? this.bitmaps.get(this.currentIndex) : this.bitmap;
    }

    public Rect getRect() {
        return this.rect;
    }

    public int getFrameWidth() {
        return this.frameWidth;
    }

    public int getCurrentX() {
        return this.currentX;
    }

    public int getCurrentY() {
        return this.currentY;
    }

    /**
     * Sets up a move from (startX, startY) to (endX, endY) in about frames steps, one every 1000 /
     * fps ms; frames <= 0 means 10 steps and fps 0 means 33 ms. For 0 to 100 in 10 frames, stepX
     * is 10.
     */
    public void configureMove(Bitmap bitmap, Rect rect, int startX, int startY, int endX, int endY, int frames, int fps) {
        this.reset();
        this.bitmap = bitmap;
        this.rect.set(rect);
        this.originX = this.rect.left;
        this.originY = this.rect.top;
        this.frameWidth = this.rect.right - this.originX;
        this.frameHeight = this.rect.bottom - this.originY;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.steps = frames > 0 ? frames : 10;
        this.currentX = startX;
        this.currentY = startY;
        this.frameInterval = fps != 0 ? 1000 / fps : 33;
        this.stepX = (this.endX - this.startX) / this.steps;
        // Integer division gives 0 for short moves, so the step is forced to 1 toward the end: 0
        // to 5 in 10 frames steps by 1. Equal ends get -1, which stepMotion settles by snapping
        // straight to the end.
        if (this.stepX == 0) {
            this.stepX = this.endX > this.startX ? 1 : -1;
        }

        this.stepY = (this.endY - this.startY) / this.steps;
        if (this.stepY == 0) {
            this.stepY = this.endY > this.startY ? 1 : -1;
        }

    }

    /**
     * Reads the origin and cell size from rect, stores the sequence lists and a move, and spreads
     * millis (1000 when 0) evenly over totalFrames, which must be non-zero because it is a
     * divisor. Non-null lists replace the current ones by reference.
     */
    public void configureFrames(Bitmap bitmap, Rect rect, int totalFrames, int columns, ArrayList<Bitmap> bitmaps, ArrayList<Integer> frameNumbers, ArrayList<Integer> frameDelays, int startX, int startY, int endX, int endY, int limit, int millis) {
        this.reset();
        if (bitmaps != null) {
            this.bitmaps = bitmaps;
        }

        this.bitmap = bitmap;
        this.rect.set(rect);
        this.originX = this.rect.left;
        this.originY = this.rect.top;
        this.frameWidth = this.rect.right - this.originX;
        this.frameHeight = this.rect.bottom - this.originY;
        this.totalFrames = totalFrames;
        this.columns = columns;
        if (frameNumbers != null) {
            this.frameNumbers = frameNumbers;
        }

        if (frameDelays != null) {
            this.frameDelays = frameDelays;
        }

        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.repeatLimit = limit;
        this.loopsDone = 0;
        this.steps = millis == 0 ? 1000 : millis;
        this.currentX = startX;
        this.currentY = startY;
        // The per-frame wait and the motion timer share this interval: 1000 ms over 10 frames
        // gives 100 ms.
        this.currentDelay = this.frameInterval = this.steps / this.totalFrames;
        // Multiplies before dividing to spread the move over the same duration: 0 to 200 with a
        // 100 ms interval over 1000 ms gives stepX 20, i.e. ten steps.
        this.stepX = (this.endX - this.startX) * this.frameInterval / this.steps;
        if (this.stepX == 0) {
            this.stepX = this.endX > this.startX ? 1 : -1;
        }

        this.stepY = (this.endY - this.startY) * this.frameInterval / this.steps;
        if (this.stepY == 0) {
            this.stepY = this.endY > this.startY ? 1 : -1;
        }

    }

    /**
     * True while a started phase is unfinished. moving tracks the move through finished, and
     * running tracks the frame cycle through cycleDone. With neither started, nothing is pending.
     */
    public boolean isPending() {
        if (this.moving && this.running) {
            return !this.finished || !this.cycleDone;
        } else if (this.moving) {
            return !this.finished;
        } else if (this.running) {
            return !this.cycleDone;
        } else {
            return false;
        }
    }

    public boolean isMoving() {
        return this.moving;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Once more than frameInterval ms have passed, moves each axis one step toward its end,
     * snapping to the end when less than a step remains; finished is set once both axes are there.
     */
    public void stepMotion() {
        if (!this.finished) {
            if ((System.currentTimeMillis() - this.lastStepTime) > this.frameInterval) {
                if (Math.abs(this.endX - this.currentX) >= Math.abs(this.stepX)) {
                    this.currentX += this.stepX;
                } else {
                    this.currentX = this.endX;
                }

                if (Math.abs(this.endY - this.currentY) >= Math.abs(this.stepY)) {
                    this.currentY += this.stepY;
                } else {
                    this.currentY = this.endY;
                }

                if (this.currentX == this.endX && this.currentY == this.endY) {
                    this.finished = true;
                }

                this.lastStepTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Rewinds the position, counters and all four flags, and empties the frame-number and delay
     * lists, so a restarted animation plays plain indexes 0 to totalFrames - 1 with the fixed
     * currentDelay until it is reconfigured.
     */
    public void restart() {
        this.currentX = this.startX;
        this.currentY = this.startY;
        this.singleIndex = 0;
        this.loopsDone = 0;
        this.running = false;
        this.moving = false;
        this.finished = false;
        this.cycleDone = false;
        this.frameNumbers.clear();
        this.currentIndex = 0;
        this.frameDelays.clear();
        this.delayIndex = 0;
    }

    public void setCurrentDelay(int delay) {
        this.currentDelay = delay;
    }

    /**
     * Replaces the sheet geometry and sequence as configureFrames does, but leaves the move,
     * timing, repeat limit and loop count as they are.
     */
    public void reconfigure(Bitmap bitmap, Rect rect, Rect rect2, int totalFrames, int columns, ArrayList<Bitmap> bitmaps, ArrayList<Integer> frameNumbers, ArrayList<Integer> frameDelays) {
        this.reset();
        if (bitmaps != null) {
            this.bitmaps = bitmaps;
        }

        this.bitmap = bitmap;
        this.rect.set(rect);
        this.originX = this.rect.left;
        this.originY = this.rect.top;
        this.frameWidth = this.rect.right - this.originX;
        this.frameHeight = this.rect.bottom - this.originY;
        this.totalFrames = totalFrames;
        this.columns = columns;
        if (frameNumbers != null) {
            this.frameNumbers = frameNumbers;
        }

        if (frameDelays != null) {
            this.frameDelays = frameDelays;
        }

    }

    /**
     * Stamps lastStepTime so the first step waits a full interval, and clears finished so
     * isPending sees the move as unfinished.
     */
    public void setMoving(boolean moving) {
        this.lastStepTime = System.currentTimeMillis();
        this.moving = moving;
        this.finished = false;
    }

    /**
     * Re-reads the origin and cell size from rect and restarts the plain index sequence; the
     * numbered index and delay position are left as they are.
     */
    public void resetRect(Rect rect, Rect rect2) {
        this.rect.set(rect);
        this.originX = this.rect.left;
        this.originY = this.rect.top;
        this.frameWidth = this.rect.right - this.originX;
        this.frameHeight = this.rect.bottom - this.originY;
        this.singleIndex = 0;
    }

    /**
     * Stamps lastFrameTime so the first frame change waits a full delay, and clears cycleDone so
     * isPending treats the cycle as unfinished.
     */
    public void setRunning(boolean running) {
        this.lastFrameTime = System.currentTimeMillis();
        this.running = running;
        this.cycleDone = false;
    }

    public void setCurrentX(int x) {
        this.currentX = x;
    }

    public void setCurrentY(int y) {
        this.currentY = y;
    }
}
