/*
 * Shows one product's details fetched from the server. From this screen the user can follow the
 * product, share it, chat with or call the seller, open the reviews or the shop's cart, and pick a
 * spec, an attribute and a quantity to add to the cart or buy right away. onCreate reads the
 * product id and the cart count from the intent and binds the views. onResume reloads the details
 * whenever the id is nonzero, and almost every tap waits for the loaded productionDetails. The
 * spec dialog keeps its selection as index flags on the spec and attribute beans. Its buttons and
 * adapters drive a single Handler, which reads and updates those flags, the quantity text and the
 * price. addsToCart, set by the tapped button before the dialog opens, decides whether the
 * dialog's confirm button posts to the cart or opens order confirmation.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caldania.buyears.R;
import com.caldania.buyears.adapter.AttributeAdapter;
import com.caldania.buyears.adapter.ProductionAttrAdapter;
import com.caldania.buyears.adapter.ProductionImgAdapter;
import com.caldania.buyears.adapter.SpecsAdapter;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.AttributeListBean;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.OrderCeartSubmitListEntity;
import com.caldania.buyears.bean.ProductionDetailsEntity;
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
import com.caldania.buyears.view.PopDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnLoadImageListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProductionDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra keys read in onCreate. Both values default to 0 when the extra is absent, and a
     * product id of 0 means onResume never loads anything.
     */
    public static final String EXTRA_PRODUCTION_ID = "PRODUCTIONID";
    public static final String EXTRA_SHOPPING_CAR_NUMBER = "SHOPPINGCARNUMBER";
    Context context;
    ImageButton backButton;
    ImageView shareButton, collectionButton, cartIcon;
    Banner banner;
    RelativeLayout peopleEvaluateLayout, goShopLayout, contactManagerLayout, callPhoneLayout, shopCarLayout;
    TextView productNameText, productContentText, productPriceText, evaluateCountText, cartNumberText;
    RecyclerView infoRecycler, productionRecycler;
    Button specButton;
    ProductionAttrAdapter infoAdapter;
    List<String> bannerImageUrls, infoTitles, infoValues;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Null until the first successful load and replaced by each later load. Most click branches,
     * the spec dialog and toggleCollection read it, so they check it or are only reachable after
     * it is set.
     */
    ProductionDetailsEntity productionDetails;
    /**
     * Starts from the caller's extra and grows locally by the quantity of each successful
     * add-to-cart reply. It is never re-read from the server while this screen is open.
     */
    private int productionId = 0, cartNumber = 0;
    List<OrderCeartSubmitListEntity> orderSubmitList = new ArrayList<>();
    String logTag = "ProductionDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_details);
        context = this;
        // A missing extra leaves productionId at 0, which onResume treats as nothing to load, so
        // the screen keeps its empty views.
        productionId = getIntent().getIntExtra(EXTRA_PRODUCTION_ID, 0);
        cartNumber = getIntent().getIntExtra(EXTRA_SHOPPING_CAR_NUMBER, 0);
        imageLoader = ImageConfig.imageLoader.getInstance();
        displayOptions = ImageConfig.displayOptions;
        initViews();
    }

    private void initViews() {
        banner = (Banner) findViewById(R.id.pager_banners);
        banner.setBannerStyle(1);
        // This same list instance is cleared and refilled by every details load rather than
        // replaced.
        bannerImageUrls = new ArrayList<>();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerImageUrls.size() == 0) {
                }
            }
        });

        infoRecycler = (RecyclerView) findViewById(R.id.recycle);
        infoRecycler.setLayoutManager(new FullyLinearLayoutManagerNew(this));

        productNameText = (TextView) findViewById(R.id.product_name);
        productContentText = (TextView) findViewById(R.id.product_content);
        productPriceText = (TextView) findViewById(R.id.product_price);

        evaluateCountText = (TextView) findViewById(R.id.eat_people_evaluate_number);
        peopleEvaluateLayout = (RelativeLayout) findViewById(R.id.people_evaluate);
        peopleEvaluateLayout.setOnClickListener(this);
        specButton = (Button) findViewById(R.id.product_spec);
        goShopLayout = (RelativeLayout) findViewById(R.id.go_shop);
        goShopLayout.setOnClickListener(this);
        contactManagerLayout = (RelativeLayout) findViewById(R.id.contact_manager);
        callPhoneLayout = (RelativeLayout) findViewById(R.id.call_phone);
        shopCarLayout = (RelativeLayout) findViewById(R.id.rel_shop_car);
        collectionButton = (ImageView) findViewById(R.id.is_collection);
        cartIcon = (ImageView) findViewById(R.id.icon_shopcar);
        cartNumberText = (TextView) findViewById(R.id.shop_car_num);

        backButton = (ImageButton) findViewById(R.id.nav_left_text);
        shareButton = (ImageView) findViewById(R.id.is_share);
        productionRecycler = (RecyclerView) findViewById(R.id.recycle_production);
        productionRecycler.setLayoutManager(new FullyLinearLayoutManagerNew(this));

        // Every registered view routes to onClick below, which picks the action by view id.
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        goShopLayout.setOnClickListener(this);
        contactManagerLayout.setOnClickListener(this);
        callPhoneLayout.setOnClickListener(this);
        shopCarLayout.setOnClickListener(this);
        specButton.setOnClickListener(this);

        // fillProductInfo clears and refills these two instances and then notifies infoAdapter,
        // which was built over them, so the lists must stay the same objects.
        infoTitles = new ArrayList<>();
        infoValues = new ArrayList<>();
        infoAdapter = new ProductionAttrAdapter(infoTitles, infoValues, context);
        infoRecycler.setAdapter(infoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the details again each time the screen
        // comes back to the front, for example after the login, chat or cart screens, so the
        // follow flag and texts are refreshed.
        if (productionId != 0) {
            loadProductDetails();
        }
    }

    /**
     * Rebuilds the six-row info table. Titles and values are inserted at matching positions 0 to
     * 5, so row i pairs infoTitles[i] with infoValues[i]. It dereferences productionDetails and is
     * called only from the success path of loadProductDetails.
     */
    private void fillProductInfo() {
        infoTitles.clear();
        infoValues.clear();
        infoTitles.add(0, "品　　牌:");
        infoTitles.add(1, "产　　地:");
        infoTitles.add(2, "产品名称:");
        infoTitles.add(3, "净　　重:");
        infoTitles.add(4, "储存方式:");
        infoTitles.add(5, "保质时长:");

        // Each value gets a leading full-width space. Java string concatenation turns a null field
        // into the text "null" here instead of throwing.
        infoValues.add(0, "　" + productionDetails.getProduction_brand());
        infoValues.add(1, "　" + productionDetails.getProduction_place());
        infoValues.add(2, "　" + productionDetails.getProduction_name());
        infoValues.add(3, "　" + productionDetails.getSpecs_weight());
        infoValues.add(4, "　" + productionDetails.getProduction_way());
        infoValues.add(5, "　" + productionDetails.getProduction_quality());

        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the product by id. A parsed reply with succeed == 1 and non-null data is stored in
     * productionDetails, and the banner, texts, follow icon, image list, info table and cart badge
     * are repainted from it. An unparsed reply or any other status shows the system-error toast,
     * while succeed == 1 with null data changes nothing. A network failure dismisses the progress
     * and toasts the error message.
     */
    private void loadProductDetails() {
        HttpHelper.getIfConnected(ApiUrls.productDetailUrl(String.valueOf(productionId)), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                Log.i(logTag, "数据：" + ByteUtils.bytesToString(responseBody));

                // The body is parsed as a CommonJson whose data is typed as
                // ProductionDetailsEntity. A null result is handled as a system error in the outer
                // else branch.
                CommonJson resultObject = GsonUtil.parseParameterized(responseBody, CommonJson.class, ProductionDetailsEntity.class);
                if (resultObject != null) {
                    if (resultObject.getStatus().getSucceed() == 1) {
                        if (resultObject.getData() != null) {
                            productionDetails = (ProductionDetailsEntity) resultObject.getData();

                            List<ProductionDetailsEntity.ImgListBean> imgList = productionDetails.getImg_list();
                            bannerImageUrls.clear();
                            // Each image path is appended to the product image base URL. For
                            // example, three paths in img_list give the banner three full URLs.
                            for (int i = 0; i < imgList.size(); i++) {
                                bannerImageUrls.add(ApiUrls.productImageUrl + imgList.get(i).getImg_path());
                            }
                            // The banner only gets images when at least one URL exists, so a reply
                            // with no images leaves whatever the banner already showed.
                            if (bannerImageUrls.size() > 0) {
                                banner.setImages(bannerImageUrls, new OnLoadImageListener() {
                                    @Override
                                    public void OnLoadImage(ImageView view, Object url) {
                                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        imageLoader.displayImage((String) url, view, displayOptions);
                                    }
                                });
                            }

                            productNameText.setText(productionDetails.getProduction_name());
                            productContentText.setText(productionDetails.getProduction_keyword());
                            productPriceText.setText("¥" + productionDetails.getPrice());
                            evaluateCountText.setText(productionDetails.getAssess_num() + "条评论数");

                            // production_collect == 1 shows the followed icon, and any other value
                            // shows the unfollowed one. toggleCollection flips this same field
                            // after a successful request.
                            if (productionDetails.getProduction_collect() == 1) {
                                collectionButton.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
                            } else {
                                collectionButton.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu));
                            }
                            // The lower image list only gets an adapter when it is non-empty;
                            // otherwise the recycler keeps any adapter from an earlier load.
                            if (productionDetails.getImg_list1() != null && productionDetails.getImg_list1().size() > 0) {
                                productionRecycler.setAdapter(new ProductionImgAdapter(productionDetails.getImg_list1(), context));
                            }
                            fillProductInfo();
                            // The badge is drawn from the local count, which addToCart may have
                            // raised since the screen opened, not from the reply.
                            updateCartBadge(cartNumber);
                        }
                    } else {
                        ToastUtils.showToast(context, getResources().getString(R.string.prompt_system_error));
                    }
                } else {
                    ToastUtils.showToast(context, getResources().getString(R.string.prompt_system_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
            }
        });
    }

    /**
     * Callback for the share panel opened in onClick. It only reports the outcome with a toast
     * that names the platform, and on error it also logs the throwable's message when there is
     * one.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的时候
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    // true: 加入购物车; false: 立即购买
    Boolean addsToCart = true;

    /**
     * Dispatches every click by view id. Taps that need the product (follow, chat, call, cart,
     * spec and buy-now) are ignored or answered with a toast until productionDetails has loaded.
     * Cart and buy-now first send a logged-out user to LoginActivity; back, share and reviews work
     * without the details.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_text:
                finish();
                break;
            case R.id.is_share:
                // The panel offers six platforms. Each share carries the shared slogan text plus
                // an image and content built by ShareHelper, and results go to shareListener.
                ShareAction shareAction = new ShareAction(this).withText(ShareHelper.SLOGAN)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(new ShareHelper().getShareImage(context))
                        .withMedia(new ShareHelper().createShareContent(context))
                        .setCallback(shareListener);
                shareAction.open();
                break;
            case R.id.is_collection:
                // 收藏产品. The new state is flipped from the loaded details, so the tap waits for
                // them.
                if (productionId != 0 && productionDetails != null) {
                    toggleCollection();
                }
                break;
            case R.id.product_spec:
                // 商品规格
                addsToCart = true;
                // The spec button always opens the dialog in add-to-cart mode and does no login
                // check here. addToCart later sends whatever login user id Application holds.
                showSpecDialog();
                break;
            case R.id.people_evaluate:
                // 跳转评论页面
                Bundle bundle = new Bundle();
                // The review screen only needs the id, passed as a string under production_id, so
                // this branch works before the details load.
                bundle.putString("production_id", String.valueOf(productionId));
                IntentHelper.startActivityWithBundle((Activity) context, PeopleEvaluateActivity.class, bundle);
                break;
            case R.id.contact_manager:
                if (productionDetails != null) {
                    // Seller and shop ids and names are concatenated with an empty string, so a
                    // null field arrives as the text "null". The head picture and logo are passed
                    // unchanged.
                    IntentHelper.startActivityWithEntity(this, ChatActivity.class, new ChatAfferentEntity(1, productionDetails.getSeller_id() + "", productionDetails.getSeller_name() + "",productionDetails.getShop_id() + "", productionDetails.getShop_name() + "", productionDetails.getSeller_headpic(), productionDetails.getShop_logo()));
                }
                break;
            case R.id.call_phone:
                // Like chat, the call waits for the details, which carry the seller's phone.
                if (productionDetails == null) {
                    break;
                }
                // Also stored in the field, because onRequestPermissionsResult dials this number
                // once the user grants the call permission.
                sellerPhone = productionDetails.getSeller_phone();
                // Only an exact empty string counts as no number. Any other value, including a
                // whitespace-only one, opens the call dialog.
                if ("".equalsIgnoreCase(sellerPhone)) {
                    ToastUtils.showToast(context,"暂无商家联系方式");
                }else{
                    showCallDialog(sellerPhone);
                }
                break;
            case R.id.rel_shop_car:
                // Logged-out users go to login instead. Logged-in users open the cart list for
                // this product's shop, passed as a string under SHOPID.
                if (!IntentHelper.isLoggedIn()) {
                    IntentHelper.startActivity((Activity) context, LoginActivity.class);
                } else {
                    if (productionDetails == null) {
                        ToastUtils.showToast(context, getString(R.string.prompt_system_error_or));
                    } else {
                        Bundle cartBundle = new Bundle();
                        cartBundle.putString("SHOPID", productionDetails.getShop_id() + "");
                        IntentHelper.startActivityWithBundle(this, ShoppingCarListActivity.class, cartBundle);
                    }
                }
                break;
            case R.id.go_shop:
                // 立即购买
                if (!IntentHelper.isLoggedIn()) {
                    IntentHelper.startActivity((Activity) context, LoginActivity.class);
                } else {
                    // Buy-now clears the mode flag before opening the dialog. The dialog reads it
                    // for its button label, and the handler reads it again on confirm.
                    addsToCart = false;
                    showSpecDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加购物车
     */
    private void addToCart(String attribute_id, final String production_num, String production_id, String specs_id) {
        // 设置参数。
        RequestParams params = new RequestParams();
        // All six values are sent as form parameters. shop_id comes from productionDetails, which
        // is safe to read here because this method is only reached from the dialog, and the dialog
        // only opens once the details have loaded.
        params.put("member_id", Application.getInstance().getLoginUserId());
        params.put("shop_id", productionDetails.getShop_id());
        params.put("attribute_id", attribute_id);
        params.put("production_num", production_num);
        params.put("production_id", production_id);
        params.put("specs_id", specs_id);

        // 提交请求
        HttpHelper.postIfConnected(ApiUrls.addShoppingUrl(), params, context, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                // The reply carries only a status, parsed with a NullEntity body. A null result
                // shows the server-error toast and leaves the dialog open so the user can retry.
                CommonListJson resultObject = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity .class);
                if (resultObject == null) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.error_server));
                } else {
                    // Any parsed status shows its message and closes the dialog, but only succeed
                    // == 1 raises the local cart count.
                    ToastUtils.showToast(context, resultObject.getStatus().getMessage());
                    if (popDialog != null)
                        popDialog.dismiss();
                    if (resultObject.getStatus().getSucceed() == 1) {
                        // production_num was built from the dialog's integer quantity, so it
                        // parses back cleanly. For example, with cartNumber 2 and a quantity of 3
                        // the badge shows 5.
                        cartNumber = cartNumber + Integer.valueOf(production_num);
                        updateCartBadge(cartNumber);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
            }
        });
    }

    /**
     * Shows the count text only for a positive count and hides it for zero or less. The cart icon
     * is set in both branches.
     */
    private void updateCartBadge(int itemCount) {
        if (itemCount > 0) {
            cartNumberText.setVisibility(View.VISIBLE);
            cartNumberText.setText(itemCount + "");
            cartIcon.setImageDrawable(getResources().getDrawable(R.drawable.yijiarugouwuche));
        } else {
            cartNumberText.setVisibility(View.GONE);
            cartIcon.setImageDrawable(getResources().getDrawable(R.drawable.yijiarugouwuche));
        }
    }

    /**
     * Recreated by every showSpecDialog call. The close button, addToCart and the buy-now branch
     * dismiss whichever dialog is current at that moment.
     */
    PopDialog popDialog;
    TextView popProductName, popPriceText, popSpecAttrText;
    ImageView popCloseButton;
    RecyclerView popSpecsRecycler;
    /**
     * Starts empty and is replaced by the product's spec list when the dialog opens. The handler
     * and updatePopPrice read it, so an empty list stops every handler branch at its first check.
     */
    List<SpecsListBean> specsList = new ArrayList<>();
    SpecsAdapter specsAdapter;
    AttributeAdapter attributeAdapter;
    RecyclerView popAttributeRecycler;
    /**
     * Null until the first dialog opens. From then on it always holds a list, possibly an empty
     * one.
     */
    List<AttributeListBean> attributeList;
    ImageView popReduceButton, popAddButton;
    TextView popNumberText;
    LinearLayout popAddCartLayout;

    /**
     * Builds a new dialog on every open and resets it to the first spec, the first attribute and
     * quantity 1, so no selection carries over from an earlier open. The spec and attribute lists
     * are the ones held by productionDetails, so the index flags set here change those beans.
     * Before the details have loaded there is nothing to choose from, and no dialog opens.
     */
    private void showSpecDialog() {
        if (productionDetails == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_shop_add_pro_spc, null);
        // A fresh dialog wraps the newly inflated view each time. The pop fields below are rebound
        // to this view, so the handler always works on the latest dialog's widgets.
        popDialog = new PopDialog.Builder(context).create(view);
        popDialog.show();

        popProductName = (TextView) view.findViewById(R.id.p_pro_name);
        popCloseButton = (ImageView) view.findViewById(R.id.p_close);
        TextView addCartText = (TextView) view.findViewById(R.id.jiarugouwuche);
        // The button label follows addsToCart, so callers set that flag before calling this
        // method.
        if (addsToCart) {
            addCartText.setText(getResources().getString(R.string.pop_pro_add_shopcar));
        } else {
            addCartText.setText(getResources().getString(R.string.pop_pro_add_shopcar_liji));
        }

        popSpecsRecycler = (RecyclerView) view.findViewById(R.id.p_recy_specifications);
        // Specs and attributes are each laid out three per row.
        popSpecsRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        popAttributeRecycler = (RecyclerView) view.findViewById(R.id.p_recy_attribute);
        popAttributeRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        popReduceButton = (ImageView) view.findViewById(R.id.p_reduce);
        popReduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity buttons only post messages. The handler parses the current number
                // back out of popNumberText, which is the only place the quantity is kept.
                handler.sendEmptyMessage(MSG_REDUCE);
            }
        });
        popAddButton = (ImageView) view.findViewById(R.id.p_add);
        popAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_ADD);
            }
        });

        popNumberText = (TextView) view.findViewById(R.id.p_number);
        popPriceText = (TextView) view.findViewById(R.id.p_price);
        popSpecAttrText = (TextView) view.findViewById(R.id.p_s_a);
        popAddCartLayout = (LinearLayout) view.findViewById(R.id.add_shop_car);

        popCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });

        // The quantity restarts at 1 on every open, whichever button opened the dialog.
        setPopNumber(1);

        if (productionDetails != null && productionDetails.getSpecs_list() != null) {
            // If the product has no spec list, specsList keeps what it held before, which on the
            // first open is the empty list.
            specsList = productionDetails.getSpecs_list();
        }
        popProductName.setText("" + productionDetails.getProduction_name());
        if (specsList != null && specsList.size() > 0) {
            for (int i = 0; i < specsList.size(); i++) {
                specsList.get(i).setIndex(0);
            }
            specsList.get(0).setIndex(1);
        }
        // The handler is passed to the adapter. Its select branches take the tapped position from
        // msg.arg1 and call notifyDataSetChanged on this adapter after moving the flag.
        specsAdapter = new SpecsAdapter(specsList, context, handler);
        popSpecsRecycler.setAdapter(specsAdapter);

        // No attribute list counts as no attributes.
        attributeList = productionDetails.getAttribute_list() != null ? productionDetails.getAttribute_list() : new ArrayList<AttributeListBean>();
        if (attributeList.size() > 0) {
            for (int i = 0; i < attributeList.size(); i++) {
                attributeList.get(i).setIndex(0);
            }
            attributeList.get(0).setIndex(1);
        }
        attributeAdapter = new AttributeAdapter(attributeList, context, handler);
        popAttributeRecycler.setAdapter(attributeAdapter);
        popAddCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_ADD_TO_CART);
            }
        });

        // With no specs or no attributes the dialog still opens. A toast says the product cannot
        // be bought, the price stays unset, and the dialog's taps only repeat the toast.
        if (specsList == null || specsList.size() <= 0 || attributeList == null || attributeList.size() <= 0) {
            ToastUtils.showToast(context, "此商品暂无规格,不可购买");
        } else {
            // The label shows the default pair as "(first spec name,first attribute name)", and
            // only when both first names are non-null.
            if (specsList.get(0) != null && specsList.get(0).getSpecs_name() != null) {
                if (attributeList.get(0) != null && attributeList.get(0).getAttribute_name() != null) {
                    popSpecAttrText.setText("(" + specsList.get(0).getSpecs_name() + "," + attributeList.get(0).getAttribute_name() + ")");
                }
            }
            // The initial price is for the first spec at quantity 1, matching the flags and the
            // number set above.
            updatePopPrice(0, 1);
        }
    }

    /**
     * Message codes checked against msg.what in the handler. The dialog's own buttons post the
     * add, reduce and confirm codes. The select codes are not sent anywhere in this class; the
     * handler is handed to the spec and attribute adapters instead.
     */
    private final int MSG_ADD = 3;
    private final int MSG_REDUCE = 4;
    private final int MSG_ADD_TO_CART = 5;
    private final int MSG_SELECT_SPEC = 6;
    private final int MSG_SELECT_ATTR = 7;

    private void setPopNumber(int num) {
        popNumberText.setText("" + num);
    }

    /**
     * Shows the spec's sell_price string, parsed as a double, times the quantity. For example
     * "12.5" × 3 = 37.5 before formatMoney. specIndex must be a valid position in specsList.
     */
    private void updatePopPrice(int specIndex, int number) {
        popPriceText.setText("¥" + ValidateUtil.formatMoney(Double.valueOf(specsList.get(specIndex).getSell_price()) * number));
    }

    /**
     * Created with no looper argument while the activity is being constructed on the main thread,
     * so messages are handled on the main thread and the branches can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Selection state lives on the beans: the chosen spec and the chosen attribute carry
            // index 1, every other entry 0. showSpecDialog marks the first of each list, and the
            // select branches keep exactly one marked per list. Every branch below relies on this,
            // so a product short of specs or attributes goes no further.
            if (specsList.size() <= 0 || attributeList.size() <= 0) {
                ToastUtils.showToast(context, "此商品暂无规格,不可购买");
                return;
            }
            // selectNum is reused: the add, reduce and confirm branches keep a quantity in it, but
            // the select branches keep the previously flagged position.
            int selectNum = 0, selectSpecIndex = 0, selectAttrIndex = 0;
            if (msg.what == MSG_ADD) {
                // Add finds the flagged spec only to reprice. For example, with sell_price "12.5"
                // and the number going from 2 to 3, the price shows 37.5 after formatting. The
                // quantity has no upper limit.
                for (int i = 0; i < specsList.size(); i++) {
                    if (specsList.get(i).getIndex() == 1) {
                        selectSpecIndex = i;
                        break;
                    }
                }
                selectNum = Integer.valueOf(popNumberText.getText().toString());
                selectNum = selectNum + 1;
                setPopNumber(selectNum);
                updatePopPrice(selectSpecIndex, selectNum);

            } else if (msg.what == MSG_REDUCE) {
                // Reduce refuses to go below 1. It shows a toast and leaves the number and price
                // unchanged.
                selectNum = Integer.valueOf(popNumberText.getText().toString());
                if (selectNum <= 1) {
                    ToastUtils.showToast(context, "商品数不能小于1哦");
                    return;
                }
                // Without a break, the loop keeps the last flagged spec. That is the same as the
                // first one while exactly one spec carries the flag.
                for (int i = 0; i < specsList.size(); i++) {
                    if (specsList.get(i).getIndex() == 1)
                        selectSpecIndex = i;
                }
                selectNum = selectNum - 1;
                setPopNumber(selectNum);
                updatePopPrice(selectSpecIndex, selectNum);
            } else if (msg.what == MSG_ADD_TO_CART) {
                String specsId = "";
                String attributeId = "";
                String specsPrice = "";
                // The quantity comes from the text. The spec id, its raw sell_price string and the
                // attribute id come from the first flagged entry of each list.
                selectNum = Integer.valueOf(popNumberText.getText().toString());
                String price = "";
                for (int i = 0; i < specsList.size(); i++) {
                    if (specsList.get(i).getIndex() == 1) {
                        specsId = specsList.get(i).getSpecs_id() + "";
                        specsPrice = specsList.get(i).getSell_price();
                        price = String.valueOf(Float.valueOf(specsList.get(i).getSell_price()) * selectNum);
                        break;
                    }
                }
                for (int i = 0; i < attributeList.size(); i++) {
                    if (attributeList.get(i).getIndex() == 1) {
                        attributeId = attributeList.get(i).getAttribute_id() + "";
                        break;
                    }
                }
                // Every path that writes the number (the open, add, reduce at more than 1, and
                // spec or attribute changes) leaves it at 1 or more, so this check passes for
                // numbers set through the dialog.
                if (selectNum < 1) {
                    ToastUtils.showToast(context, "商品数不能小于1哦");
                    return;
                }

                // addsToCart was set by the button that opened the dialog. The spec button
                // adds to the cart; the buy-now button goes to order confirmation with a
                // single-item list.
                if (addsToCart) {
                    // All four values go to addToCart as strings. The dialog stays open until the
                    // server replies.
                    addToCart(attributeId + "", selectNum + "", productionId + "", specsId + "");
                } else {
                    // 立即购买，跳转至确认订单界面
                    List<OrderCeartSubmitListEntity> list = new ArrayList<>();
                    // The ids are parsed back to ints for a single order entry. The list is
                    // serialized with Gson under ORDERCEARTLIST, alongside the shop id and
                    // PRODUCTIONETYPE 1, before the confirmation screen opens.
                    list.add(new OrderCeartSubmitListEntity(productionId, Integer.valueOf(specsId), Integer.valueOf(attributeId), selectNum, specsPrice));
                    Bundle bundle = new Bundle();
                    bundle.putString("SHOPID",productionDetails.getShop_id() + "");
                    bundle.putString("ORDERCEARTLIST", new Gson().toJson(list));
                    bundle.putInt("PRODUCTIONETYPE", 1);
                    IntentHelper.startActivityWithBundle(ProductionDetailsActivity.this, ConfirmOrderActivity.class, bundle);
                    if (popDialog != null) {
                        popDialog.dismiss();
                    }
                }

            } else if (msg.what == MSG_SELECT_SPEC) {
                // msg.arg1 is the tapped position. The loop records the previously flagged
                // position in selectNum while clearing every flag, then flags only the tapped
                // spec, so exactly one spec stays selected.
                selectSpecIndex = msg.arg1;
                selectNum = 0;
                for (int i = 0; i < specsList.size(); i++) {
                    if (specsList.get(i).getIndex() == 1) {
                        selectNum = i;
                    }
                    specsList.get(i).setIndex(0);
                }
                specsList.get(selectSpecIndex).setIndex(1);
                specsAdapter.notifyDataSetChanged();
                for (int i = 0; i < attributeList.size(); i++) {
                    if (attributeList.get(i).getIndex() == 1) {
                        selectAttrIndex = i;
                        break;
                    }
                }
                // The label pairs the new spec with the first flagged attribute, or with attribute
                // 0 if none is flagged.
                popSpecAttrText.setText("(" + specsList.get(selectSpecIndex).getSpecs_name() + "," + attributeList.get(selectAttrIndex).getAttribute_name() + ")");
                // A different spec resets the quantity to 1 at the new spec's price. For example,
                // going from position 0 to 2 shows quantity 1 at spec 2's price. Tapping the
                // already selected spec keeps the quantity and only reprices it.
                if (selectNum != selectSpecIndex) {
                    setPopNumber(1);
                    updatePopPrice(selectSpecIndex, 1);
                } else {
                    selectNum = Integer.valueOf(popNumberText.getText().toString());
                    updatePopPrice(selectSpecIndex, selectNum);
                }
            } else if (msg.what == MSG_SELECT_ATTR) {
                // selectNum starts as the tapped position. If no attribute was flagged before, the
                // comparison below therefore sees no change.
                selectAttrIndex = msg.arg1;
                selectNum = selectAttrIndex;
                for (int i = 0; i < attributeList.size(); i++) {
                    if (attributeList.get(i).getIndex() == 1) {
                        selectNum = i;
                    }
                    attributeList.get(i).setIndex(0);
                }
                // As with specs, every flag was cleared in the loop and only the tapped attribute
                // is flagged, keeping exactly one selected.
                attributeList.get(selectAttrIndex).setIndex(1);
                attributeAdapter.notifyDataSetChanged();
                for (int i = 0; i < specsList.size(); i++) {
                    if (specsList.get(i).getIndex() == 1) {
                        selectSpecIndex = i;
                        break;
                    }
                }
                popSpecAttrText.setText("(" + specsList.get(selectSpecIndex).getSpecs_name() + "," + attributeList.get(selectAttrIndex).getAttribute_name() + ")");
                // A changed attribute resets the quantity to 1 and reprices with the current spec,
                // since the price depends only on the spec. Re-tapping the same attribute leaves
                // the quantity and price as they are.
                if (selectAttrIndex != selectNum) {
                    setPopNumber(1);
                    updatePopPrice(selectSpecIndex, 1);
                }
            }
        }
    };

    /**
     * The number read by the last call tap. It is kept so the permission callback can dial it
     * after the system prompt returns.
     */
    String sellerPhone = "";
    /**
     * Shows the number with call and cancel options. Call dials at once when CALL_PHONE is already
     * granted; otherwise it requests the permission with REQUEST_CALL_PERMISSION and leaves
     * dialing to onRequestPermissionsResult. Both options close the dialog.
     */
    private void showCallDialog(final String mobile) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_call_phone, null);
        final PopDialog mDialog = new PopDialog.Builder(context).create(view);
        mDialog.show();

        TextView pop_context = (TextView) view.findViewById(R.id.pop_context);
        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        pop_context.setText("商家电话：" + mobile);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(context,android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,new String[]{android.Manifest.permission.CALL_PHONE},REQUEST_CALL_PERMISSION);
                }else {
                    dialPhone(mobile);
                }
                mDialog.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Request code that onRequestPermissionsResult matches to know the result belongs to the call
     * dialog.
     */
    public static final int REQUEST_CALL_PERMISSION = 4097;

    /**
     * Builds an ACTION_CALL intent for "tel:" plus the number and starts it only if CALL_PHONE is
     * held at that moment. Without the permission the method returns without dialing.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Only the call request code is handled. It rechecks the permission itself rather than reading
     * grantResults, and on success shows a toast and dials sellerPhone, the number stored by the
     * last call tap. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (PermissionChecker.checkSelfPermission(context,android.Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                ToastUtils.showToast(context, "授权成功");
                dialPhone(sellerPhone);
            }
        }
    }

    /**
     * Sends the same request whatever the current state. On succeed == 1 the local
     * production_collect flag is flipped, and the toast and icon follow the new value. Any other
     * status shows the server's message, and an unparsed reply changes nothing and shows nothing.
     */
    private void toggleCollection() {
        HttpHelper.getIfConnected(ApiUrls.collectProductUrl(String.valueOf(productionId)), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonJson resultObject = GsonUtil.parseParameterizedObject(responseBody, CommonJson.class, NullEntity.class);
                if (resultObject != null) {
                    if (resultObject.getStatus().getSucceed() == 1) {
                        // The flip reads productionDetails, which onClick checks is non-null
                        // before calling here. For example, a flag of 1 becomes 0, with the
                        // unfollow toast and the unfollowed icon.
                        if (productionDetails.getProduction_collect() == 1) {
                            ToastUtils.showToast(context, getString(R.string.cacle_collection_success));
                            productionDetails.setProduction_collect(0);
                            collectionButton.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu));
                        } else {
                            ToastUtils.showToast(context, getString(R.string.collection_success));
                            productionDetails.setProduction_collect(1);
                            collectionButton.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
                        }
                    } else {
                        ToastUtils.showToast(context, resultObject.getStatus().getMessage());
                    }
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
