/*
 * Base activity for screens with a toolbar. On creation it registers itself with the Application's
 * activity list and locks the screen to portrait. initNavigation looks up the toolbar views into
 * static fields and fills the title and right-hand text from string resources. showProgress and
 * dismissProgress keep at most one spinner dialog per activity, and dispatchTouchEvent hides the
 * soft keyboard when a touch starts outside the focused EditText.
 */
package com.caldania.buyears.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.app.Application;

/**
 * description: 带Toolbar导航控件的AppCompatActivity基类
 */

public class BaseActivity extends AppCompatActivity {
    /**
     * These are static, so every BaseActivity instance shares them, and each call to
     * initNavigation overwrites them with the views of the activity that made the call.
     */
    public static ImageButton navLeftText;
    public static TextView centerTitle;
    public static TextView navRightTextButton;
    public static Toolbar toolbar;
    public static ImageView navRightImageButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录打开的界面
        Log.i("openClass", "openClassName==" + getClass().getName());
        Application.getInstance().addActivity(this); //把当前的activity 加入到Application
        //屏幕方向为竖向(即竖屏)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * 获取到导航相关控件
     */
    public void initNavigation(int left, int center, int right) {
        // Call only after setContentView with a layout that has these ids; if a view is missing,
        // findViewById returns null and the setText calls below throw a NullPointerException.
        navLeftText = (ImageButton) findViewById(R.id.nav_left_text);
        centerTitle = (TextView) findViewById(R.id.center_title);
        navRightTextButton = (TextView) findViewById(R.id.nav_right_text_button);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navRightImageButton= (ImageView) findViewById(R.id.nav_right_imge_button);
        // A value of 0 means no string resource, and the view keeps the visibility the layout
        // gives it; for example, initNavigation(0, R.string.title, 0) shows only the centre title.
        if (center != 0) {
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(center);
        }
        if (right != 0) {
            navRightTextButton.setVisibility(View.VISIBLE);
            navRightTextButton.setText(right);
        }
    }

    /**
     * Holds the dialog that is currently showing, or null when none is.
     */
    private ProgressDialog progressDialog;

    protected void showProgress(String message, boolean cancelable) {
        // Closes any dialog that is already showing, so repeated calls never stack spinners.
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check matters because an older dialog's dismiss callback can arrive
                // after a newer one has been assigned; without it, the reference to the new dialog
                // would be cleared.
                if (dialog == progressDialog) {
                    progressDialog = null;
                }
            }
        });
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs when a cancelable dialog is closed with back or by an outside tap; the
                // dismiss listener above is also called afterwards.
                progressDialog = null;
            }
        });
    }

    protected void dismissProgress() {
        // Does nothing when no dialog is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();//这个是progressDialog的 不是上面fragment的
        }
    }

    /**
     * 点击屏幕其它任何位置隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only at the start of a gesture, so moves and ups within the same touch are not
        // tested again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // v is non-null here, because isTouchOutsideEditText returns false for null.
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在获得焦点的EditText之外
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent lastEvent) {
        // Only a focused EditText counts; when any other view has focus, the keyboard is left
        // alone.
        if (v == null || !(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        // Example: an EditText at window position (40,200) with size 300x60 spans x 40..340 and y
        // 200..260. A touch at (100,230) is inside and gives false, while (100,300) gives true.
        // The comparisons are strict, so a touch exactly on an edge counts as outside.
        v.getLocationInWindow(location);
        int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
        boolean isInsideEditText = lastEvent.getX() > left && lastEvent.getX() < right && lastEvent.getY() > top && lastEvent.getY() < bottom;
        return !isInsideEditText;
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard(IBinder token) {
        // The token is null when the view is not attached to a window.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS, the keyboard is not hidden if it was shown with an explicit
            // forced request.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
