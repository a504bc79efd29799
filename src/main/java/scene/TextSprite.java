/*
 * Draws one line of text centred in a box of the given rect's width and height; the rect's
 * position is not used. The outline is a black stroke drawn first and then covered by the fill.
 */
package scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/** A line of text centred in a box the size of the given rectangle, with an optional outline. */
public class TextSprite
	extends Sprite
{
	protected String text;
	protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected boolean outline = false;
	protected float outlineWidth = 0f;

	public TextSprite(String text, Rect rect)
	{
		this.text = text;
		width = rect.width();
		height = rect.height();
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String value)
	{
		text = value;
	}

	public void setTextColor(int color)
	{
		textPaint.setColor(color);
	}

	public void setShadow(float radius, float dx, float dy, int color)
	{
		textPaint.setShadowLayer(radius, dx, dy, color);
	}

	public void setTextSize(float size)
	{
		textPaint.setTextSize(size);
	}

	public void setOutline(boolean value, float strokeWidth)
	{
		outline = value;
		outlineWidth = strokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (text == null)
		{
			return;
		}

		float cx = width / 2f;
		// ascent is negative, so this centres the glyph box: height 40, ascent -30 and descent 8
		// give a baseline of 20 + 11 = 31.
		float baseline = height / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
		if (outline)
		{
			// The stroke copies the fill paint, so it shares the size, alignment and shadow, and a
			// new one is made on each draw.
			Paint stroke = new Paint(textPaint);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setStrokeWidth(outlineWidth);
			stroke.setColor(Color.BLACK);
			canvas.drawText(text, cx, baseline, stroke);
		}
		canvas.drawText(text, cx, baseline, textPaint);
	}
}
