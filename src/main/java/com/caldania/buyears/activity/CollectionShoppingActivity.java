/*
 * Shows the user's collected shops as a paged list that restarts from page 1 on each resume and on
 * pull-down, and appends the next page on pull-up. Each entry point first sets the shared fields
 * clearOnLoad, page and showLoading, then calls loadCollectionShops. That method's response
 * handlers read those fields to decide whether to replace or append rows, whether to move the page
 * back, and whether to close the progress dialog. messageHandler is handed to the adapter, and a
 * MSG_CANCEL_COLLECTION message with a row index calls the collect-shop endpoint for that shop,
 * then reloads on success.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.CollectionShopAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CollectionShopEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh delegate, so pull-down and pull-up gestures arrive in the two BGA
 * callbacks below.
 */
public class CollectionShoppingActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    CollectionShopAdapter shopAdapter;
    RecyclerView recyclerView;
    Context context;
    /**
     * Filled and cleared in place rather than reassigned, because this same instance is handed to
     * the adapter in initViews.
     */
    List<CollectionShopEntity> shops = null;
    ImageView emptyView;

    /**
     * True makes the next successful response replace the rows. False appends them, and a failed
     * request then moves page back by one.
     */
    Boolean clearOnLoad = true;
    /**
     * One-based page number sent with pageSize to memberCollectUrl.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Gates the blocking progress dialog. It starts true and is set again by the empty-view tap
     * and after a cancel, but the first response clears it, so later resumes and gestures load
     * without the dialog.
     */
    boolean showLoading = true;

    private BGARefreshLayout refreshLayout;

    public static final int MSG_CANCEL_COLLECTION = 0x0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_shopping);
        context = this;
        initNavigation(0, R.string.action_collectionshop, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        initViews();
    }

    private void initViews() {

        emptyView = (ImageView) findViewById(R.id.zanwushuju);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        shops = new ArrayList<>();
        // The adapter gets the shared list and messageHandler, so cancel requests from rows come
        // back through handleMessage.
        shopAdapter = new CollectionShopAdapter(shops, context, messageHandler);

        recyclerView.setAdapter(shopAdapter);

        shopAdapter.setOnItemClickListener(new CollectionShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The id is concatenated with an empty string so a numeric id reaches the detail
                // screen as its decimal text.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + shops.get(position).getShop_id());
                IntentHelper.startActivityWithBundle(CollectionShoppingActivity.this, ShopsDetailsActivity.class, bundle);
            }
        });

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        // The true argument turns on the pull-up load-more footer.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty image forces the dialog and a full reload from page 1.
                showLoading = true;
                clearOnLoad = true;
                page = 1;
                loadCollectionShops();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, and starts again from page 1.
        clearOnLoad = true;
        page = 1;
        loadCollectionShops();
    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CANCEL_COLLECTION:
                    // arg1 carries the row's index into shops.
                    int position = msg.arg1;
                    if (shops.get(position) != null)
                        cancelCollection(String.valueOf(shops.get(position).getShop_id()));
                    break;
            }
        }
    };

    private void cancelCollection(String shop_id) {
        HttpHelper.getIfConnected(ApiUrls.collectShopUrl(shop_id), context, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                dismissProgress();
                // Only the status part is used, so the payload is parsed as NullEntity.
                CommonJson json = GsonUtil.parseParameterized(result, CommonJson.class, NullEntity.class);
                if (json != null) {
                    if (json.getStatus() != null)
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                    // Only a succeeded status of 1 reloads, with the dialog shown, so the removed
                    // shop drops out of the list.
                    if (json.getStatus() != null && json.getStatus().getSucceed() == 1) {
                        showLoading = true;
                        onBGARefreshLayoutBeginRefreshing(refreshLayout);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                dismissProgress();
                ToastUtils.showToast(context, CollectionShoppingActivity.this.getString(R.string.error_server));
            }

        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        clearOnLoad = true;
        page = 1;
        loadCollectionShops();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        clearOnLoad = false;
        // The page advances before the request; for example, after two load-mores page is 3, which
        // with pageSize 10 asks for items 21 to 30. A load-more that fails moves it back.
        page = page + 1;
        loadCollectionShops();
        // Returning true keeps the load-more footer active until stopRefreshing ends it.
        return true;
    }

    /**
     * Ends both indicators, because one load method serves both gestures and does not track which
     * one started it.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    private void loadCollectionShops() {
        Log.i("shuju", "接口地址：" + ApiUrls.memberCollectUrl("1", page, pageSize) + "");
        HttpHelper.getIfConnected(ApiUrls.memberCollectUrl("1", page, pageSize), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (showLoading) {
                    // The progress dialog is requested with false here, while cancelCollection
                    // passes true.
                    showProgress(getResources().getString(R.string.prompt_showprogress), false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                if (showLoading) {
                    showLoading = false;
                    dismissProgress();
                }
                CommonListJson json = GsonUtil.parseParameterizedObject(result, CommonListJson.class, CollectionShopEntity.class);
                if (json != null) {
                    // A status other than 1 toasts the server message and keeps the current rows.
                    if (json.getStatus().getSucceed() == 1) {
                        // Example: after a pull-up, clearOnLoad is false, so page 2's ten items
                        // are added after page 1's ten, giving twenty rows.
                        if (clearOnLoad) {
                            shops.clear();
                        }
                        shops.addAll(json.getData());
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                        // Example: a pull-up raised page from 1 to 2, and a refused response sets
                        // it back to 1, so the next pull-up asks for page 2 again.
                        if (!clearOnLoad) page = page - 1;
                    }

                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                    if (!clearOnLoad) page = page - 1;
                }

                // The empty image replaces the list only when nothing is shown on the first page.
                // A load-more past the end keeps existing rows visible.
                if (shops.size() == 0 && page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }

                // Runs last on every success path so the header and footer close whatever the
                // outcome.
                stopRefreshing();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // This path leaves the list as it was, moves a load-more's page back and applies the
                // same empty-view rule as success.
                stopRefreshing();
                if (!clearOnLoad) page = page - 1;
                if (showLoading) {
                    showLoading = false;
                    dismissProgress();
                }
                ToastUtils.showToast(context, getString(R.string.error_server));
                // Example: a first load that fails with no rows leaves page at 1, so the tappable
                // empty image is shown.
                if (shops.size() == 0 && page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }

            }

        });
    }


}
