/*
 * Draws its bitmap, or the source part of it, stretched over a box of width by height at the
 * node's origin. When marked static, it lets touches pass through.
 */
package scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/** A node that shows a bitmap (or nothing, as a container), stretched to its size. */
public class Sprite
	extends Node
{
	protected Bitmap bitmap = null;
	protected Rect source = null;
	protected boolean isStatic = false;
	protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public Sprite()
	{
	}

	/**
	 * A null bitmap leaves the size at 0, so contains stays false until setSize is called.
	 */
	public Sprite(Bitmap bmp)
	{
		bitmap = bmp;
		if (bmp != null)
		{
			width = bmp.getWidth();
			height = bmp.getHeight();
		}
	}

	/** Scales the sprite by (sx, sy) about the point (px, py). */
	public void setScale(float sx, float sy, int px, int py)
	{
		scaleX = sx;
		scaleY = sy;
		pivotX = px;
		pivotY = py;
	}

	/** A static sprite is scenery: touches pass through it. */
	public void setStatic(boolean value)
	{
		isStatic = value;
	}

	public void setSize(int w, int h)
	{
		width = w;
		height = h;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// A recycled bitmap cannot be drawn, so such a sprite draws nothing.
		if (bitmap != null && !bitmap.isRecycled())
		{
			canvas.drawBitmap(bitmap, source, new Rect(0, 0, width, height), paint);
		}
	}

	@Override
	public boolean onTouch(int x, int y, int action, Matrix mat)
	{
		return !isStatic && super.onTouch(x, y, action, mat);
	}
}
