/*
 * Shows a finished order for rating. It reads an OrderEntity from the launching intent, lists its
 * goods in a RecyclerView and lets the user pick a star count that starts at 5. Submitting sends
 * the order id and the current rating to the assess endpoint with a GET request, and the screen
 * closes only when the server reports success. Tapping the shop row opens the shop's details, and
 * the message icon opens a chat with the seller. Each of these actions needs a non-null order.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.caldania.buyears.R;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.adapter.OrderCommodityAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FullyLinearLayoutManagerNew;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单
 */

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put a Serializable OrderEntity; onCreate reads
     * it back with getSerializableExtra.
     */
    public static String orderDetailsExtra = "OrderDetails";

    Context context;
    /**
     * Star count sent on submit. It starts at 5, matching the bar's initial selection set in
     * onCreate, and the rating listener overwrites it on every change.
     */
    int rating = 5;
    OrderEntity order;

    TextView shopNameText;
    RelativeLayout shopLayout;
    XLHRatingBar ratingBar;
    RecyclerView recyclerView;
    Button submitButton;
    ImageView messageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        context = this;
        initNavigation(0, R.string.action_order_evaluate, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // May be null if the extra is missing; the shop name and goods list then stay empty and
        // each click handler below skips its action.
        order = (OrderEntity) getIntent().getSerializableExtra(orderDetailsExtra);
        ratingBar = (XLHRatingBar) findViewById(R.id.ratingBar);
        ratingBar.setCountSelected(rating);
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int countSelected) {
                rating = countSelected;
            }
        });
        shopNameText = (TextView) findViewById(R.id.shop_name);
        shopLayout = (RelativeLayout) findViewById(R.id.rel_shop);
        shopLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new FullyLinearLayoutManagerNew(this));
        submitButton = (Button) findViewById(R.id.submit_evaluat);
        submitButton.setOnClickListener(this);
        messageButton = (ImageView) findViewById(R.id.msg_btn);
        messageButton.setOnClickListener(this);
        if (order != null) {
            shopNameText.setText(order.getShop_name());
            // The order's goods are added to a new list before that list is handed to the adapter.
            List<OrderEntity.ListBean> data = new ArrayList<>();
            data.addAll(order.getList());
            OrderCommodityAdapter adapter = new OrderCommodityAdapter(data, context);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_evaluat:
                if (order != null) {
                    submitEvaluation();
                }
                break;
            case R.id.rel_shop:
                if (order != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + order.getShop_id());
                    IntentHelper.startActivityWithBundle(EvaluateActivity.this, ShopsDetailsActivity.class, bundle);
                }
                break;
            case R.id.msg_btn:
                if (order != null) {
                    // Builds the chat target from the order's seller and shop fields, with ids and
                    // names passed as strings, and opens ChatActivity with it.
                    ChatAfferentEntity entity = new ChatAfferentEntity(1,
                            "" + order.getSeller_id(), "" + order.getSeller_name(), "" + order.getShop_id(),
                            "" + order.getShop_name(), order.getSeller_headpic(), order.getShop_logo());
                    IntentHelper.startActivityWithEntity(context, ChatActivity.class, entity);
                }
                break;
        }
    }

    /**
     * 提交评价订单
     */
    private void submitEvaluation() {
        // Both the order id and the rating go into the URL as strings; for order 42 at the default
        // rating, the call is createAssessUrl("42", "5").
        String url = ApiUrls.createAssessUrl(order.getOrder_id() + "", rating + "");
        HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getResources().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                String content = ByteUtils.bytesToString(responseBody);
                Log.i("AllOrderFragment", "商品评价返回：" + content);
                // The body is parsed as a CommonListJson with a NullEntity payload, so only its
                // status is used; a null result gets a generic error toast instead.
                CommonListJson json = GsonUtil.parseParameterized(responseBody, CommonListJson.class, NullEntity.class);
                if (json != null) {
                    ToastUtils.showToast(context, json.getStatus().getMessage());
                    // The server message is shown either way, but only succeed == 1 closes the
                    // screen; any other value leaves it open so the user can submit again.
                    if (json.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context, "亲，出了点错呢！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, error.getMessage());
                dismissProgress();
            }
        });
    }


}
