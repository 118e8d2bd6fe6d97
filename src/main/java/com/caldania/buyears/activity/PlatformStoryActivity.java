/*
 * Shows a paged list of platform stories and opens a details screen when one is tapped.
 * Pull-to-refresh and the first load request page 1 and replace storyList; load-more advances
 * pageIndex and appends. Both paths go through loadStories, whose response handler uses the shared
 * isRefreshing, pageIndex and isFirstLoad flags. The handler rolls pageIndex back after a failed
 * load-more and swaps the list for emptyView when page 1 holds nothing; tapping emptyView reloads
 * from page 1.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.PlatformStoryAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.PlatformStoryEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PlatformStoryActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;

    Context context;

    PlatformStoryAdapter adapter;

    ImageView emptyView;

    private BGARefreshLayout refreshLayout;

    /**
     * Filled only in place with clear and addAll. The click listener indexes into it by adapter
     * position, so it must stay in the same order as the displayed rows.
     */
    List<PlatformStoryEntity> storyList = null;

    /**
     * Decides whether the next response replaces the stories (true) or is appended after them
     * (false).
     */
    Boolean isRefreshing = true;

    /**
     * The page the next request fetches, starting at 1; loading more raises it by one per request.
     */
    int pageIndex = 1;

    int pageSize = 10;

    /**
     * While true, the request shows a blocking progress dialog; the first response of any kind
     * clears it.
     */
    Boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_story);
        context = this;
        initNavigation(0, R.string.action_day_free_amples, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right navigation button is hidden here even though a drawable is set on it.
        navRightImageButton.setVisibility(View.GONE);
        navRightImageButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sousuo));
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);

        emptyView = (ImageView) findViewById(R.id.zanwushuju);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets all three flags, so this retry behaves like the very first load,
                // including the progress dialog.
                isFirstLoad = true;
                isRefreshing = true;
                pageIndex = 1;
                loadStories();
            }
        });

        storyList = new ArrayList<>();
        adapter = new PlatformStoryAdapter(storyList, context);

        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new PlatformStoryAdapter.PlatformStoryClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The tapped entity itself is passed as a Serializable under the details screen's
                // storyEntityKey, so the details screen receives the item without a new request.
                bundle.putSerializable(PlatformStoryDetailsActivity.storyEntityKey, storyList.get(position));
                IntentHelper.startActivityWithBundle(PlatformStoryActivity.this, PlatformStoryDetailsActivity.class, bundle);
            }
        });
        // Starts the first load through the refresh path, so pageIndex is 1 and the list is
        // replaced.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    private void loadStories() {
        HttpHelper.getIfConnected(ApiUrls.publicStorysUrl(pageIndex, pageSize, ""), context,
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
                        CommonListJson commonListJson = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, PlatformStoryEntity.class);
                        if (commonListJson != null) {
                            if (commonListJson.getStatus().getSucceed() == 1) {
                                // Only a refresh empties the list, so loading more keeps earlier
                                // pages and adds the new one after them.
                                if (isRefreshing) {
                                    storyList.clear();
                                }
                                storyList.addAll(commonListJson.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(context, commonListJson.getStatus().getMessage());
                                // Undoes the increment from a failed load-more, for example
                                // turning 2 back into 1, so the same page is requested on the next
                                // pull.
                                if (!isRefreshing) pageIndex--;
                            }
                        } else {
                            ToastUtils.showToast(context, getString(R.string.error_server));
                            if (!isRefreshing) pageIndex--;
                        }
                        finishRefreshing();
                        // A page-1 result with no stories hides the refresh layout and shows
                        // emptyView, which then serves as the retry control. If later pages are
                        // empty, the existing list simply stays.
                        if (storyList.size() == 0 && pageIndex == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastUtils.showToast(context, error.getMessage());
                        // Network errors roll back a load-more in the same way as a rejected
                        // response.
                        if (!isRefreshing) pageIndex--;
                        if (isFirstLoad) {
                            dismissProgress();
                            isFirstLoad = false;
                        }
                        finishRefreshing();
                        if (storyList.size() == 0 && pageIndex == 1) {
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefreshing = true;
        pageIndex = 1;
        loadStories();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true signals that loading more has started; finishRefreshing ends it once the
        // response or failure arrives.
        isRefreshing = false;
        pageIndex++;
        loadStories();
        return true;
    }

    /**
     * Ends both the refresh and load-more indicators, since either gesture may have triggered the
     * request.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }
}
