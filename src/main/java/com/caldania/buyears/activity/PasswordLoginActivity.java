/*
 * Logs a member in with a phone number and password. All clickable views share the activity's
 * onClick, which dispatches by view id: the login button runs attemptLogin, and the eye icon
 * toggles password visibility, tracked in passwordVisible. attemptLogin validates locally and
 * posts the phone and signed password. If the server answers with succeed 1 and a user, the user
 * is stored in AccountInfo and Application.sUserObject, a chat-server login starts, and
 * MainActivity opens while this screen finishes.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.KeyboardUtil;
import com.caldania.buyears.util.SignatureUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class PasswordLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the activity itself in onCreate; the anonymous HTTP and click handlers use it for
     * resources, toasts and the progress dialog.
     */
    Context context;

    EditText phoneInput;

    EditText passwordInput;

    Button loginButton;

    TextView forgetPasswordButton;

    TextView registerButton;

    ImageView passwordShowIcon;

    /**
     * Starts false to match the masked field, and changes only in the password_show branch,
     * together with the input type and the icon.
     */
    Boolean passwordVisible = false;

    /**
     * Tag for the debug logs written by the chat-login callback.
     */
    String logTag = "PasswordLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        context = this;

        initNavigation(0, R.string.action_password_in, 0);
        // The back control only finishes this screen, returning to whatever screen started it.
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneInput = (EditText) findViewById(R.id.edittext_phone);
        passwordInput = (EditText) findViewById(R.id.edittext_password);

        loginButton = (Button) findViewById(R.id.button_login);
        // The four clickable views all register this activity, so onClick must switch on the view
        // id; ids it does not list are ignored.
        loginButton.setOnClickListener(this);

        forgetPasswordButton = (TextView) findViewById(R.id.button_forgetpassword);
        forgetPasswordButton.setOnClickListener(this);

        registerButton = (TextView) findViewById(R.id.button_register_account);
        registerButton.setOnClickListener(this);

        passwordShowIcon = (ImageView) findViewById(R.id.password_show);
        passwordShowIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                attemptLogin();
                break;

            case R.id.button_register_account:
                IntentHelper.startActivity(this, RegisterActivity.class);
                break;

            case R.id.button_forgetpassword:
                IntentHelper.startActivity(this, ForgetPasswordActivity.class);
                break;

            case R.id.password_show:
                // Each tap flips between TYPE_TEXT_VARIATION_PASSWORD (masked) and
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (plain) and swaps the icon. For example,
                // from the initial false state the first tap shows plain text with the yan
                // drawable and sets the flag to true.
                if (passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordShowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.biyan));
                    passwordVisible = false;
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordShowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.yan));
                    passwordVisible = true;
                }
                break;
        }
    }

    /**
     * Reads both fields and sends the login request only if validateInput passes; the outcome is
     * handled entirely in the response callbacks below.
     */
    private void attemptLogin() {
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();

        // validateInput has already shown the matching toast, so this path simply returns without
        // making a request.
        if (!validateInput(phone, password)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("member_phone", phone);
        // The phone goes as typed, while the password is passed through SignatureUtil.sign rather
        // than sent as entered.
        params.add("member_password", SignatureUtil.sign(password));
        HttpHelper.postIfConnected(ApiUrls.loginByPasswordUrl(), params,
                context,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress(context.getString(R.string.prompt_showprogress), false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Dismissed first so that the dialog closes on every success path,
                        // including a body that cannot be parsed.
                        dismissProgress();
                        // The body is parsed into a CommonJson whose data is typed as User; a null
                        // result falls to the prompt_login_error toast at the end.
                        CommonJson commonJson = GsonUtil.parseParameterizedObject(responseBody, CommonJson.class, User.class);
                        if (commonJson != null) {
                            // The server's status message is toasted whatever the succeed value
                            // is.
                            ToastUtils.showLongToast(context, commonJson.getStatus().getMessage());
                            if (commonJson.getStatus().getSucceed() == 1) {
                                // A succeed flag of 1 with no data is still treated as an error,
                                // and no account is saved.
                                if (commonJson.getData() == null) {
                                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.prompt_system_error_or));
                                } else {
                                    User user = (User) commonJson.getData();
                                    // The user is kept both in AccountInfo storage and in the
                                    // static Application.sUserObject field.
                                    AccountInfo.saveAccount(PasswordLoginActivity.this, user);
                                    Application.sUserObject = user;
                                    KeyboardUtil.hideKeyboard(phoneInput, context);
                                    KeyboardUtil.hideKeyboard(passwordInput, context);
                                    //登录即时聊天服务器
                                    EMClient.getInstance().login("member_" + user.getMember_id(),
                                            user.getMember_password(),
                                            new EMCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    // After a successful chat login, groups and
                                                    // conversations are loaded into the chat client.
                                                    EMClient.getInstance().groupManager().loadAllGroups();
                                                    EMClient.getInstance().chatManager().loadAllConversations();
                                                    Log.d(logTag, "登录聊天服务器成功！");
                                                }

                                                @Override
                                                public void onProgress(int progress, String status) {

                                                }

                                                @Override
                                                public void onError(int code, String message) {
                                                    // The error code and message are not shown to the
                                                    // user; only a debug log is written.
                                                    Log.d(logTag, "登录聊天服务器失败！");
                                                }
                                            });
                                    Intent intent = new Intent(PasswordLoginActivity.this, MainActivity.class);
                                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in
                                    // the task has the activities above it cleared, and finish()
                                    // removes this login screen as well.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (commonJson.getStatus().getSucceed() == 0) {

                            }
                        } else {
                            ToastUtils.showLongToast(context, context.getResources().getString(R.string.prompt_login_error));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Transport failures close the dialog and show the throwable's message.
                        dismissProgress();
                        ToastUtils.showLongToast(context, error.getMessage());
                    }
                }
        );
    }

    /**
     * The checks run in order and only the first failing one is toasted. The phone must pass
     * isPhoneNumber. The password must be non-empty, 6 to 16 characters inclusive, and pass
     * isPasswordValid. For example, 5 characters is rejected, 16 is accepted, and 17 is rejected.
     */
    private Boolean validateInput(String phone, String password) {
        if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.prompt_phone_error);
            return false;
        } else if ("".equalsIgnoreCase(password)
                || password.length() < 6
                || password.length() > 16
                || !ValidateUtil.isPasswordValid(password)) {
            ToastUtils.showToast(this, R.string.prompt_password_error);
            return false;
        }
        return true;
    }
}
