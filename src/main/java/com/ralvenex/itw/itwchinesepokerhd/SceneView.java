/*
 * Draws the scene at a fixed design size and scales it to the view with one matrix, which
 * onSizeChanged sets. Every access to root, the button list and the matrix goes through lock, so
 * the scene can be changed off the UI thread while onDraw and onTouchEvent run. A touch goes to
 * the buttons from the last registered to the first, until one of them handles it.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Message;
import android.os.Messenger;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import scene.Sprite;
import scene.SpriteButton;
import util.DebugFlags;

/**
 * A view that draws the sprite tree under root, laid out on a fixed design size (e.g. 1280x720)
 * and scaled to the view, and hands touches to the registered buttons; a button's click becomes
 * a command (Message.what = the button's id) sent through the messenger.
 */
public class SceneView
	extends View
{
	public final Object lock = new Object();
	protected Sprite root = null;
	protected final BaseActivity activity;
	protected final int sceneWidth;
	protected final int sceneHeight;
	protected final Messenger messenger;
	protected final ArrayList<SpriteButton> buttons = new ArrayList<SpriteButton>();
	protected final Matrix matrix = new Matrix();

	public SceneView(BaseActivity act, int w, int h, Messenger messenger)
	{
		super(act);
		activity = act;
		sceneWidth = w;
		sceneHeight = h;
		this.messenger = messenger;
	}

	/** Subclasses build root; this ends the build by asking for a redraw. */
	protected void buildScene()
	{
		postInvalidate();
	}

	public void registerButton(SpriteButton button)
	{
		synchronized (lock)
		{
			buttons.add(button);
		}
	}

	public void sendCommand(long id)
	{
		try
		{
			// The id is cast to int for Message.what, so ids beyond the int range wrap.
			messenger.send(Message.obtain(null, (int) id));
		}
		catch (Exception ex)
		{
			DebugFlags.logException(ex);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (lock)
		{
			// Each axis scales on its own, so the aspect may stretch; e.g. 1280x720 shown on
			// 1920x1200 scales by 1.5 across and about 1.667 down.
			matrix.setScale(w / (float) sceneWidth, h / (float) sceneHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		synchronized (lock)
		{
			if (root != null)
			{
				canvas.save();
				canvas.concat(matrix);
				root.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		synchronized (lock)
		{
			// the button drawn last (on top) is asked first
			for (int i = buttons.size() - 1; i >= 0 && !handled; i--)
			{
				handled = buttons.get(i).onTouch((int) event.getX(), (int) event.getY(),
						event.getActionMasked(), matrix);
			}
		}

		// Redraws only when a button took the touch; otherwise View's default handling applies.
		if (handled)
		{
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
