/*
 * Plays frame animations from eight sequence slots, each with up to three bitmap frames and five
 * timed keyframes, and draws the current frame onto a canvas. setSequence has SpriteConfig refill
 * every slot from resources and mark it unloaded. play loads one slot's frames from assets through
 * loadBitmap and restarts timing. draw then advances the keyframe by elapsed time, trims the
 * source rect according to the slot's type, and blits it. init must come first, because
 * setSequence and loadBitmap use the stored context.
 */
package app.strings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import util.AssetCipher;

public class SpriteAnimator {
    /**
     * Index of the slot that draw uses; draw resets it to 0 once a slot reaches its loopLimit.
     */
    public byte currentSeq;
    protected byte currentFrame;
    /**
     * Counts completed passes through the current slot's keyframes and is compared with loopLimit.
     */
    protected byte loopCount;
    /**
     * Time of the last keyframe advance, on the same clock as the elapsedTime given to draw; play
     * seeds it from System.currentTimeMillis.
     */
    protected long lastTime;
    /**
     * Set by init; type 1 slots use it to trim frames that would run past the right edge.
     */
    protected int screenWidth;
    protected Matrix flipMatrix;
    protected Matrix transform;
    protected Context context;
    /**
     * frameRect, offset and destRect are scratch objects that each draw call overwrites instead of
     * allocating new ones.
     */
    protected Rect frameRect;
    protected Point offset;
    protected Rect destRect;
    /**
     * When set, draw falls back to drawStatic while the current slot is unloaded; play clears it
     * and releases staticBitmap.
     */
    protected boolean useStatic;
    protected Bitmap staticBitmap;
    protected Rect staticRect;
    protected Sequence[] sequences;

    public void draw(Canvas canvas, Paint paint, long elapsedTime, boolean isSmallScreen) {
        Sequence s = this.sequences[this.currentSeq];
        if (!s.loaded) {
            if (this.useStatic) this.drawStatic(canvas, paint);
            return;
        }
        // Type 0 means setSequence has never configured the slots.
        if (s.type == 0 || s.frameCount <= 0) return;
        long timeDelta = elapsedTime - this.lastTime;
        long duration = s.keys[this.currentFrame].duration;
        // Only one keyframe advances per call, however long the gap, and lastTime moves to the
        // call time. Example: frameCount 3 and loopLimit 2 show keyframes 0, 1, 2, 0, 1, 2, then
        // switch to slot 0 at keyframe 0; a loopLimit of 0 or less ends the slot after one pass.
        if (timeDelta > duration) {
            this.currentFrame = (byte)(this.currentFrame + 1);
            if (this.currentFrame >= s.frameCount) {
                this.currentFrame = 0;
                this.loopCount = (byte)(this.loopCount + 1);
                if (this.loopCount >= s.loopLimit) {
                    this.currentSeq = 0;
                    this.currentFrame = 0;
                    this.loopCount = 0;
                }
            }
            this.lastTime = elapsedTime;
        }
        // the sequence may have been reset to the first one above
        s = this.sequences[this.currentSeq];
        int frameIndex = s.keys[this.currentFrame].frameIndex;
        // Indices from maxFrames up have no slot in frames or frameRects, so nothing is drawn.
        if (frameIndex >= s.maxFrames) return;
        
        // Copying the stored rect keeps the trims below from altering frameRects.
        this.frameRect.set(s.frameRects[frameIndex]);
        this.offset.set(s.offset.x, s.offset.y);
        float scale = 1.0f;
        int yShift = 0;
        int type = this.sequences[this.currentSeq].type;
        if (type == 1) {
            // Example: a 200-wide frame at x 500 on a 640-wide screen overflows by 60, so only its
            // left 140 pixels are drawn.
            int overflow = this.frameRect.width() + this.offset.x - this.screenWidth;
            if (overflow > 0) this.frameRect.right -= overflow;
            if (this.offset.y < 0) {
                // A negative y becomes a cut from the top of the source: an offset.y of -20 moves
                // top down by 20 and draws at y 0, so the visible part lands where it would have
                // been.
                this.frameRect.top -= this.offset.y;
                this.offset.y = 0;
            }
        } else if (type != 2) {
            // Type 3 trims a negative x from the left as well as a negative y from the top.
            if (type == 3) {
                if (this.offset.x < 0) {
                    this.frameRect.left -= this.offset.x;
                    this.offset.x = 0;
                }
                if (this.offset.y < 0) {
                    this.frameRect.top -= this.offset.y;
                    this.offset.y = 0;
                }
            }
        } else {
            if (this.offset.y < 0) {
                this.frameRect.top -= this.offset.y;
                this.offset.y = 0;
            }
            if (isSmallScreen) {
                scale = 0.7f;
                // With a height of 100, the frame is drawn 70 tall and shifted down by 30, so its
                // bottom stays at offset.y plus 100, as it would be unscaled.
                yShift = (int)(this.frameRect.height() * 0.3f);
            }
        }
        
        // Only type 2 on a small screen scales; otherwise the destination matches the trimmed
        // source size.
        this.destRect.set(
            this.offset.x, 
            this.offset.y + yShift, 
            (int)(this.frameRect.width() * scale) + this.offset.x, 
            this.offset.y + yShift + (int)(this.frameRect.height() * scale)
        );
        
        Bitmap frame = this.sequences[this.currentSeq].frames[frameIndex];
        if (frame == null) return;
        
        // A mirrored slot flips each frame only on its first draw: the flipped copy replaces and
        // recycles the loaded bitmap, and mirroredFlags marks it so later draws take the else
        // branch. play sets frameRects to the whole bitmap, so the copy has the same size and the
        // trimmed frameRect still fits it.
        if (this.sequences[this.currentSeq].mirrored && !this.sequences[this.currentSeq].mirroredFlags[frameIndex]) {
            Bitmap mirroredFrame = Bitmap.createBitmap(
                frame,
                this.sequences[this.currentSeq].frameRects[frameIndex].left,
                this.sequences[this.currentSeq].frameRects[frameIndex].top,
                this.sequences[this.currentSeq].frameRects[frameIndex].width(),
                this.sequences[this.currentSeq].frameRects[frameIndex].height(),
                this.flipMatrix,
                false
            );
            canvas.drawBitmap(mirroredFrame, this.frameRect, this.destRect, paint);
            this.sequences[this.currentSeq].frames[frameIndex].recycle();
            this.sequences[this.currentSeq].frames[frameIndex] = null;
            this.sequences[this.currentSeq].frames[frameIndex] = mirroredFrame;
            this.sequences[this.currentSeq].mirroredFlags[frameIndex] = true;
        } else {
            canvas.drawBitmap(frame, this.frameRect, this.destRect, paint);
        }
    }

