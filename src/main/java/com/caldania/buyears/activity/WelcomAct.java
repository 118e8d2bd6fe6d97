/*
 * Splash screen. It waits three seconds on a background thread. If the stored user has an id and a
 * password, it then starts an asynchronous chat-server login. Finally it opens either the main
 * screen or the guide, depending on whether the installed version name matches the cached one. The
 * activity registers itself with the Application's list and finishes after starting the next
 * screen.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.caldania.buyears.R;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.PreferenceUtil;

public class WelcomAct extends Activity {

    Context context;
    String TAG = "WelcomAct";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcom);
        Application.getInstance().addActivity(this);
        context=this;
        // The wait happens off the main thread, so the splash layout stays visible. startActivity
        // and finish are then called from this background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final User mUser= Application.sUserObject;
                //如果用户已登录则调用接口登录环信接口
                if (mUser.getMember_id()!=0&&mUser.getMember_password()!=null&&!"".equals(mUser.getMember_password())){

                    //如果已经登录了就调用环信接口登录聊天服务器
                    EMClient.getInstance().login("member_"+mUser.getMember_id(),mUser.getMember_password(),new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            //加载所有群组和会话
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d(TAG, "登录聊天服务器成功！");
                        }
                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d(TAG, "登录聊天服务器失败！");
                        }
                    });
                }
                // MainActivity opens without waiting for the chat login result. Success or failure
                // is only logged. The first start of a version opens the guide video instead.
                String cachedVersion = (String) PreferenceUtil.getPreference(context, "ISTOEATBUYS_SHARE", "TESTVERSION", "");
                Intent intent = new Intent();
                intent.setClass(WelcomAct.this, getVersionName().equals(cachedVersion) ? MainActivity.class : GuidNewActivity.class);
                startActivity(intent);
                finish();
            }
        }).start();
    }

    /**
     * 得到APP 版本名并缓存
     */
    private String getVersionName(){
        String version;

        try {
            // Any exception, from the lookup or from the write, makes the result "0".
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            //缓存APP 版本名称
            PreferenceUtil.putPreference(this, "ISTOEATBUYS_SHARE", "TESTVERSION", version);
        } catch (Exception e) {
            e.printStackTrace();
            version = "0";
        }
        return version;
    }

}
