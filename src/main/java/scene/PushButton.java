/*
 * Fires its listener on the press itself, then claims every touch until an up or cancel ends the
 * press; moves on a pressed button are consumed and change nothing.
 */
package scene;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * A button that acts as soon as it is pressed. What it starts (a dialog) may take the release,
 * so it stays drawn pressed until it is released on the scene or resetState() is called.
 */
public class PushButton
	extends SpriteButton
{
	public PushButton(Bitmap normal, Bitmap pressed)
	{
		super(normal, pressed);
	}

	public void resetState()
	{
		pressed = tracking = false;
	}

	@Override
	public boolean onTouch(int x, int y, int action, Matrix mat)
	{
		// Sprite.onTouch is never called here, so setStatic has no effect on this button.
		if (enabled && action == MotionEvent.ACTION_DOWN && contains(x, y, mat))
		{
			pressed = tracking = true;
			click();
			return true;
		}

		if (tracking && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
		{
			resetState();
			return true;
		}

		return tracking;
	}
}
