/*
 * Resets a password in two round trips. The get-code button checks the phone number and asks the
 * server to send an SMS code; on success it locks itself for a 60-second countdown. The OK button
 * reads all five fields and runs validateInput. Only if every check passes does it post the phone,
 * the signed new password and the SMS code, then open LoginActivity on success. The captcha is
 * drawn and checked on the device through the shared CaptchaManager instance.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.CaptchaManager;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.SignatureUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 重置密码
 * Activity for resetting a password: phone number, SMS code, new password twice, and a locally
 * drawn captcha.
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    ImageView captchaImage;
    ImageView captchaChangeButton;
    EditText phoneEdit;
    EditText codeEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    EditText localCodeEdit;
    Button getCodeButton;
    Button okButton;
    /**
     * Countdown that keeps the get-code button locked after a code is sent; it is kept in a field
     * so onDestroy can cancel it.
     */
    CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        context = this;
        initViews();
    }

    private void initViews() {
        initNavigation(0, R.string.action_forgetpassword, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        captchaImage = (ImageView) findViewById(R.id.img_verification_code);
        captchaChangeButton = (ImageView) findViewById(R.id.button_chage_one);
        captchaChangeButton.setOnClickListener(this);
        // Draws the first captcha; validateInput later reads
        // CaptchaManager.getInstance().getCode() at submit time to compare against the typed
        // value.
        captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        codeEdit = (EditText) findViewById(R.id.edittext_code);
        newPasswordEdit = (EditText) findViewById(R.id.ed_new_psd);
        confirmPasswordEdit = (EditText) findViewById(R.id.ed_new_psd2);
        localCodeEdit = (EditText) findViewById(R.id.ed_local_code);
        getCodeButton = (Button) findViewById(R.id.button_get_code);
        getCodeButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                //提交
                submitPasswordReset();
                break;
            case R.id.button_get_code:
                requestVerificationCode();
                break;
            case R.id.button_chage_one:
                // Redraws the captcha from the same CaptchaManager instance that validateInput
                // asks for the code.
                captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                break;
        }
    }

    /**
     * 重置密码
     */
    private void submitPasswordReset() {
        String phone = phoneEdit.getText().toString();
        String verificationCode = codeEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        String localCode = localCodeEdit.getText().toString();
        // Fields are read as typed, without trimming, so a stray space counts toward the length
        // checks: a six-digit SMS code followed by a space is 7 characters and is rejected.
        Boolean isChecked = validateInput(phone, verificationCode, newPassword, confirmPassword, localCode);
        if (isChecked) {
            RequestParams params = new RequestParams();
            params.add("member_phone", phone);
            // The new password is passed through SignatureUtil.sign before it is added to the
            // request.
            params.add("member_password", SignatureUtil.sign(newPassword));
            params.add("yan_num", verificationCode);
            // Progress is shown here before the post starts, not in onStart as in
            // requestVerificationCode; both callbacks below dismiss it.
            showProgress(context.getString(R.string.prompt_showprogress), false);
            HttpHelper.postIfConnected(ApiUrls.revisePasswordUrl(), params, context, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dismissProgress();
                    CommonListJson json = GsonUtil.parseParameterized(responseBody, CommonListJson.class, NullEntity.class);
                    if (json != null) {
                        ToastUtils.showLongToast(context, json.getStatus().getMessage());
                        // Only succeed == 1 moves on: it opens LoginActivity and finishes this
                        // screen. Any other value keeps the form open after the server message has
                        // been shown.
                        if (json.getStatus().getSucceed() == 1) {
                            IntentHelper.startActivity(ForgetPasswordActivity.this, LoginActivity.class);
                            ForgetPasswordActivity.this.finish();
                        } else if (json.getStatus().getSucceed() == 0) {
                        }
                    } else {
                        ToastUtils.showLongToast(context, context.getResources().getString(R.string.prompt_error));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dismissProgress();
                    ToastUtils.showLongToast(context, error.getMessage());
                    Log.i("forgetpsd", "ERROR：" + error.getMessage());
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown. The
     * SMS code must be exactly 6 characters. Both passwords must be 6 to 16 characters and pass
     * isPasswordValid, and they must match. The captcha must be exactly 4 characters and match
     * ignoring case.
     */
    private Boolean validateInput(String phone, String verificationCode, String newPassword, String confirmPassword, String localCode) {
        // The phone is checked first, so with a bad phone no other field is looked at and only the
        // phone message appears.
        if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.prompt_phone_error);
            return false;
        } else if (("").equalsIgnoreCase(verificationCode) || verificationCode.length() != 6) {
            ToastUtils.showToast(this, R.string.prompt_code_error);
            return false;
        } else if (("").equalsIgnoreCase(newPassword) || newPassword.length() < 6 || newPassword.length() > 16 || !ValidateUtil.isPasswordValid(newPassword)) {
            ToastUtils.showToast(this, R.string.prompt_password_error);
            return false;
        } else if (("").equalsIgnoreCase(confirmPassword) || confirmPassword.length() < 6 || confirmPassword.length() > 16 || !ValidateUtil.isPasswordValid(confirmPassword)) {
            ToastUtils.showToast(this, R.string.prompt_password_error);
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showToast(this, R.string.prompt_password_error_not_agreement);
            return false;
        } else if (("").equalsIgnoreCase(localCode) || localCode.length() != 4 || !localCode.equalsIgnoreCase(CaptchaManager.getInstance().getCode())) {
            ToastUtils.showToast(this, R.string.prompt_code_error);
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        String phone = phoneEdit.getText().toString();
        // Only the phone is checked before asking for a code; the type constant passed below is
        // taken from ApiUrls as is.
        if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.prompt_phone_error);
        } else {
            HttpHelper.getIfConnected(ApiUrls.phoneNumUrl(phone, ApiUrls.typeEight), context, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress(context.getString(R.string.prompt_showprogress), false);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dismissProgress();
                    CommonListJson json = GsonUtil.parseParameterized(responseBody, CommonListJson.class, NullEntity.class);
                    if (json != null) {
                        ToastUtils.showLongToast(context, json.getStatus().getMessage());
                        if (json.getStatus().getSucceed() == 1) {
                            // The button is locked only after the server confirms the send, so a
                            // failed request leaves it clickable for a retry.
                            getCodeButton.setClickable(false);
                            // 60000 ms in total with a 1000 ms tick; the label shows whole seconds
                            // left, so 42500 ms remaining shows "42s".
                            codeTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    getCodeButton.setText(millisUntilFinished / 1000 + "s");
                                }

                                @Override
                                public void onFinish() {
                                    // Unlocks the button and restores its original label once the
                                    // full minute has run out.
                                    getCodeButton.setClickable(true);
                                    getCodeButton.setText(context.getResources().getString(R.string.button_get_code));
                                }
                            }.start();
                        }
                    } else {
                        ToastUtils.showLongToast(context, context.getResources().getString(R.string.prompt_error));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dismissProgress();
                    ToastUtils.showLongToast(context, error.getMessage());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer update the button after the activity is
        // destroyed; codeTimer stays null if no code was ever sent.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
