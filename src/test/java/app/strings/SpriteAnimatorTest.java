/*
 * Checks that SpriteAnimator handles bad frame data: a frame file that cannot be read leaves its
 * slot null while the sequence is still marked loaded, and a keyframe that points past the last
 * frame slot is drawn without throwing.
 */
package app.strings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seat animations' frames: a frame that can't be read, a keyframe with no frame slot. */
@RunWith(RobolectricTestRunner.class)
public class SpriteAnimatorTest {

    @Test
    public void aMissingFrameFileLeavesTheSlotEmptyAndAKeyframePastTheSlotsDrawsNothing() {
        SpriteAnimator animator = new SpriteAnimator();
        animator.init(RuntimeEnvironment.getApplication(), 800);
        SpriteAnimator.Sequence sequence = animator.sequences[0];
        // One frame slot whose name matches no readable file.
        sequence.maxFrames = 1;
        sequence.frameNames[0] = "no-such-frame.png";
        animator.play((byte) 0);
        assertTrue(sequence.loaded);
        assertNull(sequence.frames[0]);

        sequence.type = 1;
        sequence.frameCount = 1;
        sequence.frameRects[0] = new Rect(0, 0, 10, 10);
        // With frameCount 1 the only valid index is 0, so index 1 is one past the end; a duration
        // of Long.MAX_VALUE keeps this key current at time 0.
        sequence.keys[0].frameIndex = 1;
        sequence.keys[0].duration = Long.MAX_VALUE;
        // The test passes if draw returns without throwing.
        animator.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)), new Paint(), 0L, false);
    }
}
