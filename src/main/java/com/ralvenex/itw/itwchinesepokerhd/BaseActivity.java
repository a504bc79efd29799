/*
 * Gives every online screen the same setup. onCreate forces full screen and landscape, stores the
 * screen size in CipherKeys with the long side as the width, and installs an empty FrameLayout as
 * the content. Until initLayout runs, actionMenu is null and toggleMenu returns false. An item
 * chosen in the menu comes back through onMenuItemClick to onMenuItemSelected. onDestroy drops
 * anything still posted on handler.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.poker.view.MenuItem;
import config.CipherKeys;
import util.DebugFlags;

/**
 * The base of the online screens: a full-screen landscape activity whose content is the
 * container layout, with the handler, the scene view, the grid menu (toggleMenu/buildMenu/
 * onMenuItemSelected over ActionMenu), switchActivity, and the flags a screen sets before
 * onCreate to say what it is.
 */
public class BaseActivity
	extends Activity
	implements ActionMenu.ActionMenuListener
{
	protected Handler handler = null;
	protected SceneView sceneView = null;
	protected FrameLayout container = null;
	protected ActionMenu actionMenu = null;

	protected boolean networkActivity = false;
	protected boolean gameActivity = false;
	protected boolean offlineActivity = false;
	protected long startTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this onCreate
		// calls setContentView last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// max and min make the values landscape whatever the device's current orientation; e.g. a
		// portrait report of 720x1280 stores 1280 wide and 720 high.
		CipherKeys.screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		CipherKeys.screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		CipherKeys.densityDpi = metrics.densityDpi;
		CipherKeys.scale = metrics.density;

		container = new FrameLayout(this);
		setContentView(container);
	}

	/** A closed screen runs nothing it has posted (the lobby's pause timer would log out the screen it opened). */
	@Override
	protected void onDestroy()
	{
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/** Sets up the menu over the container, once the screen's views are in it. */
	protected void initLayout()
	{
		actionMenu = new ActionMenu(this, this, getLayoutInflater());
	}

	public void switchActivity(Class<?> cls)
	{
		startActivity(new Intent(this, cls));
		finish();
	}

	/**
	 * Closes the menu when it is open, else opens it when show is true. Returns true when the
	 * call closed or opened it.
	 */
	public boolean toggleMenu(boolean show)
	{
		if (actionMenu == null)
		{
			return false;
		}
		if (actionMenu.isShowing())
		{
			actionMenu.dismiss();
			return true;
		}
		if (!show)
		{
			return false;
		}
		// The base opens the menu with no items, in a grid of 4 columns and at most 4 rows.
		return buildMenu(new ArrayList<MenuItem>(), 4, 4);
	}

	/** Shows the items as a grid over the container; subclasses add their items first. */
	protected boolean buildMenu(ArrayList<MenuItem> items, int columns, int maxRows)
	{
		// Any failure while showing, such as actionMenu still being null, is logged and reported
		// as false rather than thrown.
		try
		{
			actionMenu.setColumns(columns);
			actionMenu.setRows(maxRows);
			actionMenu.setItems(items);
			actionMenu.show(container);
			return true;
		}
		catch (Exception ex)
		{
			DebugFlags.logException(ex);
		}
		return false;
	}

	@Override
	public void onMenuItemClick(MenuItem item)
	{
		onMenuItemSelected(item);
	}

	/** A menu item was chosen; subclasses act on it, then this closes the menu. */
	public void onMenuItemSelected(MenuItem item)
	{
		// With show false this only closes an open menu; the item's own click has already
		// dismissed it, so normally this returns false and does nothing.
		toggleMenu(false);
	}

	/** Called when the connection could not be restored; subclasses leave the screen. */
	public void onReconnectFailed()
	{
	}

	/** The server has no more items for this screen (ItemListener.close). */
	public void close()
	{
	}
}
