/*
 * Shows a return-and-refund request screen for one order that the caller passes as a serialized
 * OrderEntity extra. The order's items, number, totals, shop name and refund amount are filled in
 * from that entity. The user can attach photos chosen with PhotoPicker, and those paths are kept
 * in selectedPhotos, which the photo grid and the upload both read. Submitting posts a multipart
 * form with the order details, the typed explanation and each photo file, and the screen closes
 * only when the server reports success. Tapping the shop row opens the shop's detail page, and the
 * chat button opens a chat with the seller.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.OrderCommodityAdapter;
import com.caldania.buyears.adapter.PhotoAdapter;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.GsonUtil;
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

public class ReturnProductionActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rel_shop;
    RecyclerView productionList;
    Context context;
    TextView order_no;
    TextView all_price;
    /**
     * Intent key for the OrderEntity. If the extra is absent, entity stays null, no order data is
     * shown, and the submit, shop and chat clicks all do nothing.
     */
    public static final String ORDER_EXTRA = "OrderEntity";
    OrderEntity entity;
    TextView shop_name;
    RecyclerView selectedPhotoRecyclerView;
    TextView tuikuanjine;
    Button btn_submit;
    EditText tuikuan_shuoming;
    ImageView chatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_production);
        context = this;
        initNavigation(0, R.string.button_application_return, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // May be null. Every later use of entity is guarded by a null check.
        entity = (OrderEntity) getIntent().getSerializableExtra(ORDER_EXTRA);
        rel_shop = (RelativeLayout) findViewById(R.id.rel_shop);
        rel_shop.setOnClickListener(this);
        productionList = (RecyclerView) findViewById(R.id.recycle);
        productionList.setLayoutManager(new FullyLinearLayoutManagerNew(this));
        order_no = (TextView) findViewById(R.id.order_no);
        all_price = (TextView) findViewById(R.id.shop_all_price);
        shop_name = (TextView) findViewById(R.id.shop_name);
        selectedPhotoRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tuikuanjine = (TextView) findViewById(R.id.tuikuanjine);
        btn_submit = (Button) findViewById(R.id.submit);
        btn_submit.setOnClickListener(this);
        tuikuan_shuoming = (EditText) findViewById(R.id.tuikuan_shuoming);
        KeyboardUtil.hideKeyboard(tuikuan_shuoming, context);
        chatButton = (ImageView) findViewById(R.id.msg_btn);
        chatButton.setOnClickListener(this);
        if (entity != null) {
            Log.i("tuihuanhuo", "数据：" + entity.toString());
            // Copies the order's items into a new list before building the adapter, so the adapter
            // is not given the entity's own list object.
            List<OrderEntity.ListBean> subOrderList = new ArrayList<>();
            subOrderList.addAll(entity.getList());
            OrderCommodityAdapter subOrderAdapter = new OrderCommodityAdapter(
                    subOrderList, context);
            productionList.setAdapter(subOrderAdapter);
            order_no.setText("" + entity.getOrder_no());
            all_price.setText(
                    "共" + entity.getPay_num() + "商品 合计:" + "\u00a5" + entity.getPay_true() + "(含运费"+"\u00a5"+entity.getFreight_total()+")");
            shop_name.setText(entity.getShop_name());
            // The refund shown is the full paid amount, pay_true. submitRefund sends this same
            // value as refund_price.
            tuikuanjine.setText("\u00a5" + entity.getPay_true()+"");
        }

        // Looks up the same recycler_view id that selectedPhotoRecyclerView was bound to, so both
        // refer to the one photo grid.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // selectedPhotos is only ever cleared and refilled in place, never reassigned. The grid
        // shows changes after notifyDataSetChanged in onActivityResult.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Lays out the chosen photos in a three-column vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view type 1 is the "add photo" item
                if (photoAdapter.getItemViewType(position) == 1) {
                    // Limits the selection to 5 photos, allows taking a new one with the camera,
                    // and pre-selects the current paths. Reopening the picker therefore edits the
                    // existing set instead of adding to it.
                    PhotoPicker.builder()
                            .setPhotoCount(5)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(ReturnProductionActivity.this);
                } else {
                    // Any other cell opens a full-screen preview of all chosen photos, starting at
                    // the tapped position.
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(ReturnProductionActivity.this);
                }
            }
        }));
    }

    /**
     * Paths of the attached photos. Their order fixes the numbering of the img_path fields in
     * submitRefund.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only OK results from the picker or the preview. A cancelled picker leaves the
        // current selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Both screens return the complete selection, so the list is replaced rather than
                // merged. For example, with 3 photos, deleting one in preview leaves 2. If no data
                // comes back with an OK result, the selection is emptied.
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each action needs the order entity and does nothing when it is null.
        switch (v.getId()) {
            case R.id.submit:
                if (entity != null) {
                    submitRefund();
                }
                break;
            case R.id.rel_shop:
                if (entity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, ""
                            + entity.getShop_id());
                    IntentHelper.startActivityWithBundle(this,
                            ShopsDetailsActivity.class, bundle);
                }
                break;
            case R.id.msg_btn:// 点击跳转聊天界面
                if (entity != null) {
                    // Builds the chat target from the order's seller id, name and head picture and
                    // its shop id, name and logo. The ids and names are turned into strings by
                    // concatenation.
                    ChatAfferentEntity afferentEntity = new ChatAfferentEntity(
                            1, "" + entity.getSeller_id(),
                            "" + entity.getSeller_name(),
                            "" + entity.getShop_id(), "" + entity.getShop_name(),
                            entity.getSeller_headpic(), entity.getShop_logo() );
                    IntentHelper.startActivityWithEntity(context,
                            ChatActivity.class, afferentEntity);
                }
                break;
        }
    }

    /**
     * Sends the refund request for the whole order as one multipart POST and handles the server's
     * reply.
     */
    private void submitRefund() {
        String shuoming = tuikuan_shuoming.getText().toString();
        if (shuoming == null || "".equals(shuoming)) {
            shuoming = "";
        }
        RequestParams params = new RequestParams();
        params.put("member_id", Application.getInstance().getLoginUserId());
        params.put("shop_id", "" + entity.getShop_id());
        params.put("order_no", "" + entity.getOrder_no());
        params.put("refund_content", shuoming);
        // agree_status is always sent as "1". refund_price is always the full paid amount, so the
        // request cannot ask for a partial refund.
        params.put("agree_status", "1");
        params.put("refund_price", "" + (entity.getPay_true())+"");
        // Photos are numbered from 1: two photos become img_path1 and img_path2. A file that
        // cannot be opened has its stack trace printed and that field skipped, so numbering can
        // have a gap, for example img_path1 and img_path3.
        for (int j = 0; j < selectedPhotos.size(); j++) {
            try {
                params.put("img_path" + (j + 1), new File(selectedPhotos.get(j)
                        .toString()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The progress dialog is shown in onStart and dismissed in both onSuccess and onFailure.
        HttpHelper.postIfConnected(ApiUrls.returnMoneyUrl(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getResources().getString(
                        R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dismissProgress();
                String responseBody = ByteUtils.bytesToString(response);
                Log.i("tupian", "fanhui 地址：" + responseBody);
                // Only the status part of the reply is used, and its data is typed as NullEntity.
                // The server's message is always shown. Only succeed == 1 closes the screen,
                // otherwise the user stays and can submit again. A null parse result shows a
                // generic error toast instead.
                CommonListJson<NullEntity> resultVo = GsonUtil.parseParameterizedObject(
                        response, CommonListJson.class, NullEntity.class);
                if (resultVo != null) {
                    ToastUtils.showToast(context,
                            resultVo.getStatus().getMessage());
                    if (resultVo.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context,
                            "亲，出了点错呢！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                // On a network or HTTP failure, the exception's message is shown to the user.
                ToastUtils.showToast(context, e.getMessage());
                dismissProgress();
            }
        });
    }
}
