/*
 * An immutable rectangle; getRect builds a Rect with right and bottom at left + width and top +
 * height.
 */
package scene;

import android.graphics.Rect;

/** A rectangle given by its left, top, width and height. */
public class Bounds
{
	protected final int left;
	protected final int top;
	protected final int width;
	protected final int height;

	public Bounds(int x, int y, int w, int h)
	{
		left = x;
		top = y;
		width = w;
		height = h;
	}

	public Rect getRect()
	{
		return new Rect(left, top, left + width, top + height);
	}

	public int centerX()
	{
		// Integer division drops the half, so left 10 and width 5 give 12.
		return left + width / 2;
	}

	public int centerY()
	{
		return top + height / 2;
	}
}
