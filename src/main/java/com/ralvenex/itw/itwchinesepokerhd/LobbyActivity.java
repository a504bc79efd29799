package com.ralvenex.itw.itwchinesepokerhd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import config.CipherKeys;

import app.model.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import app.poker.view.MenuItem;

import protocol.MessageCodec;

import scene.Bounds;
import scene.ClickListener;
import scene.Node;
import scene.PushButton;
import scene.Sprite;
import scene.SpriteButton;
import scene.TextSprite;
import scene.Widget;

import user.CellData;
import user.DialogListener;
import user.ItemListener;

import util.DebugFlags;

public class LobbyActivity
	extends BaseActivity
	implements DialogListener, ItemListener
{
	private final int[] seatIds = new int[] {
			R.id.seat1, R.id.seat2, R.id.seat3, R.id.seat4
	};

	private final Hashtable<Integer, TableInfo> tables = new Hashtable<Integer, TableInfo>();

	private boolean sessionsEnabled = false;
	public boolean lobbyRunning = false;
	private boolean lobbyLoaded = false;
	private boolean joinPending = false;
	private ProgressDialog progressDialog = null;

	private final Runnable showErrorRunner = new Runnable()
	{
		public void run()
		{
			showConnectionError();
		}
	};

	private final Runnable processRunner = new Runnable()
	{
		public void run()
		{
			processMessages();
		}
	};

	private final Runnable pauseRunner = new Runnable()
	{
		@Override
		public void run()
		{
			returnToLogin();
		}
	};

	private final Runnable queueRunner = new Runnable()
	{
		public void run()
		{
			if (CipherKeys.pendingActions.size() > 0)
			{
				CipherKeys.ItemInfo item = CipherKeys.pendingActions.remove(0);
				if (item != null)
				{
					CipherKeys.runAction(item.id, LobbyActivity.this,
							LobbyActivity.this.handler, this,
							item.title, item.detail, 1);
				}
			}
		}
	};

	private void stopPolling()
	{
		lobbyRunning = false;
		wakeNetworkThread();
		SessionManager.outbox.stop();
	}

	private void returnToLogin()
	{
		stopPolling();
		switchActivity(MainMenuActivity.class);
	}

	static class TableInfo
	{
		public int id;
		public int phase;
		public int level;
		public int seatedCount;
		public int progress;
		public long timestamp;
		public boolean locked;
		public int status;
		public boolean active;
		public int rounds;
		public long bet;
		public int speed;
		public long updatedAt;
		public long[] players = new long[4];
		public int[] seatNumbers = new int[4];
		public String password = "";
		public String note = "";
	}

	protected class LobbyScene
		extends SceneView
	{
		private Sprite frameView = null;

		public LobbyScene(BaseActivity act, Messenger messenger)
		{
			super(act, 1280, 720, messenger);

			synchronized (lock)
			{
				buildScene();
			}
		}

		@Override
		protected void buildScene()
		{
			root = new Sprite();

			Bitmap bmp = null;
			Sprite background = null;
			float sx = 1f;
			float sy = 1f;

			bmp = CipherKeys.backgroundAssets.loadBitmap("common.jpg", CipherKeys.bitmapOptions);
			background = new Sprite(bmp);
			sx = 1280f / CipherKeys.bitmapOptions.outWidth;
			sy = 720f / CipherKeys.bitmapOptions.outHeight;
			background.setScale(sx, sy, 0, 0);
			background.setStatic(true);
			background.setPosition(0, 0);
			root.addChild(background);

			SpriteButton backButton = new SpriteButton(
					CipherKeys.uiAssets.loadBitmap("backbtn.png", CipherKeys.bitmapOptions),
					CipherKeys.uiAssets.loadBitmap("backbtn2.png", CipherKeys.bitmapOptions));
			backButton.setPosition(1280, 720);
			backButton.setAnchor(1f, 1f);
			backButton.setId(1003L);
			backButton.setClickListener(new ClickListener()
			{
				public void onClick(Widget sender)
				{
					CipherKeys.playClickSound();
					LobbyScene.this.sendCommand(sender.getId());
				}
			});
			root.addChildAt(backButton, 100);
			registerButton(backButton);

			// buttons are laid out right to left from the back button
			int posx = 1280 - (CipherKeys.bitmapOptions.outWidth + 10);
			int posy = 720 - (CipherKeys.bitmapOptions.outHeight / 2);
			PushButton openButton = new PushButton(
					CipherKeys.buttonAssets.loadBitmap("openbtn.png", CipherKeys.bitmapOptions),
					CipherKeys.buttonAssets.loadBitmap("openbtn2.png", CipherKeys.bitmapOptions));
			openButton.setPosition(posx, posy);
			openButton.setAnchor(1f, 0.5f);
			openButton.setId(1002L);
			openButton.setEnabled(!CipherKeys.hasFlag(6));
			openButton.setClickListener(new ClickListener()
			{
				public void onClick(Widget sender)
				{
					CipherKeys.playClickSound();
					LobbyScene.this.sendCommand(sender.getId());
				}
			});
			root.addChildAt(openButton, 100);
			registerButton(openButton);

			posx -= (CipherKeys.bitmapOptions.outWidth + 10);
			PushButton autoButton = new PushButton(
					CipherKeys.buttonAssets.loadBitmap("autobtn.png", CipherKeys.bitmapOptions),
					CipherKeys.buttonAssets.loadBitmap("autobtn2.png", CipherKeys.bitmapOptions));
			autoButton.setPosition(posx, posy);
			autoButton.setAnchor(1f, 0.5f);
			autoButton.setId(1001L);
			autoButton.setClickListener(new ClickListener()
			{
				public void onClick(Widget sender)
				{
					CipherKeys.playClickSound();
					LobbyScene.this.sendCommand(sender.getId());
				}
			});
			root.addChildAt(autoButton, 100);
			registerButton(autoButton);

			SpriteButton menuButton = new SpriteButton(
					CipherKeys.uiAssets.loadBitmap("menubtn.png", CipherKeys.bitmapOptions),
					CipherKeys.uiAssets.loadBitmap("menubtn2.png", CipherKeys.bitmapOptions));
			menuButton.setPosition(0, 720);
			menuButton.setAnchor(0f, 1f);
			menuButton.setId(900L);
			menuButton.setClickListener(new ClickListener()
			{
				public void onClick(Widget view)
				{
					LobbyActivity.this.handler.post(new Runnable()
					{
						public void run()
						{
							CipherKeys.playClickSound();
							LobbyActivity.this.toggleMenu(true);
						}
					});
				}
			});
			root.addChildAt(menuButton, 100);
			registerButton(menuButton);

			int menuWidth = CipherKeys.bitmapOptions.outWidth;
			int menuHeight = CipherKeys.bitmapOptions.outHeight;
			bmp = CipherKeys.uiAssets.loadBitmap("playerinfoframe.png", CipherKeys.bitmapOptions);
			frameView = new Sprite(bmp);
			frameView.setAnchor(0f, 0.5f);
			frameView.setPosition((menuWidth - 5), 720 - menuHeight / 2);
			frameView.setId(1000L);
			root.addChild(frameView);

			CipherKeys.avatarId = CipherKeys.validateAvatarId(CipherKeys.avatarId);
			Sprite avatarImage = new Sprite(
					CipherKeys.getAvatarBitmap(CipherKeys.avatarId));
			avatarImage.setAnchor(0f, 0f);
			avatarImage.setSize(62, 58);
			avatarImage.setPosition(42, 13);
			frameView.addChild(avatarImage);
			Node levelImage = new Sprite(
					CipherKeys.getLevelBitmap(SessionManager.currentPlayer.tier));
			levelImage.setAnchor(0f, 0f);
			levelImage.setPosition(132, 15);
			frameView.addChild(levelImage);

			Bounds rect = new Bounds(185, 9, 174, 32);
			TextSprite nameLabel = new TextSprite(
					CipherKeys.playerName, rect.getRect());
			nameLabel.setAnchor(0.5f, 0.5f);
			nameLabel.setPosition(rect.centerX(), rect.centerY());
			nameLabel.setTextColor(Color.WHITE);
			nameLabel.setShadow(1f, 0, 1f, Color.GRAY);
			nameLabel.setTextSize(32f);
			nameLabel.setOutline(true, 12f);
			frameView.addChild(nameLabel);

			rect = new Bounds(185, 46, 174, 29);
			TextSprite pointsLabel = new TextSprite(
					String.format(Locale.US, "%d", SessionManager.currentPlayer.getPoints()),
					rect.getRect());
			pointsLabel.setAnchor(0.5f, 0.5f);
			pointsLabel.setId(1000L);
			pointsLabel.setPosition(rect.centerX(), rect.centerY());
			pointsLabel.setTextColor(Color.WHITE);
			pointsLabel.setShadow(1f, 0, 1f, Color.GRAY);
			pointsLabel.setTextSize(30f);
			pointsLabel.setOutline(true, 12f);
			frameView.addChild(pointsLabel);

			super.buildScene();
		}

		public void updatePointsLabel()
		{
			synchronized (lock)
			{
				if (frameView != null)
				{
					TextSprite label = (TextSprite) frameView
							.findById(1000L);
					if (label != null)
					{
						label.setText(String.format(Locale.US, "%d",
								SessionManager.currentPlayer.getPoints()));
					}
				}
			}
		}

		public void disableOpenButton()
		{
			synchronized (lock)
			{
				SpriteButton button = (SpriteButton) root
						.findById(1002L);
				if (button != null)
				{
					button.setEnabled(false);
				}
			}
		}

		public void resetPushButtons()
		{
			synchronized (lock)
			{
				PushButton button = (PushButton) root
						.findById(1001L);
				if (button != null)
				{
					button.resetState();
				}

				button = (PushButton) root
						.findById(1002L);
				if (button != null)
				{
					button.resetState();
				}
			}
		}

	}

	static class LobbyHandler
		extends Handler
	{
		private final WeakReference<LobbyActivity> activityRef;

		LobbyHandler(LobbyActivity activity)
		{
			activityRef = new WeakReference<LobbyActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			LobbyActivity lobby = activityRef.get();
			if (lobby != null)
			{
				switch (msg.what)
				{
					case 10002:
						break;
					case 10004:
					{
						lobby.toggleMenu(true);
					}
						break;
					case 1001:
					{
						long current = System.currentTimeMillis();
						if ((current - SessionManager.lastAutoJoinTime) < SessionManager.autoJoinDelay)
						{
							long secondsLeft = (SessionManager.lastAutoJoinTime + SessionManager.autoJoinDelay - current) / 1000L;
							String text = String.format(
									lobby.getString(R.string.lobby_txt_autojoin),
									secondsLeft);
							AlertDialog.Builder builder = new AlertDialog.Builder(lobby);
							builder.setIcon(R.drawable.icon_sad);
							builder.setTitle(R.string.app_name);
							builder.setMessage(text);
							builder.setPositiveButton(R.string.alert_dlg_ok, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
								}
							});
							try
							{
								builder.show();
							}
							catch (Exception ex)
							{
								DebugFlags.logException(ex);
							}
						}
						else
						{
							SessionManager.lastAutoJoinTime = current;

							lobby.requestSession();
						}
					}
						break;
					case 1002:
					{
						lobby.showOpenSessionDialog();
					}
						break;
					case 1003:
					{
						lobby.showExitDialog();
					}
						break;
					default:
					{
						super.handleMessage(msg);
					}
						break;
				}
			}

			super.handleMessage(msg);
		}
	}

	protected void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_dlg_exittitle);
		builder.setMessage(R.string.alert_dlg_exitlobbymsg);
		builder.setIcon(R.drawable.icon_sad);
		builder.setPositiveButton(R.string.alert_dlg_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						stopPolling();
						switchActivity(SessionActivity.class);
					}
				});
		builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		try
		{
			builder.show();
		}
		catch (Exception ex)
		{
			DebugFlags.logException(ex);
		}
	}

	public void showOpenSessionDialog()
	{
		if (!lobbyLoaded || joinPending)
		{
			((LobbyScene) sceneView).resetPushButtons();
			return;
		}

		joinPending = true;

		try
		{
			LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View sessionView = factory.inflate(R.layout.opensession, null);
			sessionView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			if (SessionManager.customBet)
			{
				Spinner spinner = (Spinner) sessionView.findViewById(R.id.bet2);
				spinner.setVisibility(View.GONE);

				EditText edit = (EditText) sessionView.findViewById(R.id.bet1);
				edit.setVisibility(View.VISIBLE);
				edit.setText(String.valueOf(SessionManager.defaultBet));
			}
			else
			{
				EditText edit = (EditText) sessionView.findViewById(R.id.bet1);
				edit.setVisibility(View.GONE);

				int idx = 0;
				int bet = 0;
				int preselect = 0;
				String[] items = new String[SessionManager.betOptions.size()];
				Iterator<Integer> itr = SessionManager.betOptions.iterator();
				while (itr.hasNext())
				{
					bet = itr.next();
					items[idx] = String.format(Locale.US,
							getString(R.string.sessioninfo_txt_info), bet);

					if (bet <= SessionManager.defaultBet)
					{
						preselect = idx;
					}

					idx++;
				}

				Spinner spinner = (Spinner) sessionView.findViewById(R.id.bet2);
				spinner.setVisibility(View.VISIBLE);
				ArrayAdapter<String> betAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, items);
				spinner.setAdapter(betAdapter);
				spinner.setSelection(preselect);
			}

			String[] speeds = new String[] {
					getString(R.string.lobby_speed_txt_1),
					getString(R.string.lobby_speed_txt_2),
					getString(R.string.lobby_speed_txt_3)
			};
			Spinner speedSpinner = (Spinner) sessionView.findViewById(R.id.speed);
			ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, speeds);
			speedSpinner.setAdapter(speedAdapter);
			speedSpinner.setSelection(SessionManager.defaultSpeed);
			if (SessionManager.speedLocked)
			{
				speedSpinner.setEnabled(false);
			}

			int idx = 0;
			int rnd = 0;
			int preselect = 0;
			String[] items = new String[SessionManager.roundOptions.size()];
			Iterator<Integer> itr = SessionManager.roundOptions.iterator();
			while (itr.hasNext())
			{
				rnd = itr.next();
				if (rnd == SessionManager.defaultRound)
				{
					preselect = idx;
				}

				if (rnd == 0)
				{
					items[idx] = getString(R.string.lobby_round_txt_1);
				}
				else
				{
					items[idx] = String.format(Locale.US,
							getString(R.string.lobby_round_txt_2), rnd);
				}

				idx++;
			}

			Spinner spinner = (Spinner) sessionView.findViewById(R.id.round);
			ArrayAdapter<String> roundAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, items);
			spinner.setAdapter(roundAdapter);
			spinner.setSelection(preselect);
			if (SessionManager.roundLocked)
			{
				spinner.setEnabled(false);
			}

			if (SessionManager.noteLocked)
			{
				EditText edit = (EditText) sessionView.findViewById(R.id.note);
				edit.setEnabled(false);
			}

			if (SessionManager.passwordLocked)
			{
				EditText edit = (EditText) sessionView.findViewById(R.id.pass);
				edit.setEnabled(false);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(sessionView);
			builder.setPositiveButton(R.string.alert_dlg_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							int bet = SessionManager.defaultBet;
							if (SessionManager.customBet)
							{
								EditText edit = (EditText) sessionView.findViewById(R.id.bet1);
								String text = edit.getText().toString().trim();
								try
								{
									bet = Integer.parseInt(text);
								}
								catch (NumberFormatException ex)
								{
									// an unreadable bet is handled like a cancel
									joinPending = false;
									((LobbyScene) sceneView).resetPushButtons();
									return;
								}
							}
							else
							{
								Spinner spinner = (Spinner) sessionView.findViewById(R.id.bet2);
								final int pos = spinner.getSelectedItemPosition();
								if (pos < SessionManager.betOptions.size() && pos > -1)
								{
									bet = SessionManager.betOptions.get(pos);
								}
							}

							int round = SessionManager.defaultRound;
							if (!SessionManager.roundLocked)
							{
								Spinner spinner = (Spinner) sessionView.findViewById(R.id.round);
								final int pos = spinner.getSelectedItemPosition();

								if (pos < SessionManager.roundOptions.size() && pos > -1)
								{
									round = SessionManager.roundOptions.get(pos);
								}
							}

							int speed = SessionManager.defaultSpeed;
							if (!SessionManager.speedLocked)
							{
								Spinner spinner = (Spinner) sessionView.findViewById(R.id.speed);
								speed = spinner.getSelectedItemPosition();
								if (speed >= 3 || speed < 0)
								{
									speed = SessionManager.defaultSpeed;
								}
							}

							String note = "";
							if (!SessionManager.noteLocked)
							{
								EditText edit = (EditText) sessionView.findViewById(R.id.note);
								note = edit.getText().toString().trim();
							}

							String pass = "";
							if (!SessionManager.passwordLocked)
							{
								EditText edit = (EditText) sessionView.findViewById(R.id.pass);
								pass = edit.getText().toString().trim();
							}

							SessionManager.sessionPassword = pass;
							SessionManager.sessionNote = note;

							try
							{
								String message = getString(R.string.opensession_message);
								progressDialog = ProgressDialog.show(LobbyActivity.this,
										"", message, true);
								progressDialog.setCancelable(false);
							}
							catch (Exception ex)
							{
								DebugFlags.logException(ex);
							}

							sendOpenSession(bet, speed, round, pass, note);
						}
					});

			builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							joinPending = false;
							((LobbyScene) sceneView).resetPushButtons();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					joinPending = false;
					((LobbyScene) sceneView).resetPushButtons();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			dialog.getWindow().setLayout((int) (CipherKeys.scale * 400),
					(int) (CipherKeys.scale * 300));
		}
		catch (Exception ex)
		{
			DebugFlags.logException(ex);
		}

	}

	public void requestSession()
	{
		if (sessionsEnabled)
		{
			showOpenSessionDialog();
		}
		else
		{
			if (joinPending)
			{
				((LobbyScene) sceneView).resetPushButtons();
			}
			else
			{
				joinPending = true;
				String message = null;

				try
				{
					message = getString(R.string.opensession_message);
					progressDialog = ProgressDialog.show(this, "", message, true);
					progressDialog.setCancelable(false);
				}
				catch (Exception ex)
				{
					DebugFlags.logException(ex);
				}

				sendPacket(MessageCodec.encodeCommand(2023L));
			}
		}
	}

	public void joinTable(int tableId)
	{
		if (sessionsEnabled)
		{
			showOpenSessionDialog();
		}
		else
		{
			if (SessionManager.viewOnly || joinPending)
			{
				return;
			}

			joinPending = true;

			TableInfo table = tables.get(tableId);
			if (table != null)
			{
				if (table.locked)
				{
					joinPending = false;
					return;
				}

				if (table.password.length() > 0)
				{
					LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					final View passView = factory.inflate(R.layout.password, null);
					final String password = table.password;

					passView.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));

					AlertDialog.Builder builder;
					builder = new AlertDialog.Builder(this);
					builder.setView(passView);
					builder.setIcon(R.drawable.icon_neutral);
					builder.setTitle(R.string.app_name);
					builder.setPositiveButton(R.string.alert_dlg_ok, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									EditText edit = (EditText) passView.findViewById(R.id.password);

									if (password.compareTo(edit
											.getText().toString().trim()) == 0)
									{
										String message = null;

										try
										{
											message = getString(R.string.opensession_message);
											progressDialog = ProgressDialog.show(
													LobbyActivity.this, "",
													message, true);
											progressDialog.setCancelable(false);
										}
										catch (Exception ex)
										{
											DebugFlags.logException(ex);
										}

										StringBuilder msgBuilder = new StringBuilder(1024);
										msgBuilder.append(MessageCodec.encodeCommand(2022L));
										msgBuilder.append("\u001f");
										msgBuilder.append(tableId);

										sendPacket(msgBuilder.toString());
									}
									else
									{
										joinPending = false;
									}
								}
							});
					builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									joinPending = false;
								}
							});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							joinPending = false;
						}
					});
					try
					{
						builder.show();
					}
					catch (Exception ex)
					{
						DebugFlags.logException(ex);
					}

					return;
				}
			}

			String message = null;
			try
			{
				message = getString(R.string.opensession_message);
				progressDialog = ProgressDialog.show(this, "", message, true);
				progressDialog.setCancelable(false);
			}
			catch (Exception ex)
			{
				DebugFlags.logException(ex);
			}

			StringBuilder msgBuilder = new StringBuilder(1024);
			msgBuilder.append(MessageCodec.encodeCommand(2022L));
			msgBuilder.append("\u001f");
			msgBuilder.append(tableId);
			sendPacket(msgBuilder.toString());
		}
	}

	public void sendOpenSession(int bet, int speed, int rnd, String pass, String note)
	{
		StringBuilder msgBuilder = new StringBuilder(1024);
		msgBuilder.append(MessageCodec.encodeCommand(2022L));
		msgBuilder.append("\u001f");
		msgBuilder.append(SessionManager.localId);
		msgBuilder.append("\u0002");
		msgBuilder.append(bet);

		msgBuilder.append("\u0002");
		msgBuilder.append(speed);

		msgBuilder.append("\u0002");
		msgBuilder.append(rnd);

		msgBuilder.append("\u0002");
		msgBuilder.append(pass);
		msgBuilder.append("\u0001");
		msgBuilder.append(note);

		sendPacket(msgBuilder.toString());
	}

	public void removeTable(String data)
	{
		int tableId = Integer.parseInt(data);
		TableInfo table = tables.remove(tableId);
		removeTableView(tableId);

		if (table != null)
		{
			for (int i = 0; i < 4; i++)
			{
				if (SessionManager.isValidId(table.players[i]))
				{
					CellData player = SessionManager.findCell(table.players[i]);
					if (player != null)
					{
						player.tableId = 0;
					}
				}
			}
		}

		if (tables.isEmpty())
		{
			LinearLayout layout = (LinearLayout) findViewById(R.id.LOBBYSCROLLER);
			layout.removeAllViews();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			final TextView textView = new TextView(this);
			params.gravity = Gravity.CENTER;
			params.topMargin = 60;

			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(28.0f);
			textView.setId(R.id.LOBBYEMPTYTEXT);
			textView.setText(getString(R.string.lobby_txt_empty));
			textView.setTextColor(Color.YELLOW);

			layout.addView(textView);
		}
	}

	protected void removeTableView(int tableId)
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.LOBBYSCROLLER);
		View v = layout.findViewById(tableId);
		if (null != v)
		{
			layout.removeView(v);
		}

		stripeTableRows();
	}

	public void markTableClosed(String data)
	{
		int tableId = Integer.parseInt(data);

		TableInfo table = tables.get(tableId);
		if (table != null)
		{
			table.active = true;
			table.locked = true;
			refreshTable(table);
		}
	}

	protected void rebuildLobby()
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.LOBBYSCROLLER);
		layout.removeAllViews();

		int count = 0;
		TableInfo table;
		Iterator<Integer> tableIds;
		tableIds = tables.keySet().iterator();
		while (tableIds.hasNext())
		{
			table = tables.get(tableIds.next());
			buildTableView(table, layout);
			count++;
		}

		stripeTableRows();

		if (count == 0)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			final TextView textView = new TextView(this);
			params.gravity = Gravity.CENTER;
			params.topMargin = 60;

			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(28.0f);
			textView.setId(R.id.LOBBYEMPTYTEXT);
			textView.setText(getString(R.string.lobby_txt_empty));
			textView.setTextColor(Color.YELLOW);

			layout.addView(textView);
		}
	}

	public void updateTableInfo(String data)
	{
		String[] parts = data.split("\u0001", -1);
		int tableId = Integer.parseInt(parts[0]);
		TableInfo table = tables.get(tableId);
		if (table != null)
		{
			table.bet = Long.parseLong(parts[1]);
			table.speed = Integer.parseInt(parts[2]);

			if (tableId == SessionManager.round.tableId)
			{
				SessionManager.round.turnTime = Long.parseLong(parts[3]) * 1000L;
				SessionManager.round.bet = table.bet;
				SessionManager.round.speed = table.speed;
				SessionManager.round.turnTime = 1000L * Long.parseLong(parts[3]);
				SessionManager.round.rounds = Integer.parseInt(parts[4]);
			}

			table.rounds = Integer.parseInt(parts[4]);
			table.level = Integer.parseInt(parts[5]);

			if (table.seatedCount >= 4)
			{
				table.seatedCount = 3;
			}

			if (table.speed >= 3)
			{
				table.speed = 2;
			}

			if (table.level >= 7)
			{
				table.level = 6;
			}

			if (table.rounds > 99)
			{
				table.rounds = 99;
			}

			refreshTable(table);
		}
	}

	public void updateTableStatus(String data)
	{
		String[] parts = data.split("\u0001", -1);
		int tableId = Integer.parseInt(parts[0]);
		TableInfo table = tables.get(tableId);
		if (table == null)
		{
			return;
		}

		table.status = Integer.parseInt(parts[1]);
		table.locked = "0".equals(parts[2]) ? false : true;

		refreshTable(table);
	}

	public void updateTableProgress(String data)
	{
		String[] parts = data.split("\u0001", -1);
		int tableId = Integer.parseInt(parts[0]);
		TableInfo table = tables.get(tableId);
		if (table == null)
		{
			return;
		}

		table.phase = Integer.parseInt(parts[1]);
		table.progress = Integer.parseInt(parts[2]);
		table.updatedAt = System.currentTimeMillis();

		refreshTable(table);
	}

	public void updateTableLabels(String data)
	{
		String[] parts = data.split("\u0001", -1);
		int tableId = Integer.parseInt(parts[0]);
		TableInfo table = tables.get(tableId);
		if (table == null)
		{
			return;
		}

		table.password = parts[1];
		table.note = parts[2];

		refreshTable(table);
	}

	public void updateTableSeatNumbers(String data)
	{
		String[] parts = data.split("\u0002", -1);
		int tableId = Integer.parseInt(parts[0]);
		TableInfo table = tables.get(tableId);
		if (table == null)
		{
			return;
		}

		String[] seats = parts[1].split("\u0001", -1);
		for (int i = 0; i < 4; i++)
		{
			table.seatNumbers[i] = Integer.parseInt(seats[i]);
		}

		refreshTable(table);
	}

	public void updateTableSeats(String data)
	{
		String[] parts = data.split("\u0002", -1);
		int tableId = Integer.parseInt(parts[0]);
		TableInfo table = tables.get(tableId);
		if (table == null)
		{
			return;
		}

		String[] seats = parts[1].split("\u0001", -1);
		for (int i = 0; i < 4; i++)
		{
			table.players[i] = Long.parseLong(seats[i]);
		}

		refreshTable(table);
	}

	public void updateTableTimestamp(String data)
	{
		String[] parts = data.split("\u0001", -1);
		int tableId = Integer.parseInt(parts[0]);
		TableInfo table = tables.get(tableId);
		if (table == null)
		{
			return;
		}

		table.timestamp = Long.parseLong(parts[1]);

		refreshTable(table);
	}

	public void handleSeatJoin(String data)
	{
		String[] parts = data.split("\u0001", -1);
		int tableId = Integer.parseInt(parts[0]);

		long playerId = Long.parseLong(parts[1]);
		int seatId = Integer.parseInt(parts[2]);
		int count = Integer.parseInt(parts[3]);
		long status = Long.parseLong(parts[4]);

		TableInfo table = tables.get(tableId);
		if (table != null)
		{
			table.players[seatId] = playerId;
			table.seatedCount = count;

			if (table.seatedCount >= 4)
			{
				table.seatedCount = 3;
			}

			CellData player = SessionManager.findCell(playerId);
			if (player != null)
			{
				player.tableId = tableId;
			}

			if (tableId == SessionManager.currentPlayer.tableId)
			{
				if (SessionManager.isValidId(playerId))
				{
					SessionManager.round.count++;
				}

				SessionManager.round.slots[seatId] = playerId;
				SessionManager.round.seatStates[seatId] = status;
			}

			refreshTable(table);
		}
	}

	public void handleSeatLeave(String data)
	{
		String[] parts = data.split("\u0001", -1);
		int tableId = Integer.parseInt(parts[0]);
		long playerId = Long.parseLong(parts[1]);
		int seatId = Integer.parseInt(parts[2]);
		int count = Integer.parseInt(parts[3]);

		TableInfo table = tables.get(tableId);
		if (table != null)
		{
			table.players[seatId] = 0;
			table.seatedCount = count;

			if (table.seatedCount >= 4)
			{
				table.seatedCount = 3;
			}

			CellData player = SessionManager.findCell(playerId);
			if (player != null)
			{
				player.tableId = 0;
			}

			if (tableId == SessionManager.currentPlayer.tableId)
			{
				if (SessionManager.isValidId(playerId))
				{
					SessionManager.round.count--;
				}

				SessionManager.round.slots[seatId] = 0;
				SessionManager.round.seatStates[seatId] = 0L;
			}

			if (playerId == SessionManager.localId)
			{
				SessionManager.currentPlayer.tableId = 0;

				SessionManager.round.reset();
			}

			refreshTable(table);
		}
	}

	protected void refreshTable(TableInfo table)
	{
		if (table == null)
		{
			return;
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.LOBBYSCROLLER);
		buildTableView(table, layout);
	}

	protected void stripeTableRows()
	{
		final int evenBg = R.drawable.tablebg1;
		final int oddBg = R.drawable.tablebg2;

		LinearLayout layout = (LinearLayout) findViewById(R.id.LOBBYSCROLLER);
		if (layout == null)
		{
			return;
		}

		int chcount = layout.getChildCount();
		for (int i = 0; i < chcount; i++)
		{
			View view = layout.getChildAt(i);
			if (view.getId() == R.id.LOBBYEMPTYTEXT)
			{
				break;
			}

			int bgId = (i % 2) == 0 ? evenBg : oddBg;
			view.setBackgroundDrawable(DebugFlags.resources.getDrawable(bgId));
		}
	}

	protected void buildTableView(TableInfo table, LinearLayout layout)
	{
		String text = null;
		View v;

		boolean disabled = false;
		boolean plays = false;
		for (int i = 0; i < 4; i++)
		{
			if (SessionManager.isValidId(table.players[i]))
			{
				plays = true;
				break;
			}
		}

		if (table.locked || !table.active || !plays)
		{
			disabled = true;
		}

		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		boolean update = false;
		if ((v = layout.findViewById(table.id)) == null)
		{
			// pick the row layout by screen width in dp
			float density = (CipherKeys.densityDpi / 160.0f);
			int sw = CipherKeys.screenWidth;
			if (sw / density > 640.0f)
			{
				v = factory.inflate(R.layout.table800, null);
			}
			else if (sw / density > 400.0f)
			{
				v = factory.inflate(R.layout.table480, null);
			}
			else
			{
				v = factory.inflate(R.layout.table320, null);
			}

			v.setId(table.id);
		}
		else
		{
			update = true;
		}

		((TextView) v.findViewById(R.id.table)).setText(String.valueOf(table.id));

		switch (table.speed)
		{
			case 1:
			{
				text = getString(R.string.lobby_speed_txt_2);
			}
				break;
			case 2:
			{
				text = getString(R.string.lobby_speed_txt_3);
			}
				break;
			default:
			{
				text = getString(R.string.lobby_speed_txt_1);
			}
				break;
		}

		String round = null;
		if (table.rounds > 0)
		{
			round = String.format(getString(R.string.lobby_round_txt_2), table.rounds);
		}
		else
		{
			round = getString(R.string.lobby_round_txt_1);
		}

		TextView textView = (TextView) v.findViewById(R.id.info1);
		textView.setText(String.format(getString(R.string.session_txt_info),
				table.bet, text, round));
		text = "";
		if (!"".equals(table.note))
		{
			text = String.format(getString(R.string.session_txt_info3), table.note);
		}

		if (!"".equals(table.password))
		{
			if (text.length() > 0)
			{
				text += ", ";
			}

			text += getString(R.string.lobby_password_txt);
		}
		textView = (TextView) v.findViewById(R.id.info2);
		textView.setText(text);

		// occupied seats are packed into the first seat slots
		int idx = 0;
		for (int i = 0; i < 4; i++)
		{
			LinearLayout seatLayout = (LinearLayout) v.findViewById(seatIds[idx]);
			((LinearLayout) v.findViewById(seatIds[i])).removeAllViews();

			if (SessionManager.isValidId(table.players[i]))
			{
				CellData player = SessionManager.findCell(table.players[i]);
				LinearLayout chairView = (LinearLayout) factory.inflate(R.layout.chair, null);
				ImageView imageView = (ImageView) chairView.findViewById(R.id.icon);
				imageView.setImageBitmap(CipherKeys.getAvatarBitmap((int) player.getAvatarId()));
				textView = (TextView) chairView.findViewById(R.id.account);
				textView.setText(player.getName());

				seatLayout.addView(chairView);
				idx++;
			}
		}

		final int tableId = table.id;
		Button button = (Button) v.findViewById(R.id.join);
		button.setEnabled(!disabled);

		if (update)
		{
			return;
		}

		if (SessionManager.viewOnly)
		{
			button.setVisibility(View.INVISIBLE);
		}
		button.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						joinTable(tableId);
					}
				});

		View emptyView = layout.findViewById(R.id.LOBBYEMPTYTEXT);
		if (emptyView != null)
		{
			layout.removeView(emptyView);
		}

		layout.addView(v);

		stripeTableRows();
	}

	public void handleJoinResult(String data)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}

		String[] parts = data.split("\u0002", -1);
		int errCode = Integer.parseInt(parts[0]);

		SessionManager.currentPlayer.totalWinPoint = 0L;
		SessionManager.currentPlayer.totalLosePoint = 0L;
		SessionManager.currentPlayer.points = Long.parseLong(parts[2]);
		sceneView.invalidate();

		int idx = 0;
		if (errCode < 3)
		{
			SessionManager.round.reset();

			int tableId = Integer.parseInt(parts[3]);
			SessionManager.localSeat = Integer.parseInt(parts[4]);
			SessionManager.round.tableId = tableId;
			SessionManager.round.slots[SessionManager.localSeat] = SessionManager.localId;
			SessionManager.round.count = Integer.parseInt(parts[5]);
			SessionManager.round.hostId = Long.parseLong(parts[6]);
			SessionManager.localIsHost = SessionManager.round.hostId == SessionManager.localId;

			String[] values = parts[7].split("\u0001", -1);
			for (idx = 0; idx < 4; idx++)
			{
				SessionManager.round.slots[idx] = Long.parseLong(values[idx]);
			}

			values = parts[8].split("\u0001", -1);
			for (idx = 0; idx < 4; idx++)
			{
				SessionManager.round.seatStates[idx] = Long.parseLong(values[idx]);
			}

			SessionManager.round.bet = Long.parseLong(parts[9]);

			SessionManager.customBet = !"0".equals(parts[10]);

			SessionManager.betOptions.clear();
			values = parts[11].split("\u0001", -1);
			for (idx = 0; idx < 10; idx++)
			{
				if (!"4294967295".equals(values[idx]))
				{
					SessionManager.betOptions.add(Integer.parseInt(values[idx]));
				}
			}

			SessionManager.round.speed = Integer.parseInt(parts[12]);
			SessionManager.round.rounds = Integer.parseInt(parts[13]);

			SessionManager.roundOptions.clear();
			values = parts[14].split("\u0001", -1);
			for (idx = 0; idx < 10; idx++)
			{
				if (!"255".equals(values[idx]))
				{
					SessionManager.roundOptions.add(Integer.parseInt(values[idx]));
				}
			}

			SessionManager.gameMode = Integer.parseInt(parts[15]);
			SessionManager.sessionTimeSeconds = Integer.parseInt(parts[17]) * 60;

			SessionManager.sessionFlag18 = !"0".equals(parts[18]);
			SessionManager.sessionFlag21 = !"0".equals(parts[21]);
			SessionManager.sessionFlag22 = !"0".equals(parts[22]);

			SessionManager.sessionValue23 = Integer.parseInt(parts[23]);
			SessionManager.sessionValue24 = Integer.parseInt(parts[24]);
			SessionManager.sessionValue25 = Integer.parseInt(parts[25]);

			SessionManager.sessionValue26 = Integer.parseInt(parts[26]);
			SessionManager.round.turnTime = Long.parseLong(parts[27]) * 1000L;

			SessionManager.maxHands = Integer.parseInt(parts[29]);
			SessionManager.handsLeft = Integer.parseInt(parts[29]);

			SessionManager.sessionValue30 = Integer.parseInt(parts[30]);

			if (SessionManager.gameMode >= 4)
			{
				SessionManager.gameMode = 3;
			}
			if (SessionManager.round.speed >= 3)
			{
				SessionManager.round.speed = 2;
			}

			if (SessionManager.round.rounds > 99)
			{
				SessionManager.round.rounds = 99;
			}

			if (SessionManager.currentPlayer.tier >= 21)
			{
				SessionManager.currentPlayer.tier = 20;
			}

			SessionManager.currentPlayer.tableId = tableId;
			SessionManager.round.seatStates[SessionManager.localSeat] = SessionManager.currentPlayer.state;
		}
		else
		{
			joinPending = false;
			String message = "";

			switch (errCode)
			{
				case 14:
				{
					message = getString(R.string.error_session_banopen);
				}
					break;
				case 6:
				{
					message = getString(R.string.error_session_banjoin);
				}
					break;
				case 8:
				{
					message = getString(R.string.error_session_banjoinother);
				}
					break;
				case 4:
				{
					message = getString(R.string.error_session_maintenance);
				}
					break;
				case 5:
				{
					message = getString(R.string.error_session_multijoin);
				}
					break;
				case 7:
				{
					message = getString(R.string.error_session_neariprange);
				}
					break;
				case 9:
				{
					String format = getString(R.string.error_session_pointnoenought);
					message = String.format(format, parts[1]);
				}
					break;
				case 10:
				{
					message = getString(R.string.error_session_sameseat);
				}
					break;
				case 11:
				{
					message = getString(R.string.error_session_lock);
				}
					break;
				case 12:
				{
					message = getString(R.string.error_session_full);
				}
					break;
				case 13:
				{
					message = getString(R.string.error_session_disablesession);
				}
					break;
				case 16:
				{
					String format = getString(R.string.error_session_limitjoinfornsecs);
					message = String.format(format, parts[1]);
				}
					break;
				default:
				{
					message = getString(R.string.error_session_other);
				}
					break;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_sad);
			builder.setTitle(R.string.app_name);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.alert_dlg_ok,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int whichButton)
						{
						}
					});
			try
			{
				builder.show();
			}
			catch (Exception ex)
			{
				DebugFlags.logException(ex);
			}
		}
	}

	public void processMessages()
	{
		SessionManager.sendPingIfDue();

		if (!lobbyRunning)
		{
			return;
		}

		String[] message;
		LinkedList<String[]> queue = SessionManager.lowPriorityQueue;

		synchronized (queue)
		{
			if (queue.size() <= 0)
			{
				return;
			}

			message = queue.removeFirst();
		}

		int command = (int) MessageCodec.parseNumber(message[0]);

		// until the lobby state has arrived only that message is handled
		if (!lobbyLoaded)
		{
			if (command != 2002)
			{
				return;
			}
		}

		switch (command)
		{
			case 2002:
			{
				applyLobbyState(message[1]);
			}
				break;
			case 2003:
			{
				updateTableInfo(message[1]);
			}
				break;
			case 2004:
			{
				updateTableLabels(message[1]);
			}
				break;
			case 2005:
			{
				updateTableSeatNumbers(message[1]);
			}
				break;
			case 2006:
			{
				updateTableStatus(message[1]);
			}
				break;
			case 2008:
			{
				updateTableProgress(message[1]);
			}
				break;
			case 2010:
			{
				addTable(message[1]);
			}
				break;
			case 2011:
			{
				handleSeatJoin(message[1]);
			}
				break;
			case 2012:
			{
				handleSeatLeave(message[1]);
			}
				break;
			case 2013:
			{
				removeTable(message[1]);
			}
				break;
			case 2014:
			{
				handleJoinResult(message[1]);
			}
				break;
			case 2015:
			{
				markTableClosed(message[1]);
			}
				break;
			case 2016:
			{
				openGameScreen();
			}
				break;
			case 2017:
			{
				updateTableTimestamp(message[1]);
			}
				break;
			case 2021:
			{
				updateTableSeats(message[1]);
			}
				break;
			default:;
		}

		synchronized (queue)
		{
			if (queue.size() > 0)
			{
				handler.postDelayed(processRunner, 200);
			}
		}
	}

	public void addTable(String data)
	{
		String[] msgs = data.split("\u0003", -1);
		String[] items = msgs[1].split("\u0002", -1);

		int tableId = Integer.parseInt(items[0]);
		TableInfo table = new TableInfo();

		table.id = tableId;
		table.phase = Integer.parseInt(items[1]);
		table.level = Integer.parseInt(items[2]);
		table.seatedCount = Integer.parseInt(items[3]);

		String[] list = items[4].split("\u0001", -1);
		for (int i = 0; i < 4; i++)
		{
			table.players[i] = Long.parseLong(list[i]);
		}

		list = items[5].split("\u0001", -1);
		for (int i = 0; i < 4; i++)
		{
			table.seatNumbers[i] = Integer.parseInt(list[i]);
		}

		table.timestamp = Long.parseLong(items[6]);
		table.status = Integer.parseInt(items[7]);
		table.progress = Integer.parseInt(items[8]);
		table.rounds = Integer.parseInt(items[9]);
		table.bet = Long.parseLong(items[10]);
		table.speed = Integer.parseInt(items[11]);
		table.active = !"0".equals(items[12]);
		table.locked = !"0".equals(items[13]);

		list = items[14].split("\u0001", -1);
		table.password = list[0];
		table.note = list[1];

		table.updatedAt = System.currentTimeMillis();

		tables.put(tableId, table);

		refreshTable(table);
	}

	public void openGameScreen()
	{
		lobbyRunning = false;
		wakeNetworkThread();
		switchActivity(GameNetActivity.class);
	}

	public void applyLobbyState(String data)
	{
		SessionManager.resetState();

		long flags;
		String[] list;
		String[] parts = data.split("\u0003", -1);

		SessionManager.lobbyId = Integer.parseInt(parts[0]);

		// lobby options are packed as bits
		flags = Long.parseLong(parts[1]);
		SessionManager.noteLocked = (flags & 0x01) > 0;
		SessionManager.passwordLocked = ((flags >> 1) & 0x01) > 0;
		SessionManager.viewOnly = ((flags >> 2) & 0x01) > 0;

		SessionManager.roundLocked = ((flags >> 4) & 0x01) > 0;
		SessionManager.speedLocked = ((flags >> 5) & 0x01) > 0;
		SessionManager.lobbyFlag6 = ((flags >> 6) & 0x01) > 0;
		SessionManager.lobbyFlag7 = ((flags >> 7) & 0x01) > 0;
		SessionManager.lobbyFlag10 = ((flags >> 10) & 0x01) > 0;

		SessionManager.lobbyValue2 = Integer.parseInt(parts[2]);
		SessionManager.lobbyValue3 = Integer.parseInt(parts[3]);

		SessionManager.defaultBet = Integer.parseInt(parts[6]);
		SessionManager.defaultSpeed = Integer.parseInt(parts[7]);
		SessionManager.defaultRound = Integer.parseInt(parts[8]);
		SessionManager.lobbyValue9 = Integer.parseInt(parts[9]);
		SessionManager.lobbyValue10 = Integer.parseInt(parts[10]);
		SessionManager.lobbyTimeSeconds = Integer.parseInt(parts[11]) * 60;

		CipherKeys.serverName = parts[12];

		SessionManager.currentPlayer.points = Long.parseLong(parts[13]);
		sceneView.invalidate();

		SessionManager.customBet = !"0".equals(parts[14]);

		SessionManager.betOptions.clear();
		list = parts[15].split("\u0002", -1);
		for (int i = 0; i < 10; i++)
		{
			if (!"4294967295".equals(list[i]))
			{
				SessionManager.betOptions.add(Integer.parseInt(list[i]));
			}
		}

		SessionManager.roundOptions.clear();
		list = parts[16].split("\u0002", -1);
		for (int i = 0; i < 10; i++)
		{
			if (!"255".equals(list[i]))
			{
				SessionManager.roundOptions.add(Integer.parseInt(list[i]));
			}
		}

		flags = Long.parseLong(parts[17]);
		SessionManager.lobbyOptionFlag = (flags & 0x01) > 0;

		int idx;
		int loadedCount = Integer.parseInt(parts[18]);
		TableInfo table;
		for (int i = 0; i < loadedCount; i++)
		{
			list = parts[i + 19].split("\u0002", -1);

			table = new TableInfo();
			int tableId = table.id = Integer.parseInt(list[0]);
			table.phase = Integer.parseInt(list[1]);
			table.level = Integer.parseInt(list[2]);
			table.seatedCount = Integer.parseInt(list[3]);

			String[] values = list[4].split("\u0001", -1);
			for (idx = 0; idx < 4; idx++)
			{
				table.players[idx] = Long.parseLong(values[idx]);
			}

			values = list[5].split("\u0001", -1);
			for (idx = 0; idx < 4; idx++)
			{
				table.seatNumbers[idx] = Integer.parseInt(values[idx]);
			}

			table.timestamp = Long.parseLong(list[6]);
			table.status = Integer.parseInt(list[7]);
			table.progress = Integer.parseInt(list[8]);
			table.rounds = Integer.parseInt(list[9]);
			table.bet = Long.parseLong(list[10]);
			table.speed = Integer.parseInt(list[11]);
			table.active = !"0".equals(list[12]);
			table.locked = !"0".equals(list[13]);

			values = list[14].split("\u0001", -1);
			table.password = values[0];
			table.note = values[1];

			tables.put(tableId, table);
		}

		rebuildLobby();

		lobbyLoaded = true;

		((LobbyScene) sceneView).updatePointsLabel();

		if (SessionManager.viewOnly)
		{
			((LobbyScene) sceneView).disableOpenButton();
		}
	}

	@Override
	protected boolean buildMenu(ArrayList<MenuItem> items, int columns,
			int maxRows)
	{
		int menuNum = 1501;
		MenuItem menuItem = null;

		menuItem = new MenuItem();
		if (CipherKeys.musicOn)
		{
			// music off
			menuItem.setIcon(CipherKeys.uiAssets.loadBitmap(
					"menu_musicoff.png", CipherKeys.bitmapOptions));
			menuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap(
					"menu_musicoff2.png", CipherKeys.bitmapOptions));
			menuItem.setLabel(getString(R.string.menu_txt_musicoff));
			menuNum = 1501;
		}
		else
		{
			// music on
			menuItem.setIcon(CipherKeys.uiAssets.loadBitmap(
					"menu_musicon.png", CipherKeys.bitmapOptions));
			menuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap(
					"menu_musicon2.png", CipherKeys.bitmapOptions));
			menuItem.setLabel(getString(R.string.menu_txt_musicon));
			menuNum = 1502;
		}
		menuItem.setItemId(menuNum);
		items.add(menuItem);

		menuItem = new MenuItem();
		menuItem.setIcon(CipherKeys.uiAssets.loadBitmap(
				"menu_service.png", CipherKeys.bitmapOptions));
		menuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap(
				"menu_service2.png", CipherKeys.bitmapOptions));
		menuItem.setLabel(getString(R.string.menu_txt_service));
		menuItem.setItemId(1503);
		items.add(menuItem);

		menuItem = new MenuItem();
		menuItem.setIcon(CipherKeys.uiAssets.loadBitmap(
				"menu_exit.png", CipherKeys.bitmapOptions));
		menuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap(
				"menu_exit2.png", CipherKeys.bitmapOptions));
		menuItem.setLabel(getString(R.string.menu_txt_exit));
		menuItem.setItemId(1507);
		items.add(menuItem);

		return super.buildMenu(items, 4, 4);
	}

	@Override
	public void onMenuItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 1501:
			{
				// music off
			}
			case 1502:
			{
				// music on
				CipherKeys.toggleMusic(this);
			}
				break;
			case 1503:
			{
				// service
				CipherKeys.openService(this, false);
			}
				break;
			case 1506:
			{
				// exit
				CipherKeys.exitApp(this);
			}
				break;
			case 1507:
			{
				// exit
				CipherKeys.confirmExit(this,
						GameActivity2.class, BetActivity.class);
			}
				break;
		}

		super.onMenuItemSelected(item);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		networkActivity = true;
		gameActivity = offlineActivity = false;
		startTime = 0;

		super.onCreate(savedInstanceState);

		if (CipherKeys.loginState == 0)
		{
			return;
		}

		if (savedInstanceState == null)
		{
			SessionManager.levelListener = null;
			SessionManager.dialogListener = this;
			SessionManager.itemListener = this;

			lobbyLoaded = false;
			tables.clear();

			if (!sessionsEnabled)
			{
				sessionsEnabled = CipherKeys.hasFlag(
						0x07);
			}

			handler = new LobbyHandler(this);
			Messenger messenger = new Messenger(handler);
			sceneView = new LobbyScene(this, messenger);
			container.addView(sceneView);

			initLayout();

			LinearLayout layout;
			ScrollView scroller = new ScrollView(this);

			layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			layout.setId(R.id.LOBBYSCROLLER);
			layout.setVerticalScrollBarEnabled(true);
			layout.setDividerPadding(5);
			scroller.addView(layout);

			// table list height scaled from a 720 px tall design
			int listHeight = (int) ((CipherKeys.screenHeight / 720f) * 520);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					listHeight);
			params.gravity = Gravity.CENTER;
			params.leftMargin = 10;
			params.rightMargin = 10;
			container.addView(scroller, params);

			CipherKeys.showNotice(this, String.format(Locale.US,
					getString(R.string.lobby_txt_welcome),
					CipherKeys.playerName,
					CipherKeys.serverName,
					SessionManager.currentPlayer.getPoints()));

			LinkedList<String[]> queue = SessionManager.lowPriorityQueue;
			synchronized (queue)
			{
				queue.clear();
			}

			lobbyRunning = true;
			Thread thread = new NetworkThread(this);
			thread.setDaemon(true);
			thread.start();

			sendPacket(MessageCodec.encodeCommand(2002L));

			long points = SessionManager.currentPlayer.getPoints();
			if ((CipherKeys.freePointShown || points != 0) &&
					(!CipherKeys.freePointPending || CipherKeys.freePointClaimed))
			{
				CipherKeys.freePointPending = false;
			}
			else
			{
				if (points == 0)
				{
					CipherKeys.freePointShown = true;
				}

				try
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.alert_dlg_freepointtitle);
					builder.setMessage(R.string.alert_dlg_freepoint);
					builder.setIcon(R.drawable.icon_neutral);
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.alert_dlg_tapjoy,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									CipherKeys.playClickSound();
									CipherKeys.freePointPending = true;

									stopPolling();
									switchActivity(SessionActivity.class);
								}
							});

					builder.setNeutralButton(R.string.alert_dlg_payment,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									CipherKeys.playClickSound();
									CipherKeys.freePointPending = false;

									stopPolling();
									switchActivity(PaymentActivity.class);
								}
							});

					builder.setNegativeButton(R.string.alert_dlg_cancel,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									CipherKeys.playClickSound();
									CipherKeys.freePointPending = false;
								}
							});
					builder.show();
				}
				catch (Exception ex)
				{
					DebugFlags.logException(ex);
				}
			}
		}
	}

	static class NetworkThread
		extends Thread
	{
		protected LobbyActivity lobby = null;

		public NetworkThread(LobbyActivity activity)
		{
			super("LobbyActivity Network");
			lobby = activity;
		}

		public void run()
		{
			while (lobby.lobbyRunning)
			{
				synchronized (SessionManager.lowPriorityQueue)
				{
					// wait until a message has been queued
					while (SessionManager.lowPriorityQueue.isEmpty())
					{
						try
						{
							SessionManager.lowPriorityQueue.wait();
							SessionManager.sendPingIfDue();
						}
						catch (Exception ex)
						{
							DebugFlags.logException(ex);
						}

						if (lobby.lobbyRunning)
						{
							continue;
						}
						else
						{
							return;
						}
					}

					lobby.handler.postDelayed(lobby.processRunner, 1000);
				}

				try
				{
					Thread.sleep(30);
				}
				catch (Exception ex)
				{
					DebugFlags.logException(ex);
				}
			}
		}
	}

	public void wakeNetworkThread()
	{
		LinkedList<String[]> queue = SessionManager.lowPriorityQueue;

		synchronized (queue)
		{
			queue.notify();
		}
	}

	public void sendPacket(String data)
	{
		SessionManager.outbox.send(data);
		SessionManager.lastPingSent = System.currentTimeMillis();
	}

	@Override
	public void dismiss()
	{
		handler.removeCallbacks(processRunner);

		if (lobbyRunning)
		{
			SessionManager.errorMessage = getString(R.string.error_login_loseconnection);
			handler.postDelayed(showErrorRunner, 300);
		}

		stopPolling();
	}

	@Override
	public void onReconnectFailed()
	{
		stopPolling();
		switchActivity(MainMenuActivity.class);
	}

	public void showConnectionError()
	{
		String message = SessionManager.errorMessage;

		if (message != null)
		{
			if (message.length() > 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_sad);
				builder.setTitle(R.string.app_name);
				builder.setMessage(SessionManager.errorMessage);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_dlg_ok, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								if (!lobbyRunning)
								{
									switchActivity(MainMenuActivity.class);
								}
							}
						});

				try
				{
					builder.show();
				}
				catch (Exception ex)
				{
					DebugFlags.logException(ex);
				}
			}
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!toggleMenu(false))
			{
				showExitDialog();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			toggleMenu(true);
		}

		return true;
	}

	@Override
	public void onItem(CipherKeys.ItemInfo item)
	{
		CipherKeys.pendingActions.add(item);
		if (handler != null)
		{
			handler.postDelayed(queueRunner,
					500);
		}
	}

	protected void onPause()
	{
		if (handler != null && !CipherKeys.hasFlag(19))
		{
			handler.postDelayed(pauseRunner, 10000);
		}

		super.onPause();
	}

	protected void onResume()
	{
		if (handler != null)
		{
			handler.removeCallbacks(pauseRunner);
		}

		super.onResume();
	}

}
