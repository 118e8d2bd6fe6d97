/*
 * Runs checkout for one shop's cart. On start it posts the cart to the server to create an order,
 * then shows the returned products, shop name, offers and the shop's delivery methods. The user
 * picks a delivery method in a popup and, for methods 1 and 3, an address in another activity.
 * Each such change zeroes the shown totals, clears calculation and asks the server to price the
 * order again. Payment is allowed only while calculation holds a server result: the chosen channel
 * and pay_true are posted to get charge data, Pingpp runs the payment, and the outcome returns
 * through onActivityResult. shippingMethod, orderInfo, calculation and the two selected addresses
 * are the state these steps share.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.OrderProductAdapter;
import com.caldania.buyears.adapter.OrderStatusAdapter;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CalcultionEntity;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.CityAddressEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CreateOrderReturnEntity;
import com.caldania.buyears.bean.MyAddressEntity;
import com.caldania.buyears.util.ByteUtils;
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
import java.util.Arrays;
import java.util.List;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends BaseActivity implements OnClickListener {
    /** 商家ID */
    private String shopId = "";
    /**
     * Intent extra key for shopId, which is sent as shop_id when the order is created.
     */
    public static final String SHOP_ID_EXTRA = "SHOPID";

    /** 商品购物车ID */
    private String orderCartList = "";
    /**
     * Intent extra key for orderCartList, which is sent as the list parameter when the order is
     * created.
     */
    public static final String ORDER_CART_LIST_EXTRA = "ORDERCEARTLIST";
    /**
     * Tag used by every Log call in this activity.
     */
    private String logTag = ConfirmOrderActivity.class.getSimpleName();
    /** 选择地址的动作 */
    public static final int REQUEST_SELECT_ADDRESS = 1;
    /** 地址选择完成后的返回码 */
    public static final int RESULT_ADDRESS_SELECTED = 2;

    /** 当前配送方式  0 未选择 1 快递配送 2 自提 3 同城配送*/
    int shippingMethod = 0;

    // 采购页面传过来的购物车 IDs
    public static final String SHOPPINGS_EXTRA = "SHOPPINGS";
    /**
     * Cart IDs read from SHOPPINGS_EXTRA. loadOrderInfo sends them as Arrays.toString text, for
     * example {12, 15} becomes "[12, 15]". If the extra is absent the array is null and the text
     * sent is "null".
     */
    int [] shoppingIds;

    // 采购页面传过来的商品类型
    int productionType = 0;
    /**
     * Intent extra key for productionType. A missing extra reads as 0, the type that sends the
     * real cart IDs.
     */
    public static final String PRODUCTION_TYPE_EXTRA = "PRODUCTIONETYPE";

    /**
     * Delivery options shown in the popup. It is created empty in initViews and refilled only when
     * order creation succeeds, so until then, or if the server sends no list, the popup refuses to
     * open.
     */
    List<CreateOrderReturnEntity.StatusListBean> statusList;

    /**
     * Order returned by the create request. It stays null until that request succeeds, and the
     * shop, chat, price and payment paths all read it.
     */
    CreateOrderReturnEntity orderInfo;

    /** 配送方式 */
    TextView deliveryText;
    /** 选择配送地址 */
    RelativeLayout selectAddressLayout;

    /**
     * Opens a chat with the seller once orderInfo is loaded.
     */
    ImageView messageButton;

    /** 选择地址后的布局 */
    RelativeLayout addressLayout;
    /**
     * Show the receiver, phone and address of the last address picked, whether express or
     * same-city.
     */
    TextView consigneeText,mobileText,addressText,shopNameText;
    /** 满邮布局 */
    RelativeLayout mailFreeLayout;
    /**
     * Filled with text such as "满99包邮", built from the order's mail_stasify_money.
     */
    TextView mailFreeText;
    /**
     * Filled with text such as "满100减10" from the order's stasify_money and reduce_money.
     */
    TextView reduceText;
    /** 商品总额 */
    TextView productTotalText;
    /**
     * totalPriceText, payTrueText, totalPayText and freightText are set from calculation and reset
     * to zero on every method or address change. payTrueText and totalPayText both show pay_true.
     * discountText is set once from the order's reduce_money.
     */
    TextView totalPriceText, discountText, payTrueText,totalPayText,freightText;
    /**
     * Shows the order's item count, for example "x3".
     */
    TextView productCountText;
    /** 订单备注 */
    EditText leaveWordEdit;
    /** 支付按钮 */
    Button payButton;
    /**
     * This activity, kept for toasts, adapters and intents built inside callbacks.
     */
    Context context;
    /** 商品列表 */
    RecyclerView productRecycler;
    /**
     * Backing list of productAdapter, filled once from the order's product list.
     */
    List<CreateOrderReturnEntity.ProductlistBean> products;
    /**
     * Bound to products in initViews before the list is filled, so a notify after loading is
     * enough to show the items.
     */
    OrderProductAdapter productAdapter;

    /** 配送方式 */
    RelativeLayout deliveryLayout;
    /** 第一栏布局 */
    RelativeLayout shopLayout;

    /** 选择同城配送的地址 */
    public static final int REQUEST_CITY_ADDRESS = 3;
    /**
     * Extra key under which the same-city address picker returns a CityAddressEntity.
     */
    public static final String EXTRA_CITY_ADDRESS = "cityAddressReturn";

    /**
     * Set only by a same-city pick. Pricing and payment with method 3 require it to be non-null.
     */
    CityAddressEntity selectedCityAddress = null;

    /** 返回的计算金额 */
    CalcultionEntity calculation;
    /** 减免 布局 */
    RelativeLayout reduceLayout;

    /** 选择的地址 当前为快递配送 */
    MyAddressEntity selectedAddress;
    /**
     * The launch extras are read before initViews because initViews ends by creating the order,
     * and that request uses shopId, orderCartList, shoppingIds and productionType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = ConfirmOrderActivity.this;
        setContentView(R.layout.activity_confirm_order);
        initNavigation(0, R.string.action_order_create_ok, 0);
        // The left navigation text only closes the page.
        navLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        shopId = intent.getStringExtra(ConfirmOrderActivity.SHOP_ID_EXTRA);
        orderCartList = intent.getStringExtra(ConfirmOrderActivity.ORDER_CART_LIST_EXTRA);
        shoppingIds = intent.getIntArrayExtra(ConfirmOrderActivity.SHOPPINGS_EXTRA);
        productionType = intent.getIntExtra(PRODUCTION_TYPE_EXTRA, 0);
        initViews();
    }

    /**
     * 1 初始化控件
     */
    private void initViews() {

        // At first the "select address" prompt is shown and the filled address block is hidden. A
        // successful pick swaps them, and tapping either block opens the picker for the current
        // delivery method.
        selectAddressLayout = (RelativeLayout)findViewById(R.id.rel_select_address);
        selectAddressLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout)findViewById(R.id.rel_address);
        addressLayout.setOnClickListener(this);
        addressLayout.setVisibility(View.GONE);

        selectAddressLayout.setVisibility(View.VISIBLE);

        consigneeText = (TextView)findViewById(R.id.shouhuoren);
        mobileText = (TextView)findViewById(R.id.shouhuoren_phone);
        addressText = (TextView)findViewById(R.id.shouhuodizhi);

        deliveryLayout = (RelativeLayout)findViewById(R.id.rel_peisong);
        deliveryLayout.setOnClickListener(this);
        deliveryText = (TextView)findViewById(R.id.txt_peisong);

        shopNameText = (TextView)findViewById(R.id.shop_name);
        messageButton = (ImageView)findViewById(R.id.msg_btn);
        messageButton.setOnClickListener(this);

        mailFreeLayout = (RelativeLayout)findViewById(R.id.manyou_rel);
        mailFreeText = (TextView)findViewById(R.id.manyou_shuoming);
        mailFreeLayout.setVisibility(View.GONE);

        productTotalText = (TextView)findViewById(R.id.pro_zonge);
        reduceText = (TextView)findViewById(R.id.manjian_shuoming);
        freightText = (TextView)findViewById(R.id.pro_yunfei);
        totalPriceText = (TextView)findViewById(R.id.txt_zongjia);

        discountText = (TextView)findViewById(R.id.txt_youhui);
        payTrueText = (TextView)findViewById(R.id.shifu);
        totalPayText = (TextView)findViewById(R.id.heji);
        productCountText = (TextView)findViewById(R.id.pro_zongshu);

        payButton = (Button)findViewById(R.id.fukuan);
        payButton.setOnClickListener(this);

        leaveWordEdit = (EditText)findViewById(R.id.pro_shuoming);

        reduceLayout = (RelativeLayout)findViewById(R.id.manjian_rel);

        shopLayout = (RelativeLayout)findViewById(R.id.rel_shop);
        shopLayout.setOnClickListener(this);

        // The product list starts empty and is filled by loadOrderInfo's success handler.
        productRecycler = (RecyclerView)findViewById(R.id.recycle);
        productRecycler.setLayoutManager(new FullyLinearLayoutManagerNew(this));
        products = new ArrayList<>();
        productAdapter = new OrderProductAdapter(products, context);
        productRecycler.setAdapter(productAdapter);

        // statusList must exist before loadOrderInfo runs, because the success handler clears it
        // and refills it.
        statusList = new ArrayList<>();

        // Called last, so every view and list exists before the create-order response can arrive.
        loadOrderInfo();
    }

    /**
     * Routes taps. The two address blocks open the picker, the delivery row opens the method
     * popup, the shop row opens shop details, the message icon opens chat, and the pay button
     * starts payment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 配送地址
            case R.id.rel_select_address: {

                // Method 0 means none is chosen yet and 2 is self pickup, so neither opens a
                // picker. Method 3 opens CityAddressActivity with REQUEST_CITY_ADDRESS, and method
                // 1 opens SelectAddressActivity with REQUEST_SELECT_ADDRESS.
                if(shippingMethod == 0){
                    ToastUtils.showToast(this, getString(R.string.select_peisongfangshi));
                    return;
                }
                // 自提
                if(shippingMethod == 2){
                    ToastUtils.showToast(context, getString(R.string.select_ziti_tishi));
                    return;
                }
                if(shippingMethod == 3){
                    Intent intent = new Intent();
                    intent.setClass(context, CityAddressActivity.class);
                    startActivityForResult(intent, REQUEST_CITY_ADDRESS);
                }
                if(shippingMethod == 1){
                    //选择快递配送的地址
                    Intent intent = new Intent();
                    intent.setClass(context, SelectAddressActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                }
                break;
            }
            case R.id.rel_peisong: {
                showDeliveryPopup();
                break;
            }
            case R.id.rel_address: {
                // Same checks and pickers as the select-address prompt, so an address already
                // shown can be replaced.
                if(shippingMethod == 0){
                    ToastUtils.showToast(this, getString(R.string.select_peisongfangshi));
                    return;
                }
                // 自提
                if(shippingMethod == 2){
                    ToastUtils.showToast(context, getString(R.string.select_ziti_tishi));
                    return;
                }
                if(shippingMethod == 3){
                    Intent intent = new Intent();
                    intent.setClass(context, CityAddressActivity.class);
                    startActivityForResult(intent, REQUEST_CITY_ADDRESS);
                }
                if(shippingMethod == 1){
                    //选择快递配送的地址
                    Intent intent = new Intent();
                    intent.setClass(context, SelectAddressActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                }

                break;
            }
            case R.id.rel_shop: {
                // Before the order loads, or when its shop ID is 0, the tap does nothing.
                if(orderInfo == null || orderInfo.getShop_id() == 0){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, orderInfo.getShop_id()+"");
                IntentHelper.startActivityWithBundle(this, ShopsDetailsActivity.class, bundle);
                break;
            }
            case R.id.msg_btn: {
                // Chat opens with the seller and shop details from orderInfo. Before the order
                // loads the tap is ignored.
                if(orderInfo != null){
                    ChatAfferentEntity chatAfferentEntity=new ChatAfferentEntity(1, orderInfo.getSeller_id()+"", orderInfo.getSeller_name()+"",
                            orderInfo.getShop_id()+"", orderInfo.getShop_name()+"", orderInfo.getSeller_headpic(),orderInfo.getShop_logo());
                    IntentHelper.startActivityWithEntity(context, ChatActivity.class, chatAfferentEntity);
                }
                break;
            }
            case R.id.fukuan: {
                // Payment checks the delivery method and address first, then requires a completed
                // price calculation.
                onPayClicked();
                break;
            }
        }
    }

    /**
     * 点击 去付款触发的事件
     */
    private void onPayClicked() {
        // Address checks depend on the method. Method 0 is refused, 2 passes without an address, 3
        // needs selectedCityAddress and 1 needs selectedAddress.
        if(shippingMethod == 0){
            ToastUtils.showToast(this, getString(R.string.select_peisongfangshi));
            return;
        }else if(shippingMethod == 2){
            // 自提 无需填写地址
        }else{
            if(shippingMethod == 3){
                if(selectedCityAddress == null){
                    ToastUtils.showToast(this, getString(R.string.select_xuanzepeisongdizhi));
                    return;
                }
            }else{
                if(shippingMethod == 1){
                    if(selectedAddress == null){
                        ToastUtils.showToast(this, getString(R.string.select_xuanzepeisongdizhi));
                        return;
                    }
                }
            }
        }
            // calculation is set only by a successful price request. It is cleared on every method
            // or address change and on any failed request, so payment is also refused while a new
            // price is still awaited. For example, after choosing method 1 and then an address,
            // payment opens only once updateProductOrderUrl answers with succeed 1.
            if (calculation == null) {
            ToastUtils.showToast(context, getResources().getString(R.string.error_server));
        } else {

            // The dialog returns the label that was picked. It is compared with the same string
            // resources: zhifubao sends pay_method 2, weixin sends 3, and any other value does
            // nothing.
            DialogUtils.showItemSelectDialog(context, "", new String[]{getString(R.string.zhifubao), getString(R.string.weixin)}, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelected(String itemSelected) {
                    if (getString(R.string.zhifubao).equals(itemSelected)) {
                        startPayment(2);
                    } else if (getString(R.string.weixin).equals(itemSelected)) {
                        startPayment(3);
                    }
                }
            });
        }

    }

    /**
     * 开始支付
     */
    private void startPayment(int payMethod) {
        // Uses orderInfo and calculation without null checks. onPayClicked calls this only when
        // calculation is set, and calculation can only be set after orderInfo exists.
        String leaveWord = leaveWordEdit.getText().toString();
        RequestParams params = new RequestParams();
        params.put("order_id", orderInfo.getOrder_id() + "");
        params.put("pay_true", calculation.getPay_true());
        params.put("pay_method", payMethod);
        params.put("leave_word", leaveWord);
        Log.i(logTag, "获取chrge提交：order_id:" + orderInfo.getOrder_id() + "  pay_true:" +calculation.getPay_true()
                + "   pay_method:" + payMethod +"  leave_word：" + leaveWord);
        // The response body here is raw charge data for Pingpp, not the CommonJson wrapper the
        // other requests parse.
        HttpHelper.postIfConnected(ApiUrls.payOrderUrl(), params, context, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                String chargeData = ByteUtils.bytesToString(responseBody);
                // 支付凭据不写入日志
                Log.i(logTag, "获取chrge返回");
                // An empty or null body shows a system error. Otherwise Pingpp starts the payment
                // and later reports back to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                if(chargeData != null && !"".equalsIgnoreCase(chargeData)){
                    Pingpp.createPayment(ConfirmOrderActivity.this, chargeData);
                }else{
                    ToastUtils.showToast(context, ConfirmOrderActivity.this.getResources().
                            getString(R.string.prompt_system_error_or));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                // On failure the user sees the throwable's message, and the raw body is only
                // logged.
                Log.i(logTag, "获取chrge返回失败：" + ByteUtils.bytesToString(responseBody));
                ToastUtils.showToast(context, error.getMessage());
            }
        });
    }

    /**
     * 请求计算
     */
    private void requestPriceCalculation() {

        // Prices the order for the current method and address. It runs after every method or
        // address change, and it is the only place that gives calculation a value.
        if(shippingMethod == 0){
            return;
        }
            // 快递配送 判断地址ID 同城配送 判断ID
        if(shippingMethod == 2 || !(shippingMethod == 1 ?
                        (selectedAddress == null || selectedAddress.getAddress_id() == 0):
                        ((selectedCityAddress == null || selectedCityAddress.getAddress_id() == 0) && shippingMethod==3))){


            // The request is sent for self pickup (2) without an address. For express (1) it needs
            // selectedAddress with a non-zero ID, and for same-city (3) it needs
            // selectedCityAddress with a non-zero ID. Example: method 3 with no city address skips
            // the request, so calculation stays null and payment is refused.
            RequestParams params = new RequestParams();
            params.put("member_id", Application.getInstance().getLoginUserId());
            params.put("order_id", orderInfo.getOrder_id() + "");
            params.put("shop_id", orderInfo.getShop_id() + "");
            params.put("production_price_all", orderInfo.getProduction_price_all() + "");
            params.put("shipping_method", shippingMethod + "");


            // address_id follows the method: the city address ID for 3, the express address ID for
            // 1, and an empty string for 2.
            if(shippingMethod == 3){
                params.put("address_id", selectedCityAddress.getAddress_id() + "");
            }else if(shippingMethod == 1){
                params.put("address_id", selectedAddress.getAddress_id() + "");
            }else if(shippingMethod == 2){
                params.put("address_id", "");
            }

            // activity_money carries the order's reduce_money. The other order figures are sent
            // back as the create response gave them.
            params.put("mail_stasify_money", orderInfo.getMail_stasify_money() + "");
            params.put("count",orderInfo.getCount() + "");
            params.put("activity_money", orderInfo.getReduce_money() + "");
            params.put("production_weight_all", orderInfo.getProduction_weight_all() + "");

            Log.i(logTag, "请求数据：" + orderInfo.toString());

            HttpHelper.postIfConnected(ApiUrls.updateProductOrderUrl(), params, context, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.i(logTag, "获取价格返回：" + ByteUtils.bytesToString(responseBody));
                    dismissProgress();

                    // Only a status of succeed == 1 stores the result and fills the totals. Any
                    // other status, an unparseable body or a network failure sets calculation to
                    // null, which blocks payment.
                    CommonJson<CalcultionEntity> result = GsonUtil.parseParameterizedObject(responseBody, CommonJson.class, CalcultionEntity.class);
                    if (result != null) {
                        if (result.getStatus().getSucceed() == 1) {
                            calculation = result.getData();
                            // 显示价格：总价、实付款、配送费
                            totalPriceText.setText("总价：\u00a5" + calculation.getOrders_total());
                            payTrueText.setText("\u00a5" + calculation.getPay_true());
                            totalPayText.setText("\u00a5" + calculation.getPay_true());
                            freightText.setText("\u00a5"+calculation.getFreight_total());

                        } else {
                            calculation = null;
                            ToastUtils.showToast(context, result.getStatus().getMessage());
                        }
                    } else {
                        ToastUtils.showToast(context, ConfirmOrderActivity.this.getResources().
                                getString(R.string.prompt_system_error_or));

                        calculation = null;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    dismissProgress();
                    ToastUtils.showToast(context, error.getMessage());
                    Log.i(logTag, "获取价格返回失败：" + ByteUtils.bytesToString(responseBody));
                    calculation = null;
                }
            });
        }
    }

    /**
     * 显示配送方式
     */
    private void showDeliveryPopup() {
        // If there are no delivery options, because the order has not loaded or the server sent
        // none, a toast appears instead of the popup.
        if(statusList == null ||statusList.size() == 0){
            ToastUtils.showToast(ConfirmOrderActivity.this,"商家暂不支持配送，请联系商家");
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.view_distribution_list, null);
        final PopupWindow popupWindow = new PopupWindow(popupView);

        ImageView closeButton = (ImageView) popupView.findViewById(R.id.p_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView title=(TextView) popupView.findViewById(R.id.title);
        title.setText("配送方式");

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.v_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderStatusAdapter statusAdapter = new OrderStatusAdapter(statusList, context);
        recyclerView.setAdapter(statusAdapter);
        // The picked item's getCityzen_id becomes shippingMethod and its getCityzen_status becomes
        // the label shown.
        statusAdapter.setItemClickListener(new OrderStatusAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 设置配送方式
                deliveryText.setText(statusList.get(position).getCityzen_status());

                int previousMethod = shippingMethod;
                shippingMethod = statusList.get(position).getCityzen_id();
                // Only a real change resets the address area. Picking the same method again keeps
                // its address, but the totals are still zeroed and a new price is requested.
                if(shippingMethod != previousMethod){

                    selectAddressLayout.setVisibility(View.VISIBLE);
                    // 只能选择当前地址或者选择地址
                    addressLayout.setVisibility(View.GONE);
                    // Self pickup hides both address blocks, while other methods show the empty
                    // prompt again.
                    if(shippingMethod == 2){
                        selectAddressLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.GONE);
                    }
                    // 选择新的配送方式时，清除该配送方式已选的地址
                    if(shippingMethod == 3){
                        selectedCityAddress = null;
                    }else if(shippingMethod == 1){
                        selectedAddress = null;
                    }


                }
                // Zeroed totals stand, and payment is refused, until requestPriceCalculation
                // returns. The request may also not be sent at all if the new method still lacks
                // an address.
                totalPriceText.setText("总价：\u00a50");
                payTrueText.setText("\u00a50");
                totalPayText.setText("\u00a50");
                freightText.setText("\u00a50");
                calculation = null;
                popupWindow.dismiss();
                requestPriceCalculation();
            }
        });
        // The popup is shown full width at the bottom of the root layout with a white background,
        // and its close icon dismisses it.
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.showAtLocation((View) findViewById(R.id.activity_confirm_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * 创建订单并加载订单信息
     */
    private void loadOrderInfo() {
        // Creates the order on the server from the cart and shows what it returns. It is called
        // only once, from initViews.
        RequestParams params = new RequestParams();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("shop_id", shopId);
        params.put("list", orderCartList);

        // productionType 0 sends the cart IDs. Any other type overwrites shoppingIds with {0} and
        // sends "[0]".
        if(productionType == 0){
            params.put("shoppings", Arrays.toString(shoppingIds));
        }else{
            // 非普通商品时 shoppings 传 0
            shoppingIds = new int[]{0};
            params.put("shoppings", Arrays.toString(shoppingIds));
        }

        Log.i(logTag, "用户orderCeartList:" + orderCartList );
        HttpHelper.postIfConnected(ApiUrls.createProductOrderUrl(), params, context, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonJson<CreateOrderReturnEntity> result = GsonUtil.parseParameterizedObject(responseBody, CommonJson.class, CreateOrderReturnEntity.class);
                // Only succeed == 1 loads the order. Any other status shows the server message,
                // and a null parse shows a generic error. Either way orderInfo stays null, so the
                // shop, chat and delivery taps do nothing.
                if (result != null) {
                    if (result.getStatus().getSucceed() == 1) {
                        orderInfo = result.getData();
                        // Products are appended, not replaced. This is safe only because the
                        // handler runs once per page.
                        products.addAll(orderInfo.getProductlist());
                        productAdapter.notifyDataSetChanged();
                        /** 第一行 商家 */
                        shopNameText.setText(orderInfo.getShop_name());
                        // The free-shipping row appears only when mail_stasify_money is non-empty.
                        // For example, 99 gives "满99包邮".
                        if(!cz.msebera.android.httpclient.util.TextUtils.isEmpty(orderInfo.getMail_stasify_money())){
                            mailFreeLayout.setVisibility(View.VISIBLE);
                            mailFreeText.setText("满" + orderInfo.getMail_stasify_money() + "包邮");
                        }
                        // 第二行 满额减免
                        if(!"".equalsIgnoreCase(orderInfo.getStasify_money()) && !"".equalsIgnoreCase(orderInfo.getReduce_money())){
                            // The reduction row appears when both stasify_money and reduce_money
                            // are non-empty. For example, 100 and 10 give "满100减10".
                            reduceLayout.setVisibility(View.VISIBLE);
                            reduceText.setText("满" + orderInfo.getStasify_money() + "减" + orderInfo.getReduce_money());
                        }
                        // 第三行 商品清单
                        productCountText.setText("x" + orderInfo.getCount());
                        // A product total of 0 leaves the text as the layout set it.
                        if(orderInfo.getProduction_price_all() != 0){
                            productTotalText.setText("\u00a5" + orderInfo.getProduction_price_all());
                        }
                        //第四行 配送方式选择
                        if(!"".equalsIgnoreCase(orderInfo.getReduce_money())){
                            discountText.setText("优惠\u00a5" + orderInfo.getReduce_money());
                        }
                        // The list is cleared before refilling, so it holds only this order's
                        // options. A null status list leaves it empty.
                        statusList.clear();
                        if(orderInfo.getStatus_list() != null){
                            statusList.addAll(orderInfo.getStatus_list());
                        }

                    } else {
                        ToastUtils.showToast(context, result.getStatus().getMessage());
                    }
                } else {
                    ToastUtils.showToast(context, ConfirmOrderActivity.this.getResources().
                            getString(R.string.get_order_mation_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, ConfirmOrderActivity.this.getResources().
                        getString(R.string.get_order_mation_error));
                Log.i(logTag, "创建订单失败返回：" + ByteUtils.bytesToString(responseBody));
            }
        });
    }

    /**
     * 选择送货地址返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Address picker results are handled in the switch. Payment results are checked afterwards
        // by request code.
        switch (requestCode) {
            case REQUEST_SELECT_ADDRESS: {
                // An express pick counts only with RESULT_ADDRESS_SELECTED and an "addressentity"
                // extra. Then the address is shown, the totals are zeroed and the price is
                // requested again.
                if (resultCode == RESULT_ADDRESS_SELECTED) {
                    selectedAddress = (MyAddressEntity) data.getSerializableExtra("addressentity");
                    if (selectedAddress != null) {
                        selectAddressLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);
                        // 收货地址
                        consigneeText.setText("收货人：" + selectedAddress.getConsignee());
                        mobileText.setText(selectedAddress.getMobile());
                        addressText.setText("收货地址：" + selectedAddress.getAddress());

                        totalPriceText.setText("总价：\u00a50");
                        payTrueText.setText("\u00a50");
                        totalPayText.setText("\u00a50");
                        freightText.setText("\u00a50");
                        calculation = null;
                        requestPriceCalculation();

                    } else {
                        selectedAddress  = null;
                    }
                }
                break;
            }
            case REQUEST_CITY_ADDRESS: {
                // 同城配送选择地址
                if(data != null){
                    // A same-city result is read whenever data is present, whatever the result
                    // code. A null extra leaves selectedCityAddress null and nothing else changes.
                    selectedCityAddress = (CityAddressEntity)data.getSerializableExtra(EXTRA_CITY_ADDRESS);
                    if (selectedCityAddress != null) {
                        selectAddressLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);
                        // 收货地址
                        consigneeText.setText("收货人：" + selectedCityAddress.getConsignee());
                        mobileText.setText(selectedCityAddress.getMobile());
                        addressText.setText("收货地址：" + selectedCityAddress.getAddress());
                        totalPriceText.setText("总价：\u00a50");
                        payTrueText.setText("\u00a50");
                        totalPayText.setText("\u00a50");
                        freightText.setText("\u00a50");
                        calculation = null;
                        requestPriceCalculation();
                    } else {
                        selectedCityAddress = null;
                    }
                } else {
                    // Returning here skips both the payment check and the call to super.
                    return;
                }
                break;
            }

        }
        // Pingpp reports under this request code. Only RESULT_OK is read, and the result string is
        // compared with the four values listed below.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 处理返回值
                // "success" - 支付成功
                // "fail"    - 支付失败
                // "cancel"  - 取消支付
                // "invalid" - 支付插件未安装
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.i(logTag, "支付返回：  result：" + result + "  errorMsg：" + errorMsg + "   extraMsg：" + extraMsg);
                if("success".equalsIgnoreCase(result)){
                    showPaymentSuccessDialog();
                }else if("fail".equalsIgnoreCase(result)){
                    ToastUtils.showToast(context, "支付失败！");
                }else if("cancel".equalsIgnoreCase(result)){
                    ToastUtils.showToast(context, "取消支付！");

                    // After a cancel the order still exists. The page opens OrderDetailsActivity
                    // for that order ID with status 1 and closes itself.
                    Bundle bundle = new Bundle();
                    bundle.putString(OrderDetailsActivity.EXTRA_ORDER_ID, orderInfo.getOrder_id() + "");
                    bundle.putInt(OrderDetailsActivity.EXTRA_ORDER_STATUS, 1);
                    IntentHelper.startActivityWithBundle(ConfirmOrderActivity.this, OrderDetailsActivity.class ,bundle);
                    finish();


                }else if("invalid".equalsIgnoreCase(result)){
                    ToastUtils.showToast(context, "支付插件未安装！");
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示支付成功之后的弹出框
     */
    private void showPaymentSuccessDialog() {

        // Both buttons close the dialog and leave for MainActivity the same way.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_payment_seccess, null);
        final PopDialog dialog = new PopDialog.Builder(context).create(view);
        dialog.show();
        ImageView closeBotton = (ImageView)view.findViewById(R.id.close);
        closeBotton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 返回主页
                for (Activity activity : Application.activityList) {
                    if (!activity.isFinishing() && !activity.getClass().getName().equalsIgnoreCase(context.getClass().getName())) {
                        activity.finish();
                    }
                }
                Intent intent = new Intent();
                intent.setClass(ConfirmOrderActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        LinearLayout liulan = (LinearLayout)view.findViewById(R.id.btn_liulan);
        liulan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 返回主页
                for (Activity activity : Application.activityList) {
                    // Same steps as the close button: finish the other listed activities, start
                    // MainActivity, then finish this page.
                    if (!activity.isFinishing() && !activity.getClass().getName().equalsIgnoreCase(context.getClass().getName())) {
                        activity.finish();
                    }
                }
                Intent intent = new Intent();
                intent.setClass(ConfirmOrderActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


    }


}
