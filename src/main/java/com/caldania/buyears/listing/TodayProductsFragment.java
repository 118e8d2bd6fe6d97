/*
 * Shows a two-column grid of products, paged and refreshed through BGARefreshLayout the same way
 * as the shop collection list. loadProducts requests memberCollectUrl with kind "0". The
 * refreshing flag, set by the gesture, picks replace or append, and page moves back when a
 * load-more doesn't succeed. A progress dialog appears only for the first request and is dismissed
 * on its success or failure, as tracked by firstLoad. Tapping a product opens ShopsDetailsActivity
 * for the product's shop.
 */
package com.caldania.buyears.listing;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.NewProductsAdapter;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.ProgressFragment;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.TodayProductsEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class TodayProductsFragment extends ProgressFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    NewProductsAdapter adapter;
    Context context;
    List<TodayProductsEntity> products = null;

    /**
     * Set by the gesture that started the latest request. When true, the callbacks clear the grid
     * before adding; when false, they append and may roll page back.
     */
    Boolean refreshing = true; // 刷新标志
    /**
     * 1-based page sent to the server, reset to 1 on every refresh.
     */
    int page = 1;// 当前页码
    int pageSize = 10;// 每页数据条数
    private BGARefreshLayout refreshLayout;
    /**
     * True until the first response or failure arrives. It gates the progress dialog so that
     * refreshes and load-mores run without one.
     */
    boolean firstLoad = true;

    public static TodayProductsFragment newInstance() {
        return new TodayProductsFragment();
    }

    @Override


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_commdity, container, false);
        // Stored before initViews, because the layout manager, adapter, refresh header and
        // requests all use it.
        context = getActivity();
        // 初始化控件
        initViews(rootView);

        return rootView;
    }


    private void initViews(View rootView) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        products = new ArrayList<>();
        adapter = new NewProductsAdapter(context, products);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new NewProductsAdapter.NewProductsClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The id passed on is the product's shop id, so the tap opens that shop's details.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, products.get(position).getShop_id() + "");
                IntentHelper.startActivityWithBundle(getActivity(), ShopsDetailsActivity.class, bundle);
            }
        });

        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);

        // The initial load runs with refreshing true and page 1, and it is the only one that shows
        // the dialog.
        loadProducts();

    }

    /**
     * Pull-to-refresh requests page 1 and replaces the grid when the response arrives.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        refreshing = true;
        page = 1;
        loadProducts();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        refreshing = false;
        // The page is advanced before the request is built, so loadProducts asks for the next
        // page. A load-more that fails moves it back.
        page++;
        loadProducts();

        return false;
    }

    /**
     * Ends both indicators so either gesture's spinner stops, whichever started the load.
     */
    private void stopRefreshing() {

        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }


    private void loadProducts() {

        HttpHelper.getIfConnected(ApiUrls.memberCollectUrl("0", page, pageSize), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                if(firstLoad)
                showProgress(getResources().getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                // The dialog is closed and the flag cleared before parsing, so the dialog closes
                // even when the body can't be parsed.
                if(firstLoad)
                {
                    firstLoad = false;
                    dismissProgress();
                }

                CommonListJson<TodayProductsEntity> json = GsonUtil.parseParameterizedObject(bytes, CommonListJson.class, TodayProductsEntity.class);
                if (json != null) {

                    // Any other status leaves the list as it was and moves a load-more's page back.
                    // The indicators are stopped below.
                    if (json.getStatus().getSucceed() == 1) {

                        // A refresh clears the old rows before adding page 1. A load-more appends;
                        // e.g. a second page of 10 lands after the first 10 rows.
                        if (refreshing) {

                            products.clear();

                            products.addAll(json.getData());
                            adapter.notifyDataSetChanged();

                        } else {

                            products.addAll(json.getData());
                            adapter.notifyDataSetChanged();

                        }

                    } else if (!refreshing) {
                        page--;
                    }

                } else if (!refreshing) {
                    // An unparseable body on load-more also moves page back.
                    page--;
                }

                stopRefreshing();
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                stopRefreshing();
                // A failed load-more is rolled back, e.g. page 2 returns to 1 so the next gesture
                // asks for 2 again.
                if (!refreshing) page--;
                // The first request's dialog is also closed on failure, so it doesn't stay on
                // screen.
                if(firstLoad)
                {
                    firstLoad = false;
                    dismissProgress();
                }
            }
        });
    }


}
