package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the billing screen (buying points), which needs a store's billing service that
 * can't be had here. It sells nothing: it always answers unpaid (RESULT_CANCELED) and says so.
 */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView text = new TextView(this);
        text.setText(R.string.payment_txt_unpaid);
        setContentView(text);
    }
}
