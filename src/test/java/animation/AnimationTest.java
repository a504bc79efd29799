/*
 * Runs FrameAnimation and SpriteAnimator under Robolectric against the real clock, so each step's
 * result depends on the sleeps between calls. The 40 by 90 sheet holds two columns of three 20 by
 * 30 cells.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    private final Bitmap sheet = Bitmap.createBitmap(40, 90, Bitmap.Config.ARGB_8888);

    @Test
    public void frameAnimationStepsThroughItsCellsOnceAndHoldsTheLast() throws Exception {
        FrameAnimation animation = new FrameAnimation();
        // Three frames whose cells stack down the first column, so the expected rect moves 30
        // pixels down at each step.
        animation.configureFrames(sheet, new Rect(0, 0, 20, 30), 3, -1, null, null, null, 0, 0, 0, 0, 1, 600);
        animation.setRunning(true);
        // Before any time has passed, advance reports no change.
        assertFalse(animation.advance());
        assertTrue(animation.isPending());

        Thread.sleep(210);
        assertTrue(animation.advance());
        assertEquals(new Rect(0, 30, 20, 60), animation.getRect());
        Thread.sleep(210);
        animation.advance();
        Thread.sleep(210);
        animation.advance();
        // Once the third cell is reached, the index stays at 2 and nothing is pending, so the
        // animation ends there rather than starting over.
        assertEquals(2, animation.getCurrentIndex());
        assertEquals(new Rect(0, 60, 20, 90), animation.getRect());
        assertFalse(animation.isPending());
    }

    @Test
    public void frameNumbersPickCellsAcrossColumns() throws Exception {
        FrameAnimation animation = new FrameAnimation();
        ArrayList<Integer> frames = new ArrayList<Integer>(Arrays.asList(0, 4));
        animation.configureFrames(sheet, new Rect(0, 0, 20, 30), 2, 3, null, frames, null, 0, 0, 0, 0, 0, 20);
        assertTrue(animation.advance());
        // frame 4 with 3 cells a column: one column right, one cell down
        assertEquals(new Rect(20, 30, 40, 60), animation.getRect());
        Thread.sleep(15);
        assertTrue(animation.advance());
        // After its last entry the frame list starts over at frame 0.
        assertEquals(new Rect(0, 0, 20, 30), animation.getRect());
    }

    @Test
    public void moveStepsTowardItsEndAndStopsThere() throws Exception {
        FrameAnimation animation = new FrameAnimation();
        animation.configureMove(sheet, new Rect(0, 0, 20, 30), 0, 100, 25, 0, 2, 50);
        animation.setMoving(true);
        for (int i = 0; i < 2; i++) {
            Thread.sleep(25);
            animation.stepMotion();
        }
        // Two steps bring x to 24, one short of the end at 25, with the move still pending; the
        // third step lands exactly on 25 and ends the move.
        assertEquals(24, animation.getCurrentX());
        assertEquals(0, animation.getCurrentY());
        assertTrue(animation.isPending());
        Thread.sleep(25);
        animation.stepMotion();
        assertEquals(25, animation.getCurrentX());
        assertFalse(animation.isPending());
    }

    @Test
    public void spriteAnimatorFadesInHoldsFadesOutAndGoesIdle() throws Exception {
        SpriteAnimator animator = new SpriteAnimator();
        animator.start(sheet, new Rect(0, 0, 20, 30), 5, 6, 50, 100);
        SpriteParticle particle = animator.particles.get(0);
        animator.update();
        animator.update();
        // Alpha reaches 200 after two updates, is capped at 255 on the third, and then holds.
        assertEquals(200, particle.alpha);
        animator.update();
        assertEquals(255, particle.alpha);
        animator.update();
        assertEquals(255, particle.alpha);

        Thread.sleep(60);
        animator.update();
        animator.update();
        // Alpha starts to fall only after the sleep, reaching 155 after two updates and 0 after
        // two more.
        assertEquals(155, particle.alpha);
        animator.update();
        animator.update();
        assertEquals(0, particle.alpha);
        assertTrue(animator.isActive());
        // An update at alpha 0 removes the particle, and with no particles left the animator goes
        // idle.
        animator.update();
        assertFalse(animator.isActive());
        assertTrue(animator.particles.isEmpty());
    }
}
