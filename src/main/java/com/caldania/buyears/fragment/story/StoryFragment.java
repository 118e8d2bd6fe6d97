/*
 * Shows stories in a RecyclerView fed by a paged server request, with pull-to-refresh and
 * load-more from the BGA refresh layout. newInstance stores content type, shop type and shop id as
 * arguments; onCreateView reads them, builds the list and issues the first request. Both refresh
 * callbacks set page and the refreshing flag before calling loadStories, whose success handler
 * either replaces the list (refresh) or appends to it (load-more). The progress dialog is shown
 * only for the very first request and dismissed on its first reply, success or failure.
 */
package com.caldania.buyears.fragment.story;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.BusinessStoryDetailsActivity;
import com.caldania.buyears.activity.BusinessStoryTextDetailsActivity;
import com.caldania.buyears.adapter.StoryAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.ProgressFragment;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.StoryEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's stories of one kind (1 picture and text, 2 video), a page at a time, with pull-to-refresh
 * and load-more. A shop type of 1 means the list is of the given shop; otherwise of every shop.
 */
public class StoryFragment extends ProgressFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String ARG_CONTENT_TYPE = "contentType";
    private static final String ARG_SHOP_TYPE = "shopType";
    private static final String ARG_SHOP_ID = "shopId";

    Context context;
    StoryAdapter adapter;
    /**
     * The adapter is built on this same list object, so loadStories changes it in place and then
     * notifies the adapter.
     */
    List<StoryEntity> stories;
    private BGARefreshLayout refreshLayout;

    int contentType;
    String shopId;
    /**
     * True makes the next successful reply replace the list, false makes it append; only the two
     * refresh-layout callbacks change it, and it starts true so the first load replaces.
     */
    Boolean refreshing = true; // 刷新标志
    /**
     * Starts at 1; reset to 1 on refresh and incremented before each load-more request.
     */
    int page = 1;// 当前页码
    int pageSize = 10;// 每页数据条数
    /**
     * Gates the progress dialog: shown in onStart while true, and cleared together with
     * dismissProgress on the first reply.
     */
    boolean firstLoad = true;

    /**
     * Stores the three values as fragment arguments, which onCreateView reads back; the platform
     * keeps arguments when it re-creates the fragment.
     */
    public static StoryFragment newInstance(int contentType, int shopType, String shopId) {
        StoryFragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CONTENT_TYPE, contentType);
        args.putInt(ARG_SHOP_TYPE, shopType);
        args.putString(ARG_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_story, container, false);
        context = getActivity();
        contentType = getArguments().getInt(ARG_CONTENT_TYPE);
        // Shop type 1 keeps the given shop id; any other shop type, e.g. 0, puts an empty string
        // in the request instead.
        shopId = getArguments().getInt(ARG_SHOP_TYPE) == 1 ? getArguments().getString(ARG_SHOP_ID) : "";

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        stories = new ArrayList<>();
        adapter = new StoryAdapter(stories, context, null);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new StoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the shared stories list directly; story type 2 opens the video
                // detail screen, any other type the text one.
                StoryEntity story = stories.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(BusinessStoryDetailsActivity.storyEntityKey, story);
                IntentHelper.startActivityWithBundle(getActivity(), story.getStory_type() == 2
                        ? BusinessStoryDetailsActivity.class : BusinessStoryTextDetailsActivity.class, bundle);
            }
        });

        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);

        // First request: page 1 with refreshing true, so it fills the empty list, and firstLoad
        // makes it show the progress dialog.
        loadStories();
        return rootView;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshing = true;
        // Back to the first page; refreshing true makes the reply clear the list before adding.
        page = 1;
        loadStories();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshing = false;
        // The page advances before the request so loadStories asks for the next one, and
        // refreshing false makes the reply append.
        page++;
        loadStories();
        return false;
    }

    /**
     * Called on success and on failure, ending whichever of refresh or load-more is running; the
     * first call also dismisses the progress dialog shown by the first request.
     */
    private void stopRefreshing() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        if (firstLoad) {
            firstLoad = false;
            dismissProgress();
        }
    }

    private void loadStories() {
        // Reads page and shopId at call time, so callers must set page before calling.
        String url = ApiUrls.storysUrl(Application.getLoginUserId() + "", contentType + "", page, pageSize, "", shopId);
        HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first request shows the progress dialog; later ones rely on the
                // layout's own indicator.
                if (firstLoad)
                    showProgress(getResources().getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Stops the indicators before parsing, so they end even when the reply cannot be
                // used.
                stopRefreshing();
                CommonListJson<StoryEntity> json = GsonUtil.parseParameterizedObject(bytes, CommonListJson.class, StoryEntity.class);
                // A null parse or a succeed value other than 1 leaves the shown list as it was.
                if (json != null && json.getStatus().getSucceed() == 1) {
                    if (refreshing) {
                        // Clearing only on refresh keeps earlier pages on load-more: after pages 1
                        // and 2 the list holds both, in order.
                        stories.clear();
                    }
                    stories.addAll(json.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure only ends the indicators; the shown list is kept unchanged.
                stopRefreshing();
            }
        });
    }
}
