/*
 * Draws one rectangle of a bitmap, sized to that rectangle rather than to the whole bitmap.
 */
package scene;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** A sprite showing the part src of a bitmap (the whole bitmap when src is null). */
public class BitmapNode
	extends Sprite
{
	public BitmapNode(Bitmap bmp, Rect src)
	{
		super(bmp);
		source = src;
		if (src != null)
		{
			width = src.width();
			height = src.height();
		}
	}
}
