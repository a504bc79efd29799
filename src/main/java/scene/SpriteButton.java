/*
 * Swaps between a normal and a pressed bitmap as touches arrive, and calls its ClickListener when
 * a press that began on the button ends on it. The Widget id it reports is the id inherited from
 * Node.
 */
package scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * A button drawn from two bitmaps, normal and pressed; a press that is released on it is a click.
 * A disabled button is drawn faded and takes no touches.
 */
public class SpriteButton
	extends Sprite
	implements Widget
{
	protected final Bitmap normalBitmap;
	protected final Bitmap pressedBitmap;
	protected boolean enabled = true;
	protected boolean pressed = false;
	protected boolean tracking = false;
	protected ClickListener clickListener = null;

	public SpriteButton(Bitmap normal, Bitmap pressed)
	{
		super(normal);
		normalBitmap = normal;
		pressedBitmap = pressed;
	}

	public void setClickListener(ClickListener listener)
	{
		clickListener = listener;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
		if (!value)
		{
			pressed = tracking = false;
		}
	}

	protected void click()
	{
		if (clickListener != null)
		{
			clickListener.onClick(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// bitmap is overwritten on every draw, so a value set from outside lasts only until the
		// next frame; a null pressed bitmap falls back to the normal one.
		bitmap = pressed && pressedBitmap != null ? pressedBitmap : normalBitmap;
		paint.setAlpha(enabled ? 255 : 96);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouch(int x, int y, int action, Matrix mat)
	{
		if (!enabled)
		{
			return false;
		}

		boolean inside = contains(x, y, mat);
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// A press that starts outside is not tracked, so its moves and its release are all
				// ignored.
				tracking = pressed = inside;
				return inside;
			case MotionEvent.ACTION_MOVE:
				if (tracking)
				{
					// Dragging off shows the normal bitmap and dragging back shows the pressed one
					// again; the press stays tracked either way.
					pressed = inside;
				}
				return tracking;
			case MotionEvent.ACTION_UP:
				if (!tracking)
				{
					return false;
				}
				tracking = pressed = false;
				if (inside)
				{
					click();
				}
				return true;
			// Cancel and every other action end the press without a click.
			default:
				tracking = pressed = false;
				return false;
		}
	}
}
