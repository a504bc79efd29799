/*
 * The title screen wires its two buttons. Single player opens Xa_gsgl and ends this screen. Online
 * fills in the device details and the listeners in CipherKeys and SessionManager, then starts the
 * session. The session's callbacks do their view work through runOnUiThread, so they may be called
 * from any thread, and loginState records which of the two outcomes happened last.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import app.model.SessionManager;
import config.CipherKeys;
import user.DialogListener;
import user.LevelListener;
import util.DebugFlags;

/** The launcher: the title screen with the ways into the single-player game and online play. */
public class MainMenuActivity extends Activity implements LevelListener, DialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, so the static reference stays valid after
        // this screen finishes.
        CipherKeys.appContext = getApplicationContext();
        DebugFlags.resources = getResources();
        setContentView(R.layout.main_menu);
        findViewById(R.id.single_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSinglePlayer();
            }
        });
        findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOnline();
            }
        });
    }

    /** Opens the single-player game. */
    protected void startSinglePlayer() {
        startActivity(new Intent(this, Xa_gsgl.class));
        finish();
    }

    /**
     * Starts the session and logs in to the server that SessionManager.serverHost names (the
     * server_address setting unless set already): the server's user list (1004) calls
     * onPlayersLoaded, a lost or refused connection (op 3) calls dismiss.
     */
    protected void startOnline() {
        // Reset before connecting, so a 1 left from an earlier login doesn't count;
        // onPlayersLoaded sets it again.
        CipherKeys.loginState = 0;
        ((TextView) findViewById(R.id.status)).setText("");
        // An address already set earlier in the process wins over the resource default.
        if (SessionManager.serverHost.length() == 0) {
            SessionManager.serverHost = getString(R.string.server_address);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        CipherKeys.deviceModel = Build.MODEL;
        CipherKeys.osVersion = Build.VERSION.RELEASE;
        CipherKeys.screenInfo = metrics.widthPixels + "x" + metrics.heightPixels;
        SessionManager.currentPlayer.name = CipherKeys.playerName;
        // Set before startSession, so the callbacks the session makes reach this screen.
        SessionManager.levelListener = this;
        SessionManager.dialogListener = this;
        SessionManager.startSession();
    }

    // the launcher shows no user data, so an update of it needs nothing here
    public void beginUpdate() {
    }

    public void endUpdate() {
    }

    /** The user list has loaded: logged in, the lobby opens. */
    public void onPlayersLoaded() {
        CipherKeys.loginState = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openLobby();
            }
        });
    }

    /** Opens the lobby (logged in). */
    protected void openLobby() {
        // finish removes the launcher from the back stack, so going back from the lobby doesn't
        // return here.
        startActivity(new Intent(this, LobbyActivity.class));
        finish();
    }

    /** The server closed the connection, or it could not be reached. */
    public void dismiss() {
        // Cleared at once on the calling thread; only the status text waits for the UI thread.
        CipherKeys.loginState = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.status)).setText(R.string.error_login_loseconnection);
            }
        });
    }
}
