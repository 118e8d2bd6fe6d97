/*
 * Shows paged search results for products or shops and lets the user change the keyword, the
 * search type and the sort order, each of which restarts at page one. Every trigger (the incoming
 * intent, the keyboard search action, the search button, the sort tabs, the type popup,
 * pull-to-refresh and load-more) works the same way. It sets the shared fields keyword,
 * searchType, sortStatus, page, isRefresh and showProgress, then calls loadData, which builds the
 * request URL from them. The response handler reads isRefresh to decide whether to replace or
 * extend shopList, and it rolls page back when a load-more request fails. Those fields must
 * therefore be set before each loadData call.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.SearchShopAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.SearchShopEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.KeyboardUtil;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchListPageActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    ImageButton backButton; // 返回
    TextView searchTypeView; // 搜索类型
    EditText searchEdit; // 搜索输入框
    TextView searchButton; // 搜索按钮
    LinearLayout comprehensiveLayout; // 综合
    LinearLayout priceLayout; // 价格
    TextView comprehensiveText;
    TextView priceText;
    RelativeLayout priceRelativeLayout;

    Context context;
    SearchShopAdapter adapter;
    List<SearchShopEntity> shopList;
    String keyword = ""; // 搜索关键字
    /**
     * 0 is the default order. The price tab cycles it 0 → 1 → 2 → 1, and a new search, the
     * comprehensive tab or a type change resets it to 0.
     */
    int sortStatus = 0; // 价格排序
    /**
     * Read in the request's onStart. User-initiated searches set it true to show a progress
     * dialog, while pull gestures set it false because the refresh layout draws its own indicator.
     */
    Boolean showProgress = true; // 是否显示提示
    /**
     * True makes the success handler replace shopList and false makes it append. When it is false,
     * a failed request also rolls page back.
     */
    Boolean isRefresh = true; // 是刷新还是上拉
    /**
     * 1-based page index sent to the server. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Intent extra key under which callers pass the initial keyword.
     */
    public static String searchKey = "searchStr";
    /**
     * Static, so the value is shared by every instance of this activity, and initView overwrites
     * it from the type_id extra. 1 pairs with the search_type_pro label and 2 with
     * search_type_shop, as the popup handlers show.
     */
    public static int searchType = 1; // 默认为点单搜索
    /**
     * Recreated each time the type label is tapped; it is kept in a field so the popup item
     * handlers can dismiss it.
     */
    PopupWindow popupWindow;
    TextView meishiText, shangjiaText; // 美食和商家
    String tag = "SearchListPageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_list_page);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra(searchKey);
        // A missing type_id extra falls back to 1.
        searchType = intent.getIntExtra("type_id", 1);

        searchTypeView = (TextView) findViewById(R.id.search_type);
        searchTypeView.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.to_search);
        searchButton.setOnClickListener(this);
        comprehensiveText = (TextView) findViewById(R.id.comprehensive_text);
        priceText = (TextView) findViewById(R.id.price_text);
        comprehensiveLayout = (LinearLayout) findViewById(R.id.comprehensive_layout);
        comprehensiveLayout.setOnClickListener(this);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.nav_left_text);
        backButton.setOnClickListener(this);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEdit = (EditText) findViewById(R.id.edit_search);
        priceRelativeLayout = (RelativeLayout) findViewById(R.id.rel_jiage);
        // Shown by default; only the txt_shangjia popup item makes it invisible again.
        priceRelativeLayout.setVisibility(View.VISIBLE);

        // The adapter is given this same list instance, so loadData mutates shopList in place and
        // then notifies the adapter instead of replacing the list.
        shopList = new ArrayList<>();
        adapter = new SearchShopAdapter(shopList, context);
        recyclerView.setAdapter(adapter);

        if(searchType == 1) {
            searchTypeView.setText(getString(R.string.search_type_pro));
        } else {
            searchTypeView.setText(getString(R.string.search_type_shop));
        }
        // Only a non-empty incoming keyword triggers an immediate search; otherwise the page waits
        // for user input.
        if(!"".equalsIgnoreCase(keyword)) {
            searchEdit.setText(keyword);
            loadData();
        }
        adapter.setItemClickListener(new SearchShopAdapter.SearchShopClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Position indexes shopList directly, which matches the adapter's rows because
                // both use one list.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, shopList.get(position).getShop_id() + "");
                IntentHelper.startActivityWithBundle(SearchListPageActivity.this, ShopsDetailsActivity.class, bundle);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action. Returning false for any other action
                // leaves it to the editor's default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query shows a toast and does not load. The search button, by
                    // contrast, searches with whatever text is present.
                    if("".equalsIgnoreCase(searchEdit.getText().toString())) {
                        ToastUtils.showToast(context, "");
                        return false;
                    }
                    isRefresh = true;
                    page = 1;
                    showProgress = true;
                    keyword = searchEdit.getText().toString();
                    KeyboardUtil.hideKeyboard(searchEdit, context);
                    // A new keyword always restarts with the default ordering.
                    sortStatus = 0;
                    loadData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Pull-to-refresh reloads page 1 without the progress dialog.
        showProgress = false;
        isRefresh = true;
        page = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        showProgress = false;
        isRefresh = false;
        // The page advances before the request and the handler subtracts it back on failure. For
        // example, a failed fetch of page 3 leaves page at 2, so the next pull asks for page 3
        // again.
        page += 1;
        loadData();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_text: // 返回
                finish();
                break;
            case R.id.comprehensive_layout: // 综合
                isRefresh = true;
                page = 1;
                showProgress = true;
                sortStatus = 0;
                comprehensiveText.setTextColor(context.getResources().getColor(R.color.button_bg));
                priceText.setTextColor(context.getResources().getColor(R.color.dark_grey));
                loadData();
                break;
            case R.id.price_layout: // 价格
                isRefresh = true;
                page = 1;
                showProgress = true;
                priceText.setTextColor(context.getResources().getColor(R.color.button_bg));
                comprehensiveText.setTextColor(context.getResources().getColor(R.color.dark_grey));
                Log.i(tag,"type_status:"+sortStatus);
                // First tap moves from 0 to 1 and later taps alternate between 1 and 2, so three
                // taps from the default send 1, then 2, then 1.
                if(sortStatus == 0) {
                    sortStatus = 1;
                } else if(sortStatus == 1) {
                    sortStatus = 2;
                } else if(sortStatus == 2) {
                    sortStatus = 1;
                }
                loadData();
                break;
            case R.id.to_search: // 搜索
                isRefresh = true;
                page = 1;
                showProgress = true;
                keyword = searchEdit.getText().toString();
                KeyboardUtil.hideKeyboard(searchEdit, context);
                sortStatus = 0;
                loadData();
                break;
            case R.id.search_type:
                // 搜索类型
                // 显示美食或商家
                View contentView = LayoutInflater.from(context).inflate(R.layout.view_shop_product, null);
                // The popup is built fresh on every tap and sized to wrap its inflated content.
                popupWindow = new PopupWindow(contentView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
                // On older Android versions a PopupWindow only dismisses on outside touches when
                // it has a background drawable, so this is paired with setOutsideTouchable.
                popupWindow.setBackgroundDrawable(new BitmapDrawable()); //设置一个透明背景
                popupWindow.setOutsideTouchable(true);
                // 设置popupWindow显示位置
                popupWindow.showAsDropDown(v);
                meishiText = (TextView) contentView.findViewById(R.id.txt_meishi);
                shangjiaText = (TextView) contentView.findViewById(R.id.txt_shangjia);
                // Both items route their clicks back into this same onClick switch, where the
                // txt_meishi and txt_shangjia cases handle them.
                meishiText.setOnClickListener(this);
                shangjiaText.setOnClickListener(this);
                break;
            case R.id.txt_meishi:
                // Switching type resets paging and sort, closes the popup and reloads with the
                // current keyword.
                isRefresh = true;
                page = 1;
                showProgress = true;
                if(popupWindow != null)
                    popupWindow.dismiss();
                searchTypeView.setText(getString(R.string.search_type_pro));
                searchType = 1;
                sortStatus = 0;
                priceRelativeLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            case R.id.txt_shangjia:
                isRefresh = true;
                page = 1;
                showProgress = true;
                if(popupWindow != null)
                    popupWindow.dismiss();
                searchTypeView.setText(getString(R.string.search_type_shop));
                searchType = 2;
                sortStatus = 0;
                // INVISIBLE rather than GONE keeps the bar's space in the layout.
                priceRelativeLayout.setVisibility(View.INVISIBLE);
                loadData();
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // Every query parameter comes from the shared fields, so each caller must set them before
        // this call; searchType and sortStatus are sent as strings.
        String searchUrl = ApiUrls.selectProductsUrl(keyword, searchType + "", sortStatus + "", page, pageSize);
        HttpHelper.getIfConnected(searchUrl, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(showProgress)
                    showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog and the refresh layout's indicators are stopped whatever the outcome.
                dismissProgress();
                stopRefreshing();
                CommonListJson json = GsonUtil.parseParameterizedObject(responseBody,CommonListJson.class,SearchShopEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) { // 成功
                        // A refresh replaces the list; load-more appends the next page to it.
                        if (isRefresh) {
                            shopList.clear();
                        }
                        shopList.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                        // A server-side failure on load-more rolls page back, so the same page is
                        // requested next time.
                        if (!isRefresh) page -= 1;
                    }
                } else if (!isRefresh) {
                    page -= 1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                stopRefreshing();
                ToastUtils.showToast(context, error.getMessage());
                if (!isRefresh) page -= 1;
            }
        });
    }

    private void stopRefreshing() {
        // Ends both the pull-down and the load-more indicators, since the handler does not record
        // which gesture started the request.
        if (null != refreshLayout) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }
}
