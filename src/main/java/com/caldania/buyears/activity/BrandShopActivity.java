/*
 * Lists brand shops page by page in a pull-to-refresh RecyclerView and opens a story detail screen
 * for a tapped entry. The fields page, isRefresh and firstLoad are shared by the refresh delegate,
 * the empty-view click and the callbacks in loadBrands. A refresh resets page to 1 and replaces
 * brandList, while a load-more appends to it. firstLoad limits the blocking progress dialog to the
 * initial or retry load. When nothing is loaded on page 1, an empty image replaces the refresh
 * layout, and tapping that image reloads from scratch.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.BrandShopAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.BrandShopEntity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**品牌店列表
 *
 */
public class BrandShopActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView brandRecycle;
    Context context;

    BrandShopAdapter brandAdapter;

    ImageView emptyView;
    //刷新加载控件
    private BGARefreshLayout refreshLayout;
    /**
     * Backing list shared by reference with brandAdapter; after initViews it is changed in place
     * and never reassigned.
     */
    List<BrandShopEntity> brandList = null;
    /**
     * true means the next successful response replaces brandList; false means it appends, and a
     * failure rolls page back.
     */
    Boolean isRefresh = true;
    /**
     * 1-based page number passed with pageSize to bendStoryListUrl.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Limits the progress dialog to the first load after creation or after a tap on the empty
     * view; cleared once any response arrives.
     */
    Boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_shop);
        initNavigation(0, R.string.action_day_brand_shop, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        context = this;
        initViews();
    }

    private void initViews() {
        brandRecycle = (RecyclerView) findViewById(R.id.recycle);
        brandRecycle.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);

        emptyView = (ImageView) findViewById(R.id.zanwushuju);
        emptyView.setOnClickListener(this);

        brandList = new ArrayList<>();
        brandAdapter = new BrandShopAdapter(brandList, context);
        brandRecycle.setAdapter(brandAdapter);
        brandAdapter.setItemClickListener(new BrandShopAdapter.BrandShopClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle extras = new Bundle();
                // The detail screen receives the BrandShopEntity at the tapped position in
                // brandList.
                extras.putSerializable(WanWanStoryDetailsActivity.STORY_ENTITY_EXTRA, brandList.get(position));
                IntentHelper.startActivityWithBundle((Activity) context,
                        WanWanStoryDetailsActivity.class, extras);
            }
        });
        // Starts the first load through the refresh callback, so it begins at page 1 in replace
        // mode.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zanwushuju:
                // A retry from the empty view resets all three state fields, so the reload shows
                // progress and replaces the list.
                firstLoad = true;
                isRefresh = true;
                page = 1;
                loadBrands();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        loadBrands();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isRefresh = false;
        // page advances before the request; a load-more that fails moves it back. Returning true
        // keeps the layout in loading-more until endRefreshing.
        page++;
        loadBrands();
        return true;
    }

    private void loadBrands() {
        HttpHelper.getIfConnected(ApiUrls.bendStoryListUrl(page, pageSize), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if (firstLoad) {
                    showProgress(getString(R.string.prompt_showprogress), false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (firstLoad) {
                    dismissProgress();
                    firstLoad = false;
                }

                CommonListJson commonListJson = GsonUtil.parseParameterizedObject(responseBody,
                        CommonListJson.class, BrandShopEntity.class);

                if (commonListJson != null) {
                    if (commonListJson.getStatus().getSucceed() == 1) {
                        // The old items are dropped only after a successful reply, so a failed
                        // refresh keeps what was shown.
                        if (isRefresh) {
                            brandList.clear();
                        }
                        brandList.addAll(commonListJson.getData());
                        brandAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, commonListJson.getStatus().getMessage());
                        // A rejected load-more undoes the earlier page++; for example, page 3
                        // returns to 2 so the next scroll asks for page 3 again.
                        if (!isRefresh) page--;
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                    if (!isRefresh) page--;
                }

                // The empty image shows only when the list is empty and page is 1; otherwise the
                // refresh layout is shown.
                if (brandList.size() == 0 && page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                // Both the refresh and the load-more indicators end after every success path.
                endRefreshing();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, error.getMessage());
                if (!isRefresh) page--;

                if (firstLoad) {
                    dismissProgress();
                    firstLoad = false;
                }

                endRefreshing();
                if (brandList.size() == 0 && page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Ends both states because loadBrands serves both refresh and load-more, and the layout may be
     * in either one.
     */
    private void endRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }
}
