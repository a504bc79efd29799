package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import config.CipherKeys;
import util.DebugFlags;

/** The launcher: the title screen with the ways into the single-player game and online play. */
public class MainMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    }

    /** Starts the session and logs in to the server. */
    protected void startOnline() {
    }
}
