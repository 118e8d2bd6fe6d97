/*
 * Signs a user in with a phone number and a six-digit SMS code, and leads to the password-login,
 * registration and password-reset screens. One onClick handler dispatches every registered view by
 * its id. requestVerifyCode asks the server to send a code and, on success, locks the button for a
 * 60-second countdown. attemptLogin validates the input, sends the phone and code, and on success
 * stores the returned user, starts a chat-service login, opens MainActivity and finishes this and
 * the other sign-in screens.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class LoginActivity extends BaseActivity implements OnClickListener {
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button loginButton;

    Context context;
    TextView registerView;
    TextView forgetPasswordView;
    String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        initNavigation(0, R.string.action_sign_in,R.string.action_password_in);
        navRightTextButton.setOnClickListener(this);
        navLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }
    private void initView() {
        phoneEdit = (EditText) findViewById(R.id.edittext_phone);
        codeEdit = (EditText) findViewById(R.id.edittext_code);
        getCodeButton = (Button) findViewById(R.id.button_get_code);
        loginButton = (Button) findViewById(R.id.button_login);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerView = (TextView) findViewById(R.id.button_register_account);
        registerView.setOnClickListener(this);
        forgetPasswordView = (TextView) findViewById(R.id.button_forgetpassword);
        forgetPasswordView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Every view registered in onCreate and initView routes here; an id not in the switch does
        // nothing.
        switch (v.getId()) {
            case R.id.nav_right_text_button:
                IntentHelper.startActivity(this, PasswordLoginActivity.class);
                break;
            case R.id.button_get_code:
                requestVerifyCode();
                break;
            case R.id.button_login:
                attemptLogin();
                break;
            case R.id.button_register_account:
                IntentHelper.startActivity(this, RegisterActivity.class);
                break;
            case R.id.button_forgetpassword:
                IntentHelper.startActivity(this, ForgetPasswordActivity.class);
                break;
        }
    }
    private void attemptLogin() {
        final String phone = phoneEdit.getText().toString();
        final String code = codeEdit.getText().toString();
        //验证输入是否有错
        if(validateInput(phone,code)){
            HttpHelper.getIfConnected(ApiUrls.loginByPhoneUrl(phone,code), context, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress(context.getString(R.string.prompt_showprogress), false);
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dismissProgress();
                    // Parsing with User as the type parameter is what lets getData be cast to User
                    // below. A null result means the body could not be parsed and leads to the
                    // generic login-error toast.
                    CommonJson json = GsonUtil.parseParameterizedObject(responseBody,
                            CommonJson.class, User.class);
                    if (json != null) {
                        // The server's message is shown before succeed is checked, so it appears
                        // for both accepted and rejected logins.
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                        if (json.getStatus().getSucceed() == 1) {
                            User user = (User)json.getData();
                            //保存用户信息到本地
                            AccountInfo.saveAccount(LoginActivity.this,user);
                            Application.sUserObject = user;
                            // The chat account name is "member_" plus the member id (id 42 gives
                            // "member_42"), with the member password from the response. The
                            // callback runs asynchronously and only writes a debug log, so the
                            // navigation below does not wait for it, and a chat-login error does
                            // not undo the app sign-in.
                            EMClient.getInstance().login("member_" + user.getMember_id(), user.getMember_password(), new EMCallBack() {//回调
                                @Override
                                public void onSuccess() {
                                    // Groups and conversations are loaded into the chat client's
                                    // memory only after its login succeeds.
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
                            //对用户进行跳转，跳转到主页面
                            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing
                            // MainActivity in the task are cleared instead of a new MainActivity
                            // being stacked on top of them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            //关闭注册页和密码登录页
                            Application application = Application.getInstance();
                            // Walks the application's activity list and finishes any
                            // RegisterActivity or PasswordLoginActivity found in it, so those
                            // sign-in screens are not left behind MainActivity.
                            List<Activity> activityList = application.activityList;
                            for(int i = 0; i < activityList.size(); i++) {
                                if(activityList.get(i).getClass().getName() == RegisterActivity.class.getName()) {
                                    activityList.get(i).finish();
                                } else if(activityList.get(i).getClass().getName() == PasswordLoginActivity.class.getName()) {
                                    activityList.get(i).finish();
                                }
                            }
                            // This screen finishes last, after the other sign-in screens have been
                            // finished.
                            finish();
                        }else if (json.getStatus().getSucceed()==0){

                        }
                    } else {
                        ToastUtils.showToast(context, R.string.prompt_login_error);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dismissProgress();
                    // The toast shows the throwable's message text directly.
                    ToastUtils.showToast(context, error.getMessage());
                }

            });
        }
    }
    /**
     * 验证输入是否有错
     */
    private Boolean validateInput(String phone, String code) {
        // Checks run in order, and only the first problem is reported: the phone format first,
        // then the code. A code passes only at exactly 6 characters, so "12345" and "1234567" are
        // both rejected; nothing here checks that they are digits.
        Boolean result = false;
        if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.prompt_phone_error);
        } else if ("".equalsIgnoreCase(code) || !(code.length() == 6)) {
            ToastUtils.showToast(this, R.string.prompt_code_error);
        } else
            result = true;
        return result;
    }

    private void requestVerifyCode() {
        final String phone = phoneEdit.getText().toString();
        if (!ValidateUtil.isPhoneNumber(phone))
            ToastUtils.showToast(this, R.string.prompt_phone_error);
        else {
            // Requests a code for this phone, passing ApiUrls.typeTwo as the type argument of the
            // URL.
            HttpHelper.getIfConnected(ApiUrls.phoneNumUrl(phone, ApiUrls.typeTwo), context,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showProgress(context.getString(R.string.prompt_showprogress), false);
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            dismissProgress();
                            // NullEntity serves as the type parameter because only the status part
                            // of this response is read.
                            CommonListJson json = GsonUtil.parseParameterizedObject(responseBody,
                                    CommonListJson.class, NullEntity.class);
                            if (json != null) {
                                ToastUtils.showToast(context, json.getStatus().getMessage());
                                if (json.getStatus().getSucceed() == 1) {
                                    // The button is locked, and a timer runs for 60000 ms with a
                                    // tick every 1000 ms. Each tick shows the whole seconds left,
                                    // e.g. 45300 ms left shows "45s", and onFinish restores the
                                    // label and the click.
                                    getCodeButton.setClickable(false);
                                    CountDownTimer timer = new CountDownTimer(60000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            getCodeButton.setText(millisUntilFinished / 1000 + "s");
                                        }

                                        @Override
                                        public void onFinish() {
                                            getCodeButton.setClickable(true);
                                            getCodeButton.setText(context.getResources().getString(
                                                    R.string.button_get_code));
                                        }
                                    };
                                    timer.start();

                                }
                            } else
                                ToastUtils.showToast(context,
                                        context.getResources().getString(R.string.prompt_error));

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            dismissProgress();
                            ToastUtils.showToast(context, error.getMessage());
                        }

                    });
        }
    }
}
