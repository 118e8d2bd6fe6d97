/*
 * Shows the shops of one second-level food class, passed in the intent as listTwoClass, in a
 * two-column grid with pull-down refresh and pull-up paging. A refresh or a sort tap resets page
 * to 1 and sets refreshing, so the next successful response replaces the list. A load-more raises
 * page and appends, and a rejected or failed load-more rolls page back. Each request reads the
 * current secondClass, sortMode, page and pageSize fields, and each response decides whether the
 * grid or the empty placeholder is shown. Tapping the placeholder retries, and tapping a shop
 * opens its detail screen.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.ClassProductsAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.ClassShopEntity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.FoodSecondClassEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FullyGridLayoutManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ClassShopActivity extends BaseActivity implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate  {

    List<ClassShopEntity> shops;
    ClassProductsAdapter adapter;
    RecyclerView recyclerView;
    FoodSecondClassEntity.TypelistBean secondClass;
    LinearLayout comprehensiveLayout;
    LinearLayout priceLayout;
    TextView comprehensiveText;
    TextView priceText;
    /**
     * 0 is the comprehensive order, and price taps switch between 1 and 2 (see onClick); it is
     * sent to the shop list URL as text.
     */
    int sortMode = 0;
    Context context;
    /**
     * 1-based number of the last requested page; every refresh sets it back to 1.
     */
    int page = 1;
    int pageSize = 10;
    Boolean enabled = true;
    private BGARefreshLayout refreshLayout;
    /**
     * True while the pending request is a refresh, so its result replaces shops; false for
     * load-more, whose result is appended and whose failure undoes the page increment.
     */
    Boolean refreshing = true;
    ImageView emptyImage;
    RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_shop);
        context = this;
        initNavigation(0, 0, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // May be null when the extra is missing; then the title stays unset and every load ends at
        // once.
        secondClass = (FoodSecondClassEntity.TypelistBean) getIntent().getSerializableExtra("listTwoClass");
        if (secondClass != null) {
            centerTitle.setText(secondClass.getType_name());
            loadShops(sortMode);
        }
        initViews();
    }

    private void initViews() {
        emptyImage = (ImageView) findViewById(R.id.zanwushuju);
        emptyLayout = (RelativeLayout) findViewById(R.id.rel_zanwushuju);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);
        comprehensiveLayout = (LinearLayout) findViewById(R.id.comprehensive_layout);
        comprehensiveLayout.setOnClickListener(this);
        comprehensiveText = (TextView) findViewById(R.id.comprehensive_text);
        priceText = (TextView) findViewById(R.id.price_text);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_text);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context,2));
        shops = new ArrayList<>();
        adapter = new ClassProductsAdapter(shops,context);
        recyclerView.setAdapter(adapter);
        // Starts the page-1 load only once the adapter and its list exist to receive the response.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
        adapter.setItemClickListener(new ClassProductsAdapter.ClassProductClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //餐饮店点击跳转
                Bundle bundle = new Bundle();
                // position indexes shops, the same list the adapter was built on; the id is passed
                // as a string extra.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + shops.get(position).getShop_id());
                IntentHelper.startActivityWithBundle(ClassShopActivity.this, ShopsDetailsActivity.class, bundle);
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the placeholder back for the grid before retrying so the refresh indicator
                // is visible; the response then picks the view again.
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                onBGARefreshLayoutBeginRefreshing(refreshLayout);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        refreshing = true;
        page = 1;
        loadShops(sortMode);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        refreshing = false;
        // Each pull-up asks for the next page. After pages 1 and 2 of 10 items each, this asks for
        // page 3 with 20 shops already shown; if that load fails, page goes back to 2.
        page += 1;
        loadShops(sortMode);
        return true;
    }

    private void stopRefreshing() {
        // refreshLayout is set only in initViews, so this guard covers a call that comes before
        // it; both indicators are ended because either kind of load may be pending.
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    private void loadShops(int sortMode) {
        // Without a class (onCreate found no extra) there is nothing to ask for.
        if (secondClass == null) {
            stopRefreshing();
            return;
        }
        // The class id and sort mode go as strings and page and pageSize as ints, e.g. class 7 in
        // price mode 2 asking for page 3 with 10 per page.
        String url = ApiUrls.shopListUrl(secondClass.getType_id() + "", sortMode + "", page, pageSize);
        HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Ends the indicators before parsing, so they stop even when the body cannot be
                // parsed.
                stopRefreshing();
                CommonListJson json = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, ClassShopEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        // Only a refresh clears, so load-more responses land after the existing
                        // items.
                        if (refreshing) {
                            shops.clear();
                        }
                        shops.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                        // The server refused the page: a refresh keeps the old list, while
                        // load-more steps page back so the next pull-up asks for the same page.
                        if (!refreshing) page -= 1;
                    }
                } else if (!refreshing) {
                    page -= 1;
                }
                // The placeholder appears only when nothing is listed at page 1; after a
                // rolled-back load-more, page is above 1 or items remain, so the grid stays.
                if (shops.size() == 0 && page == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                stopRefreshing();
                ToastUtils.showToast(context, error.getMessage());
                if (!refreshing) page -= 1;
                if (shops.size() == 0 && page == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comprehensive_layout:
                sortMode = 0;
                comprehensiveText.setTextColor(context.getResources().getColor(R.color.button_bg));
                priceText.setTextColor(context.getResources().getColor(R.color.dark_grey));
                // Reloads from page 1 in the new order; the text colours mark which sort is
                // active.
                onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case R.id.price_layout:
                priceText.setTextColor(context.getResources().getColor(R.color.button_bg));
                comprehensiveText.setTextColor(context.getResources().getColor(R.color.dark_grey));
                // Price taps alternate: from comprehensive (0) the first tap gives 1, the next 2,
                // then 1 again, and so on.
                if (sortMode == 0) {
                    sortMode = 1;
                } else if (sortMode == 1){
                    sortMode = 2;
                } else if (sortMode == 2) {
                    sortMode = 1;
                }
                onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            default:
                break;
        }
    }
}
