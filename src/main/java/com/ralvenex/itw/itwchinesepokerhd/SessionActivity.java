package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The screen the lobby leaves to (its exit and its free-point offer), named by the lobby only as a
 * destination, in its plainest form: the app's name.
 */
public class SessionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.app_name);
        setContentView(text);
    }
}
