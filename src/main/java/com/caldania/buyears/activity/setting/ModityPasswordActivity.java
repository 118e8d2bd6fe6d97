/*
 * Lets the logged-in user change their password after proving control of the phone on record with
 * an SMS code. onCreate reads that phone from the application's user object and shows it
 * formatted. The code button requests a code for that phone and, on success, starts a 60-second
 * countdown that locks the button. The nav-bar submit button runs validate before posting the
 * form. A succeed value of 1 closes the screen, and onDestroy cancels any running countdown.
 */
package com.caldania.buyears.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.SignatureUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ModityPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText oldPassword,newPassword,confirmPassword,verifyCode;
    TextView phoneText;
    String phone;
    Button getCodeButton;
    Context context;
    /**
     * Set only when a code request succeeds, so it stays null if no code was ever sent; it is kept
     * in a field so onDestroy can cancel it.
     */
    CountDownTimer codeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modity_password);

        // The right nav slot carries the submit label and is wired to this activity's onClick,
        // which routes its id to submit.
        initNavigation(0, R.string.set_modify_password, R.string.button_submit);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModityPasswordActivity.this.finish();
            }
        });
        context = this;
        navRightTextButton.setOnClickListener(this);

        oldPassword = (EditText) this.findViewById(R.id.edit_old_psd);
        newPassword = (EditText) this.findViewById(R.id.edit_new_psd);
        confirmPassword = (EditText) this.findViewById(R.id.edit_new_psd2);
        verifyCode = (EditText) this.findViewById(R.id.edit_code);
        phoneText = (TextView) this.findViewById(R.id.mine_phone);
        getCodeButton = (Button) this.findViewById(R.id.button_get_code);
        getCodeButton.setOnClickListener(this);

        // Read once here. Both the masked display and requestCode use this value, so the code
        // always goes to the number on record and the user cannot type a different one.
        phone = Application.getInstance().sUserObject.getMember_phone();
        phoneText.setText(ByteUtils.formatMobile(phone));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_right_text_button:
                submit();
                break;
            case R.id.button_get_code:
                requestCode();
                break;
            default:
                break;
        }
    }

    private void submit(){
        String oldPwd = oldPassword.getText().toString();
        String newPwd = newPassword.getText().toString();
        String confirmPwd = confirmPassword.getText().toString();
        String code = verifyCode.getText().toString();

        // Nothing is sent unless every field passes; validate shows its own toast for the first
        // field that fails.
        if(validate(oldPwd,newPwd,confirmPwd,code)){
            RequestParams params = new RequestParams();
            // The login id is concatenated to a string because RequestParams.add is given text
            // here.
            params.add("member_id", ""+ Application.getInstance().getLoginUserId());
            params.add("member_phone", phone);
            // Both passwords pass through SignatureUtil.sign before being sent: the new one under
            // member_password and the old one under member_salt. The confirmation copy is only
            // compared locally.
            params.add("member_password", SignatureUtil.sign(newPwd));
            params.add("member_salt", SignatureUtil.sign(oldPwd));
            params.add("yan_num", code);

            // Shown before the request is queued; both the success and the failure callback
            // dismiss it.
            showProgress(context.getString(R.string.prompt_showprogress),false);
            HttpHelper.postIfConnected(ApiUrls.updatePasswordUrl(), params,context,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    dismissProgress();
                    // A null parse result falls to the generic error toast below. Otherwise the
                    // server's own message is shown, whatever the outcome.
                    CommonListJson<NullEntity> resultJson = GsonUtil.parseParameterizedObject(response, CommonListJson.class, NullEntity.class);
                    if(resultJson != null){
                        ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                        // Only a succeed value of 1 closes the screen; any other value leaves the
                        // typed fields in place for another try.
                        if (resultJson.getStatus().getSucceed() == 1) {
                            finish();
                        }else if(resultJson.getStatus().getSucceed() == 0){
                        }
                    }else{
                        ToastUtils.showToast(context, context.getResources().getString(R.string.prompt_error));
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable throwable) {
                    dismissProgress();
                    // The toast shows the throwable's message rather than a fixed string.
                    ToastUtils.showToast(context, throwable.getMessage());
                    Log.i("forgetpsd", "ERROR："+ throwable.getMessage());
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: old password, code, new password, confirmation, then equality.
     * The first failure returns false with its toast. Each password must be 6 to 16 characters
     * inclusive and pass isPasswordValid; the 5-character "abc12" fails on length before the
     * pattern is checked. The code must be exactly 6 characters, so "12345" fails. Equality is
     * tested only after both new entries are valid on their own.
     */
    private Boolean validate(String oldPwd, String newPwd, String confirmPwd, String code){
        if("".equalsIgnoreCase(oldPwd) || oldPwd.length() < 6 || oldPwd.length() > 16 || !ValidateUtil.isPasswordValid(oldPwd)){
            ToastUtils.showToast(this, R.string.prompt_password_error);
            return false;
        }
        if("".equalsIgnoreCase(code) || code.length() != 6){
            ToastUtils.showToast(this, R.string.prompt_code_error);
            return false;
        }

        if("".equalsIgnoreCase(newPwd) || newPwd.length() < 6 || newPwd.length() > 16 || !ValidateUtil.isPasswordValid(newPwd)){
            ToastUtils.showToast(this, R.string.prompt_password_error);
            return false;
        }
        if("".equalsIgnoreCase(confirmPwd) || confirmPwd.length() < 6 || confirmPwd.length() > 16 || !ValidateUtil.isPasswordValid(confirmPwd)){
            ToastUtils.showToast(this, R.string.prompt_password_error);
            return false;
        }
        if(!newPwd.equals(confirmPwd)){
            ToastUtils.showToast(this, R.string.prompt_password_error_not_agreement);
            return false;
        }
        return true;
    }

    // 请求获取验证码
    private void requestCode(){
        String _phone = phone.toString();
        // If the stored phone fails isPhoneNumber, the request stops before any network call.
        if(!ValidateUtil.isPhoneNumber(_phone)){
            ToastUtils.showToast(this, R.string.prompt_phone_error);
            return;
        }
        // The phone and ApiUrls.typeSeven together build the code URL. The progress dialog appears
        // in onStart, once the request actually begins.
        HttpHelper.getIfConnected(ApiUrls.phoneNumUrl(_phone, ApiUrls.typeSeven), context, new AsyncHttpResponseHandler() {


            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getString(R.string.prompt_showprogress),false);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dismissProgress();
                CommonListJson<NullEntity> resultJson = GsonUtil.parseParameterizedObject(response, CommonListJson.class, NullEntity.class);
                if(resultJson != null){
                    ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                    if (resultJson.getStatus().getSucceed() == 1) {
                        // The button stays unclickable until the timer's onFinish, so no second
                        // code can be requested for 60 seconds.
                        getCodeButton.setClickable(false);
                        codeTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the remainder, so 45,300 ms left shows as
                                // 45s.
                                getCodeButton.setText(millisUntilFinished/1000 + "s");
                            }
                            @Override
                            public void onFinish() {
                                getCodeButton.setClickable(true);
                                // Restores the original label once the full 60 seconds have
                                // elapsed.
                                getCodeButton.setText(context.getResources().getString(R.string.button_get_code));
                            }
                        }.start();
                    }
                }else{
                    ToastUtils.showToast(context, context.getResources().getString(R.string.prompt_error));
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable throwable) {
                dismissProgress();
                ToastUtils.showToast(context, throwable.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was sent. Cancelling keeps the timer from ticking against this
        // screen's button after it is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
