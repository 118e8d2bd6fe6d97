/*
 * Shows one shop's shopping cart loaded from the server and lets the user select lines, change
 * quantities, delete selected lines, empty the cart, and go to order confirmation with the
 * selected lines. The cart lines live in the shared items list, which the adapter also renders.
 * The adapter reports taps on a line's checkbox or plus/minus buttons to the handler as Messages,
 * with the line's position in arg1. Selection is stored on each line as index (1 selected,
 * anything else not). updateTotalPrice, delete and checkout all read that field. Each server call
 * shows progress on start, and successful calls either patch items in place or reload the whole
 * cart through loadShoppingCart.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldania.buyears.R;
import com.caldania.buyears.adapter.CartListAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.OrderCeartSubmitListEntity;
import com.caldania.buyears.bean.ShopCarListEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.caldania.buyears.view.PopDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @描述 购物车列表
 */
public class ShoppingCarListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key used both to read the incoming shop id in onCreate and to pass the same id
     * on to ConfirmOrderActivity at checkout.
     */
    public static final String SHOP_ID_KEY = "SHOPID";

    /**
     * Message codes the adapter sends to handler; every one carries the tapped line's position in
     * arg1, which must still be a valid index into items.
     */
    public static final int MSG_TOGGLE_SELECT = 1;
    public static final int MSG_INCREASE = 2;
    public static final int MSG_DECREASE = 3;

    Context context;
    RecyclerView recyclerView;
    TextView shopNameView;
    LinearLayout allSelectLayout;
    ImageView allSelectImage;
    TextView orderPriceView;
    TextView freightView;
    RelativeLayout goShopLayout;
    ImageView delProductImage;
    ShopCarListEntity cartEntity;
    List<ShopCarListEntity.ListBean> items;
    LinearLayout emptyLayout;
    LinearLayout mainLayout;
    RelativeLayout bottomLayout;
    CartListAdapter adapter;

    private String shopId = "";
    /**
     * Tracks only the select-all button, not individual taps: after deselecting one line by hand
     * it stays true, so the next select-all tap clears every line.
     */
    Boolean allSelected = false;
    String logTag = "ShoppingCarListActivity";

    /**
     * Created during activity construction, so messages are handled on the main thread, where
     * touching items and the adapter is allowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_TOGGLE_SELECT:
                    int position = msg.arg1;
                    // Flips selection for one line; any index value other than 1 becomes 1, so the
                    // field only ever ends up 0 or 1 after a tap.
                    if (items.get(position).getIndex() == 1) {
                        items.get(position).setIndex(0);
                    } else {
                        items.get(position).setIndex(1);
                    }
                    adapter.notifyDataSetChanged();
                    updateTotalPrice();
                    break;
                case MSG_INCREASE:
                    int addPosition = msg.arg1;
                    // Sends the absolute new count (current + 1) to the server; the local count
                    // changes only in the success callback, so a failed request leaves the display
                    // unchanged.
                    changeProductNumber(1, addPosition, items.get(addPosition).getPros_id() + "", items.get(addPosition).getProduction_num() + 1);
                    break;
                case MSG_DECREASE:
                    int reducePosition = msg.arg1;
                    // Only counts above 0 may be decreased, so a line at 1 can be taken to 0,
                    // which makes the success callback reload the cart.
                    if (items.get(reducePosition).getProduction_num() > 0) {
                        changeProductNumber(2, reducePosition, items.get(reducePosition).getPros_id() + "", items.get(reducePosition).getProduction_num() - 1);
                    } else {
                        ToastUtils.showToast(context, "商品数量不能小于0哦");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car_list);
        context = this;
        initNavigation(0, R.string.shopping_cart, R.string.clear_shopcar);
        navLeftText.setOnClickListener(this);
        navRightTextButton.setOnClickListener(this);
        shopId = getIntent().getStringExtra(SHOP_ID_KEY);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        shopNameView = (TextView) findViewById(R.id.shop_name);
        allSelectLayout = (LinearLayout) findViewById(R.id.all_select);
        allSelectLayout.setOnClickListener(this);
        orderPriceView = (TextView) findViewById(R.id.order_price);
        freightView = (TextView) findViewById(R.id.is_include_freight);
        goShopLayout = (RelativeLayout) findViewById(R.id.go_shop);
        delProductImage = (ImageView) findViewById(R.id.del_product);
        delProductImage.setOnClickListener(this);
        goShopLayout.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.is_null);
        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        bottomLayout = (RelativeLayout) findViewById(R.id.lay_bottom);
        allSelectImage = (ImageView) findViewById(R.id.all_select_img);

        items = new ArrayList<>();
        adapter = new CartListAdapter(items, context, handler);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new CartListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the product id plus the number of cart lines (not the total quantity) to
                // the detail screen.
                bundle.putInt("PRODUCTIONID", items.get(position).getProduction_id());
                bundle.putInt("SHOPPINGCARNUMBER", items.size());
                IntentHelper.startActivityWithBundle(ShoppingCarListActivity.this, ProductionDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cart is reloaded on every resume, so changes made on other screens (detail, order
        // confirmation) show up when returning; the load is skipped only when shopId equals the
        // empty string.
        if (!"".equalsIgnoreCase(shopId)) {
            loadShoppingCart();
        }
    }

    /**
     * direction 1 means increment and any other value means decrement; p is the line position and
     * num is the new absolute count sent as production_num. On success the local count is moved by
     * exactly ±1 rather than set to num. For example, a count of 3 with an increase sends 4, and
     * success then stores 3 + 1 = 4.
     */
    private void changeProductNumber(final int direction, final int p, String pid, final int num) {
        RequestParams params = new RequestParams();
        params.put("member_id", Application.getLoginUserId());
        params.put("shop_id", shopId);
        params.put("pros_id", pid);
        params.put("production_num", num + "");
        HttpHelper.postIfConnected(ApiUrls.editShoppingUrl(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(logTag, "编辑购物车返回" + ByteUtils.bytesToString(responseBody));
                dismissProgress();

                // Only the status block of the reply is used; the payload type is NullEntity
                // because no data comes back.
                CommonListJson<NullEntity> jsonResult = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity.class);
                if (jsonResult != null) {
                    if (jsonResult.getStatus().getSucceed() == 1) {
                        if (direction == 1) {
                            int newNum = items.get(p).getProduction_num() + 1;
                            items.get(p).setProduction_num(newNum);
                        } else {
                            int newNum = items.get(p).getProduction_num() - 1;
                            items.get(p).setProduction_num(newNum);
                            // When a line reaches zero, the whole cart is fetched again, replacing
                            // items and resetting selection to all-selected, instead of leaving a
                            // zero-count line in the list.
                            if(newNum == 0){
                                loadShoppingCart();
                            }
                        }
                        // The total changes only if the edited line is selected, since
                        // updateTotalPrice sums selected lines only.
                        updateTotalPrice();
                        adapter.notifyDataSetChanged();

                    } else {
                        ToastUtils.showToast(context, jsonResult.getStatus().getMessage());
                    }
                } else {
                    ToastUtils.showToast(context,
                            getResources().getString(R.string.prompt_system_error_or));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
            }
        });
    }

    private void loadShoppingCart() {
        HttpHelper.getIfConnected(ApiUrls.shopCarListUrl(shopId), context, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(logTag, "购物车数据：" + ByteUtils.bytesToString(responseBody));
                dismissProgress();
                CommonJson<ShopCarListEntity> jsonResult = GsonUtil.parseParameterizedObject(responseBody, CommonJson.class, ShopCarListEntity.class);
                if (jsonResult != null) {
                    if (jsonResult.getStatus().getSucceed() == 1) {
                        // The empty or content layout is chosen from the reply before items is
                        // replaced; a null or zero-length list shows the empty layout.
                        if (jsonResult.getData().getList() == null || jsonResult.getData().getList().size() == 0) {
                            showEmpty();
                        } else {
                            showContent();
                        }

                        cartEntity = jsonResult.getData();
                        items.clear();
                        // The list can be null even on a successful reply, so it is checked before
                        // copying into the adapter's list.
                        if (cartEntity.getList() != null) {
                            items.addAll(cartEntity.getList());
                        }
                        adapter.notifyDataSetChanged();

                        shopNameView.setText(cartEntity.getShop_name());

                        // Forcing false and then toggling selects every freshly loaded line and
                        // recomputes the total. With an empty list toggleSelectAll does nothing,
                        // so the select-all icon keeps its previous image.
                        allSelected = false;
                        toggleSelectAll();
                    } else {
                        ToastUtils.showToast(context,
                                jsonResult.getStatus().getMessage());
                        showEmpty();
                    }
                } else {
                    showEmpty();
                }
            }

            // A failed load only reports the error; the current layout and items stay as they
            // were.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context,
                        error.getMessage());
                dismissProgress();
            }
        });
    }

    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        navRightTextButton.setVisibility(View.VISIBLE);
    }

    /**
     * The empty state also hides the clear-cart button in the navigation bar, so clearing cannot
     * be started with nothing shown.
     */
    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        navRightTextButton.setVisibility(View.GONE);
    }

    private void updateTotalPrice() {
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIndex() == 1) {
                indexs.add(i);
            }
        }

        float price = 0;
        for (int i = 0; i < indexs.size(); i++) {
            float p = Float.valueOf(items.get(indexs.get(i)).getProduction_price());
            int num = items.get(indexs.get(i)).getProduction_num();
            price += p * num;
        }
        // The sum is accumulated in float and only widened to double for formatting, so float
        // rounding is already in the value.
        orderPriceView.setText("¥" + ValidateUtil.formatMoney(Double.valueOf(price)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_text:
                finish();
                break;

            case R.id.nav_right_text_button:
                showClearAllDialog();
                break;

            case R.id.del_product:
                // Delete works on pros_id values of selected lines, the same ids that checkout
                // passes under SHOPPINGS.
                List<Integer> indexs = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getIndex() == 1) {
                        indexs.add(i);
                    }
                }

                if (indexs.size() > 0) {

                    // The ids are captured when the delete button is tapped, so changing the
                    // selection while the dialog is open does not change what gets deleted.
                    final int[] ids = new int[indexs.size()];
                    for (int i = 0; i < indexs.size(); i++) {
                        ids[i] = items.get(indexs.get(i)).getPros_id();
                    }

                    // The confirmation dialog reuses the same layout as showClearAllDialog and
                    // differs only in its message text.
                    View layout = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                    final PopDialog dialog = new PopDialog.Builder(context).create(layout);
                    dialog.show();
                    TextView title = (TextView) layout.findViewById(R.id.pop_title);
                    TextView content = (TextView) layout.findViewById(R.id.pop_context);
                    TextView cancle = (TextView) layout.findViewById(R.id.tv_cancle);
                    TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
                    title.setText(context.getResources().getString(R.string.pop_title));
                    content.setText(context.getResources().getString(R.string.pop_del));
                    cancle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteProducts(ids);
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.showToast(context, "请选择删除产品");
                }

                break;

            case R.id.go_shop:
                // Each selected line becomes an order entry with product, spec, attribute, count
                // and price; the list is sent as a JSON string under ORDERCEARTLIST.
                List<OrderCeartSubmitListEntity> entities = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getIndex() == 1) {
                        entities.add(new OrderCeartSubmitListEntity(
                                items.get(i).getProduction_id(),
                                items.get(i).getSpecs_id(),
                                items.get(i).getAttribute_id(),
                                items.get(i).getProduction_num(),
                                items.get(i).getProduction_price()));
                    }
                }

                if (entities.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(SHOP_ID_KEY, shopId);
                    bundle.putString("ORDERCEARTLIST", new Gson().toJson(entities));
                    // A second pass over the same selection builds the pros_id array. Both loops
                    // walk items in the same order, so position i in SHOPPINGS matches entry i in
                    // ORDERCEARTLIST.
                    List<Integer> selectedIndexes = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getIndex() == 1) {
                            selectedIndexes.add(i);
                        }
                    }

                    int[] shopping_ids = new int[selectedIndexes.size()];
                    for (int i = 0; i < selectedIndexes.size(); i++) {
                        shopping_ids[i] = items.get(selectedIndexes.get(i)).getPros_id();
                    }

                    bundle.putIntArray("SHOPPINGS", shopping_ids);
                    IntentHelper.startActivityWithBundle(this, ConfirmOrderActivity.class, bundle);
                } else {
                    // Checkout is blocked with a toast when no line is selected.
                    ToastUtils.showToast(context, "请选择产品");
                }
                break;
            case R.id.all_select:
                toggleSelectAll();
                break;

        }
    }

    /**
     * Does nothing on an empty list. Otherwise it sets every line to the opposite of allSelected,
     * swaps the icon, refreshes the list and recomputes the total.
     */
    private void toggleSelectAll() {
        if (items.size() > 0) {
            if (!allSelected) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setIndex(1);
                }
                allSelected = true;
                allSelectImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_carxuanzhong));
            } else {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setIndex(0);
                }
                allSelected = false;
                allSelectImage.setImageDrawable(getResources().getDrawable(R.drawable.shop_carweixuanzhong));
            }
            adapter.notifyDataSetChanged();
            updateTotalPrice();
        }
    }

    /*
     * 删除购物车里的商品
     */
    private void deleteProducts(int[] deleteShopping) {
        RequestParams params = new RequestParams();
        params.put("member_id", Application.getLoginUserId());
        params.put("shop_id", shopId);
        // Ids are sent as Arrays.toString output, e.g. {4, 7} becomes "[4, 7]".
        params.put("shoppings", Arrays.toString(deleteShopping));
        HttpHelper.postIfConnected(ApiUrls.deleteProductionUrl(), params, context, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonListJson<NullEntity> jsonResult = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity.class);
                if (jsonResult != null) {
                    // The server's message is toasted whether or not the delete succeeded; only
                    // success reloads the cart, which also resets selection to all lines.
                    ToastUtils.showToast(context, jsonResult.getStatus().getMessage());
                    if (jsonResult.getStatus().getSucceed() == 1) {
                        loadShoppingCart();
                    }
                } else {
                    ToastUtils.showToast(context,
                            getResources().getString(R.string.prompt_system_error_or));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
                Log.i(logTag, "删除返回：" + ByteUtils.bytesToString(responseBody));
            }
        });
    }

    /**
     * Asks for confirmation before emptying the whole cart; only the OK button calls clearCart.
     */
    private void showClearAllDialog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
        final PopDialog dialog = new PopDialog.Builder(context).create(layout);
        dialog.show();
        TextView title = (TextView) layout.findViewById(R.id.pop_title);
        TextView content = (TextView) layout.findViewById(R.id.pop_context);
        TextView cancle = (TextView) layout.findViewById(R.id.tv_cancle);
        TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
        title.setText(context.getResources().getString(R.string.pop_title));
        content.setText(context.getResources().getString(R.string.pop_alldel));
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
                dialog.dismiss();
            }
        });
    }

    /**
     * Empties the cart with a GET request for this shop. On success it clears items locally
     * instead of reloading: the list is cleared and refreshed, the total is recomputed to 0, and
     * the empty layout is shown. Only the reply's status is read.
     */
    private void clearCart() {
        HttpHelper.getIfConnected(ApiUrls.emptyShopCarUrl(shopId),
                context, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress(getString(R.string.prompt_showprogress), false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissProgress();

                        CommonListJson<ShopCarListEntity> jsonResult = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, ShopCarListEntity.class);
                        if (jsonResult != null) {
                            if (jsonResult.getStatus().getSucceed() == 1) {
                                items.clear();
                                adapter.notifyDataSetChanged();
                                updateTotalPrice();
                                showEmpty();
                            } else {
                                ToastUtils.showToast(context,
                                        jsonResult.getStatus().getMessage());
                            }
                        } else {
                            ToastUtils.showToast(context,
                                    getResources().getString(R.string.prompt_system_error_or));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        ToastUtils.showToast(context, error.getMessage());
                        dismissProgress();
                    }
                });
    }

}