    /**
     * Draws the staticRect part of staticBitmap with slot 0's offset and type, using the same edge
     * trims as draw but no scaling.
     */
    protected void drawStatic(Canvas canvas, Paint paint) {
        this.frameRect.set(this.staticRect);
        this.offset.set(this.sequences[0].offset.x, this.sequences[0].offset.y);
        int type = this.sequences[0].type;
        if (type == 1) {
            int overflow = this.frameRect.width() + this.offset.x - this.screenWidth;
            if (overflow > 0) this.frameRect.right -= overflow;
            if (this.offset.y < 0) {
                this.frameRect.top -= this.offset.y;
                this.offset.y = 0;
            }
        } else if (type != 2) {
            if (type == 3) {
                if (this.offset.x < 0) {
                    this.frameRect.left -= this.offset.x;
                    this.offset.x = 0;
                }
                if (this.offset.y < 0) {
                    this.frameRect.top -= this.offset.y;
                    this.offset.y = 0;
                }
            }
        } else {
            if (this.offset.y < 0) {
                this.frameRect.top -= this.offset.y;
                this.offset.y = 0;
            }
        }
        if (this.staticBitmap == null) return;
        Bitmap bitmap = this.staticBitmap;
        // Unlike in draw, the flipped copy here is made on every call and is not kept.
        if (this.sequences[0].mirrored) {
            bitmap = Bitmap.createBitmap(
                this.staticBitmap,
                this.staticRect.left,
                this.staticRect.top,
                this.staticRect.width(),
                this.staticRect.height(),
                this.flipMatrix,
                false
            );
            this.destRect.set(
                this.offset.x,
                this.offset.y,
                this.offset.x + this.frameRect.width(),
                this.offset.y + this.frameRect.height()
            );
        } else {
            this.destRect.set(
                this.offset.x,
                this.offset.y,
                this.offset.x + this.frameRect.width(),
                this.offset.y + this.frameRect.height()
            );
        }
        canvas.drawBitmap(bitmap, this.frameRect, this.destRect, paint);
    }

