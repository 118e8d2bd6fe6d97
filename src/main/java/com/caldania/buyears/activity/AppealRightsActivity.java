/*
 * Shows an order's goods and amounts, lets the user write a reason and attach up to five photos,
 * then posts an arbitration request for that order. The OrderEntity arrives as a serializable
 * intent extra; without it the goods list and totals stay empty and the submit button does
 * nothing. Photo paths live in selectedPhotos, which is shared with PhotoAdapter and the picker
 * and preview screens. Their results replace its contents entirely. submitRefund() sends the shop,
 * order id and paid amount with the reason and each photo as a numbered file part, and closes the
 * screen when the server reports success.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.OrderCommodityAdapter;
import com.caldania.buyears.adapter.PhotoAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.KeyboardUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FullyLinearLayoutManagerNew;
import com.caldania.buyears.widget.RecyclerItemClickListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**申诉页面
 *
 */
public class AppealRightsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the serializable OrderEntity this screen appeals.
     */
    public static final String EXTRA_ORDER = "OrderEntity";
    RecyclerView goodsRecycle;
    //商品总价
    TextView allPriceText, refundPriceText;
    EditText reasonEdit;
    RecyclerView photoRecycle;
    Button submitButton;

    Context context;

    /**
     * Order under appeal. It is null when the extra is absent, and each use checks for that before
     * reading it.
     */
    OrderEntity order;

    private PhotoAdapter photoAdapter;
    /**
     * Photo file paths shared by reference with photoAdapter. The list is cleared and refilled in
     * place, never reassigned, so the adapter keeps seeing the same list.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    String TAG = "AppealRightsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_rights);
        initNavigation(0, R.string.action_tousuweiquan, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before initViews, which uses order to fill the goods list and the totals.
        order = (OrderEntity) (getIntent().getSerializableExtra(EXTRA_ORDER));
        context = this;
        initViews();
    }

    private void initViews() {
        goodsRecycle = (RecyclerView) findViewById(R.id.recycle);
        allPriceText = (TextView) findViewById(R.id.shop_all_price);
        refundPriceText = (TextView) findViewById(R.id.tuikuanjine);
        reasonEdit = (EditText) findViewById(R.id.tuikuan_shuoming);
        photoRecycle = (RecyclerView) findViewById(R.id.recycler_view);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        goodsRecycle.setLayoutManager(new FullyLinearLayoutManagerNew(this));

        KeyboardUtil.hideKeyboard(reasonEdit,context);

        if (order != null) {
            List<OrderEntity.ListBean> orderCommodities = new ArrayList<>();
            // The goods are copied into a new list before being handed to the adapter.
            orderCommodities.addAll(order.getList());

            OrderCommodityAdapter orderCommodityAdapter = new OrderCommodityAdapter(orderCommodities, context);
            goodsRecycle.setAdapter(orderCommodityAdapter);

            // Summary built from the pay count, the amount actually paid and the freight. The
            // refund amount shown below is that same paid amount, which submitRefund sends as
            // refund_price.
            allPriceText.setText("共" + order.getPay_num() + "商品 合计:¥" + order.getPay_true()
                    + "(含运费¥" + order.getFreight_total() + ")");
            refundPriceText.setText("¥" + order.getPay_true());
        }

        photoAdapter = new PhotoAdapter(this, selectedPhotos);

        // Three-column vertical staggered grid holding the photo thumbnails and the add button.
        photoRecycle.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        photoRecycle.setAdapter(photoAdapter);

        photoRecycle.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // 类型 1 为添加图片的按钮
                        if (photoAdapter.getItemViewType(position) == 1) {
                            // Opens the picker with the current selection preselected, a camera
                            // option, at most five photos and no in-picker preview. Its result
                            // returns under PhotoPicker.REQUEST_CODE.
                            PhotoPicker.builder()
                                    .setPhotoCount(5)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(false)
                                    .setSelected(selectedPhotos)
                                    .start(AppealRightsActivity.this);
                        } else {
                            // Any other cell opens a preview of the chosen photos, with the tapped
                            // position passed as the starting index into selectedPhotos.
                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(position)
                                    .start(AppealRightsActivity.this);
                        }
                    }
                })
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the current selection untouched.
        if (resultCode == RESULT_OK) {
            // 233：选择图片，666：预览图片
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {

                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // The result replaces the selection entirely, so a null intent or a result without
                // the list clears every photo.
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                // Full refresh, because the list was rebuilt in place rather than edited item by
                // item.
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the shop's detail page, passing the numeric shop id as a string extra.
            case R.id.rel_shop:
                if (order != null) {
                    Bundle extras = new Bundle();
                    extras.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + order.getShop_id());
                    IntentHelper.startActivityWithBundle(this,
                            ShopsDetailsActivity.class, extras);
                }
                break;
            case R.id.submit:
                if (order != null) {
                    submitRefund();
                }
                break;
        }
    }

    /**
     * 申述
     */
    private void submitRefund() {
        String reason = reasonEdit.getText().toString();

        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", Application.getInstance().getLoginUserId());
        requestParams.put("shop_id", order.getShop_id() + "");
        requestParams.put("agree_content", reason + "");
        requestParams.put("refund_price", order.getPay_true() + "");
        // current_status is fixed at "1" for every appeal sent from here.
        requestParams.put("current_status", "1");
        requestParams.put("order_id", order.getOrder_id() + "");
        // Photos become parts named img_path1, img_path2 and so on, numbered from 1 in selection
        // order; three photos give img_path1 to img_path3. A path whose file cannot be opened is
        // logged and skipped but keeps its number, so the numbering can have gaps.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            try {
                requestParams.put("img_path" + (i + 1), new File(selectedPhotos.get(i)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Sent to the arbitrate endpoint through postIfConnected, with a progress dialog shown in
        // onStart and dismissed in both outcome callbacks.
        HttpHelper.postIfConnected(ApiUrls.createArbitrateUrl(), requestParams, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getResources().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();

                Log.i(TAG, "fanhui 地址：" + ByteUtils.bytesToString(responseBody));

                // Only the status of the parsed response is read; when parsing yields null a fixed
                // error toast is shown instead.
                CommonListJson commonListJson = GsonUtil.parseParameterizedObject(responseBody,
                        CommonListJson.class, NullEntity.class);
                if (commonListJson != null) {
                    ToastUtils.showToast(context, commonListJson.getStatus().getMessage());
                    // Success closes the screen; otherwise the server's message is shown and the
                    // form stays open.
                    if (commonListJson.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context, "亲，出了点错呢！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, getString(R.string.error_server));

                Log.i(TAG, "fanhui 地址错误：" + ByteUtils.bytesToString(responseBody));
                dismissProgress();
            }
        });
    }
}
