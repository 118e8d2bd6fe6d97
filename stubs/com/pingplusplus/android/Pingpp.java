// Stand-in for Ping++'s Pingpp (com.pingplusplus.android): a billing service that can't be had
// here, so nothing is ever paid. createPayment starts PaymentActivity for REQUEST_CODE_PAYMENT; it
// answers RESULT_OK with pay_result "cancel", error_msg "user_cancelled" and an empty extra_msg.
// Tests only: setNextPayResultForTest("success") makes the next createPayment (that one only)
// answer that pay_result with an empty error_msg.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1001;

    private static String nextPayResult;

    public static void setNextPayResultForTest(String payResult) {
        nextPayResult = payResult;
    }

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        if (nextPayResult != null) {
            intent.putExtra(PaymentActivity.EXTRA_PAY_RESULT, nextPayResult);
            nextPayResult = null;
        }
        activity.startActivityForResult(intent.putExtra("charge", charge), REQUEST_CODE_PAYMENT);
    }
}