    public void init(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    public void setTransform(Matrix mtx) {
        this.transform = mtx;
    }

    /**
     * Types outside 1 to 3 are ignored, and a request matching the id and type already in slot 0
     * is skipped, since every slot gets the same id and type. Otherwise every slot is refilled and
     * marked unloaded, so play must run again before frames show; currentSeq is left unchanged.
     */
    public void setSequence(int seqId, byte type) {
        if (type < 1 || type > 3) return;
        if (seqId == this.sequences[0].id && type == this.sequences[0].type) return;
        
        SpriteConfig config = new SpriteConfig(seqId);
        switch(type) {
            case 2:
                config.applyType2(this.context, this.sequences);
                break;
            case 1:
                config.applyType1(this.context, this.sequences);
                break;
            case 3:
                config.applyType3(this.context, this.sequences);
                break;
        }
    }

    public Bitmap loadBitmap(String filename) {
        byte[] buffer = null;
        int size = 0;
        try {
            InputStream is = this.context.getResources().getAssets().open(filename);
            size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // assets are stored encoded: small files whole, larger ones in their head and last 100 bytes
        if (size <= 400) {
            AssetCipher.decode(buffer, size);
        } else {
            // Only files over 400 bytes take this branch, so the 300-byte head and the 100-byte
            // tail never overlap. Example: for a 1000-byte file, bytes 0 to 299 go to decode
            // within the buffer, and bytes 900 to 999 are copied out, decoded and copied back.
            AssetCipher.decode(buffer, 300);
            byte[] tail = new byte[100];
            for (int i = 0; i < 100; i++) {
                tail[i] = buffer[size - 100 + i];
            }
            AssetCipher.decode(tail, 100);
            for (int i = 0; i < 100; i++) {
                buffer[size - 100 + i] = tail[i];
            }
        }
        // Like the IOException path, this yields null when the bytes do not form a bitmap.
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    public void play(byte seqId) {
        // Valid ids run from 0 to 7, one per slot.
        if (seqId < 0 || seqId > 7) return;
        if (!this.sequences[seqId].loaded) {
            // Frames are loaded only when the slot is unloaded, and any old bitmap is recycled
            // first. A frame that fails to load stays null, draw skips it, and loaded is set
            // regardless.
            for (int i = 0; i < this.sequences[seqId].maxFrames; i++) {
                if (this.sequences[seqId].frames[i] != null) {
                    this.sequences[seqId].frames[i].recycle();
                    this.sequences[seqId].frames[i] = null;
                }
                this.sequences[seqId].frames[i] = this.loadBitmap(this.sequences[seqId].frameNames[i]);
                if (this.sequences[seqId].frames[i] != null) {
                    // frameRects cover the whole bitmap; draw and the mirror copy rely on this.
                    this.sequences[seqId].frameRects[i] = new Rect(0, 0,
                        this.sequences[seqId].frames[i].getWidth(),
                        this.sequences[seqId].frames[i].getHeight());
                }
            }
            this.sequences[seqId].loaded = true;
        }
        this.currentSeq = seqId;
        this.lastTime = System.currentTimeMillis();
        this.currentFrame = 0;
        this.loopCount = 0;
        // Once any slot plays, the static fallback is released for good.
        if (this.useStatic && this.staticBitmap != null) {
            this.useStatic = false;
            this.staticBitmap.recycle();
            this.staticBitmap = null;
        }
    }

    public void recycleAll() {
        for (int seq = 0; seq < 8; seq++) {
            // Only indices below each slot's maxFrames are freed, and loaded flags are left as
            // they are.
            for (int frame = 0; frame < this.sequences[seq].maxFrames; frame++) {
                if (this.sequences[seq].frames[frame] != null) {
                    this.sequences[seq].frames[frame].recycle();
                    this.sequences[seq].frames[frame] = null;
                }
            }
        }
        if (this.staticBitmap != null) {
            this.staticBitmap.recycle();
            this.staticBitmap = null;
        }
    }

    public SpriteAnimator() {
        this.currentSeq = 0;
        this.currentFrame = 0;
        this.loopCount = 0;
        this.lastTime = 0L;
        this.screenWidth = 0;
        this.flipMatrix = new Matrix();
        this.transform = new Matrix();
        this.context = null;
        this.frameRect = new Rect(0, 0, 0, 0);
        this.offset = new Point(0, 0);
        this.destRect = new Rect(0, 0, 0, 0);
        this.useStatic = false;
        this.staticBitmap = null;
        this.staticRect = new Rect(0, 0, 0, 0);
        // Eight slots, the count that SpriteConfig, play and recycleAll all loop over.
        this.sequences = new Sequence[]{
            new Sequence(), new Sequence(), new Sequence(),
            new Sequence(), new Sequence(), new Sequence(),
            new Sequence(), new Sequence()
        };
        // horizontal mirror
        this.flipMatrix.setScale(-1.0f, 1.0f);
    }

    /**
     * frameIndex picks one of the slot's frames, and draw ignores values from maxFrames up;
     * duration is in milliseconds, matching the clock that play seeds.
     */
    public class Keyframe {
        public int frameIndex;
        public long duration;

        public Keyframe() {
            this.frameIndex = 0;
            this.duration = 0L;
        }
    }

    /**
     * One animation slot filled by SpriteConfig. Its arrays fix the limits of three frames and
     * five keyframes, and SpriteConfig caps maxFrames and frameCount to them. mirroredFlags
     * records which frames already hold their flipped copy.
     */
    public class Sequence {
        public int id;
        public int type;
        public int frameCount;
        public int loopLimit;
        public boolean mirrored;
        public Point offset;
        public byte maxFrames;
        public boolean loaded;
        public Rect[] frameRects;
        public String[] frameNames;
        protected Bitmap[] frames;
        protected boolean[] mirroredFlags;
        public Keyframe[] keys;

        public Sequence() {
            this.id = 0;
            this.type = 0;
            this.frameCount = 0;
            this.loopLimit = 0;
            this.mirrored = false;
            this.offset = new Point(0, 0);
            this.maxFrames = 0;
            this.loaded = false;
            this.frameRects = new Rect[3];
            this.frameNames = new String[3];
            this.frames = new Bitmap[3];
            this.mirroredFlags = new boolean[]{false, false, false};
            this.keys = new Keyframe[]{
                new Keyframe(), new Keyframe(), new Keyframe(),
                new Keyframe(), new Keyframe()
            };
        }
    }
}
