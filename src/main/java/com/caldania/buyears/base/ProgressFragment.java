/*
 * SupportFragment base that can show a spinner progress dialog on its host activity. showProgress
 * replaces any open dialog, and the listeners clear the private reference when the user cancels
 * the dialog or when it is dismissed.
 */
package com.caldania.buyears.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * description:支持显示加载框
 */

public class ProgressFragment extends SupportFragment {
    private ProgressDialog progressDialog;

    protected void showProgress(String message, boolean cancelable) {

        // Closes any dialog that is already showing, so at most one exists per fragment.
        dismissProgress();
        // Needs the fragment to be attached; otherwise getActivity() returns null.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Ignores a late dismiss from a dialog that has already been replaced.
                if (dialog == progressDialog) {
                    progressDialog = null;
                }
            }
        });
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private static final String TAG = "Fragmentation";
}
