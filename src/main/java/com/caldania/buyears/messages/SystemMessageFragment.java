/*
 * Loads system messages from the server ten per page and shows them in a RecyclerView inside a
 * pull-to-refresh layout. Resuming, pulling down and tapping the empty image all restart at page 1
 * and replace the list, while load-more asks for the next page and appends it. A tap opens a
 * message's details, and a long press asks for confirmation and then deletes the message on the
 * server and from the list. Callers set pageIndex and isRefresh before calling loadMessages,
 * because the URL is built from pageIndex at call time and the callbacks read isRefresh when the
 * response arrives.
 */
package com.caldania.buyears.messages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.SystemMessageAdapter;
import com.caldania.buyears.activity.SystemMessageDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.ProgressFragment;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.SystemMessageListEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.PopDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 系统消息
 */

public class SystemMessageFragment extends ProgressFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout refreshLayout;
    SystemMessageAdapter adapter;
    RecyclerView recyclerView;

    /**
     * One-based page number of the most recent request. Load-more raises it first, and a failed
     * load-more lowers it again.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * When true, the next successful load clears the list before adding rows. When false, rows are
     * appended to the list.
     */
    Boolean isRefresh = true;
    ImageView emptyView;
    /**
     * Starts true so that the first load shows the blocking progress dialog. It is cleared after
     * the first response, and a tap on the empty image sets it again.
     */
    Boolean isFirstLoad = true;
    final  int firstPage=1;
    /**
     * This same list instance is given to the adapter. Changing it and then calling
     * notifyDataSetChanged updates the rows, and adapter positions index straight into it.
     */
    List<SystemMessageListEntity> messages = null;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };



    public static SystemMessageFragment newInstance() {
        SystemMessageFragment fragment = new SystemMessageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only builds and wires the views here. The data is fetched in onResume, which runs after the
     * view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_message, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout=(BGARefreshLayout) view.findViewById(R.id.refresh);
        // The true flag turns on the load-more footer, so scrolling to the end calls
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(),true));
        refreshLayout.setDelegate(this);

        emptyView = (ImageView) view.findViewById(R.id.zanwushuju);
        // Retrying from the empty image reloads page 1 and shows the progress dialog again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFirstLoad = true;
                isRefresh = true;
                pageIndex = firstPage;
                loadMessages();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list is created here, before the adapter, so it is never null when a load callback
        // or a click handler reads it.
        messages = new ArrayList<>();
        adapter = new SystemMessageAdapter(messages, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SystemMessageAdapter.ItemClickListener() {@Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The id is made into a string and passed under the key "MESSAGEID".
                bundle.putString("MESSAGEID", messages.get(position).getMessage_id() + "");
                IntentHelper.startActivityWithBundle(getActivity(), SystemMessageDetailsActivity.class, bundle);
            }
        });
        adapter.setItemLongClickListener(new SystemMessageAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                // The position is captured when the long press happens. It is used again only if
                // the user confirms, as the index of the message to delete.
                View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.contactour_layout, null);
                final PopDialog dialog = new PopDialog.Builder(getActivity()).create(outerView);
                dialog.show();
                TextView title = (TextView) outerView.findViewById(R.id.pop_title);
                title.setText(getString(R.string.pop_title));
                TextView content = (TextView) outerView.findViewById(R.id.pop_context);
                content.setText(getString(R.string.pop_del_message));
                TextView cancel = (TextView) outerView.findViewById(R.id.tv_cancle);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                TextView  ok = (TextView) outerView.findViewById(R.id.tv_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The dialog closes before the request starts, so that the progress dialog
                        // from deleteMessage is not hidden behind it.
                        deleteMessage(position);
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume from the first page, replacing the list.
        isRefresh = true;
        pageIndex = firstPage;
        loadMessages();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isRefresh = true;
        pageIndex = firstPage;
        loadMessages();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isRefresh = false;
        // The page is raised before loading, and lowered again if that load fails. Returning true
        // keeps the footer in its loading state until stopRefreshing ends it.
        pageIndex++;
        loadMessages();
        return true;
    }

    private void deleteMessage(final int position) {
        // The id is read from the row at the given position when the request is built. On success,
        // that same position is removed from the list without reloading, so the other loaded pages
        // stay in place.
        HttpHelper.getIfConnected(ApiUrls.deleteMessageUrl(messages.get(position).getMessage_id()+""), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonListJson<SystemMessageListEntity> result = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, SystemMessageListEntity.class);
                if (result!=null){
                    if (result.getStatus().getSucceed()==1) {
                        messages.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLongToast(getActivity(), result.getStatus().getMessage());
                    }
                }
                // If removing the row leaves no rows and the list is on page 1, the empty image
                // replaces the list. For example, one message on page 1 is deleted, the size
                // becomes 0 and pageIndex is 1, so the empty image is shown.
                if (messages.size()==0&&pageIndex==firstPage){
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                stopRefreshing();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                stopRefreshing();
                dismissProgress();
                if (messages.size()==0&&pageIndex==firstPage){
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the page URL from the current pageIndex and pageSize. It then merges or replaces rows
     * according to isRefresh when the response arrives, and in every outcome it decides between
     * the list and the empty image.
     */
    private void loadMessages() {
        Log.i("shuju","数据："+ApiUrls.messagesUrl(pageIndex, pageSize));
        HttpHelper.getIfConnected(ApiUrls.messagesUrl(pageIndex, pageSize), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Later loads rely on the pull-to-refresh indicators instead of the dialog.
                if (isFirstLoad) {
                    showProgress(getString(R.string.prompt_showprogress), true);
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFirstLoad) {
                    dismissProgress();
                    isFirstLoad = false;
                }
                CommonListJson<SystemMessageListEntity> result = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, SystemMessageListEntity.class);
                if (result != null) {
                    if (result.getStatus().getSucceed() == 1) {
                        // A refresh clears the list so that page 1 replaces it. A load-more keeps
                        // the rows, so page 2 adds up to 10 rows after the first 10.
                        if (isRefresh) {
                            messages.clear();
                        }
                        messages.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLongToast(getActivity(), result.getStatus().getMessage());
                        // When the server refuses a load-more, the page is lowered so that the
                        // next attempt asks for the same page. For example, pageIndex 3 goes back
                        // to 2.
                        if (!isRefresh) pageIndex--;
                    }
                } else if (!isRefresh) {
                    pageIndex--;
                }
                // The empty image appears only when there are no rows and pageIndex is 1. A first
                // page that comes back empty meets both tests, while an empty later page leaves
                // earlier rows and the list showing.
                if (messages.size()==0&&pageIndex==firstPage){
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                stopRefreshing();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The refresh indicators stop first, so the header or footer does not keep
                // spinning when the request fails.
                stopRefreshing();
                if (!isRefresh) pageIndex--;
                if (isFirstLoad) {
                    dismissProgress();
                    isFirstLoad = false;
                }
                if (messages.size()==0&&pageIndex==firstPage){
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Both indicators are ended because either a pull-down or a load-more may be running.
     * refreshLayout stays null until initViews runs, so a callback that arrives before then does
     * nothing here.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

}
