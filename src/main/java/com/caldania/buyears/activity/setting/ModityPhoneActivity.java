/*
 * Changes the account's phone number in two steps tracked by the step field. First the current
 * phone and a code sent to it are checked; then the new phone and its code are submitted.
 * updateStep swaps which input group is visible and relabels the shared submit button, and submit
 * uses the same step value to pick the URL and parameter names. Each phone has its own code button
 * and 60-second countdown, and onDestroy cancels whichever timers were created. When the second
 * step succeeds, the local login is cleared and the user is sent to the login screen.
 */
package com.caldania.buyears.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.LoginActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

public class ModityPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One submit button serves both steps; only its label and the request it triggers change.
     */
    Button submitButton,oldGetCodeButton,newGetCodeButton;
    LinearLayout oldLayout,newLayout;
    EditText oldPhone,oldCode,newPhone,newCode;
    Context context;
    /**
     * Separate timers let each code button count down on its own. Both are null until their first
     * successful request.
     */
    CountDownTimer oldCodeTimer, newCodeTimer;
    int step = 1;//1:旧手机验证，2：新手机验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modity_phone);

        // No right-side nav action on this screen; submission goes through btn_ok instead.
        initNavigation(0, R.string.set_phone_modity, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModityPhoneActivity.this.finish();
            }
        });
        context = this;
        initViews();
    }

    private void initViews(){
        submitButton = (Button) this.findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(this);
        oldLayout = (LinearLayout) this.findViewById(R.id.lin_old);
        newLayout = (LinearLayout) this.findViewById(R.id.lin_new);
        newGetCodeButton = (Button) this.findViewById(R.id.button_get_code_new);
        oldGetCodeButton = (Button) this.findViewById(R.id.button_get_code_old);
        oldGetCodeButton.setOnClickListener(this);
        newGetCodeButton.setOnClickListener(this);

        oldPhone = (EditText) this.findViewById(R.id.edit_phone_old);
        oldCode = (EditText) this.findViewById(R.id.edit_old_code);
        newPhone = (EditText) this.findViewById(R.id.edit_phone_new);
        newCode = (EditText) this.findViewById(R.id.edit_new_code);
        // Called once here so the screen opens in step 1, with only the old-phone group visible.
        updateStep();
    }

    /**
     * Any value other than 1 shows the new-phone group. The submit label reads next step in step 1
     * and OK otherwise.
     */
    private void updateStep(){
        if(step == 1){
            oldLayout.setVisibility(View.VISIBLE);
            newLayout.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.next_step));
        }else{
            oldLayout.setVisibility(View.GONE);
            newLayout.setVisibility(View.VISIBLE);
            submitButton.setText(getString(R.string.button_ok));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submit();
                break;
            case R.id.button_get_code_old:
                requestOldCode();
                break;
            case R.id.button_get_code_new:
                requestNewCode();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current step's fields to that step's URL: the old phone and its code in step 1,
     * the new phone and its code in step 2.
     */
    private void submit(){
        //1:旧手机验证，2：新手机验证
        String url = "";
        String phone = "";
        String code = "";
        if(step == 1){
            url = ApiUrls.checkOldTelephoneUrl();
            phone = oldPhone.getText().toString();
            code = oldCode.getText().toString();
        }else if(step == 2){
            url = ApiUrls.updateTelephoneUrl();
            phone = newPhone.getText().toString();
            code = newCode.getText().toString();
        }

        // Both steps share the same checks, so a malformed phone or a code that is not 6
        // characters stops before any request.
        if(validate(phone,code)){
            RequestParams params = new RequestParams();
            params.put("member_id", Application.getInstance().getLoginUserId());
            // Parameter names follow the step: the old_ pair for the check and the new_ pair for
            // the update, each sent alongside member_id.
            if(step == 1){
                params.put("old_telephone",phone);
                params.put("old_yan_num",code);
            }else{
                params.put("new_telephone",phone);
                params.put("new_yan_num",code);
            }

            HttpHelper.postIfConnected(url, params, context,new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress(context.getString(R.string.prompt_showprogress), false);
                }

                // A succeed value other than 1 leaves step unchanged, so the user can correct the
                // fields and submit again.
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    dismissProgress();
                    CommonListJson<NullEntity> resultJson = GsonUtil.parseParameterizedObject(response, CommonListJson.class, NullEntity.class);
                    if(resultJson != null){
                        ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                        if(resultJson.getStatus().getSucceed() == 1){
                            if(step == 1){
                                // The move to step 2 happens only after the server accepts the old
                                // phone. The old fields are hidden but keep their text.
                                step = 2;
                                updateStep();
                            }else if(step == 2){
                                //先退出帐号
                                EventBus.getDefault().post(new MessageEvent("sighOut"));
                                // After the event is posted, stored login data is cleared, the
                                // in-memory user is replaced by an empty User and userId is reset
                                // to 0, so later reads see a logged-out state.
                                AccountInfo.loginOut(context);
                                User user = new User();
                                Application.getInstance().sUserObject = user;
                                Application.getInstance().userId = 0;
                                Intent intent = new Intent();
                                intent.setClass(context, LoginActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                                // LoginActivity in the task, and finish then closes this screen as
                                // well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }else{
                        ToastUtils.showToast(context, context.getResources().getString(R.string.prompt_error));
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable throwable) {
                    dismissProgress();
                    // The toast shows the throwable's message, as on the password screen.
                    ToastUtils.showToast(context, throwable.getMessage());
                }
            });
        }
    }

    /**
     * The phone must pass isPhoneNumber and the code must be exactly 6 characters. Returns at the
     * first failure with that failure's toast.
     */
    private Boolean validate(String phone, String code){
        if(!ValidateUtil.isPhoneNumber(phone)){
            ToastUtils.showToast(this, R.string.prompt_phone_error);
            return false;
        }
        // An empty code also has length 0, so the length test alone would reject it; "1234567"
        // fails because it has 7 characters.
        if("".equalsIgnoreCase(code) || code.length() != 6){
            ToastUtils.showToast(this, R.string.prompt_code_error);
            return false;
        }

        return true;
    }

    // 请求获取验证码
    private void requestOldCode(){
        // The number is taken from the old-phone field as typed, not from the stored account, and
        // must pass isPhoneNumber before any request is made.
        String _phone = oldPhone.getText().toString();
        if(!ValidateUtil.isPhoneNumber(_phone)){
            ToastUtils.showToast(this, R.string.prompt_phone_error);
            return;
        }
        // typeNine is passed for the old phone and typeTen for the new one, so the two requests
        // build different code URLs for their numbers.
        HttpHelper.getIfConnected(ApiUrls.phoneNumUrl(_phone, ApiUrls.typeNine), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getString(R.string.prompt_showprogress), false);
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dismissProgress();
                CommonListJson<NullEntity> resultJson = GsonUtil.parseParameterizedObject(response, CommonListJson.class, NullEntity.class);
                if (resultJson != null) {
                    ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                    if (resultJson.getStatus().getSucceed() == 1) {
                        // Only this button is locked until its timer's onFinish; the new-phone
                        // button is unaffected.
                        oldGetCodeButton.setClickable(false);
                        oldCodeTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Whole seconds by integer division: 12,999 ms left reads 12s.
                                oldGetCodeButton.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                oldGetCodeButton.setClickable(true);
                                oldGetCodeButton.setText(context.getResources().getString(R.string.button_get_code));
                            }
                        }.start();
                    }
                } else {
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


    /**
     * Mirrors requestOldCode for the new-phone field, with its own type constant, button and
     * timer.
     */
    private void requestNewCode() {
        String _phone = newPhone.getText().toString();
        if (!ValidateUtil.isPhoneNumber(_phone)) {
            ToastUtils.showToast(this, R.string.prompt_phone_error);
            return;
        }
        HttpHelper.getIfConnected(ApiUrls.phoneNumUrl(_phone, ApiUrls.typeTen), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dismissProgress();
                CommonListJson<NullEntity> resultJson = GsonUtil.parseParameterizedObject(response, CommonListJson.class, NullEntity.class);
                if (resultJson != null) {
                    ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                    if (resultJson.getStatus().getSucceed() == 1) {
                        // Locks only the new-phone button. Starting this timer replaces the
                        // field's reference, and onDestroy cancels whatever it holds.
                        newGetCodeButton.setClickable(false);
                        newCodeTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                newGetCodeButton.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                newGetCodeButton.setClickable(true);
                                newGetCodeButton.setText(context.getResources().getString(R.string.button_get_code));
                            }
                        }.start();
                    }
                } else {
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
        // Each timer is checked separately because either one may never have started.
        if (oldCodeTimer != null) {
            oldCodeTimer.cancel();
        }
        if (newCodeTimer != null) {
            newCodeTimer.cancel();
        }
    }
}
