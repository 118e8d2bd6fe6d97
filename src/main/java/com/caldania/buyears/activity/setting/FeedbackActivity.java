/*
 * Collects feedback text and a phone number, checks both, and posts them with the logged-in user
 * id to the feedback endpoint. onClick validates first, so submitFeedback only runs with non-empty
 * text and a number that ValidateUtil accepts. The response handler shows a progress dialog from
 * the start of the request until success or failure. It then shows the server's message and closes
 * the screen only when the server reports success.
 */
package com.caldania.buyears.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    Button submitButton;
    EditText suggestionEdit, mobileEdit;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initNavigation(0, R.string.action_feedback, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        suggestionEdit = (EditText) findViewById(R.id.jianyi);
        mobileEdit = (EditText) findViewById(R.id.mobile);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.submit_btn:
                String suggestion = suggestionEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();
                // Empty feedback stops here with a prompt, and the phone check is not reached.
                if (ValidateUtil.isEmpty(suggestion)) {
                    ToastUtils.showToast(this,R.string.jianyi);
                    return;
                }
                // The number must pass ValidateUtil.isPhoneNumber, otherwise the request is not
                // sent.
                if (!ValidateUtil.isPhoneNumber(mobile)) {
                    ToastUtils.showToast(this,R.string.prompt_phone_error);
                    return;
                }
                submitFeedback(suggestion, mobile);
                break;
            default:
                break;
        }
    }

    private void submitFeedback(String suggestion, String mobile) {
        RequestParams params = new RequestParams();
        // member_id comes from the application's login user id, agree_content holds the feedback
        // and telephone holds the checked number.
        params.put("member_id", Application.getInstance().getLoginUserId());
        params.put("agree_content", suggestion);
        params.put("telephone", mobile);

        HttpHelper.postIfConnected(ApiUrls.createMemAgreeUrl(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts, and both outcome callbacks
                // dismiss it.
                showProgress(context.getResources().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();

                // The body is parsed as CommonListJson with a NullEntity payload. A null result
                // means it could not be parsed and leads to the generic error toast below.
                CommonListJson<NullEntity> commonListJson = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity.class);
                if (commonListJson != null) {
                    ToastUtils.showToast(context, commonListJson.getStatus().getMessage());
                    // The server message is shown either way. Only a succeed value of 1 closes the
                    // screen, so the entered text stays for another try.
                    if (commonListJson.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context, "亲，出了点错呢！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // On failure, the dialog is closed and the screen stays open with its input, so
                // the user can submit again.
                ToastUtils.showToast(context, throwable.getMessage());
                dismissProgress();
            }
        });
    }
}
