/*
 * Fragment base for root screens where the back key exits. A first back press records the time and
 * shows a toast; a second press within two seconds finishes the host activity. It also keeps its
 * own progress dialog field, overriding both ProgressFragment methods, so the parent's dialog
 * field is never used through these calls.
 */
package com.caldania.buyears.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.caldania.buyears.R;

/**
 * description:两秒内 点击两次返回键退出程序
 */

public abstract class ExitOnBackFragment extends ProgressFragment {

    private Bundle savedState;
    /**
     * Starting at 0 makes the first press always take the toast branch, because the elapsed time
     * is huge.
     */
    private long lastBackPressTime = 0;
    private boolean exitPending = false;
    /**
     * Milliseconds.
     */
    private static final long EXIT_INTERVAL = 2000;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public boolean onBackPressedSupport() {//重写返回事件
        // Example: a press at t=10000 stores 10000. A press at 11500 gives 1500 < 2000 and
        // finishes, while a press at 12500 gives 2500 and shows the toast again, resetting the
        // stored time.
        if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL) {
            _mActivity.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(_mActivity, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the back press in every case, so Fragmentation does not pop the
        // fragment itself.
        return true;
    }

    @Override
    protected void showProgress(String message, boolean cancelable) {
        dismissProgress();
        // getActivity() must be non-null, so call this only while the fragment is attached.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == progressDialog) {
                    progressDialog= null;
                }
            }
        });
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog= null;
            }
        });
    }

    @Override
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
