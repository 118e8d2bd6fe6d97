/*
 * Activity base built on Fragmentation's SupportActivity, despite its name. It does the same setup
 * as BaseActivity: it registers with the Application's activity list, locks portrait, fills static
 * toolbar fields through initNavigation, and manages a single spinner dialog. It has no right
 * image button field and does not hide the keyboard on outside touches.
 */
package com.caldania.buyears.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.app.Application;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * description: 支持Fragmentation的Activity基类，带Toolbar导航控件
 */

public class BaseMainFragment extends SupportActivity {
    /**
     * These are static and shared with every instance of this class, but separate from
     * BaseActivity's fields of the same names; each initNavigation call overwrites them.
     */
    public static ImageButton navLeftText;
    public static TextView centerTitle;
    public static TextView navRightTextButton;
    public static Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录打开的界面
        Log.i("openClass", "openClassName==" + getClass().getName());
        Application.getInstance().addActivity(this); //把当前的activity 加入到Application
        //屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * 获取到导航相关控件
     */
    public void initNavigation(int left, int center, int right) {
        // Needs a content view that contains these ids, because centerTitle and navRightTextButton
        // are used without null checks when their resource argument is non-zero.
        navLeftText = (ImageButton) findViewById(R.id.nav_left_text);
        centerTitle = (TextView) findViewById(R.id.center_title);
        navRightTextButton = (TextView) findViewById(R.id.nav_right_text_button);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A value of 0 skips the view, leaving its layout visibility unchanged.
        if (center != 0) {
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(center);
        }
        if (right != 0) {
            navRightTextButton.setVisibility(View.VISIBLE);
            navRightTextButton.setText(right);
        }
    }

    private ProgressDialog progressDialog;

    protected void showProgress(String message, boolean cancelable) {
        // Dismisses the previous dialog first, so only one is ever showing.
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field only if the dismissed dialog is still the current one, so a
                // late callback from a replaced dialog does not drop the new reference.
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
            progressDialog.dismiss();//这个是progressDialog的 不是上面fragment的
        }
    }
}
