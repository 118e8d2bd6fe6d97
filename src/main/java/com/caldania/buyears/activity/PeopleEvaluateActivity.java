/*
 * Shows a paged list of evaluations for one product, identified by the "production_id" intent
 * extra. Pull-to-refresh and the initial load set pageIndex to 1 and replace the list; load-more
 * increments pageIndex and appends. Both paths call loadEvaluates, and its response handler reads
 * the shared isRefreshing, pageIndex and isFirstLoad fields to decide whether to replace or
 * append, whether to roll the page back, and whether to close the progress dialog. When page 1
 * comes back empty, emptyView replaces the refresh layout, and tapping it reloads.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.EvaluateAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.EvaluateEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PeopleEvaluateActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;

    Context context;

    EvaluateAdapter adapter;

    ImageView emptyView;

    private BGARefreshLayout refreshLayout;

    /**
     * The list is only changed in place with clear and addAll, followed by notifyDataSetChanged on
     * the adapter built from it.
     */
    List<EvaluateEntity> evaluateList = null;

    /**
     * True means the next response replaces the list; false means it appends a further page.
     */
    Boolean isRefreshing = true;

    /**
     * The 1-based page number that the next request asks for, with pageSize items per page.
     */
    int pageIndex = 1;

    int pageSize = 10;

    /**
     * Controls only the blocking progress dialog: it is shown while true and cleared after the
     * first response of any kind.
     */
    Boolean isFirstLoad = true;

    String productId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_evaluate);
        initNavigation(0, R.string.action_people_evaluate, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        // Read once here; every request passes it to productAssessUrl.
        productId = getIntent().getStringExtra("production_id");
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);

        emptyView = (ImageView) findViewById(R.id.zanwushuju);
        emptyView.setOnClickListener(this);

        evaluateList = new ArrayList<>();
        adapter = new EvaluateAdapter(evaluateList, context);
        recyclerView.setAdapter(adapter);
        // The first load goes through the same path as a pull refresh: page 1, replacing the list.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zanwushuju:
                // Resets all three flags, so this reload shows the progress dialog again and
                // fetches page 1 fresh.
                isFirstLoad = true;
                isRefreshing = true;
                pageIndex = 1;
                loadEvaluates();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefreshing = true;
        pageIndex = 1;
        loadEvaluates();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with page 1 shown, pageIndex becomes 2. Returning true tells
        // BGARefreshLayout that loading has begun; finishRefreshing ends it when the response
        // arrives.
        isRefreshing = false;
        pageIndex++;
        loadEvaluates();
        return true;
    }

    private void loadEvaluates() {
        HttpHelper.getIfConnected(ApiUrls.productAssessUrl(productId, pageIndex, pageSize), context,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isFirstLoad) {
                            showProgress(getString(R.string.prompt_showprogress), false);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (isFirstLoad) {
                            dismissProgress();
                            isFirstLoad = false;
                        }
                        // Logs the raw response body at info level before parsing.
                        Log.i("shuju", "数据：" + ByteUtils.bytesToString(responseBody).toString());
                        CommonListJson commonListJson = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, EvaluateEntity.class);
                        if (commonListJson != null) {
                            if (commonListJson.getStatus().getSucceed() == 1) {
                                // A refresh clears the old items first, while load-more appends,
                                // so page 2's items follow page 1's.
                                if (isRefreshing) {
                                    evaluateList.clear();
                                }
                                evaluateList.addAll(commonListJson.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(context, commonListJson.getStatus().getMessage());
                                // A rejected load-more undoes the increment so the next attempt
                                // asks for the same page again, for example 3 back to 2. A refresh
                                // stays at 1.
                                if (!isRefreshing) pageIndex--;
                            }
                        } else {
                            ToastUtils.showToast(context, getString(R.string.error_server));
                            if (!isRefreshing) pageIndex--;
                        }
                        // The empty state appears only when there are no items at page 1. Hiding
                        // the refresh layout removes pull-to-refresh, so tapping emptyView is the
                        // way to retry.
                        if (evaluateList.size() == 0 && pageIndex == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                        finishRefreshing();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtils.showToast(context, error.getMessage());
                        // The same rollback as for a rejected response, so a failed load-more does
                        // not skip a page.
                        if (!isRefreshing) pageIndex--;
                        if (isFirstLoad) {
                            dismissProgress();
                            isFirstLoad = false;
                        }
                        finishRefreshing();
                        if (evaluateList.size() == 0 && pageIndex == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    /**
     * Ends both indicators, because the handler does not record which gesture started the request.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }
}
