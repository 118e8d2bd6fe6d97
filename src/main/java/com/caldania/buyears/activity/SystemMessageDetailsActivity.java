/*
 * Shows one system message. The id arrives in the launching intent, and onCreate sends a single
 * GET for that id's details. The returned title and body fill two text views. The progress dialog
 * opened when the request starts is dismissed in both the success and failure callbacks, and a
 * parse failure or transport error is reported with a toast.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.SystemMessageListEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class SystemMessageDetailsActivity extends BaseActivity {

    //系统消息页面传过来的消息id
    public  static  final  String MESSAGE_ID_EXTRA = "MESSAGEID";
    SystemMessageListEntity messageEntity;
    TextView titleView,contentView;
    Context context;
    String messageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_details);
        context = this;
        //导航栏初始化
        initNavigation(0, R.string.action_systemmessage_title, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The views are looked up before the request starts, because the response callback writes
        // into them.
        titleView = (TextView) findViewById(R.id.title);
        contentView= (TextView) findViewById(R.id.content);

        messageId = getIntent().getStringExtra(MESSAGE_ID_EXTRA);

        // An empty id skips the request and leaves the page blank.
        if (!"".equals(messageId)){
            loadMessageDetail();
        }
    }

    /**
     * 读取系统消息详情
     */
    private void loadMessageDetail(){
        Log.i("shuju","数据："+ApiUrls.messageDetailUrl(messageId));
        HttpHelper.getIfConnected(ApiUrls.messageDetailUrl(messageId), context, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                showProgress(SystemMessageDetailsActivity.this.getString(R.string.prompt_showprogress), true);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                // The body is parsed as a CommonJson whose data is typed as
                // SystemMessageListEntity, and the cast below relies on that type argument.
                CommonJson json= GsonUtil.parseParameterizedObject(responseBody, CommonJson.class,SystemMessageListEntity.class);
                if(null != json){
                    // A response whose succeed flag is not 1 updates nothing and shows no message.
                    // Only a null parse result produces the error toast.
                    if (json.getStatus().getSucceed() == 1) {
                        messageEntity = (SystemMessageListEntity) json.getData();
                        titleView.setText(messageEntity.getTitle());
                        // Two tab characters are put before the body text to indent its first
                        // line.
                        contentView.setText("\t\t"+messageEntity.getMessage_content());

                    }
                }else {
                    ToastUtils.showToast(context, getString(R.string.prompt_system_error_or));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
            }
        });
    }

}
