/*
 * Shows one shop's page and lets the user add or remove its products from the cart. The shop id
 * comes from the intent, loadShopDetails fetches the details, and bindShopDetails fills the
 * header, qualification badges, promotions, product list and cart badge. Product rows and the spec
 * dialog's buttons post messages to messageHandler, which keeps the dialog's selection in the spec
 * and attribute beans (flag 1 means selected), keeps the quantity in numberView, and recomputes
 * the price. On confirm, addToCart posts to the server and, on success, adjusts productList and
 * cartCount. showAddSpecDialog must run before the dialog's other messages, because it fills
 * specsList and attributeList; the details are fetched again in onRestart.
 */
package com.caldania.buyears.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.AttributeAdapter;
import com.caldania.buyears.adapter.ShopProductAdapter;
import com.caldania.buyears.adapter.SpecsAdapter;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.ActivitylistBean;
import com.caldania.buyears.bean.AttributeListBean;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.MailactivitylistBean;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.ShopDetailsEntity;
import com.caldania.buyears.bean.SpecsListBean;
import com.caldania.buyears.share.ShareHelper;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.caldania.buyears.view.FullyLinearLayoutManagerNew;
import com.caldania.buyears.view.LooperTextView;
import com.caldania.buyears.view.PopDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情
 */
public class ShopsDetailsActivity extends BaseActivity implements View.OnClickListener {
    // 显示规格的dialog
    public final static int MSG_SHOW_SPEC_DIALOG = 0X01;
    // 快速将只有一个规格和属性的商品从购物车减少一件
    public final static int MSG_QUICK_REDUCE = 0X02;
    // 增加所选规格的商品数量
    public final static int MSG_INCREASE_NUMBER = 0X03;
    // 减少所选规格的商品数量
    public final static int MSG_DECREASE_NUMBER = 0X04;
    // 确定将弹出框选定的规格商品加入购物车
    public final static int MSG_CONFIRM_ADD = 0X05;
    // 选择规格
    public final static int MSG_SELECT_SPECS = 0X06;
    // 选择属性
    public final static int MSG_SELECT_ATTRIBUTE = 0X07;

    /**
     * Request code passed to requestPermissions in showCallDialog. onRequestPermissionsResult
     * matches on it to place the call once the permission is granted.
     */
    public static final int REQUEST_CALL_PHONE = 0X1001;

    // 从其他页面传过来的店铺id
    private String shopId = "0";
    /**
     * Intent extra key read by initViews. getStringExtra returns null when the extra is missing,
     * which replaces the "0" default, so every use of shopId checks for null and empty first.
     */
    public static String SHOP_ID_EXTRA = "shopId";
    // 购物车数量显示
    ImageView carIcon;
    TextView carNumView;
    // 商品规格数据
    List<SpecsListBean> specsList;
    /**
     * Rebuilt each time the dialog opens, and given messageHandler so its items can post selection
     * messages.
     */
    SpecsAdapter specsAdapter;
    // 商品属性数据
    List<AttributeListBean> attributeList;
    AttributeAdapter attributeAdapter;
    // 以下为添加规格的弹出框相关控件
    TextView proNameView;
    ImageView closeButton;
    RecyclerView specsRecycler;
    RecyclerView attributeRecycler;
    ImageView reduceButton;
    ImageView addButton;
    TextView numberView;
    TextView priceView;
    //规格属性
    TextView specsAttrView;
    //确定添加到购物车view
    LinearLayout addCartLayout;
    /**
     * Replaced by every showAddSpecDialog call. addToCart's success path dismisses whichever
     * dialog this holds at that moment.
     */
    PopDialog popDialog;
    // 购物车按钮条目
    RelativeLayout carLayout;
    ImageView shareButton;//分享
    TextView baoyouText;//包邮
    TextView manjinText;//满金
    ImageButton backButton;//返回
    // 商家资质image
    ImageView realNameIcon;
    ImageView healthIcon;
    ImageView visitIcon;
    ImageView insuranceIcon;
    // 商家资质text
    TextView realNameText;
    TextView healthText;
    TextView visitText;
    TextView insuranceText;
    // 满减滚动信息
    LooperTextView tipsLooper;
    // 是否品牌logo
    ImageView brandIcon;
    //公告
    LinearLayout noticeLayout;
    //地址
    LinearLayout addressLayout;

    /**
     * Set to the activity itself in onCreate. Several paths cast it to Activity to start screens
     * or request permissions.
     */
    Context context;
    //店铺logo
    ImageView logoView;
    //店铺名称
    TextView shopNameView;
    //店铺下产品列表
    RecyclerView productRecycler;
    //加载图片
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    //店铺详情
    ShopDetailsEntity shopDetails;
    //商品列表
    List<ShopDetailsEntity.ProductlistBean> productList;
    //商品列表适配器
    ShopProductAdapter productAdapter;
    //签名
    TextView signView;
    //地址
    TextView locationView;
    //电话
    TextView callPhoneView;
    //商家客服
    TextView contactView;
    //收藏
    ImageView collectionIcon;
    //认证
    ImageView authIcon;
    //店家故事
    ImageView storyView;

    //用户id
    int userId = 0;
    //商家电话
    String phone = "";

    /**
     * Position in productList of the product the dialog or quick-reduce is acting on. addToCart's
     * success handler updates the count of this item, so it must be set before the dialog opens.
     */
    int currentProductIndex = 0;                 //当前选择的商品

