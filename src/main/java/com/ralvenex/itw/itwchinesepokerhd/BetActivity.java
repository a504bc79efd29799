package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The screen CipherKeys.confirmExit opens instead when asked from GameActivity2, named by the lobby
 * only as a destination, in its plainest form: the app's name.
 */
public class BetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.app_name);
        setContentView(text);
    }
}
