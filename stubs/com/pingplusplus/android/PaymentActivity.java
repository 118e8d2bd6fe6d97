// Stand-in for Ping++'s payment screen (com.pingplusplus.android): answers at once as Pingpp
// describes and closes.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final String EXTRA_PAY_RESULT = "pay_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent's charge is never read, where Ping++ pays with it.
        String payResult = getIntent().getStringExtra(EXTRA_PAY_RESULT);
        Intent result = new Intent();
        if (payResult == null) {
            result.putExtra("pay_result", "cancel").putExtra("error_msg", "user_cancelled");
        } else {
            result.putExtra("pay_result", payResult).putExtra("error_msg", "");
        }
        setResult(RESULT_OK, result.putExtra("extra_msg", ""));
        finish();
    }
}