    // 加入购物车的方式：1为刚打开弹出框，2为已在弹出框中调整或确认
    int addMode = 1;        // 默认为1
    /**
     * Count of cart items for this shop. bindShopDetails seeds it from the server, add and reduce
     * successes adjust it locally, and updateCartBadge displays it.
     */
    int cartCount = 0;

    /**
     * Log tag used by the collection and details requests.
     */
    String TAG = "ShopsDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and the shared image loader are set before initViews, because initViews hands
        // context to the adapter and may start loadShopDetails, which uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_details);
        context = this;
        userId = Application.getLoginUserId();
        imageLoader = ImageConfig.imageLoader;
        imageOptions = ImageConfig.displayOptions;
        initViews();
    }

    private void initViews() {
        // This may be null when the caller sent no extra. The end of this method checks it before
        // loading anything.
        shopId = getIntent().getStringExtra(SHOP_ID_EXTRA);
        backButton = (ImageButton) findViewById(R.id.nav_left_text);
        backButton.setOnClickListener(this);
        //品牌logo
        brandIcon = (ImageView) findViewById(R.id.shiyingye);
        //店铺logo
        logoView = (ImageView) findViewById(R.id.shop_logo);
        logoView.setOnClickListener(this);
        //店铺名称
        shopNameView = (TextView) findViewById(R.id.shop_name);
        // 当前店铺下的商品列表
        productRecycler = (RecyclerView) findViewById(R.id.recycle);
        tipsLooper = (LooperTextView) findViewById(R.id.jian_looperview);
        // With nested scrolling off, the list does not take scroll gestures for itself; its custom
        // layout manager lays out the rows.
        productRecycler.setLayoutManager(new FullyLinearLayoutManagerNew(this));
        productRecycler.setItemAnimator(new DefaultItemAnimator());
        productRecycler.setNestedScrollingEnabled(false);
        // productList is the same object the adapter holds. bindShopDetails refills it in place
        // and calls notifyDataSetChanged, so the adapter never needs replacing.
        productList = new ArrayList<>();
        // Passing messageHandler lets product rows post messages, such as opening the spec dialog
        // or quick-reduce, with their position in arg1.
        productAdapter = new ShopProductAdapter(productList, context, messageHandler);
        productRecycler.setAdapter(productAdapter);
        productAdapter.setItemClickListener(new ShopProductAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // These extra keys must match what ProductionDetailsActivity reads. The current
                // cartCount is passed on so the next screen can start with the same badge.
                bundle.putInt("PRODUCTIONID", productList.get(position).getProduction_id());
                bundle.putInt("SHOPPINGCARNUMBER", cartCount);
                IntentHelper.startActivityWithBundle(ShopsDetailsActivity.this,
                        ProductionDetailsActivity.class, bundle);
            }
        });
        //公告
        signView = (TextView) findViewById(R.id.txt_sign);
        locationView = (TextView) findViewById(R.id.txt_location);
        //公告
        noticeLayout = (LinearLayout) findViewById(R.id.lin_notice_click);
        // The notice and address listeners return early until shopDetails has loaded, so early
        // taps do nothing.
        noticeLayout.setOnClickListener(new NoticeClickListener());
        //地址
        addressLayout = (LinearLayout) findViewById(R.id.lin_address_click);
        addressLayout.setOnClickListener(new AddressClickListener());
        //电话
        callPhoneView = (TextView) findViewById(R.id.call_phone);
        contactView = (TextView) findViewById(R.id.contact_manager);
        contactView.setOnClickListener(this);
        callPhoneView.setOnClickListener(this);
        //故事
        storyView = (ImageView) findViewById(R.id.shop_story);
        storyView.setOnClickListener(this);
        // 商家资质icon
        realNameIcon = (ImageView) findViewById(R.id.img_shiming);
        healthIcon = (ImageView) findViewById(R.id.img_jiankang);
        visitIcon = (ImageView) findViewById(R.id.img_shangmen);
        insuranceIcon = (ImageView) findViewById(R.id.img_toubao);
        // 商家资质text
        realNameText = (TextView) findViewById(R.id.txt_shiming);
        healthText = (TextView) findViewById(R.id.txt_jiankang);
        visitText = (TextView) findViewById(R.id.txt_shangmen);
        insuranceText = (TextView) findViewById(R.id.txt_toubao);
        //是否收藏和认证
        collectionIcon = (ImageView) findViewById(R.id.is_collection);
        collectionIcon.setOnClickListener(this);
        authIcon = (ImageView) findViewById(R.id.is_authentication);
        //购物车
        carIcon = (ImageView) findViewById(R.id.icon_shopcar);
        carNumView = (TextView) findViewById(R.id.shop_car_num);
        carLayout = (RelativeLayout) findViewById(R.id.lin_car_lay);
        carLayout.setOnClickListener(this);
        //分享
        shareButton = (ImageView) findViewById(R.id.is_share);
        shareButton.setOnClickListener(this);
        baoyouText = (TextView)findViewById(R.id.baoyou_txt);
        manjinText = (TextView)findViewById(R.id.manjin_text);

        //  加载店铺详情
        if (shopId != null && !"".equalsIgnoreCase(shopId)) {
            loadShopDetails();
        } else {
            ToastUtils.showToast(context, getString(R.string.error_server));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Any branch that needs shop data checks shopDetails first, since
        // it stays null until loadShopDetails succeeds.
        switch (v.getId()) {
            case R.id.nav_left_text:
                finish();
                break;
            case R.id.is_collection:
                // Toggling needs the shop id and the current status, both held in shopDetails.
                if (shopDetails != null)
                    toggleCollection();
                break;
            case R.id.is_share:
                // Opens the share panel with fixed text, image and content. Results come back
                // through shareListener, and onActivityResult forwards activity results to the
                // share SDK.
                new ShareAction(this).withText(ShareHelper.SLOGAN)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(new ShareHelper().getShareImage(context))
                        .withMedia(new ShareHelper().createShareContent(context))
                        .setCallback(shareListener).open();
                break;
            case R.id.contact_manager:
                if (shopDetails != null) {
                    // Chat needs a logged-in user; without one the login screen opens instead. The
                    // entity is built from seller and shop fields, with + "" turning ids and names
                    // into strings.
                    if (!IntentHelper.isLoggedIn()) {
                        IntentHelper.startActivity((Activity) context, LoginActivity.class);
                    } else {
                        IntentHelper.startActivityWithEntity(this, ChatActivity.class,
                                new ChatAfferentEntity(1, shopDetails.getSeller_id() + "",
                                        shopDetails.getSeller_name() + "", shopDetails.getShop_id() + "",
                                        shopDetails.getShop_name() + "", shopDetails.getSeller_headpic(),
                                        shopDetails.getShop_logo()));
                    }
                }
                break;
            case R.id.call_phone:
                // phone stays "" until bindShopDetails finds a non-empty seller phone, so a tap
                // before loading, or on a shop without a phone, only shows a toast.
                if ("".equalsIgnoreCase(phone)) {
                    ToastUtils.showToast(context, "暂无商家联系方式");
                } else {
                    showCallDialog(phone);
                }
                break;
            case R.id.lin_car_lay:  //购物车
                // The cart screen also needs login. It is given this shop's id under the key
                // "SHOPID".
                if (!IntentHelper.isLoggedIn()) {
                    IntentHelper.startActivity((Activity) context, LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("SHOPID", shopId);
                    IntentHelper.startActivityWithBundle(this, ShoppingCarListActivity.class, bundle);
                }
                break;
            case R.id.shop_story:
                // Uses only shopId, so this works even before the details arrive. Shop type 1 is
                // passed as given.
                Bundle bundle = new Bundle();
                bundle.putString(BusinessStoryActivity.EXTRA_SHOP_ID,shopId);
                bundle.putInt(BusinessStoryActivity.EXTRA_SHOP_TYPE,1);
                IntentHelper.startActivityWithBundle(this, BusinessStoryActivity.class, bundle);
                break;
            case R.id.shop_logo:    //店铺信息
                // Hands the whole serialized ShopDetailsEntity to the information screen, so it
                // only opens after loading.
                if (shopDetails != null) {
                    Bundle infoBundle = new Bundle();
                    infoBundle.putSerializable("shopInforMation", shopDetails);
                    IntentHelper.startActivityWithBundle(this, ShopInformationActivity.class, infoBundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to UMShareAPI lets the share SDK deliver its callbacks for platforms that
        // return through activity results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 显示选择规格属性的弹出框
     */
    private void showAddSpecDialog(final int index) {
        // Each call inflates a new layout and dialog, and repoints all dialog view fields at the
        // new views, so the handler always edits the newest dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_shop_add_pro_spc, null);
        popDialog = new PopDialog.Builder(context).create(view);
        popDialog.show();
        proNameView = (TextView) view.findViewById(R.id.p_pro_name);
        closeButton = (ImageView) view.findViewById(R.id.p_close);
        specsRecycler = (RecyclerView) view.findViewById(R.id.p_recy_specifications);
        // Specs and attributes are both laid out as three-column grids.
        specsRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        attributeRecycler = (RecyclerView) view.findViewById(R.id.p_recy_attribute);
        attributeRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        reduceButton = (ImageView) view.findViewById(R.id.p_reduce);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons only post messages; the quantity and price logic lives in
                // messageHandler.
                messageHandler.sendEmptyMessage(MSG_DECREASE_NUMBER);
            }
        });
        addButton = (ImageView) view.findViewById(R.id.p_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageHandler.sendEmptyMessage(MSG_INCREASE_NUMBER);
            }
        });
        numberView = (TextView) view.findViewById(R.id.p_number);
        priceView = (TextView) view.findViewById(R.id.p_price);
        specsAttrView = (TextView) view.findViewById(R.id.p_s_a);
        addCartLayout = (LinearLayout) view.findViewById(R.id.add_shop_car);

        /**
         * 关闭弹出框
         */
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialog.dismiss();
            }
        });

        // The quantity starts at 1 every time the dialog opens.
        setNumber(1);
        /**
         * 获取商品详情中商品的规格
         */
        proNameView.setText(shopDetails.getProductlist().get(index).getProduction_name() + "");
        // Resets every spec's flag to 0, then marks the first spec with 1 as the default choice.
        // This way a choice made in an earlier dialog does not carry over. An empty list gets no
        // default.
        specsList = shopDetails.getProductlist().get(index).getSpecs_list();
        if (specsList.size() > 0) {
            for (int i = 0; i < specsList.size(); i++) {
                specsList.get(i).setIndex(0);
            }
            specsList.get(0).setIndex(1);
        }
        specsAdapter = new SpecsAdapter(specsList, context, messageHandler);
        specsRecycler.setAdapter(specsAdapter);

        /**
         * 获取商品详情中商品的属性
         */
        attributeList = shopDetails.getProductlist().get(index).getAttribute_list();
        // Attributes use the same scheme: all cleared, and the first one flagged as the default.
        if (attributeList.size() > 0) {
            for (int i = 0; i < attributeList.size(); i++) {
                attributeList.get(i).setIndex(0);
            }
            attributeList.get(0).setIndex(1);
        }
        attributeAdapter = new AttributeAdapter(attributeList, context, messageHandler);
        attributeRecycler.setAdapter(attributeAdapter);

        // Confirm posts MSG_CONFIRM_ADD. The handler collects the flagged ids and the quantity
        // from numberView and calls addToCart.
        addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageHandler.sendEmptyMessage(MSG_CONFIRM_ADD);
            }
        });

        // With both lists non-empty, the label reads "(spec,attribute)" for the defaults, and the
        // price is spec 0 times 1. Otherwise a toast appears and the dialog stays open, but the
        // handler's guard rejects its buttons.
        if (specsList != null && specsList.size() > 0 && attributeList != null && attributeList.size() > 0) {
            if (specsList.get(0) != null && specsList.get(0).getSpecs_name() != null &&
                    attributeList.get(0) != null && attributeList.get(0).getAttribute_name() != null) {
                specsAttrView.setText("(" + specsList.get(0).getSpecs_name() + "," +
                        attributeList.get(0).getAttribute_name() + ")");
            }
            updatePrice(0, 1);
        } else {
            ToastUtils.showLongToast(context, "此商品暂无规格");
        }
    }

    /**
     * 设置商品数量
     */
    private void setNumber(final int number) {
        // numberView's text is the only record of the chosen quantity. The handler parses it back
        // with Integer.valueOf each time, so it must always hold a plain integer.
        numberView.setText(number + "");
    }

    /**
     * 根据所选的规格和商品数量，重新设置商品的额价格.
     */
    private void updatePrice(final int specsSelected, final int number) {
        // Unit sell price × quantity, formatted by ValidateUtil.formatMoney. For example, 12.5 × 3
        // gives 37.5 before formatting. Only the spec affects price; the attribute does not.
        priceView.setText("¥" + ValidateUtil.formatMoney(Double.valueOf(specsList.get(specsSelected).getSell_price())
                * number));
    }

    /**
     * Posts one cart addition: member, shop, product, spec, attribute and quantity, all as request
     * parameters. On success, the branch taken depends on addMode. MSG_CONFIRM_ADD sets addMode to
     * 2 before calling here, so that path closes the dialog and adds the full quantity to the
     * badge.
     */
    private void addToCart(String selectedAttribute, final String number, String productionId,
                           String selectedSpec) {
        RequestParams params = new RequestParams();
        // The member id is read from Application at call time, not from the userId field stored in
        // onCreate.
        params.put("member_id",Application.getLoginUserId());
        params.put("shop_id", shopId);
        params.put("attribute_id", selectedAttribute);
        params.put("production_num", number);
        params.put("production_id", productionId);
        params.put("specs_id", selectedSpec);

        HttpHelper.postIfConnected(ApiUrls.addShoppingUrl(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // A progress indicator covers the request. Every outcome below dismisses it first.
                showProgress(context.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                Log.i("shangpin", "添加商品：" + ByteUtils.bytesToString(responseBytes));
                dismissProgress();
                // 解析服务器返回的json数据
                CommonListJson json = GsonUtil.parseParameterizedObject(responseBytes,
                        CommonListJson.class, NullEntity.class);
                if (json != null) {
                    // The server's message is shown whether or not the add succeeded.
                    ToastUtils.showLongToast(context, json.getStatus().getMessage());
                    if (json.getStatus().getSucceed() == 1) {
                        // Mode 1 raises the badge by one. Mode 2 raises it by the quantity and
                        // closes the dialog. Both raise the product's own count by the quantity.
                        // Example: quantity "3", badge 5, mode 2 gives a badge of 8 and a product
                        // count 3 higher.
                        if (addMode == 1) {
                            cartCount++;
                            updateCartBadge(cartCount);
                            // 通过修改productList中subcribe字段以及adapter的刷新来更新界面
                            int carNumber = productList.get(currentProductIndex).getCar_production_num();
                            productList.get(currentProductIndex).setCar_production_num(carNumber +
                                    Integer.valueOf(number));
                            productAdapter.notifyDataSetChanged();
                        } else {
                            // 上一个页面的商品数量更新
                            int carNumber = productList.get(currentProductIndex).getCar_production_num();
                            productList.get(currentProductIndex).setCar_production_num(carNumber +
                                    Integer.valueOf(number));
                            productAdapter.notifyDataSetChanged();
                            // 关闭规格选择页面
                            if (popDialog != null) popDialog.dismiss();
                            // 更新购物车商品数量
                            cartCount += Integer.valueOf(number);
                            // 更新购物车标识
                            updateCartBadge(cartCount);
                        }
                    }
                } else {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                dismissProgress();
                Log.i("shangpin", "添加商品失败：" + ByteUtils.bytesToString(responseBytes));
                // On a network or HTTP failure, the toast shows the raised error's message.
                ToastUtils.showLongToast(context, error.getMessage());
            }
        });
    }

    /**
     * 某些商品只有一个规格和一个属性，该类商品直接从购物车中减少一件.
     */
    private void quickReduceProduct(final int index) {
        // Removes exactly one unit of a product that has a single spec and a single attribute, so
        // there is no doubt which cart line to reduce.
        RequestParams params = new RequestParams();
        params.put("member_id",Application.getLoginUserId());
        params.put("shop_id",shopId);
        // index is a position in productList, taken from the message's arg1.
        params.put("production_id",productList.get(index).getProduction_id());
        // get(0) relies on the caller having checked that both lists have exactly one entry, as
        // MSG_QUICK_REDUCE does.
        params.put("specs_id", productList.get(index).getSpecs_list().get(0).getSpecs_id());
        params.put("attribute_id",productList.get(index).getAttribute_list().get(0).getAttribute_id());
        // The amount removed is always one.
        params.put("shopping_num","1");

        HttpHelper.postIfConnected(ApiUrls.reduceProductionUrl(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                dismissProgress();

                CommonListJson json = GsonUtil.parseParameterizedObject(responseString,
                        CommonListJson.class, NullEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        // The row count and badge are lowered only if the row shows at least one.
                        // Example: row 2 and badge 6 become row 1 and badge 5. At 0, the server
                        // reply is taken as success, but only the error toast is shown and nothing
                        // changes.
                        int number = productList.get(index).getCar_production_num();
                        if (number > 0) {
                            productList.get(index).setCar_production_num(number - 1);
                            productAdapter.notifyDataSetChanged();
                            cartCount = cartCount - 1;
                            updateCartBadge(cartCount);
                        } else {
                            ToastUtils.showLongToast(context, getResources().getString(R.string.error_server));
                        }
                    } else {
                        ToastUtils.showLongToast(context, json.getStatus().getMessage());
                    }
                } else {
                    ToastUtils.showLongToast(context, getResources().getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                // On failure, no counts change; only the error toast appears.
                ToastUtils.showToast(context, getResources().getString(R.string.error_server));
                dismissProgress();
            }
        });
    }

    /**
     * 处理商品列表和规格弹出框发来的消息.
     */
    Handler messageHandler = new Handler() {
        // The Handler is created as the activity is built, so its messages are handled on the main
        // thread and may touch views. For the show, quick-reduce and select messages, arg1 carries
        // a list position; the quantity and confirm messages carry nothing.
        @Override
        public void handleMessage(Message msg) {
            // The dialog's taps work on a chosen spec and attribute, so a product short of either
            // cannot be added, as showAddSpecDialog's toast says.
            if (msg.what != MSG_SHOW_SPEC_DIALOG && msg.what != MSG_QUICK_REDUCE && (specsList.size() <= 0 || attributeList.size() <= 0)) {
                ToastUtils.showLongToast(context, "此商品暂无规格");
                return;
            }
            // Each dialog message relies on the flag scheme set by showAddSpecDialog, where
            // exactly one spec and one attribute hold flag 1.
            switch (msg.what) {
                case MSG_SHOW_SPEC_DIALOG:      // 显示选择规格属性的弹出框
                    // Opening the dialog requires login; otherwise the login screen opens and no
                    // product is selected.
                    if (!IntentHelper.isLoggedIn()) {
                        IntentHelper.startActivity((Activity) context, LoginActivity.class);
                    } else {
                        int index = msg.arg1;
                        // Each opening starts in mode 1. Increasing the quantity or confirming
                        // switches to mode 2, which decides how addToCart's success updates the
                        // badge.
                        addMode = 1;
                        currentProductIndex = index;
                        showAddSpecDialog(index);
                    }
                    break;
                case MSG_QUICK_REDUCE:          // 快速减少只有一个规格和属性的商品
                    // currentProductIndex is set even when the login screen opens instead of the
                    // reduce request.
                    int position = msg.arg1;
                    currentProductIndex = position;
                    if (!IntentHelper.isLoggedIn()) {
                        IntentHelper.startActivity((Activity) context, LoginActivity.class);
                    } else {
                        // Quick reduce runs only when the product has exactly one spec and one
                        // attribute. Any other product gets a prompt string and no request.
                        if ((productList.get(position).getSpecs_list().size() == 1) && (shopDetails.getProductlist()
                                .get(position).getAttribute_list().size() == 1)) {
                            quickReduceProduct(position);
                        } else {
                            ToastUtils.showToast(context,
                                    getResources().getString(R.string.prompt_delpro_all_spce));
                        }
                    }
                    break;
                case MSG_SELECT_SPECS:          // 选择了不同的规格
                    // A single pass records which spec was flagged before and clears every flag;
                    // then the tapped spec is flagged. Example: spec 2 selected, user taps 0, so
                    // preSelected is 2, flags become [1,0,0], and the quantity resets to 1 at spec
                    // 0's price.
                    int index = msg.arg1;
                    // If no spec was flagged, preSelected stays 0. A tap on spec 0 then counts as
                    // unchanged.
                    int preSelected = 0;
                    for (int i = 0; i < specsList.size(); i++) {
                        if (specsList.get(i).getIndex() == 1) preSelected = i;
                        specsList.get(i).setIndex(0);
                    }
                    specsList.get(index).setIndex(1);
                    specsAdapter.notifyDataSetChanged();

                    // Takes the first flagged attribute, or 0 if none is flagged, to rebuild the
                    // "(spec,attribute)" label.
                    int selectedAttribute = 0;
                    for (int j = 0; j < attributeList.size(); j++) {
                        if (attributeList.get(j).getIndex() == 1) {
                            selectedAttribute = j;
                            break;
                        }
                    }
                    specsAttrView.setText("(" + specsList.get(index).getSpecs_name() + "," +
                            attributeList.get(selectedAttribute).getAttribute_name() + ")");

                    // 当选择按钮和之前所选一致时，维持商品数量和价格
                    if (preSelected != index) {
                        setNumber(1);
                        updatePrice(index, 1);
                    } else {
                        // Re-tapping the current spec keeps the typed quantity and recomputes the
                        // price from it.
                        int number = Integer.valueOf(numberView.getText().toString());
                        updatePrice(index, number);
                    }
                    break;
                case MSG_SELECT_ATTRIBUTE:                 // 选择了不同的属性
                    int positionOfAttribute = msg.arg1;
                    // Starts at the tapped position, so if no attribute was flagged the tap counts
                    // as unchanged and the quantity is kept.
                    int preSelectedAttribute = positionOfAttribute;
                    for (int i = 0; i < attributeList.size(); i++) {
                        if (attributeList.get(i).getIndex() == 1) preSelectedAttribute = i;
                        attributeList.get(i).setIndex(0);
                    }
                    attributeList.get(positionOfAttribute).setIndex(1);
                    attributeAdapter.notifyDataSetChanged();

                    // The label needs the current spec, taken as the first flagged one or 0 if
                    // none.
                    int selectedSpecs = 0;
                    for (int i = 0; i <specsList.size() ; i++) {
                        if (specsList.get(i).getIndex() == 1) {
                            selectedSpecs = i;
                            break;
                        }
                    }
                    specsAttrView.setText("(" + specsList.get(selectedSpecs).getSpecs_name() + ","
                            + attributeList.get(positionOfAttribute).getAttribute_name() +  ")");

                    // 当选择按钮和之前所选一致时，维持商品数量和价格
                    if (positionOfAttribute != preSelectedAttribute) {
                        setNumber(1);
                        updatePrice(selectedSpecs, 1);
                    }
                    break;
                case MSG_INCREASE_NUMBER:                   // 商品数量增加，并改变价格
                    // Adjusting the quantity counts as working inside the dialog, so addMode
                    // becomes 2.
                    addMode = 2;
                    int selectedSpecsInAdjust = 0;
                    for (int i = 0; i<specsList.size() ; i++) {
                        if (specsList.get(i).getIndex() == 1) {
                            selectedSpecsInAdjust = i;
                            break;
                        }
                    }
                    // No upper limit is applied here. Each tap adds one and reprices it, for
                    // example 2 to 3 at 12.5 each gives 37.5.
                    int numberIncrease = Integer.valueOf(numberView.getText().toString()) + 1;

                    setNumber(numberIncrease);
                    updatePrice(selectedSpecsInAdjust, numberIncrease);
                    break;
                case MSG_DECREASE_NUMBER:                   // 商品数量减少，并改变价格
                    int numberDecrease = Integer.valueOf(numberView.getText().toString());
                    // Quantity 1 is the floor. At 1 a toast appears and neither the number nor the
                    // price changes.
                    if (numberDecrease > 1) {
                        int selectedSpecsInDecrease = 0;
                        for (int i = 0; i<specsList.size() ; i++) {
                            // This scan keeps the last flagged spec, not the first. With the
                            // single flag kept by the select messages, the result is the same.
                            selectedSpecsInDecrease = (specsList.get(i).getIndex() == 1)?i:selectedSpecsInDecrease;
                        }
                        numberDecrease -= 1;
                        setNumber(numberDecrease);
                        updatePrice(selectedSpecsInDecrease, numberDecrease);
                    } else {
                        ToastUtils.showToast(context, "商品数不能小于1哦");
                    }
                    break;
                case MSG_CONFIRM_ADD:                       // 将所选规格商品加入购物车
                    addMode = 2;
                    // Appending each id to "" turns it into a string. A list with no flagged entry
                    // leaves its id as "".
                    String selectedSpecsId = "", selectedAttributeId = "";
                    for (int i = 0; i < specsList.size(); i++) {
                        if (specsList.get(i).getIndex() == 1) {
                            selectedSpecsId += specsList.get(i).getSpecs_id();
                            break;
                        }
                    }
                    for (int i = 0; i < attributeList.size(); i++) {
                        if (attributeList.get(i).getIndex() == 1) {
                            selectedAttributeId += attributeList.get(i).getAttribute_id();
                            break;
                        }
                    }
                    int number = Integer.valueOf(numberView.getText().toString());
                    // Guards against quantities below 1 in numberView before posting.
                    if (number < 1) {
                        ToastUtils.showToast(context, "商品数不能小于1哦");
                    } else {
                        // Each argument is converted to a string, because addToCart sends them all
                        // as string parameters.
                        addToCart("" + selectedAttributeId, "" + number,
                                "" + productList.get(currentProductIndex).getProduction_id(),
                                "" + selectedSpecsId);
                    }
                    break;
            }
        }
    };

    // 分享
    private UMShareListener shareListener = new UMShareListener() {
        // Nothing needs doing when the share panel starts.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform name is logged and shown in a success toast.
            Log.d("plat", "platform" + platform);

            Toast.makeText(ShopsDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopsDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error may come without a Throwable, so its message is logged only when one
            // exists.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopsDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 关注/取消关注
     */
    private void toggleCollection() {
        // The same GET request is sent whether the shop is currently collected or not. On success,
        // the local shoucang_status flag and the icon are flipped to match.
        HttpHelper.getIfConnected(ApiUrls.collectShopUrl(String.valueOf(shopDetails.getShop_id())),
                context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                dismissProgress();
                Log.i(TAG, "收藏" + ByteUtils.bytesToString(responseBytes));
                CommonJson json = GsonUtil.parseParameterizedObject(responseBytes,
                        CommonJson.class, NullEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        // Status 1 means collected: it becomes 0 with the guanzhu icon. Status 0
                        // becomes 1 with the yiguanzhu icon, the same mapping bindShopDetails
                        // uses.
                        if (shopDetails.getShoucang_status() == 1) {
                            ToastUtils.showLongToast(context, getString(R.string.cacle_collection_success));
                            shopDetails.setShoucang_status(0);
                            collectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu));
                        } else {
                            ToastUtils.showLongToast(context, getString(R.string.collection_success));
                            shopDetails.setShoucang_status(1);
                            collectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
                        }
                    } else {
                        // When the server refuses, its message is shown and the local flag stays
                        // as it was.
                        ToastUtils.showLongToast(context, json.getStatus().getMessage());
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                ToastUtils.showToast(context, getString(R.string.error_server));
                dismissProgress();
            }
        });
    }

    /**
     * 加载店铺详情
     */
    private void loadShopDetails() {
        // Called from initViews and onRestart, so coming back from another screen refreshes
        // products, counts and the badge.
        HttpHelper.getIfConnected(ApiUrls.shopDetailUrl(shopId), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                dismissProgress();
                Log.i(TAG, "店铺数据:" + ByteUtils.bytesToString(responseBytes));
                CommonJson json = GsonUtil.parseParameterizedObject(responseBytes,
                        CommonJson.class, ShopDetailsEntity.class);
                if (json != null) {
                    // Both the data and a success status of 1 are needed to bind. A status of 0
                    // shows the server's message; any other reply, including one that cannot be
                    // parsed, is passed over silently.
                    if (json.getData() != null && json.getStatus().getSucceed() == 1) {
                        // shopDetails is stored before binding. Click handlers that test it for
                        // null begin working from this point.
                        shopDetails = (ShopDetailsEntity) json.getData();
                        bindShopDetails((ShopDetailsEntity) json.getData());
                    } else if (json.getStatus() != null && json.getStatus().getSucceed() == 0) {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
            }
        });
    }

    /**
     * 动态加载店铺详情中各数据域
     */
    private void bindShopDetails(ShopDetailsEntity data) {
        //加载logo
        imageLoader.displayImage(ApiUrls.shopLogoUrl + data.getShop_logo(), logoView, imageOptions);
        //店铺名字
        shopNameView.setText(data.getShop_name());
        //商品加载
        if (data.getProductlist() != null && data.getProductlist().size() > 0) {
            // The list is replaced only when the server sends products. An empty or missing
            // product list leaves the earlier rows on screen.
            productList.clear();
            productList.addAll(data.getProductlist());
            productAdapter.notifyDataSetChanged();
        }
        //签名
        signView.setText(data.getSeller_signature() + "");
        //地址
        locationView.setText(data.getProvince() + data.getCity() + data.getDistrict()
                + data.getShop_address());
        // An empty seller phone leaves phone as it was, so onClick still shows the no-contact
        // toast for a shop that never had one.
        if (!"".equalsIgnoreCase(data.getSeller_phone())) phone = data.getSeller_phone();
        // 是否为品牌档口
        if (data.getBrand_status() == 1) {
            brandIcon.setVisibility(View.VISIBLE);
        } else {
            brandIcon.setVisibility(View.GONE);
        }
        // 实名认证
        if (data.getReal_name_status() == 1) {
            realNameIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.chengseshimingrenzheng));
            realNameText.setTextColor(getResources().getColor(R.color.button_bg));
        } else {
            realNameIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.huisesheimingrenzheng));
            realNameText.setTextColor(getResources().getColor(R.color.dark_grey));
        }
        // 健康认证
        if (data.getHealth_status() == 1) {
            healthIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.chengsejiankangrenzheng));
            healthText.setTextColor(getResources().getColor(R.color.button_bg));
        } else {
            healthIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.huisejiankangrenzheng));
            healthText.setTextColor(getResources().getColor(R.color.dark_grey));
        }
        // 上门认证
        if (data.getVisit_status() == 1) {
            visitIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.chengseshangmenrenzheng));
            visitText.setTextColor(getResources().getColor(R.color.button_bg));
        } else {
            visitIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.huiseshangmenrenzheng));
            visitText.setTextColor(getResources().getColor(R.color.dark_grey));
        }
        // 保险认证
        if (data.getInsurance_status() == 1) {
            insuranceIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.chengsetoubao));
            insuranceText.setTextColor(getResources().getColor(R.color.button_bg));
        } else {
            insuranceIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.huiselipei));
            insuranceText.setTextColor(getResources().getColor(R.color.dark_grey));
        }
        // The collection icon starts from the server status, using the same mapping
        // toggleCollection flips between.
        if (data.getShoucang_status() == 1) {
            collectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
        } else {
            collectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu));
        }
        //满减滚动数据显示
        List<ActivitylistBean> activitylist = data.getActivitylist();
        // Each promotion becomes one rolling tip built from its threshold and reduction amounts,
        // both passed through formatMoney. These values are parsed with Double.valueOf, so a
        // non-numeric amount throws NumberFormatException. An empty list leaves the tips as they
        // were.
        if (activitylist != null && activitylist.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < activitylist.size(); i++) {
                String text = "满" + ValidateUtil.formatMoney(Double.valueOf(data.getActivitylist().get(i).getStasify_money()))
                        + "减" + ValidateUtil.formatMoney(Double.valueOf(data.getActivitylist().get(i).getReduce_money()));
                list.add(text);
            }
            tipsLooper.setTipList(list);
        }
        // setBounds here replaces the bounds getScaledDrawable set, fixing the icon at 50 by 50
        // pixels. setCompoundDrawables draws a drawable using the bounds it already has.
        Drawable drawable = getScaledDrawable(R.drawable.baoyou_shops);
        drawable.setBounds(0, 0, 50, 50);
        // Only the first free-shipping activity's threshold is shown; with none, the label is
        // hidden.
        if (data.getMailactivitylist() != null && data.getMailactivitylist().size() > 0){
            baoyouText.setVisibility(View.VISIBLE);
            baoyouText.setCompoundDrawables(drawable, null, null, null);//只放左边
            baoyouText.setCompoundDrawablePadding(10);
            baoyouText.setText("满" + ValidateUtil.formatMoney(Double.valueOf(data.getMailactivitylist().get(0).getStasify_money())) + "包邮");
        } else {
            baoyouText.setVisibility(View.GONE);
        }

        // 显示购物车商品数量
        cartCount = data.getShopping_num();
        updateCartBadge(cartCount);
    }

    /**
     * 获取已经缩放过的图片
     */
    private Drawable getScaledDrawable (int id) {
        // Shrinks the drawable's bounds by 10 pixels in each direction from its minimum size; for
        // example, 60 by 60 becomes 50 by 50.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10,
                drawable.getMinimumHeight() - 10);
        return drawable;
    }
    /**
     * 更新购物车标识
     */
    private void updateCartBadge(int number) {
        // The number is shown only for a positive count. Zero or less hides it, and the icon
        // drawable is set either way.
        if (number > 0) {
            carNumView.setVisibility(View.VISIBLE);
            carNumView.setText(number + "");
            carIcon.setImageDrawable(getResources().getDrawable(R.drawable.yijiarugouwuche));
        } else {
            carNumView.setVisibility(View.GONE);
            carIcon.setImageDrawable(getResources().getDrawable(R.drawable.yijiarugouwuche));
        }
    }

    /**
     * Shows the seller's number with call and cancel buttons; either button closes the dialog.
     * Without CALL_PHONE, the call button only requests it, and onRequestPermissionsResult places
     * the call with the phone field, which is what onClick passes here.
     */
    private void showCallDialog(final String phone) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_call_phone, null);
        final PopDialog dialog = new PopDialog.Builder(context).create(view);
        dialog.show();

        TextView title = (TextView) view.findViewById(R.id.pop_context);
        TextView btnCall = (TextView) view.findViewById(R.id.tv_call);
        TextView btnCancle = (TextView) view.findViewById(R.id.tv_cancle);

        title.setText("商家电话：" + phone);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拨打店家电话，没有权限时先申请
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives later, through onRequestPermissionsResult with
                    // REQUEST_CALL_PHONE.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_CALL_PHONE);
                } else {
                    callPhone(phone);
                }
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 拨打电话
     */
    private void callPhone(String phone) {
        // ACTION_CALL places the call without the dialer step and needs CALL_PHONE. The check
        // below returns quietly without it, instead of starting an activity the platform would
        // refuse.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Checks the live permission state instead of reading grantResults. A denial ends here
        // with no message.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission
                        .CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                    ToastUtils.showToast(context, "授权成功");
                    callPhone(phone);
                }
                break;
        }
    }

    /**
     * 从其他详情页面回来，刷新界面
     */
    @Override
    protected void onRestart() {
        // Reloads the details when the user comes back, again only with a non-empty shop id.
        super.onRestart();
        if (shopId != null && !"".equalsIgnoreCase(shopId)) {
            loadShopDetails();
        }
    }

    /**
     * 店铺公告监听
     */
    class NoticeClickListener implements View.OnClickListener {
        /**
         * Shows the seller signature as the shop notice in a single-button dialog.
         */
        @Override
        public void onClick(View v) {
            // 店铺详情尚未加载时不显示
            if (shopDetails == null) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
            final PopDialog dialog = new PopDialog.Builder(context).create(view);
            dialog.show();
            TextView title = (TextView) view.findViewById(R.id.pop_title);
            title.setText("公告");
            TextView contentText = (TextView) view.findViewById(R.id.pop_context);

            // Comparing with the "" literal first means a null signature cannot throw. Empty and
            // null both fall back to the shop_sign_hint string.
            if ("".equals(shopDetails.getSeller_signature())
                    || shopDetails.getSeller_signature() == null) {
                contentText.setText(getResources().getString(R.string.shop_sign_hint));
            } else {
                contentText.setText(shopDetails.getSeller_signature() + "");
            }
            TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
            // Only the OK button is shown, and it just closes the dialog.
            cancle.setVisibility(View.GONE);
            TextView ok = (TextView) view.findViewById(R.id.tv_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 店铺地址监听
     */
    class AddressClickListener implements View.OnClickListener {
        /**
         * Shows the full address, province through street, in the same single-button dialog layout
         * as the notice.
         */
        @Override
        public void onClick(View v) {
            // 店铺详情尚未加载时不显示
            if (shopDetails == null) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
            final PopDialog dialog = new PopDialog.Builder(context).create(view);
            dialog.show();
            TextView title = (TextView) view.findViewById(R.id.pop_title);
            title.setText("地址");
            TextView contentText = (TextView) view.findViewById(R.id.pop_context);

            // With an empty street address, the content view is left as the layout defines it.
            if (!"".equals(shopDetails.getShop_address())) {
                contentText.setText(shopDetails.getProvince() + shopDetails.getCity() + shopDetails.getDistrict()
                        + shopDetails.getShop_address());
            }
            TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
            cancle.setVisibility(View.GONE);
            TextView ok = (TextView) view.findViewById(R.id.tv_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

}
