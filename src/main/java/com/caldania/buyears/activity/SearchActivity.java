/*
 * Provides the search entry screen: the user chooses between dish search (1) and shop search (2)
 * and types a keyword. The keyword and type are passed to SearchListPageActivity under searchKey
 * and "type_id". On creation, one GET loads the hot dishes and hot shops, and each becomes a
 * tappable text chip in its own FlowLayout. search_Type is read at the moment a search starts, so
 * a hot dish chip searches with whatever type is currently selected. Submitting from the search
 * button closes this screen. Submitting from the keyboard or tapping a dish chip keeps it open.
 * Tapping a shop chip opens that shop's details and closes this screen.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.HotShopSearchAdapter;
import com.caldania.buyears.adapter.SearchHotAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.SeachEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.KeyboardUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FlowLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    EditText editSearch;
    ImageView imSeach;
    TextView searchType;
    PopupWindow popupWindow;
    TextView txtMeishi;
    TextView txtShangjia;
    int search_Type = 1;//1菜  2商家
    FlowLayout searchProduection;
    FlowLayout searchShopping;
    SeachEntity seachEntity;
    /**
     * Filled once from the hot-search reply. Each chip's click handler reads back its own entry by
     * index.
     */
    List<SeachEntity.HotProductionBean> hotProductionBeanList;
    List<SeachEntity.HotShopBean> hotShopBeanList;
    SearchHotAdapter hotadapter;
    HotShopSearchAdapter shopadapter;
    ImageButton nav_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        context = this;
        initViews();
    }

    private void initViews() {
        // The back control is an ImageButton with the nav_left_text id, and it is handled in
        // onClick below.
        nav_back = (ImageButton) findViewById(R.id.nav_left_text);
        editSearch = (EditText) findViewById(R.id.edit_search);
        imSeach = (ImageView) findViewById(R.id.to_search);
        searchType = (TextView) findViewById(R.id.search_type);
        searchType.setOnClickListener(this);
        nav_back.setOnClickListener(this);
        imSeach.setOnClickListener(this);
        searchProduection = (FlowLayout) findViewById(R.id.search_production);
        searchShopping = (FlowLayout) findViewById(R.id.search_shopping);
        seachEntity = new SeachEntity();
        hotProductionBeanList = new ArrayList<>();
        hotShopBeanList = new ArrayList<>();
        // Starts the request before the editor listener is attached. The chips appear later,
        // whenever the response arrives.
        loadHotSearch();

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Any other action returns false so
                // the system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = editSearch.getText().toString();
                    // Only an exactly empty string is rejected. A keyword of only spaces, such as
                    // "  ", is still searched.
                    if ("".equalsIgnoreCase(content)) {
                        ToastUtils.showToast(context, "请输入搜索内容！");
                        return false;
                    }
                    // Unlike the search button, this path keeps this screen open.
                    Bundle bundle = new Bundle();
                    bundle.putString(SearchListPageActivity.searchKey, content);
                    bundle.putInt("type_id", search_Type);
                    IntentHelper.startActivityWithBundle(
                            SearchActivity.this, SearchListPageActivity.class, bundle);
                    KeyboardUtil.hideKeyboard(editSearch, context);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_left_text:
                KeyboardUtil.hideKeyboard(editSearch, context);
                finish();
                break;
            // Hides the keyboard, rejects empty input, then launches the results screen and
            // finishes. Pressing back on the results therefore does not return here.
            case R.id.to_search:
                KeyboardUtil.hideKeyboard(editSearch, context);
                String content = editSearch.getText().toString();
                if ("".equalsIgnoreCase(content)) {
                    ToastUtils.showToast(context, "请输入搜索内容！");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(SearchListPageActivity.searchKey, content);
                bundle.putInt("type_id", search_Type);
                IntentHelper.startActivityWithBundle(SearchActivity.this,
                        SearchListPageActivity.class, bundle);
                finish();
                break;
            case R.id.search_type:
                // Each tap inflates a new popup and replaces popupWindow. Its two options use this
                // activity as their listener, so their clicks arrive in this same switch.
                View popupview = LayoutInflater.from(this).inflate(R.layout.view_shop_product, null);
                popupWindow = new PopupWindow(popupview,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Setting a background drawable together with outside-touchable lets a touch
                // outside the popup dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(view);
                txtMeishi = (TextView) popupview.findViewById(R.id.txt_meishi);
                txtShangjia = (TextView) popupview.findViewById(R.id.txt_shangjia);
                txtMeishi.setOnClickListener(this);
                txtShangjia.setOnClickListener(this);
                break;
            case R.id.txt_meishi:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Changing the type only updates the label and search_Type. The hot lists are not
                // reloaded, and the type takes effect at the next search.
                search_Type = 1;
                searchType.setText(getString(R.string.search_type_pro));
                break;
            case R.id.txt_shangjia:
                search_Type = 2;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                searchType.setText(getString(R.string.search_type_shop));
                break;
        }
    }

    /**
     * Called once, from initViews. The results are appended to the two lists and the chips to the
     * two FlowLayouts without clearing them first.
     */
    private void loadHotSearch() {
        HttpHelper.getIfConnected(ApiUrls.hotNameUrl(), this, new AsyncHttpResponseHandler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                String responseText = ByteUtils.bytesToString(res);
                Log.i("searchActivity", "解析数据成功：" + responseText);
                CommonJson<SeachEntity> json = GsonUtil.parseParameterizedObject(res, CommonJson.class, SeachEntity.class);
                if (json != null) {
                    // Chips are built only when succeed == 1. Otherwise the server's message is
                    // shown. A null parse result shows nothing.
                    if (json.getStatus().getSucceed() == 1) {
                        hotProductionBeanList.addAll(json.getData().getHot_production());
                        hotShopBeanList.addAll(json.getData().getHot_shop());
                             // The chip padding is 5dp converted to pixels. At density 2.0 it is
                             // 10 px, and at 1.5 it is 8 px.
                             int padding = dpToPx(5);
                        Log.i("searchActivity", "数量：" + hotProductionBeanList.size());
                        for (int i = 0; i < hotProductionBeanList.size(); i++) {
                            Log.i("searchActivity", "数量第几次：" + (i)+hotProductionBeanList.get(i).getProduction_name());
                            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.tvtemplate, null);
                            textView = new TextView(context);
                            // Each dish chip is built in code: 14sp text, equal padding on all
                            // sides, centered, on the bg_white drawable.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            textView.setPadding(padding, padding, padding,
                                    padding);
                            textView.setGravity(Gravity.CENTER);
                            textView.setText(hotProductionBeanList.get(i).getProduction_name());
                            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white));
                            searchProduection.addView(textView);
                            // Stores a final copy of the loop index so the anonymous click handler
                            // can look up its own entry.
                            final int productIndex = i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    // A hot dish starts a search by its name and keeps this
                                    // screen open.
                                    bundle.putString(SearchListPageActivity.searchKey,
                                            hotProductionBeanList.get(productIndex).getProduction_name());
                                    // Uses search_Type as it is when the chip is tapped. If the
                                    // user has switched to shop search, a hot dish name is
                                    // searched as a shop.
                                    bundle.putInt("type_id", search_Type);
                                    IntentHelper.startActivityWithBundle(
                                            SearchActivity.this, SearchListPageActivity.class, bundle);
                                }
                            });
                        }

                        // Shop chips are styled the same way as dish chips. A tap opens the shop
                        // directly instead of running a search.
                        for (int i = 0; i < hotShopBeanList.size(); i++) {

                            TextView textView = new TextView(context);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            textView.setPadding(padding, padding, padding,
                                    padding);
                            textView.setGravity(Gravity.CENTER);
                            textView.setText(hotShopBeanList.get(i).getShop_name());
                            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white));
                            searchShopping.addView(textView);
                            final int shopIndex = i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hides the keyboard, opens the shop's detail page by its id
                                    // as a string, and closes this search screen.
                                    KeyboardUtil.hideKeyboard(editSearch, context);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA,
                                            ""+hotShopBeanList.get(shopIndex).getShop_id());
                                    IntentHelper.startActivityWithBundle(SearchActivity.this,
                                            ShopsDetailsActivity.class, bundle);
                                    finish();
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Converts dp to pixels with the display density. Adding 0.5 before the int cast rounds
     * non-negative results to the nearest pixel, so 5dp at density 2.0 gives 10.5, which becomes
     * 10.
     */
    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
