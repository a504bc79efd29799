/*
 * Runs the card game screen and the glue around it. When localTable is set, onCreate seeds the
 * shared SessionManager state with a four-seat local table and the player's saved records. It then
 * builds a GameView inside a FrameLayout and hands it a Messenger whose GameHandler dispatches
 * numbered messages to toasts, the popup menu, ad handling or view commands, locking the view's
 * lock for view work. Interstitial ads cycle through loadAd, the countdown in showAdIfDue, and
 * reloadAd after the ad closes, guarded by the static adReady flag. onResume and onPause pair up
 * the battery receiver, the music and the view's pause state, and confirmExit is the only path out
 * to the menu or lobby.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.model.PokerTable;
import app.model.SessionManager;
import app.poker.view.GameView;
import app.poker.view.MenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import config.CipherKeys;
import util.DebugFlags;

public class Xa_gsgl extends Activity implements ActionMenu.ActionMenuListener {
    public final int maxAdRetries;
    /**
     * Lets the exit dialog's OK button act only once, so a second tap cannot start the next screen
     * twice or finish twice.
     */
    protected boolean exitAllowed;
    protected ActionMenu actionMenu;
    protected GameView gameView;
    public Messenger messenger;
    public Handler handler;
    /**
     * Set just before leaving for the menu or lobby, so the onPause that follows does not pause
     * the game or force auto-play.
     */
    protected boolean leavingGame;
    /**
     * Gates the pause and start of the shared background music in onPause and onResume. It is set
     * in onCreate and cleared on exit.
     */
    private boolean musicStarted;
    /**
     * True for the single-player game against the local table; GameNetActivity clears it: its view
     * plays in network mode against the server's table, and its exit leads back to the lobby.
     */
    protected boolean localTable = true;

    private int adInterval;
    /**
     * Counts showAdIfDue calls down to the next ad attempt. It starts at and resets to
     * CipherKeys.defaultAdCount.
     */
    private int adCounter;
    /**
     * Static, so its value is shared by every instance of this class and its subclasses. It
     * outlives the activity that set it.
     */
    public static boolean adReady;
    private FrameLayout rootLayout;
    private com.facebook.ads.InterstitialAd facebookAd;
    /**
     * The loaded AdMob interstitial waiting to be shown. It is null between dismissal or a failed
     * load and the next successful load.
     */
    private InterstitialAd interstitialAd;

    public Xa_gsgl() {
        this.maxAdRetries = 100;
        this.exitAllowed = true;
        this.adInterval = CipherKeys.defaultAdInterval;
        this.adCounter = CipherKeys.defaultAdCount;
        this.facebookAd = null;
        this.interstitialAd = null;
        this.rootLayout = null;
        this.gameView = null;
        this.messenger = null;
        this.handler = null;
        this.leavingGame = false;
        this.musicStarted = false;
        this.actionMenu = null;
    }

    public void onGameStart() {
    }

    public void onGameStop() {
    }

    /**
     * Ends the view's ad break before loading, so gameView must already exist. Every caller runs
     * after onCreate has built it.
     */
    public void reloadAd() {
        // Ending the break first lets the view carry on even when the load below returns early or
        // fails.
        this.gameView.endAdBreak();
        this.loadAd();
    }

    /**
     * Requests at most one interstitial at a time. The static adReady stays true while a loaded ad
     * is waiting, which blocks further requests.
     */
    public void loadAd() {
        // Returns early while an ad is ready, when the flag bit is clear, or when no ad unit id is
        // configured. In each of these cases no request is made.
        if (Xa_gsgl.adReady)
            return;
        // interstitial ads are only enabled when this flag bit is set
        if ((0x10000L & CipherKeys.adFlags) == 0L)
            return;
        if ("".equals(CipherKeys.adUnitId))
            return;
        try {
            // An ad may still be held after adReady was cleared by showAdIfDue. In that case the
            // flag is set again and the held ad is kept rather than loading another.
            if (interstitialAd != null) {
                adReady = true;
                return;
            }
            final AdRequest adRequest = new AdRequest.Builder().build();
            // The load is asynchronous, so adReady and interstitialAd only change later in these
            // callbacks.
            InterstitialAd.load(this, CipherKeys.adUnitId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd admobAd) {
                            adReady = true;
                            interstitialAd = admobAd;
                            // The content callback is attached before the ad can be shown, so
                            // every dismissal or show failure clears the held ad and starts the
                            // next load through reloadAd.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            adReady = false;
                                            interstitialAd = null;
                                            // reloadAd also ends the view's ad break. On the path
                                            // where showAdIfDue showed the ad, this callback is
                                            // where the break ends.
                                            reloadAd();
                                            super.onAdDismissedFullScreenContent();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            adReady = false;
                                            interstitialAd = null;
                                            reloadAd();
                                            super.onAdFailedToShowFullScreenContent(adError);
                                        }
                                    });
                            super.onAdLoaded(admobAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves nothing held. No retry is scheduled here, so
                            // the next attempt comes from a later reloadAd or showAdIfDue.
                            adReady = false;
                            interstitialAd = null;
                            super.onAdFailedToLoad(loadAdError);
                        }
                    });
        } catch (Exception e) {
            DebugFlags.logException(e);
        }
    }

    /**
     * Counts calls down and attempts an ad once the counter drops to zero or below. The counter
     * then resets. For example, with defaultAdCount 3, the third, sixth and ninth calls try to
     * show an ad and the others only end the view's ad break.
     */
    public void showAdIfDue() {
        // Counts down before testing. With defaultAdCount 3, the counter goes 2, 1, then 0, and
        // the third call takes the else branch.
        --this.adCounter;
        if (this.adCounter > 0) {
            // Calls that do not try an ad only end the break, so the view is never left waiting
            // for one.
            this.gameView.endAdBreak();
        } else {
            // The counter resets even when no ad is shown, so a missing ad does not make the next
            // call try again at once.
            this.adCounter = CipherKeys.defaultAdCount;
            // adReady is set true only when a loaded ad is held. Otherwise a new load is started
            // instead of showing.
            if (adReady) {
                try {
                    if (this.interstitialAd != null) {
                        interstitialAd.show(this);
                    } else {
                        this.reloadAd();
                    }
                } catch (Exception e) {
                    DebugFlags.logException(e);
                }
            } else {
                this.reloadAd();
            }

            // Cleared after every attempt, so a later count-down must pass before another show.
            // The held ad itself stays until its dismissal callback clears it.
            adReady = false;
        }
    }

    /**
     * Toggles the popup menu. If it is showing, it is dismissed and the method returns true. If it
     * is hidden, it is built and shown only when fromExitKey is true; with false it returns false
     * and does nothing. It returns false when there is no menu or showing fails.
     */
    protected boolean showMenu(boolean fromExitKey) {
        if (this.actionMenu == null) {
            return false;
        } else if (this.actionMenu.isShowing()) {
            this.actionMenu.dismiss();
            return true;
        } else if (!fromExitKey) {
            return false;
        } else {
            ArrayList<MenuItem> items = new ArrayList<>();
            MenuItem musicMenuItem = new MenuItem();
            int soundLabelId;
            int labelId;
            // Each item's icon and label offer the opposite of the current state. For example,
            // with music on, the item shows the "music off" icon and label.
            if (CipherKeys.musicOn) {
                musicMenuItem.setIcon(CipherKeys.uiAssets.loadBitmap("menu_musicoff.png", CipherKeys.bitmapOptions));
                musicMenuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap("menu_musicoff2.png", CipherKeys.bitmapOptions));
                labelId = R.string.menu_txt_musicoff;
            } else {
                musicMenuItem.setIcon(CipherKeys.uiAssets.loadBitmap("menu_musicon.png", CipherKeys.bitmapOptions));
                musicMenuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap("menu_musicon2.png", CipherKeys.bitmapOptions));
                labelId = R.string.menu_txt_musicon;
            }

            musicMenuItem.setLabel(this.getString(labelId));
            // These item ids are the values matched in onMenuItemClick, so changing one here needs
            // the same change there.
            musicMenuItem.setItemId(1513);
            items.add(musicMenuItem);
            MenuItem soundMenuItem = new MenuItem();
            if (CipherKeys.soundFlag) {
                soundMenuItem.setIcon(CipherKeys.uiAssets.loadBitmap("menu_soundoff.png", CipherKeys.bitmapOptions));
                soundMenuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap("menu_soundoff2.png", CipherKeys.bitmapOptions));
                soundLabelId = R.string.menu_txt_soundoff;
            } else {
                soundMenuItem.setIcon(CipherKeys.uiAssets.loadBitmap("menu_soundon.png", CipherKeys.bitmapOptions));
                soundMenuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap("menu_soundon2.png", CipherKeys.bitmapOptions));
                soundLabelId = R.string.menu_txt_soundon;
            }

            soundMenuItem.setLabel(this.getString(soundLabelId));
            soundMenuItem.setItemId(1514);
            items.add(soundMenuItem);
            MenuItem autoMenuItem = new MenuItem();
            // Reads the view's auto-play flag without the view lock, unlike the toggle in
            // onMenuItemClick.
            if (this.gameView.autoPlaying) {
                autoMenuItem.setIcon(CipherKeys.uiAssets.loadBitmap("menu_autooff.png", CipherKeys.bitmapOptions));
                autoMenuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap("menu_autooff2.png", CipherKeys.bitmapOptions));
                labelId = R.string.menu_txt_autooff;
            } else {
                autoMenuItem.setIcon(CipherKeys.uiAssets.loadBitmap("menu_autoon.png", CipherKeys.bitmapOptions));
                autoMenuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap("menu_autoon2.png", CipherKeys.bitmapOptions));
                labelId = R.string.menu_txt_autoon;
            }

            autoMenuItem.setLabel(this.getString(labelId));
            autoMenuItem.setItemId(1512);
            items.add(autoMenuItem);
            MenuItem exitMenuItem = new MenuItem();
            exitMenuItem.setIcon(CipherKeys.uiAssets.loadBitmap("menu_exit.png", CipherKeys.bitmapOptions));
            exitMenuItem.setPressedIcon(CipherKeys.uiAssets.loadBitmap("menu_exit2.png", CipherKeys.bitmapOptions));
            exitMenuItem.setLabel(this.getString(R.string.menu_txt_exit));
            exitMenuItem.setItemId(1507);
            items.add(exitMenuItem);

            try {
                // The popup built here uses a 4 by 4 grid, replacing the 3 by 3 set in onCreate,
                // and is anchored to the root layout.
                this.actionMenu.setColumns(4);
                this.actionMenu.setRows(4);
                this.actionMenu.setItems(items);
                this.actionMenu.show(this.rootLayout);
                return true;
            } catch (Exception e) {
                DebugFlags.logException(e);
            }

            return false;
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        // Handles the four items built by showMenu. Any other id is ignored.
        switch (menuItem.getItemId()) {

            case 1507:
                // Passing false makes confirmExit always show the exit dialog, after
                // showMenu(false) has dismissed the open menu.
                this.confirmExit(false);
                break;
            case 1512:
                // The toggle takes effect only while the view allows it. It is done under the
                // view's lock, like other view changes in this class.
                synchronized (this.gameView.lock) {
                    if (this.gameView.autoToggleEnabled) {
                        this.gameView.autoPlaying = !this.gameView.autoPlaying;
                        this.gameView.applyAutoPlay();
                    }
                }
                break;
            case 1513:
                CipherKeys.toggleMusic(this);
                break;
            case 1514:
                // The sound flag is flipped in memory first and then saved under "Sound". onCreate
                // reads that key back, so the choice lasts to the next launch unless forceMuted
                // overrides it.
                CipherKeys.soundFlag = !CipherKeys.soundFlag;

                try {
                    SharedPreferences prefs = this.getSharedPreferences(CipherKeys.prefsName, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("Sound", CipherKeys.soundFlag);
                    editor.apply();
                } catch (Exception e) {
                    DebugFlags.logException(e);
                }
        }

    }

    /**
     * An empty message shows nothing. The message must not be null, since length() would throw
     * before any check.
     */
    protected void showToast(String msgTxt) {
        if (msgTxt.length() != 0) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View toastLayout = inflater.inflate(R.layout.notify, null);
            TextView toastTxt = toastLayout.findViewById(R.id.message);
            toastTxt.setText(msgTxt);
            Toast toast = new Toast(this);
            toast.setView(toastLayout);
            // The custom layout is shown at the top centre of the screen for the long duration.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);

            try {
                toast.show();
            } catch (Exception e) {
                DebugFlags.logException(e);
            }

        }
    }

    public void confirmExit(boolean fromExitKey) {
        // showMenu(false) always runs first, and it dismisses an open menu. With fromExitKey true
        // and a menu open, the key press only closes the menu. In every other case the exit dialog
        // is shown.
        if (!this.showMenu(false) || !fromExitKey) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_dlg_exittitle);
            builder.setMessage(R.string.exitgamesmsg);
            builder.setIcon(R.drawable.icon_sad);
            builder.setPositiveButton(R.string.alert_dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // exitAllowed is cleared on the first tap, so repeated taps before
                            // finish() completes cannot start the next screen again.
                            if (exitAllowed) {
                                exitAllowed = false;
                                // leavingGame makes onPause skip pausing the game. Clearing
                                // musicStarted makes onPause and onResume leave the background
                                // music alone during the switch.
                                leavingGame = true;
                                musicStarted = false;
                                // The destination depends on localTable: the main menu for the
                                // local game, the lobby otherwise.
                                startActivity(new Intent(Xa_gsgl.this, localTable ? MainMenuActivity.class : LobbyActivity.class));
                                finish();
                            }

                        }
                    });
            // Cancel only closes the dialog and leaves all state as it was.
            builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            try {
                builder.show();
            } catch (Exception e) {
                DebugFlags.logException(e);
            }
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.localTable) {
            try {
                SharedPreferences prefs = this.getSharedPreferences(CipherKeys.prefsName, MODE_PRIVATE);
                // Clears the previous round before seating. The local player gets a random seat
                // from 0 to 3.
                SessionManager.round.clearAll();
                SessionManager.round.setTableId(1);
                SessionManager.localId = 1L;
                SessionManager.localSeat = CipherKeys.random.nextInt(4);
                SessionManager.currentPlayer.name = CipherKeys.playerName;
                SessionManager.currentPlayer.alias = CipherKeys.playerName;
                SessionManager.currentPlayer.setUserToken(CipherKeys.generateToken());
                SessionManager.pokerTable = new PokerTable(1);
                SessionManager.pokerTable.onGameStart(SessionManager.localId);
                SessionManager.pokerTable.onLocalSeatSet(SessionManager.localId, SessionManager.localSeat);
                // The stored points default to the encoding of 10000 and are floored at 1000. For
                // example, a stored 350 becomes 1000 and a stored 12000 stays 12000.
                long playerPoints = CipherKeys.parseRecord(prefs.getString("Record_Point", CipherKeys.encodeValue(10000L)));
                if (playerPoints < 1000L) {
                    playerPoints = 1000L;
                }

                SessionManager.currentPlayer.points = playerPoints;

                int seat;
                long rolePoints;
                // Copies each of the four seats' slot and role from the new table into the round,
                // then gives each seat its starting score.
                for (seat = 0; seat < 4; ++seat) {
                    SessionManager.round.setSlot(seat, SessionManager.pokerTable.getSlot(seat));
                    SessionManager.round.roles[seat] = SessionManager.pokerTable.seatRoles[seat];
                    // A seat with a valid id gets the player's points. Other seats load a per-role
                    // record with the same floor of 1000.
                    if (SessionManager.isValidId(SessionManager.pokerTable.getSlot(seat))) {
                        SessionManager.round.scores[seat] = playerPoints;
                    } else {
                        rolePoints = CipherKeys.parseRecord(prefs.getString(
                                "Record_Role" + String.valueOf(SessionManager.round.roles[seat]),
                                CipherKeys.encodeValue(CipherKeys.defaultRolePoints)));
                        if (rolePoints < 1000L) {
                            rolePoints = 1000L;
                        }

                        SessionManager.round.scores[seat] = rolePoints;
                    }
                }

                // The table and the round are both given bet 100. The turn time is set on each
                // separately, as 9 on the table and 9000 on the round.
                SessionManager.pokerTable.setBet(100L);
                SessionManager.pokerTable.setTurnTime(9L);
                SessionManager.round.tableId = 1;
                SessionManager.round.hostId = SessionManager.localId;
                SessionManager.localIsHost = true;
                SessionManager.round.setBet(100L);
                SessionManager.round.setTurnTime(9000L);
                SessionManager.rowIndex = 3;
                SessionManager.columnIndex = 1;
                SessionManager.tileCount = 3;
                SessionManager.lastOp = 10;
                SessionManager.soundOn = false;
                SessionManager.musicOn = false;
                SessionManager.levelIndex = 100;
                SessionManager.stageIndex = 400;
                // Every lifetime statistic is read with an empty default and decoded by
                // CipherKeys.parseRecord into the current player's record. A new statistic needs a
                // matching key here and wherever it is saved.
                SessionManager.currentPlayer.setPlayCount(
                        CipherKeys.parseRecord(prefs.getString("Record_PlayCount", "")));
                SessionManager.currentPlayer.setTotalWinPoint(CipherKeys.parseRecord(prefs.getString("Record_TotalWinPoint", "")));
                SessionManager.currentPlayer.setTotalLosePoint(CipherKeys.parseRecord(prefs.getString("Record_TotalLosePoint", "")));
                SessionManager.currentPlayer.setGameRounds(CipherKeys.parseRecord(prefs.getString("Record_GameRounds", "")));
                SessionManager.currentPlayer.setTotalWinMoundNum(CipherKeys.parseRecord(prefs.getString("Record_TotalWinMoundNum", "")));
                SessionManager.currentPlayer.setTotalLoseMoundNum(CipherKeys.parseRecord(prefs.getString("Record_TotalLoseMoundNum", "")));
                SessionManager.currentPlayer.setTotalDrawMoundNum(CipherKeys.parseRecord(prefs.getString("Record_TotalDrawMoundNum", "")));
                SessionManager.currentPlayer
                        .setCTotalWinMoundNum(CipherKeys.parseRecord(prefs.getString("Record_CTotalWinMoundNum", "")));
                SessionManager.currentPlayer
                        .setCTotalLoseMoundNum(CipherKeys.parseRecord(prefs.getString("Record_CTotalLoseMoundNum", "")));
                SessionManager.currentPlayer
                        .setCTotalDrawMoundNum(CipherKeys.parseRecord(prefs.getString("Record_CTotalDrawMoundNum", "")));
                SessionManager.currentPlayer.setFrontThreeTimes(CipherKeys.parseRecord(prefs.getString("Record_FrontThreeTimes", "")));
                SessionManager.currentPlayer
                        .setMiddleFullHouseTimes(CipherKeys.parseRecord(prefs.getString("Record_MiddleFullHouseTimes", "")));
                SessionManager.currentPlayer.setFourOfAKindTimes(CipherKeys.parseRecord(prefs.getString("Record_FourOfAKindTimes", "")));
                SessionManager.currentPlayer
                        .setStraightFlushTimes(CipherKeys.parseRecord(prefs.getString("Record_StraightFlushTimes", "")));
                SessionManager.currentPlayer
                        .setMonstersAndThreeTimes(CipherKeys.parseRecord(prefs.getString("Record_MonstersAndThreeTimes", "")));
                SessionManager.currentPlayer.setGunTimes(CipherKeys.parseRecord(prefs.getString("Record_GunTimes", "")));
                SessionManager.currentPlayer.setShotTimes(CipherKeys.parseRecord(prefs.getString("Record_ShotTimes", "")));
                SessionManager.currentPlayer.setCGunTimes(CipherKeys.parseRecord(prefs.getString("Record_CGunTimes", "")));
                SessionManager.currentPlayer.setCShotTimes(CipherKeys.parseRecord(prefs.getString("Record_CShotTimes", "")));
                SessionManager.currentPlayer.setHomeRunTimes(CipherKeys.parseRecord(prefs.getString("Record_HomeRunTimes", "")));
                SessionManager.currentPlayer.set3FlushTimes(CipherKeys.parseRecord(prefs.getString("Record_3FlushTimes", "")));
                SessionManager.currentPlayer.set3StraightTimes(CipherKeys.parseRecord(prefs.getString("Record_3StraightTimes", "")));
                SessionManager.currentPlayer
                        .set6PairAndHalfTimes(CipherKeys.parseRecord(prefs.getString("Record_6PairAndHalfTimes", "")));
                SessionManager.currentPlayer
                        .set5PairThreeKindTimes(CipherKeys.parseRecord(prefs.getString("Record_5PairThreeKindTimes", "")));
                SessionManager.currentPlayer.set4ThreeKindTimes(CipherKeys.parseRecord(prefs.getString("Record_4ThreeKindTimes", "")));
                SessionManager.currentPlayer.setSameColorTimes(CipherKeys.parseRecord(prefs.getString("Record_SameColorTimes", "")));
                SessionManager.currentPlayer.setAllSmallTimes(CipherKeys.parseRecord(prefs.getString("Record_AllSmallTimes", "")));
                SessionManager.currentPlayer.setAllBigTimes(CipherKeys.parseRecord(prefs.getString("Record_AllBigTimes", "")));
                SessionManager.currentPlayer.set3WorldTimes(CipherKeys.parseRecord(prefs.getString("Record_3WorldTimes", "")));
                SessionManager.currentPlayer
                        .set3StraightFlushTimes(CipherKeys.parseRecord(prefs.getString("Record_3StraightFlushTimes", "")));
                SessionManager.currentPlayer.set12RoyalTimes(CipherKeys.parseRecord(prefs.getString("Record_12RoyalTimes", "")));
                SessionManager.currentPlayer.setDragonTimes(CipherKeys.parseRecord(prefs.getString("Record_DragonTimes", "")));
                SessionManager.currentPlayer
                        .setDragonFlushTimes(CipherKeys.parseRecord(prefs.getString("Record_DragonFlushTimes", "")));
            } catch (Exception e) {
                DebugFlags.logException(e);
            }
        }

        // Window setup must precede setContentView: no title, fullscreen, screen kept on, fixed
        // landscape, and the volume keys set to the music stream.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        try {
            SharedPreferences prefs = this.getSharedPreferences(CipherKeys.prefsName, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The stored sound setting defaults to on. forceMuted overrides it in memory without
            // changing the stored value.
            CipherKeys.soundFlag = prefs.getBoolean("Sound", true);
            if (CipherKeys.forceMuted) {
                CipherKeys.soundFlag = false;
            }

            // The play count is counted up before it is written back, so the stored count matches
            // the value held in memory.
            if (this.localTable) {
                SessionManager.currentPlayer.addPlayCount();
                editor.putString("Record_PlayCount", CipherKeys.encodeValue(SessionManager.currentPlayer.getPlayCount()));
                editor.apply();
            }
        } catch (Exception e) {
            DebugFlags.logException(e);
        }

        // GameHandler is created in onCreate, so it is bound to that thread's looper and all its
        // messages are handled on it.
        this.handler = new GameHandler(this);
        this.messenger = new Messenger(this.handler);
        this.actionMenu = new ActionMenu(this, this, this.getLayoutInflater());
        this.actionMenu.setColumns(3);
        this.actionMenu.setRows(3);
        this.rootLayout = new FrameLayout(this);
        // Set here, so the pause and resume that follow creation also control the background
        // music.
        this.musicStarted = true;
        SessionManager.fullscreen = true;
        SessionManager.viewRunning = true;
        SessionManager.sessionRestarting = false;
        // Published in static fields, so other code can reach the running screen. onDestroy clears
        // fullscreen and viewRunning but does not reset currentActivity.
        CipherKeys.currentActivity = this;
        this.gameView = new GameView(this, this.messenger, this.localTable);
        // The local table's computer players are seated (onLocalSeatSet above), so its 3010 starts the round.
        this.gameView.robotsReady = this.localTable;
        this.gameView.requestFocus();
        this.gameView.setKeepScreenOn(true);
        this.rootLayout.addView(this.gameView);
        // The view is initialised after it is added to the root layout and before the layout
        // becomes the content view.
        this.gameView.initGameState();
        this.setContentView(this.rootLayout);
        this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Xa_gsgl.this.loadAd();
                    }
                }, 10000L);
    }

    @Override
    protected void onDestroy() {
        SessionManager.fullscreen = false;
        SessionManager.viewRunning = false;
        if (this.gameView != null) {
            synchronized (this.gameView.lock) {
                this.gameView.releaseBitmaps();
            }

            synchronized (SessionManager.midPriorityQueue) {
                SessionManager.midPriorityQueue.clear();
            }

            synchronized (SessionManager.highPriorityQueue) {
                SessionManager.highPriorityQueue.clear();
            }
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        // Calls the same stop hook that message 202 triggers, so a subclass sees a stop even when
        // no such message arrived.
        this.onGameStop();
        if (this.facebookAd != null) {
            this.facebookAd.destroy();
            this.facebookAd = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through confirmExit(true): it closes an open menu, or else asks before
                // leaving.
                this.confirmExit(true);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter, the centre key and all four directions confirm the current selection in
                // the view.
                this.gameView.confirmSelection();
                return true;
            case KeyEvent.KEYCODE_MENU:
                // The menu key toggles the popup, since showMenu(true) dismisses a menu that is
                // showing.
                this.showMenu(true);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Music is paused only while musicStarted is set, so after an exit starts the music keeps
        // playing across the switch.
        if (this.musicStarted && CipherKeys.backgroundMusic != null) {
            CipherKeys.backgroundMusic.pause();
        }

        // When not leaving the game, it is put in pause state 2 and autoPlaying
        // is set. onResume reverses both with 0 and false.
        if (!this.leavingGame) {
            SessionManager.sessionRestarting = true;
            synchronized (this.gameView.lock) {
                this.gameView.setPause(2);
                this.gameView.autoPlaying = true;
                this.gameView.applyAutoPlay();
            }
        }

        if (this.rootLayout != null) {
            // A banner is looked up by its id and paused along with the screen. onResume resumes
            // it the same way.
            View view = this.rootLayout.findViewById(R.id.ADBANNERID);
            if (view != null && view instanceof AdView) {
                ((AdView) view).pause();
            }
        }

        // Unregisters the receiver that onResume registered. The two calls must stay paired, since
        // each pause expects a prior resume.
        this.unregisterReceiver(this.batteryReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The battery receiver is registered on every resume and unregistered on every pause, so
        // battery updates reach the view only while the screen is in front.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(this.batteryReceiver, ifilter);
        if (this.musicStarted && CipherKeys.backgroundMusic != null) {
            CipherKeys.backgroundMusic.start();
        }

        // Undoes what onPause set: the session restart flag, pause state 2 and forced auto-play.
        // The player is back in manual play after every resume, even one that follows an auto-play
        // toggle.
        SessionManager.sessionRestarting = false;
        if (this.gameView != null) {
            synchronized (this.gameView.lock) {
                this.gameView.setPause(0);
                this.gameView.autoPlaying = false;
                this.gameView.applyAutoPlay();
            }
        }

        if (this.rootLayout != null) {
            View view = this.rootLayout.findViewById(R.id.ADBANNERID);
            if (view != null && view instanceof AdView) {
                ((AdView) view).resume();
            }
        }

        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the popup is open, every touch is consumed here. Only the lift of a finger
        // dismisses the menu through showMenu(false).
        if (this.actionMenu != null && this.actionMenu.isShowing()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.showMenu(false);
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    // Maps the battery state to an indicator index: 5 while charging or full,
    // 0..4 by level from high to low, 99 when the scale is unknown.
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing status reads as 0, which matches neither charging nor full, so the
                // level branch is used.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                    gameView.batteryFrame = 5;
                } else {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    float percent;
                    if (scale > 0) {
                        // The level is scaled to a percentage before banding. For example, level
                        // 45 of 100 gives 45, which is band 2, and level 3 of 4 gives 75, which is
                        // band 1.
                        percent = (float) (level * 100) / scale;
                        if (percent >= 80.0D) {
                            gameView.batteryFrame = 0;
                        } else if (percent >= 60.0D) {
                            gameView.batteryFrame = 1;
                        } else if (percent >= 40.0D) {
                            gameView.batteryFrame = 2;
                        } else if (percent >= 20.0D) {
                            gameView.batteryFrame = 3;
                        } else {
                            gameView.batteryFrame = 4;
                        }
                    } else {
                        gameView.batteryFrame = 99;
                    }
                }
            }

        }
    };

    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep a finished screen
     * in memory. A message that arrives after the activity is collected is dropped.
     */
    static class GameHandler extends Handler {
        private final WeakReference<Xa_gsgl> activityRef;

        GameHandler(Xa_gsgl activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            Xa_gsgl activity = this.activityRef.get();
            if (activity != null) {
                try {
                    // Cases that touch the game view take its lock first. Toast and menu cases do
                    // not. Ids not listed here go to the base Handler, and any exception is
                    // printed rather than thrown.
                    switch (message.what) {
                        case 201:
                            activity.onGameStart();
                            return;
                        case 202:
                            activity.onGameStop();
                            return;
                        case 203:
                            // 203 is the countdown request: each one advances showAdIfDue, which
                            // either ends the break or attempts an ad.
                            synchronized (activity.gameView.lock) {
                                activity.showAdIfDue();
                                return;
                            }
                        case 204:
                            // 204 and 205 act the same way: each ends the ad break and requests a
                            // new ad.
                            synchronized (activity.gameView.lock) {
                                activity.reloadAd();
                                return;
                            }
                        case 205:
                            synchronized (activity.gameView.lock) {
                                activity.reloadAd();
                                return;
                            }
                        case 1001:
                            synchronized (activity.gameView.lock) {
                                // The queue timer starts for both table kinds. Only the local
                                // table also sets the view's second timer row and restarts the
                                // game on its table.
                                activity.gameView.startQueueTimer();
                                if (activity.localTable) {
                                    activity.gameView.timers[1][0] = 1L;
                                    activity.gameView.timers[1][1] = System.currentTimeMillis();
                                    activity.gameView.timers[1][2] = 200L;
                                    SessionManager.pokerTable.restartGame();
                                }
                            }
                            return;
                        case 1002:
                            synchronized (activity.gameView.lock) {
                                // Both message arguments are passed straight to the view as a
                                // command code and its value.
                                activity.gameView.handleCommand(message.arg1, message.arg2);
                            }
                            return;
                        case 1003:
                            activity.showToast(activity.getString(R.string.games_tobemaster));
                            return;
                        case 1004:
                        case 1005:
                        case 1011:
                        case 1012:
                            return;
                        case 1006:
                            // The kick text and kick points are read from the view when the toast
                            // is built, so the view must set them before sending 1006, 1009 or
                            // 1010.
                            activity.showToast(
                                    String.format(activity.getString(R.string.games_kickreson), activity.gameView.kickText));
                            return;
                        case 1007:
                            activity.showToast(activity.getString(R.string.games_kicksystemclose));
                            return;
                        case 1008:
                            activity.showToast(activity.getString(R.string.games_kicksystemmaintenance));
                            return;
                        case 1009:
                            activity.showToast(String
                                    .format(activity.getString(R.string.games_kicknopointatsession), activity.gameView.kickPoints));
                            return;
                        case 1010:
                            activity.showToast(String
                                    .format(activity.getString(R.string.games_kicknopointatserver), activity.gameView.kickPoints));
                            return;
                        case 1013:
                            // 1013 dismisses the menu if it is open. 10004 toggles it as the menu
                            // key does.
                            activity.showMenu(false);
                            return;
                        case 10004:
                            activity.showMenu(true);
                            return;
                    }
                    super.handleMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
