package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import app.model.SessionManager;
import app.poker.view.GameView;

/**
 * The game screen of a table joined in the lobby: GameView in network mode (third argument false:
 * it sends to the server through SessionManager.outbox and reads the server's game messages off
 * the queues), hosted the way Xa_gsgl hosts it offline, without the local table.
 */
public class GameNetActivity extends Activity {
    protected GameView gameView;
    public Messenger messenger;
    public Handler handler;
    private FrameLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        this.handler = new GameHandler(this);
        this.messenger = new Messenger(this.handler);
        this.rootLayout = new FrameLayout(this);
        SessionManager.closing = true;
        this.gameView = new GameView(this, this.messenger, false);
        this.gameView.requestFocus();
        this.gameView.setKeepScreenOn(true);
        this.rootLayout.addView(this.gameView);
        this.gameView.resetGame3();
        this.setContentView(this.rootLayout);
    }

    @Override
    protected void onDestroy() {
        SessionManager.closing = false;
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
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        synchronized (this.gameView.lock) {
            this.gameView.setPause(2);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        synchronized (this.gameView.lock) {
            this.gameView.setPause(0);
        }
        super.onResume();
    }

    /** Back leaves the table's screen for the lobby. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LobbyActivity.class));
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** The view's codes: 1001 loaded (start the timer that reads the server's messages), 1002 a command. */
    static class GameHandler extends Handler {
        private final WeakReference<GameNetActivity> activityRef;

        GameHandler(GameNetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            GameNetActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 1001:
                    synchronized (activity.gameView.lock) {
                        activity.gameView.startBidTimer();
                    }
                    return;
                case 1002:
                    synchronized (activity.gameView.lock) {
                        activity.gameView.handleCommand(message.arg1, message.arg2);
                    }
                    return;
                default:
                    super.handleMessage(message);
            }
        }
    }
}
