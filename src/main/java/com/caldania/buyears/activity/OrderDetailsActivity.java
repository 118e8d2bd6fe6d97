/*
 * Shows one order's details and offers the single action its status number allows. onCreate reads
 * the status and order id from the launching intent, and initViews styles the status image and
 * action button from that status before loadOrderDetails fetches the order. The parsed details
 * reach the handler, which stores them in the order field and fills the views, so most actions do
 * nothing until that load succeeds. performStatusAction sends the action button to cancelling,
 * paying through Ping++ (finished in onActivityResult), confirming receipt, evaluating or
 * deleting, and a server success closes the screen. Calling the seller goes through a runtime
 * CALL_PHONE request that resumes in onRequestPermissionsResult.
 */
package com.caldania.buyears.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.adapter.DeliveryTypeAdapter;
import com.caldania.buyears.adapter.OrderDetailsProductAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.OrderDetailsEntity;
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.bean.ProductionEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.DateUtils;
import com.caldania.buyears.util.DialogUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FullyLinearLayoutManagerNew;
import com.caldania.buyears.view.PopDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingplusplus.android.Pingpp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    TextView unpaidText;

    LinearLayout logisticsLayout;

    TextView logisticsNameText;

    TextView logisticsNoText;

    TextView consigneeTitleText;

    TextView phoneText;

    TextView shopNameText;

    RelativeLayout shopLayout;
    RecyclerView productList;

    /**
     * Receiver name from the loaded details.
     */
    TextView consigneeText;

    ImageView orderStatusImg;

    TextView addressText;

    TextView commodityTotalText;

    TextView freightText;

    TextView shopDiscountText;

    TextView orderTotalText;

    TextView actualPaymentText;

    Button contactSellerButton;

    Button callSellerButton;

    TextView orderNoText;

    Button copyButton;

    TextView createTimeText;

    TextView paymentTimeText;

    RelativeLayout deliveredLayout;

    Button confirmReceiptButton;

    TextView priceText;

    LinearLayout couponLayout;

    ImageView msgButton;

    LinearLayout addressLayout;

    RelativeLayout confirmLayout;


    /**
     * Read once from the intent and never changed here, so the button's label and action stay tied
     * to the launch status even after details load; the default 0 matches no branch in initViews
     * or performStatusAction, so the button keeps its layout defaults and taps do nothing.
     */
    int orderStatus = 0;//订单状态
    /**
     * initViews and the status-4 action treat the literal "0" as having no order, and skip the
     * load or the confirm dialog.
     */
    String orderId = "0";//订单编号
    /**
     * The message code that carries parsed details from loadOrderDetails to the handler; it must
     * match the case label there.
     */
    final int loadMessageWhat = 1;
    /**
     * Null until the handler receives a parsed response, and it stays null if the load fails;
     * paying, cancelling, evaluating, copying, chatting and opening the shop are all skipped while
     * it is null.
     */
    OrderDetailsEntity order;
    Context context;
    String logTag = "OrderDetailsActivity";
    /**
     * Empty until details load, so the call button only shows a toast before that; the handler
     * overwrites it with the seller phone from the response.
     */
    String sellerPhone = "";
    /**
     * Intent extra keys that callers must use to pass the status int and the order id string.
     */
    public static final String EXTRA_ORDER_STATUS = "ORDERSATUS";
    public static final String EXTRA_ORDER_ID = "ORDERID";
    /**
     * Passed with the CALL_PHONE request and matched in onRequestPermissionsResult to resume the
     * call.
     */
    public static final int REQUEST_CALL_PHONE = 0x1001;
    int arbitrateStatus=0;//仲裁状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initNavigation and initViews look up views in it.
        setContentView(R.layout.activity_order_details);
        context = this;
        initNavigation(0, R.string.action_order_details, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both extras must be read before initViews, which branches on orderStatus and decides
        // from orderId whether to load.
        orderStatus = getIntent().getIntExtra(EXTRA_ORDER_STATUS, 0);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        arbitrateStatus=getIntent().getIntExtra("arbitrate_status",0);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Six views registered in initViews route here; the chat button and the msg_btn icon share
        // one branch.
        switch (v.getId()) {
            case R.id.bodadianhua:
                // Compared with the empty string, so a seller phone cleared by the server response
                // also ends in the toast.
                if ("".equalsIgnoreCase(sellerPhone)) {
                    ToastUtils.showToast(context, "暂无商家联系方式");
                } else {
                    showCallPhoneDialog(sellerPhone);
                }
                break;
            case R.id.lianxishangjia:
            case R.id.msg_btn:
                if (order != null) {
                    // Opens chat with the seller, passing seller and shop ids and names turned
                    // into strings by concatenation with "", plus the avatar and logo values as
                    // they come.
                    IntentHelper.startActivityWithEntity(this, ChatActivity.class, new ChatAfferentEntity(1, "" + order.getSeller_id(), "" + order.getSeller_name(), "" + order.getShop_id(), "" + order.getShop_name(), order.getSeller_headpic(), order.getShop_logo()));
                }
                break;
            case R.id.button_confirm_receipt:
                performStatusAction();
                break;
            case R.id.button_copy:
                // There is no order number to copy before the details have loaded.
                if (order == null) {
                    break;
                }
                // Both branches put the order number on the system clipboard, one through the
                // text-only clipboard API and one as a plain-text ClipData with no label.
                if (ByteUtils.getSdkVersion() >= 11) {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(order.getOrder_no());
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, order.getOrder_no()));
                }
                ToastUtils.showToast(context, "已复制到粘贴板");
                break;
            case R.id.rel_shop:
                // The shop id is turned into a string for the shop screen's extra.
                if(order!=null) {
                    Bundle b = new Bundle();
                    b.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + order.getShop_id());
                    IntentHelper.startActivityWithBundle(this, ShopsDetailsActivity.class, b);
                }
                break;
        }
    }

    /**
     * Chooses the action from the launch status rather than from the loaded details. Statuses 1,
     * 2, 6 and 14 need the order; 4 needs an id other than "0"; 7 and 11 show the same delete
     * dialog; any other value does nothing.
     */
    private void performStatusAction() {
        View view;
        // Collects price, image and name of each product, the only product fields the evaluation
        // screen receives.
        List<OrderEntity.ListBean> orderList = new ArrayList<>();
        // Paying (1), cancelling (2) and evaluating (6, 14) act on the loaded details, so they do
        // nothing before those arrive or after a failed load.
        List<ProductionEntity> production = order != null ? order.getList() : null;
        switch (orderStatus) {

            case 2://待接单
                if (order != null) {
                    showCancelOrderPopup();
                }
                break;
            case 6://交易成功  评价
                if (order == null) {
                    break;
                }
                // Copies products in their loaded order; for example two products give two
                // entries, first product first.
                for (int i = 0; i < production.size(); i++) {
                    orderList.add(new OrderEntity.ListBean(production.get(i).getSell_price(), production.get(i).getImg_url(), production.get(i).getProduction_name()));
                }
                // The shop name and items go through the constructor, while the order, shop and
                // seller ids are set separately before the entity is put in the bundle as
                // Serializable.
                OrderEntity orderD6 = new OrderEntity(order.getShop_name(), orderList);
                orderD6.setOrder_id(order.getOrder_id());
                orderD6.setShop_id(order.getShop_id());
                orderD6.setSeller_id(order.getSeller_id());
                Bundle bundle6 = new Bundle();
                bundle6.putSerializable(EvaluateActivity.orderDetailsExtra, orderD6);
                IntentHelper.startActivityWithBundle(this, EvaluateActivity.class, bundle6);

                break;
            // Handled exactly like status 6: the same entity built the same way opens the
            // evaluation screen.
            case 14:
                if (order == null) {
                    break;
                }
                Log.i("dingdan", "订单详情点击：");
                for (int i = 0; i < production.size(); i++) {
                    orderList.add(new OrderEntity.ListBean(production.get(i).getSell_price(), production.get(i).getImg_url(), production.get(i).getProduction_name()));
                }
                OrderEntity orderD14 = new OrderEntity(order.getShop_name(), orderList);
                orderD14.setOrder_id(order.getOrder_id());
                orderD14.setShop_id(order.getShop_id());
                orderD14.setSeller_id(order.getSeller_id());
                Bundle bundle14 = new Bundle();
                bundle14.putSerializable(EvaluateActivity.orderDetailsExtra, orderD14);
                IntentHelper.startActivityWithBundle(this, EvaluateActivity.class, bundle14);

                break;
            case 1://待付款  取付款
                if (order != null) {
                    showPayChooser();
                }
                break;
            case 4://商家已发货  确认收货
                // Only guards against the "0" id, not against unloaded details, because
                // confirmReceipt sends just the id and the login user.
                if (!"0".equalsIgnoreCase(orderId)) {
                    showConfirmReceiptDialog();
                }
                break;
            case 7://关闭订单
                // Only the OK button deletes; cancel just dismisses. The title, text and listeners
                // are set on the inflated view after the dialog is shown.
                view = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                final PopDialog pop = new PopDialog.Builder(context).create(view);
                pop.show();
                ((TextView) view.findViewById(R.id.pop_title)).setText("删除订单");
                ((TextView) view.findViewById(R.id.pop_context)).setText("是否删除当前订单,如有疑问请联系客服？");
                ((TextView) view.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        deleteOrder(orderId);
                    }
                });
                break;
            // Same dialog and delete call as status 7.
            case 11://删除订单
                view = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                final PopDialog pop1 = new PopDialog.Builder(context).create(view);
                pop1.show();
                ((TextView) view.findViewById(R.id.pop_title)).setText("删除订单");
                ((TextView) view.findViewById(R.id.pop_context)).setText("是否删除当前订单,如有疑问请联系客服？");
                ((TextView) view.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop1.dismiss();
                    }
                });
                ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop1.dismiss();
                        deleteOrder(orderId);
                    }
                });
                break;
        }

    }


    /**
     * 展示取消订单的popuwindow
     */
    private void showCancelOrderPopup() {
        // Builds a full-width bottom popup listing five fixed reasons. Tapping any row dismisses
        // it and calls cancelOrder, whose request carries only the order id.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_cacle_order, null,
                false);
        // Declared final so the row and cancel listeners can dismiss it.
        final PopupWindow pop = new PopupWindow(view);
        view.findViewById(R.id.cacle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recycle);
        list.setLayoutManager(new LinearLayoutManager(this));
        List<String> data = new ArrayList<>();
        data.add("我不想买了");
        data.add("信息填写错误，重新拍");
        data.add("卖家缺货");
        data.add("同城见面交易");
        data.add("其他原因");
        DeliveryTypeAdapter adapter = new DeliveryTypeAdapter(data, context);
        list.setAdapter(adapter);
        adapter.setItemClickListener(new DeliveryTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                pop.dismiss();
                cancelOrder();
            }
        });
        pop.setContentView(view);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focus plus a background drawable let the popup take the back key and close on outside
        // touches.
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.Animation);
        pop.setBackgroundDrawable(new ColorDrawable(0xffffffff));

        // Anchored to the activity's root view and pinned to the bottom centre with no offset.
        pop.showAtLocation((View) findViewById(R.id.activity_order_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 关闭订单
     */
    private void cancelOrder() {
        // Sends a GET to the cancel URL built from the order id and shows progress while it runs.
        HttpHelper.getIfConnected(ApiUrls.cancelOrderUrl("" + orderId), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                Log.i("quxiao", "111111");
                // The server message is shown whatever the outcome; only succeed == 1 closes the
                // screen, and an unparsable body gives the generic error toast.
                CommonListJson oJson = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity.class);
                if (oJson != null) {
                    ToastUtils.showLongToast(context, oJson.getStatus().getMessage());

                    if (oJson.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showLongToast(context, getResources().getString(R.string.prompt_system_error_or));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showLongToast(context, getResources().getString(R.string.prompt_system_error_or));
            }
        });
    }

    /**
     * 展示支付方式选择
     */
    private void showPayChooser() {
        // Offers two labelled choices; the listener compares the chosen label with the same string
        // resources to pick the pay method code.
        if (orderId == null) {
            ToastUtils.showToast(context, getResources().getString(R.string.prompt_system_error_or));
        }
        DialogUtils.showItemSelectDialog(context, "", new String[]{
                getString(R.string.zhifubao),
                getString(R.string.weixin)}, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelected(String item) {
                // For example picking the R.string.zhifubao label calls payOrder(2) and the
                // R.string.weixin label calls payOrder(3); any other string sends nothing.
                if (getString(R.string.zhifubao).equals(item)) {
                    payOrder(2);
                } else if (getString(R.string.weixin).equals(item)) {
                    payOrder(3);
                }
            }
        });
    }


    /**
     * pingpp
     * 调用后台支付接口
     */
    private void payOrder(final int payType) {
        // Posts order id, the loaded pay_true amount, the method code and an empty leave_word. The
        // server's reply body is the charge handed as is to Pingpp.createPayment, whose outcome
        // comes back through onActivityResult. It reads order, so it is only reached from the
        // status-1 path that checks it.
        RequestParams params = new RequestParams();
        params.put("order_id", "" + orderId);
        params.put("pay_true", order.getPay_true());
        params.put("pay_method", payType);
        params.put("leave_word", "");
        HttpHelper.postIfConnected(ApiUrls.payOrderUrl(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(logTag, "获取chrge返回：" + ByteUtils.bytesToString(responseBody));
                dismissProgress();
                String cbody = ByteUtils.bytesToString(responseBody);
                // A null or empty body is treated as a failure and shows the generic error.
                if (cbody != null && !"".equalsIgnoreCase(cbody)) {

                    Pingpp.createPayment(OrderDetailsActivity.this, cbody);
                } else {
                    ToastUtils.showToast(context, getResources().getString(R.string.prompt_system_error_or));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
                Log.i(logTag, "获取chrge失败：" + ByteUtils.bytesToString(responseBody));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Ping++ request code with RESULT_OK is handled. The pay_result extra is matched
        // case-insensitively against four words, and any other value does nothing. Only success
        // moves on, to showPaySuccess.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                Log.i(logTag, "支付返回：  result：" + result + "  errorMsg：" + errorMsg + "   extraMsg：" + extraMsg);
                if ("success".equalsIgnoreCase(result)) {
                    //支付成功
                    showPaySuccess();
                } else if ("fail".equalsIgnoreCase(result)) {
                    //支付失败
                    ToastUtils.showLongToast(context, "支付失败！");
                } else if ("cancel".equalsIgnoreCase(result)) {
                    //支付取消
                    ToastUtils.showLongToast(context, "取消支付！");
                } else if ("invalid".equalsIgnoreCase(result)) {
                    //支付插件未安装
                    ToastUtils.showLongToast(context, "支付插件未安装！");
                }
            }
        }
        // Called for every request code so results meant for the base class still reach it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both buttons in the success dialog do the same thing: close the dialog, finish other open
     * activities, return to MainActivity and finish this one.
     */
    private void showPaySuccess() {
        View vp = LayoutInflater.from(context).inflate(R.layout.view_payment_seccess, null);
        final PopDialog pop = new PopDialog.Builder(context).create(vp);
        pop.show();
        ((ImageView) vp.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                for (Activity a : Application.activityList) {
                    // Skips activities already finishing and any whose class name equals this one,
                    // so this screen survives the loop and finishes last, after starting
                    // MainActivity.
                    if (!a.isFinishing() && !a.getClass().getName().equalsIgnoreCase(context.getClass().getName())) {
                        a.finish();
                    }
                }
                Intent i = new Intent();
                i.setClass(OrderDetailsActivity.this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task has every activity above it
                // closed instead of a new copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        ((LinearLayout) vp.findViewById(R.id.btn_liulan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                for (Activity a : Application.activityList) {
                    if (!a.isFinishing() && !a.getClass().getName().equalsIgnoreCase(context.getClass().getName())) {
                        a.finish();
                    }
                }
                Intent i = new Intent();
                i.setClass(OrderDetailsActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Confirm dialog in which only OK calls confirmReceipt; cancel just dismisses.
     */
    private void showConfirmReceiptDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
        final PopDialog pop = new PopDialog.Builder(context).create(view);
        pop.show();
        ((TextView) view.findViewById(R.id.pop_title)).setText(getString(R.string.pop_title));
        ((TextView) view.findViewById(R.id.pop_context)).setText(getString(R.string.pop_querrenshouhuo));
        ((TextView) view.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                confirmReceipt();
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // Posts the logged-in member id and the order id; a reply with succeed == 1 closes the
        // screen, and other parsed replies only show the server message.
        RequestParams params = new RequestParams();
        params.put("member_id", Application.getInstance().getLoginUserId());
        params.put("order_id", "" + orderId);
        HttpHelper.postIfConnected(ApiUrls.confirmOrderUrl(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getResources().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i("fanhuide", "确认收货成功：" + ByteUtils.bytesToString(responseBody));
                dismissProgress();
                CommonListJson oJson = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity.class);
                if (oJson != null) {
                    ToastUtils.showToast(context, oJson.getStatus().getMessage());

                    if (oJson.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, error.getMessage());
                dismissProgress();
            }

            // The HTTP library calls onFinish after either onSuccess or onFailure, so progress is
            // dismissed on every path, here a second time.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }


    /**
     * Binds views, registers this activity for six clickable views, sets the status image and
     * button label, and then starts the load.
     */
    private void initViews() {
        unpaidText = (TextView) findViewById(R.id.weizhifu);
        logisticsLayout = (LinearLayout) findViewById(R.id.wuliu_lin);
        logisticsNameText = (TextView) findViewById(R.id.wuliumingcheng);
        logisticsNoText = (TextView) findViewById(R.id.wuliudanhao);
        consigneeTitleText = (TextView) findViewById(R.id.shr_title);
        phoneText = (TextView) findViewById(R.id.phone);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        shopLayout = (RelativeLayout) findViewById(R.id.rel_shop);
        shopLayout.setOnClickListener(this);
        consigneeText = (TextView) findViewById(R.id.consignee);
        orderStatusImg = (ImageView) findViewById(R.id.order_status_img);
        addressText = (TextView) findViewById(R.id.address);
        commodityTotalText = (TextView) findViewById(R.id.commodity_total_price);
        freightText = (TextView) findViewById(R.id.freight);
        shopDiscountText = (TextView) findViewById(R.id.shop_discount);
        orderTotalText = (TextView) findViewById(R.id.order_total_price);
        actualPaymentText = (TextView) findViewById(R.id.actual_payment);
        contactSellerButton = (Button) findViewById(R.id.lianxishangjia);
        callSellerButton = (Button) findViewById(R.id.bodadianhua);
        callSellerButton.setOnClickListener(this);
        contactSellerButton.setOnClickListener(this);
        orderNoText = (TextView) findViewById(R.id.order_no);
        copyButton = (Button) findViewById(R.id.button_copy);
        copyButton.setOnClickListener(this);
        createTimeText = (TextView) findViewById(R.id.creat_time);
        paymentTimeText = (TextView) findViewById(R.id.payment_time);
        deliveredLayout = (RelativeLayout) findViewById(R.id.maijiayifahuo);
        productList = (RecyclerView) findViewById(R.id.recycle);
        productList.setLayoutManager(new FullyLinearLayoutManagerNew(this));
        confirmReceiptButton = (Button) findViewById(R.id.button_confirm_receipt);
        confirmReceiptButton.setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.txt_price);
        couponLayout = (LinearLayout) findViewById(R.id.lin_daifukuian);
        msgButton = (ImageView) findViewById(R.id.msg_btn);
        msgButton.setOnClickListener(this);
        addressLayout = (LinearLayout) findViewById(R.id.lin_address);
        confirmLayout = (RelativeLayout) findViewById(R.id.bg_queren);

        Log.i("order", "订单详情   订单状态：" + orderStatus);
        // Each known status picks an image and label. Status 3 hides the button, 4 also hides the
        // delivered row and shows the image, 1 shows the coupon row, and statuses without a branch
        // keep the layout defaults.
        if (orderStatus == 2) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.daijiedan));
            confirmReceiptButton.setVisibility(View.VISIBLE);
            confirmReceiptButton.setText(getResources().getString(R.string.button_cacle_order));
        } else if (orderStatus == 3) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.dengdaimaijiafahuobeijing));
            confirmReceiptButton.setVisibility(View.GONE);
        } else if (4 == orderStatus) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.maijiayifahuobeijing));
            deliveredLayout.setVisibility(View.GONE);
            orderStatusImg.setVisibility(View.VISIBLE);
            confirmReceiptButton.setVisibility(View.VISIBLE);
            confirmReceiptButton.setText(getResources().getString(R.string.button_confirm_receipt));
        } else if (6 == orderStatus) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.jiaoyichenggongbeijing));
            confirmReceiptButton.setText(getResources().getString(R.string.button_evaluate));
        } else if (14 == orderStatus) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.jiaoyichenggongbeijing));
            confirmReceiptButton.setText(getResources().getString(R.string.button_evaluate));
        } else if (7 == orderStatus) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.jiaoyiguanbibeijing));
            confirmReceiptButton.setText(getResources().getString(R.string.button_del_order));
        } else if (11 == orderStatus) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.jiaoyiguanbibeijing));
            confirmReceiptButton.setText(getResources().getString(R.string.button_del_order));
        } else if (1 == orderStatus) {
            orderStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.dengdaimaijiafukuan));
            confirmReceiptButton.setText(getResources().getString(R.string.qufukuan));
            couponLayout.setVisibility(View.VISIBLE);
        }

        // The load only runs for an id other than "0"; otherwise the screen stays empty with a
        // generic error toast.
        if (!"0".equalsIgnoreCase(orderId)) {
            loadOrderDetails();
        } else {
            ToastUtils.showLongToast(context, getString(R.string.prompt_system_error_or));
        }
    }

    /**
     * Fetches the order by id and parses it into CommonJson with OrderDetailsEntity data. On
     * failure or an unparsable body only the progress is dismissed, so order stays null and the
     * actions that need it do nothing.
     */
    private void loadOrderDetails() {
        HttpHelper.getIfConnected(ApiUrls.orderInfoUrl(orderId), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonJson oJson = GsonUtil.parseParameterized(responseBody, CommonJson.class, OrderDetailsEntity.class);
                if (oJson != null) {
                    // Hands the data to the handler so views are filled in handleMessage, not in
                    // this callback.
                    ByteUtils.sendMessage(handler, loadMessageWhat, oJson.getData());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
            }
        });
    }

    /**
     * Shows the number with call and cancel buttons. Call either asks for CALL_PHONE or dials at
     * once, and the dialog closes in both cases. After a grant the call resumes with sellerPhone,
     * which is the value passed here from onClick.
     */
    private void showCallPhoneDialog(final String phone) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_call_phone, null);
        final PopDialog pop = new PopDialog.Builder(context).create(view);
        pop.show();
        TextView tvPhone = (TextView) view.findViewById(R.id.pop_context);
        TextView tvCall = (TextView) view.findViewById(R.id.tv_call);
        TextView tvCle = (TextView) view.findViewById(R.id.tv_cancle);
        tvPhone.setText("商家电话：" + phone);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理动态权限
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                } else {
                    callPhone(phone);
                }
                pop.dismiss();
            }
        });
        tvCle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * ACTION_CALL dials without user confirmation and needs CALL_PHONE, so the permission is
     * checked again and the method returns silently without it rather than starting the intent.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission instead of reading grantResults. On a grant it toasts and calls
        // sellerPhone; a denial does nothing.
        if (requestCode == REQUEST_CALL_PHONE) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(context, "授权成功");
                callPhone(sellerPhone);
            }
        }
    }

    /**
     * Created as a field initializer on the thread that builds the activity, the main thread, so
     * handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case loadMessageWhat:
                    // Stored even when null, which keeps the order-dependent actions disabled.
                    order = (OrderDetailsEntity) msg.obj;
                    if (order != null) {
                        shopNameText.setText(order.getShop_name());
                        List<ProductionEntity> production = order.getList();
                        // A new adapter is set on each load, with the list from the details.
                        OrderDetailsProductAdapter adapter = new OrderDetailsProductAdapter(production, context);
                        productList.setAdapter(adapter);
                        consigneeText.setText(order.getConsignee());
                        phoneText.setText(order.getMobile());
                        addressText.setText("收货地址:" + order.getAddress_all());
                        commodityTotalText.setText("¥" + order.getProduction_total());
                        freightText.setText("¥" + order.getFreight_total());
                        shopDiscountText.setText("¥" + order.getActivity_money());
                        orderTotalText.setText("¥" + order.getOrders_total());
                        actualPaymentText.setText("¥" + order.getPay_true());
                        // From here on the call button opens the dialog for this number.
                        sellerPhone = order.getSeller_phone();
                        orderNoText.setText("订单编号：" + order.getOrder_no());
                        // The order time is turned into a string before DateUtils formats it with
                        // the given pattern.
                        createTimeText.setText("创建时间：" + DateUtils.formatDate("" + order.getOrders_time(), "yyyy-MM-dd HH:mm:ss"));
                        priceText.setText("￥" + order.getPay_true());
                        // Shipping method 2 hides both address and logistics rows, 1 shows the
                        // logistics name and number, and 3 shows the address and hides logistics.
                        // Under methods 2 and 3, statuses 1 and 2 each show the unpaid row with a
                        // different string. Other method values leave the rows as laid out.
                        if (order.getShipping_method() == 2) {
                            addressLayout.setVisibility(View.GONE);
                            logisticsLayout.setVisibility(View.GONE);
                            if (1 == orderStatus) {
                                unpaidText.setVisibility(View.VISIBLE);
                                unpaidText.setText(getString(R.string.dingdan_weifu_15minmit));
                            } else if (2 == orderStatus) {
                                unpaidText.setVisibility(View.VISIBLE);
                                unpaidText.setText(getString(R.string.dingdan_zfwjd_15minmit));
                            }
                        } else if (order.getShipping_method() == 1) {
                            //物流
                            logisticsLayout.setVisibility(View.VISIBLE);
                            logisticsNameText.setText(order.getLogistics_name());
                            logisticsNoText.setText(order.getLogistics_no());
                        } else if (order.getShipping_method() == 3) {
                            addressLayout.setVisibility(View.VISIBLE);
                            logisticsLayout.setVisibility(View.GONE);
                            if (1 == orderStatus) {
                                unpaidText.setVisibility(View.VISIBLE);
                                unpaidText.setText(getString(R.string.dingdan_weifu_15minmit));
                            } else if (2 == orderStatus) {
                                unpaidText.setVisibility(View.VISIBLE);
                                unpaidText.setText(getString(R.string.dingdan_zfwjd_15minmit));
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sends a GET to the delete URL. A parsed reply with succeed == 1 closes the screen without a
     * toast, other parsed replies show the server message, and an unparsable body shows the server
     * error string. The parameter hides the field, and both callers pass the field.
     */
    private void deleteOrder(String orderId) {
        HttpHelper.getIfConnected(ApiUrls.deleteOrderUrl(orderId), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getResources().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                // Parsed with OrderEntity as the type argument, but only the status is read.
                CommonListJson orderListJson = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, OrderEntity.class);
                if (orderListJson != null) {
                    if (orderListJson.getStatus().getSucceed() == 1) {
                        finish();
                    } else {
                        ToastUtils.showToast(context, orderListJson.getStatus().getMessage());
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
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
