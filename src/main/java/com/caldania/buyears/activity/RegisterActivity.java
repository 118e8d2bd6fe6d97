/*
 * Registers a user with a phone number, an SMS code and a password. Requesting a code first checks
 * the phone format, then sends a GET and, on success, locks the code button during a 60-second
 * countdown. Registering checks all inputs in a fixed order, then posts the phone, the signed
 * password and the code. A success response opens the login screen and closes this one. The eye
 * icon switches the password between masked and plain text, and the agreement button opens a web
 * page with a fixed title.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.SignatureUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class RegisterActivity extends BaseActivity  implements View.OnClickListener  {

    Button registerButton ;
    EditText phoneEdit;
    EditText passwordEdit;
    Button agreementButton;
    Context context;
    Button getCodeButton;
    EditText codeEdit;

    CheckBox agreeCheckBox;
    ImageView passwordToggle;
    /**
     * Tracks the eye toggle. It starts false, matching a masked password field.
     */
    Boolean passwordVisible = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        initNavigation(0,R.string.register_button,0);
        navLeftText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViews();

    }



    private void initViews(){
        phoneEdit  = (EditText) findViewById(R.id.edittext_phone);
        passwordEdit = (EditText) findViewById(R.id.edittext_password);
        registerButton = (Button)findViewById(R.id.button_complete_register);
        registerButton.setOnClickListener(this);
        agreementButton = (Button) findViewById(R.id.button_agreement);
        agreementButton.setOnClickListener(this);

        getCodeButton = (Button)findViewById(R.id.button_get_code);
        getCodeButton.setOnClickListener(this);
        codeEdit  = (EditText) findViewById(R.id.edittext_code);
        agreeCheckBox  = (CheckBox)findViewById(R.id.checkBox);
        passwordToggle = (ImageView)findViewById(R.id.password_show);
        passwordToggle.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_get_code:
                requestVerifyCode();
                break;
            case R.id.password_show:
                if(passwordVisible) {
                    // Text class plus password variation masks the characters, and the icon
                    // changes to match.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setImageDrawable(context.getResources().getDrawable(R.drawable.biyan));
                    passwordVisible = false;

                }else{
                    // The visible-password variation shows the characters as typed.
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggle.setImageDrawable(context.getResources().getDrawable(R.drawable.yan));
                    passwordVisible = true;

                }
                break;
            case R.id.button_complete_register:
                // 验证用户输入信息
                submitRegister();
                break;
            case R.id.button_agreement:
                // 跳转到用户协议页面，带进页面URL和标题
                Bundle bundle = new Bundle();
                // Opens the user agreement in SimpleWebViewActivity, passing the page address and
                // the page title under the keys "url" and "title".
                bundle.putString("url", ApiUrls.userAgreementUrl(""));
                bundle.putString("title", "注册用户协议");
                IntentHelper.startActivityWithBundle(this, SimpleWebViewActivity.class, bundle);

                break;
        }
    }



    /**
     * Reads the three fields, stops if validateInput rejects them, and otherwise posts the form.
     * Only the status part of the response is used.
     */
    private void submitRegister(){

        String phoneNum = phoneEdit.getText().toString();
        String verifyCode = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if(!validateInput(phoneNum,verifyCode,password)){
           return;
        }

        RequestParams params = new RequestParams();
        params.add("member_phone",phoneNum);
        // The password is sent as the output of SignatureUtil.sign, not as the typed text.
        params.add("member_password", SignatureUtil.sign(password));
        params.add("yan_num",verifyCode);

        HttpHelper.postIfConnected(ApiUrls.registerUrl(),params,context,new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                Log.i("register",""+ByteUtils.bytesToString(responseBody));
                CommonListJson commonJson = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class
                        , NullEntity.class);
                if(commonJson != null){
                    ToastUtils.showToast(context, commonJson.getStatus().getMessage());
                    // Only succeed equal to 1 moves on to login and finishes. Any other value
                    // leaves the form as it is after the message toast.
                    if (commonJson.getStatus().getSucceed() == 1) {
                        IntentHelper.startActivity(RegisterActivity.this, LoginActivity.class);
                        finish();
                    }else if (commonJson.getStatus().getSucceed() == 0){
                    }
                }else {
                    // Shown when the response body cannot be parsed.
                    ToastUtils.showToast(context,context.getResources().getString(R.string.prompt_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context,error.getMessage());
            }
        });

    }

    /**
     * Checks are made in order, and the first failure shows its own prompt and returns false.
     * Example: a valid phone with code "12345" fails on code length, and the password and checkbox
     * are never checked.
     */
    private Boolean validateInput(String phone,String code,String password){

        if(!ValidateUtil.isPhoneNumber(phone)){
            ToastUtils.showToast(this,R.string.prompt_phone_error);
            return false;
        }
        // The code must be exactly 6 characters.
        if("".equalsIgnoreCase(code) == true || code.length() != 6 ){
            ToastUtils.showToast(this,R.string.prompt_code_error);
            return false;
        }
        // The password must be 6 to 16 characters and also pass ValidateUtil.isPasswordValid. For
        // example, a 5- or 17-character password fails before that call.
        if("".equalsIgnoreCase(password) == true || password.length()<6 ||password.length()>16 ||ValidateUtil.isPasswordValid(password) == false){
            ToastUtils.showToast(this,R.string.prompt_password_error);
            return false;
        }
        // The agreement box is checked last, so the input errors above are reported first.
        if(agreeCheckBox.isChecked() == false){
            ToastUtils.showToast(this,R.string.prompt_check_error);
            return false;
        }

      return true;
    }

    /**
     * An invalid phone only shows a prompt. A valid one requests a code, and the countdown starts
     * only when the server returns succeed 1.
     */
    private void requestVerifyCode(){
        String phone = phoneEdit.getText().toString();
        if(ValidateUtil.isPhoneNumber(phone) == false){
            ToastUtils.showToast(this,R.string.prompt_phone_error);

        }else{
            String url = ApiUrls.phoneNumUrl(phone,ApiUrls.typeOne);

            HttpHelper.getIfConnected(url, context,new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress(context.getString(R.string.prompt_showprogress), false);

                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    dismissProgress();

                    CommonListJson commonJson = GsonUtil.parseParameterizedObject(bytes, CommonListJson.class
                            , NullEntity.class);
                    if(commonJson!= null){
                        ToastUtils.showToast(context, commonJson.getStatus().getMessage());
                            if (commonJson.getStatus().getSucceed() == 1) {
                                // The button is made unclickable so no new code request can be
                                // sent until the countdown ends.
                                getCodeButton.setClickable(false);
                                // A 60000 ms total with 1000 ms ticks. Each tick shows the
                                // remaining whole seconds, for example 59500 ms shows "59", and
                                // onFinish makes the button clickable again and restores its
                                // label.
                                CountDownTimer countDownTimer = new CountDownTimer(60*1000,1000){
                                    @Override
                                    public void onTick(long l) {

                                        getCodeButton.setText(l/1000+"");
                                    }

                                    @Override
                                    public void onFinish() {
                                        getCodeButton.setClickable(true);
                                        getCodeButton.setText(context.getResources().getString(R.string.button_get_code));
                                    }
                                };
                                countDownTimer.start();
                            }
                        }else {
                        // Shown when the code response cannot be parsed. The button stays
                        // clickable.
                        ToastUtils.showToast(context,context.getResources().getString(R.string.prompt_error));
                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    dismissProgress();
                     ToastUtils.showToast(context,throwable.getMessage());

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
