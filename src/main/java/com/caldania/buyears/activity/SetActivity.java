/*
 * A settings screen that routes each row to its own screen, shows the size of the app's storage
 * directory, clears caches on confirmation, and signs the user out. The password and phone rows
 * open the login screen instead when no user is logged in. Clearing the cache and signing out both
 * use the same confirmation dialog layout, whose OK button runs the action. Sign-out tears down
 * local account state and the EMClient chat session before returning to the login screen.
 */
package com.caldania.buyears.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.caldania.buyears.R;
import com.caldania.buyears.activity.setting.AboutMineActivity;
import com.caldania.buyears.activity.setting.HelpCenterActivity;
import com.caldania.buyears.activity.setting.MessageSetActivity;
import com.caldania.buyears.activity.setting.ModityPasswordActivity;
import com.caldania.buyears.activity.setting.ModityPhoneActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.FileUtil;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.PreferenceUtil;
import com.caldania.buyears.view.PopDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity implements View.OnClickListener{
    Button signOutButton;  // 退出
    RelativeLayout helpCenterLayout; // 帮助中心
    RelativeLayout modifyPasswordLayout; // 修改密码
    RelativeLayout messageSetLayout; // 消息设置
    RelativeLayout clearCacheLayout; // 清理缓存
    RelativeLayout termsLayout; // 条款
    RelativeLayout aboutLayout; // 关于
    RelativeLayout phoneModifyLayout; // 手机号码修改
    Context context;
    TextView cacheSizeText; // 缓存大小
    /**
     * Directory size as returned by FileUtil.getFileSizeInUnit with unit argument 3, shown
     * unformatted in cacheSizeText.
     */
    double cacheSize = 0;
    /**
     * Both are requested together in onCreate, with request code 0, when write access to external
     * storage is not yet granted.
     */
    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        context = this;
        initNavigation(0,R.string.action_set, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signOutButton = (Button) findViewById(R.id.button_sigh_out);
        signOutButton.setOnClickListener(this);
        helpCenterLayout = (RelativeLayout) findViewById(R.id.set_helpcenter);
        helpCenterLayout.setOnClickListener(this);
        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.set_modity_password);
        modifyPasswordLayout.setOnClickListener(this);
        messageSetLayout = (RelativeLayout) findViewById(R.id.set_message_set);
        messageSetLayout.setOnClickListener(this);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.set_clear_cache);
        clearCacheLayout.setOnClickListener(this);
        termsLayout = (RelativeLayout) findViewById(R.id.set_terms_service);
        termsLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.set_about_mine);
        aboutLayout.setOnClickListener(this);
        phoneModifyLayout = (RelativeLayout) findViewById(R.id.set_phone_modity);
        phoneModifyLayout.setOnClickListener(this);
        cacheSizeText = (TextView) findViewById(R.id.cache_size);

        // The permission check matters because the measured directory lives under the SD card
        // path.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 0);
        } else {
            cacheSize = FileUtil.getFileSizeInUnit(FileUtil.getSdCardPath() + ApiUrls.appPath, 3);
        }
        cacheSize = FileUtil.getFileSizeInUnit(FileUtil.getSdCardPath() + ApiUrls.appPath, 3);
        try {
            // The double is shown through string concatenation, so it appears in Java's default
            // decimal form.
            cacheSizeText.setText(cacheSize + "");
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_helpcenter: // 帮助中心
                IntentHelper.startActivity(this, HelpCenterActivity.class);
                break;
            case R.id.set_modity_password: // 修改密码
                // isLoggedIn picks the target: the password screen for a logged-in user, otherwise
                // the login screen.
                IntentHelper.startActivity(this, IntentHelper.isLoggedIn() ? ModityPasswordActivity.class : LoginActivity.class);
                break;
            case R.id.set_phone_modity: // 手机号码修改
                IntentHelper.startActivity(this, IntentHelper.isLoggedIn() ? ModityPhoneActivity.class : LoginActivity.class);
                break;
            case R.id.set_message_set: // 消息设置
                IntentHelper.startActivity(this, MessageSetActivity.class);
                break;
            case R.id.set_clear_cache: // 清除缓存
                // The contactour_layout dialog is reused for confirmations; its title is blanked
                // and its body text is set for each use.
                View contentView = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                PopDialog popDialog = new PopDialog.Builder(context).create(contentView);
                popDialog.show();
                ((TextView) contentView.findViewById(R.id.pop_title)).setText("");
                ((TextView) contentView.findViewById(R.id.pop_context)).setText("是否进行清除缓存?");
                ((TextView) contentView.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popDialog.dismiss();
                    }
                });
                ((TextView) contentView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation is dismissed before the progress dialog appears.
                        popDialog.dismiss();
                        showProgress(getString(R.string.prompt_showprogress), false);
                        try {
                            ImageLoader imageLoader = ImageConfig.imageLoader;
                            // Clears the image loader's memory and disk caches, then deletes the
                            // app directory on external storage. An exception skips the remaining
                            // steps, but the size is still recomputed below.
                            imageLoader.clearMemoryCache();
                            imageLoader.clearDiscCache();
                            FileUtil.deleteDirectory(FileUtil.getSdCardPath() + ApiUrls.appPath);
                        } catch (Exception e) {
                        }
                        // Re-measured after deletion so the label shows what actually remains
                        // instead of assuming zero.
                        cacheSize = FileUtil.getFileSizeInUnit(FileUtil.getSdCardPath() + ApiUrls.appPath, 3);
                        cacheSizeText.setText(cacheSize + "");
                        dismissProgress();
                    }
                });
                break;
            case R.id.set_terms_service: // 服务条款
                Bundle bundle = new Bundle();
                // The web view screen receives its page and heading through the url and title
                // bundle keys.
                bundle.putString("url", ApiUrls.userAgreementUrl(""));
                bundle.putString("title", getString(R.string.set_number_service_provision));
                IntentHelper.startActivityWithBundle(this, SimpleWebViewActivity.class, bundle);
                break;
            case R.id.set_about_mine: // 关于我们
                IntentHelper.startActivity(this, AboutMineActivity.class);
                break;
            case R.id.button_sigh_out:
                // 退出
                showSignOutDialog();
                break;
        }
    }

    private void showSignOutDialog() {

        // Builds a fresh dialog on each call; only its own button handlers reference it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
        PopDialog popDialog = new PopDialog.Builder(context).create(contentView);
        popDialog.show();
        ((TextView) contentView.findViewById(R.id.pop_title)).setText("");
        ((TextView) contentView.findViewById(R.id.pop_context)).setText("是否退出登录?");
        ((TextView) contentView.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
                // Subscribers are sent the sighOut message first, and the local account state is
                // cleared only afterwards in the steps below.
                EventBus.getDefault().post(new MessageEvent("sighOut"));
                AccountInfo.loginOut(SetActivity.this);
                // The shared Application user is replaced with an empty User and the id is set to
                // 0, so code reading these fields after sign-out sees blank values rather than the
                // previous account.
                Application.getInstance().sUserObject = new User(); // 清空用户信息
                Application.getInstance().userId = 0;
                // Clears the ISTOEATBUYS_SHARE preference store through PreferenceUtil.
                PreferenceUtil.clearPreferences(context, "ISTOEATBUYS_SHARE");
                // 环信退出方法
                EMClient.getInstance().logout(true, new EMCallBack() {

                    // The true argument asks the chat SDK to unbind the device token as part of
                    // logout.
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
                // Navigation does not wait for the asynchronous chat logout, whose callbacks do
                // nothing.
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing LoginActivity
                // in the task and brings it forward; finish() then removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
