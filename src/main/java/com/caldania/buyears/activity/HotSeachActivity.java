/*
 * Shows a paged list of best sellers from the server in a pull-to-refresh list, and opens a shop's
 * details screen when a row is tapped. initView wires up the list, the adapter and the refresh
 * delegate, then starts the first load. Pull-down, load-more and a tap on the empty-state image
 * each set page and refreshing before they call loadData. loadData's callbacks share bestSellers
 * with the adapter: they replace its contents on a refresh and append to it on a load-more, then
 * show either the list or the empty-state image depending on whether any rows are held.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.HotSellerAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.BestSellers;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HotSeachActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;
    Context context;
    HotSellerAdapter adapter;
    ImageView zanwushuju;
    private BGARefreshLayout refreshLayout;
    /**
     * This is the same list instance handed to the adapter in initView, so it is cleared and
     * filled in place rather than reassigned, and notifyDataSetChanged is enough to redraw it.
     */
    List<BestSellers> bestSellers = null;
    /**
     * True when the next response should replace the list (first load, pull-down, empty-state
     * retry), and false when it should be appended as a further page.
     */
    Boolean refreshing = true;
    /**
     * While true, the next loadData shows the blocking progress dialog once and then clears this
     * flag, so later pulls show only the refresh layout's own indicators.
     */
    Boolean showProgress = true;
    /**
     * The page number is 1-based and is sent with pageSize in the request URL. Load-more
     * increments it before the request, and the callbacks step it back if that page is not added.
     */
    int page = 1;
    int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_seach);
        context = this;
        initView();
    }

    private void initView() {
        initNavigation(0, R.string.action_hot_seller, 0);
        navLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zanwushuju = (ImageView) findViewById(R.id.zanwushuju);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        // The true argument enables the load-more footer, which is what triggers
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);
        bestSellers = new ArrayList<>();
        adapter = new HotSellerAdapter(bestSellers,context);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new HotSellerAdapter.OnHotSellerClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Bundle bundle = new Bundle();
                // The position indexes bestSellers directly, which lines up with the adapter's
                // rows because both use one list.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + bestSellers.get(postion).getShop_id());
                IntentHelper.startActivityWithBundle(HotSeachActivity.this, ShopsDetailsActivity.class, bundle);
            }
        });
        // A tap on the empty-state image retries from page 1 and shows the progress dialog again.
        zanwushuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress = true;
                page = 1;
                refreshing = true;
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down restarts from page 1 and marks the result to replace the list. showProgress
        // is not reset here, so no dialog appears.
        page = 1;
        refreshing = true;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshing = false;
        page += 1;
        loadData();
        return true;
    }

    private void loadData() {
        if (showProgress) {
            showProgress(getResources().getString(R.string.prompt_showprogress), true);
            showProgress = false;
        }
        HttpHelper.getIfConnected(ApiUrls.reProductsUrl(page, pageSize), context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonListJson json = GsonUtil.parseParameterizedObject(
                        responseBody, CommonListJson.class, BestSellers.class);
                // A null parse or a succeed value other than 1 leaves the list unchanged, and moves
                // a load-more's page back. The code below still stops the indicators and updates
                // visibility.
                if (json != null && json.getStatus().getSucceed() == 1) {
                    // On a refresh the old rows are dropped before the new page is added, so a
                    // pull-down after three loaded pages leaves only page 1's rows.
                    if (refreshing) {
                        bestSellers.clear();
                        bestSellers.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        bestSellers.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else if (!refreshing) {
                    page -= 1;
                }
                stopRefreshing();
                // Whether the response succeeded or failed, the list is shown only while it holds
                // rows; otherwise the empty-state image takes its place and becomes the retry
                // control.
                if(bestSellers!=null&&bestSellers.size()!=0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    zanwushuju.setVisibility(View.GONE);
                }else {
                    refreshLayout.setVisibility(View.GONE);
                    zanwushuju.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                stopRefreshing();
                // A failed load-more returns page to its previous value, so the next attempt asks
                // for the same page again: page 3 fails, page goes back to 2, and the next
                // load-more requests 3 again.
                if (!refreshing) page -= 1;
                if(bestSellers!=null&&bestSellers.size()!=0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    zanwushuju.setVisibility(View.GONE);
                }else {
                    refreshLayout.setVisibility(View.GONE);
                    zanwushuju.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called after every response. It ends both indicators because the callbacks do not track
     * whether a pull-down or a load-more started the request.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

}
