package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A screen the lobby's exit confirmation opens (CipherKeys.confirmExit), named by the lobby only as
 * a destination, in its plainest form: the app's name.
 */
public class GameActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.app_name);
        setContentView(text);
    }
}
