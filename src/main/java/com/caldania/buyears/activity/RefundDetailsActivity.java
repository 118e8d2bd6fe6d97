/*
 * Shows refund details for an order whose id comes in under the ORDERID intent extra. onCreate
 * binds the views and hides the message button, then requests refund info only when a real id is
 * present. A successful response fills the refunded goods list through ShoppingCommodityAdapter
 * and sets the amount, times, reason and refund number fields. Otherwise only toasts are shown,
 * and the fields keep their layout defaults.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.ShoppingCommodityAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.ReturnProductionEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FullyLinearLayoutManagerNew;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class RefundDetailsActivity   extends BaseActivity implements View.OnClickListener {

    Context context;
    TextView shopNameText;
    RelativeLayout contactLayout;
    RelativeLayout shopLayout;
    ImageView  messageButton;
    RecyclerView recyclerView;
    ReturnProductionEntity refundEntity;
    TextView refundMoneyText;
    TextView refundTimeText;
    TextView refundAmountText;
    TextView refundReasonText;
    TextView refundNoText ;
    TextView applyTimeText;

    /**
     * "0" stands for no order. It is replaced by the intent extra, which is null when the extra is
     * missing.
     */
    String orderId= "0";
    /**
     * Intent extra key that callers use to pass the order id string.
     */
    public static String orderIdExtra = "ORDERID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_kuan_details);
        initNavigation(0,R.string.action_tuikuan_details,0);
        navLeftText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        context = this;

        orderId = getIntent().getStringExtra(orderIdExtra);

        refundMoneyText = (TextView)findViewById(R.id.tk_money);
        refundTimeText = (TextView)findViewById(R.id.tk_time);



        shopNameText = (TextView)findViewById(R.id.shop_name);

        contactLayout = (RelativeLayout)findViewById(R.id.xieshang);
        shopLayout = (RelativeLayout)findViewById(R.id.rel_shop);

        contactLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);

        messageButton = (ImageView)findViewById(R.id.msg_btn);
        messageButton.setVisibility(View.GONE);


        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new FullyLinearLayoutManagerNew(this));
        refundAmountText = (TextView)findViewById(R.id.tk_jine);
        refundReasonText = (TextView)findViewById(R.id.tk_explain);
        refundNoText = (TextView)findViewById(R.id.tk_bianhao);
        applyTimeText = (TextView)findViewById(R.id.sqtime);


        // "0".equalsIgnoreCase(null) is false, so a null id gets past the first test and is then
        // stopped by the null check. A missing or "0" id never sends a request.
        if((!"0".equalsIgnoreCase(orderId)) && orderId != null){

            loadRefundDetails();
        }
            // 获取退款信息
            // 展示退款信息


    }

    /**
     * Builds the refund info address from orderId, sends a GET and, on success, parses the data as
     * a ReturnProductionEntity that fills every field at once.
     */
    private void loadRefundDetails(){
        String url = ApiUrls.returnMoneyInfoUrl(orderId);

        HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts and is closed in both the
                // success and failure callbacks.
                showProgress(context.getResources().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissProgress();

                CommonJson commonJson = GsonUtil.parseParameterized(bytes,CommonJson.class,ReturnProductionEntity.class);
                if(commonJson != null){
                    // The server's status message is shown whether or not succeed is 1. Only
                    // succeed equal to 1 fills the screen.
                    ToastUtils.showToast(context, commonJson.getStatus().getMessage());

                    if(commonJson.getStatus().getSucceed() == 1){

                        refundEntity = (ReturnProductionEntity)commonJson.getData();

                        // The recycler gets a new adapter built from the entity's shopping list on
                        // each successful load.
                        ShoppingCommodityAdapter adapter = new ShoppingCommodityAdapter(refundEntity.getShopping_list(),context);
                        recyclerView.setAdapter(adapter);

                        // The same refund price fills both the headline amount and the detail
                        // amount fields.
                        refundMoneyText.setText(refundEntity.getRefund_price()+"");
                        refundAmountText.setText(refundEntity.getRefund_price()+ "");
                        refundTimeText.setText(refundEntity.getRefund_time());
                        refundReasonText.setText(refundEntity.getRefund_content());
                        refundNoText.setText(refundEntity.getRefund_no());
                        applyTimeText.setText(refundEntity.getCreate_time());
                    }
                }else{
                    // Reached when the response body cannot be parsed into CommonJson.
                    ToastUtils.showToast(context, "亲，出了点错呢！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                // Network failures show the exception message and then close the progress dialog.
                ToastUtils.showToast(context, throwable.getMessage());
                dismissProgress();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

}
