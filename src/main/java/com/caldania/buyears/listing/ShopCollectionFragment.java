/*
 * Lists the user's collected shops page by page, using BGARefreshLayout for pull-to-refresh and
 * load-more. Both gestures call loadShops, which requests memberCollectUrl with kind "1" and the
 * current page. The refreshing flag set by the gesture decides whether the response replaces or
 * extends the list, and page moves back when a load-more doesn't succeed. The adapter is given the
 * handler: a message with what 1 and a row position in arg1 cancels that shop's collection, and a
 * successful cancel reloads from page 1. Tapping a shop opens ShopsDetailsActivity with its id.
 */
package com.caldania.buyears.listing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.CollectionShopAdapter;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.ProgressFragment;
import com.caldania.buyears.bean.CollectionShopEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShopCollectionFragment extends ProgressFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    CollectionShopAdapter adapter;
    Context context;
    List<CollectionShopEntity> shops = null;

    /**
     * Set by the gesture that started the latest request and read in its callbacks. When true, the
     * list is cleared before adding; when false, rows are appended and the page can be rolled
     * back.
     */
    Boolean refreshing = true; // 刷新标志
    /**
     * 1-based page sent to the server. It starts at 1 and is reset to 1 on every refresh.
     */
    int page = 1;// 当前页码
    int pageSize = 10;// 每页数据条数
    private BGARefreshLayout refreshLayout;

    public static ShopCollectionFragment newInstance() {
        return new ShopCollectionFragment();
    }

    @Override


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        // Stored before initViews, because the adapter, the refresh header and every request use
        // this context.
        context = getActivity();
        // 初始化控件
        initViews(rootView);

        return rootView;
    }


    private void initViews(View rootView) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        shops = new ArrayList<>();
        adapter = new CollectionShopAdapter(shops, context, handler);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CollectionShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                CollectionShopEntity collectionShopEntity = shops.get(pos);
                // The shop id is passed to the details screen as a string extra under
                // SHOP_ID_EXTRA.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, collectionShopEntity.getShop_id()+"");
                IntentHelper.startActivityWithBundle(getActivity(),ShopsDetailsActivity.class,bundle);

            }
        });
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);

        // The first load runs with refreshing still at its initial true and page at 1, so it fills
        // the empty list from the first page.
        loadShops();

    }


    /**
     * Pull-to-refresh requests page 1, and because refreshing is true, the whole list is replaced
     * when the response arrives.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        refreshing = true;
        page = 1;
        loadShops();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        refreshing = false;
        // The page is advanced before the request is built, so loadShops asks for the next page.
        // A load-more that fails moves it back.
        page++;
        loadShops();

        return false;
    }

    /**
     * Ends both indicators whichever one was running, so the callbacks don't need to know which
     * gesture started the load.
     */
    private void stopRefreshing() {

        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }


    private void loadShops() {
        // Logs the request URL before sending it.
        Log.i("shuju","接口地址："+ApiUrls.memberCollectUrl("1", page, pageSize));
        HttpHelper.getIfConnected(ApiUrls.memberCollectUrl("1", page, pageSize), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                CommonListJson<CollectionShopEntity> json = GsonUtil.parseParameterizedObject(bytes, CommonListJson.class, CollectionShopEntity.class);
                if (json != null) {

                    if (json.getStatus().getSucceed() == 1) {

                        // A refresh drops the old rows first. A load-more appends after the rows
                        // already shown; e.g. page 3 of size 10 lands after the first 20.
                        if (refreshing) {

                            shops.clear();
                        }

                        shops.addAll(json.getData());
                        adapter.notifyDataSetChanged();

                    } else if (!refreshing) {
                        page--;
                    }

                } else if (!refreshing) {
                    page--;
                }

                stopRefreshing();
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure leaves the list as it is, stops the indicators and moves a load-more's
                // page back.
                stopRefreshing();
                if (!refreshing) page--;

            }
        });
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The shop id is read from the row at arg1 when the message is handled.
                    cancelCollection(String.valueOf(shops.get(msg.arg1).getShop_id()));
                    break;
            }
        }
    };

    /**
     * Shows the server's message; on success reloads from page 1, so the shop leaves the list.
     */
    private void cancelCollection(String shopId) {
        HttpHelper.getIfConnected(ApiUrls.collectShopUrl(shopId), context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                CommonJson json = GsonUtil.parseParameterized(bytes, CommonJson.class, NullEntity.class);
                if (json != null && json.getStatus() != null) {
                    // The server's message is shown whether the cancel succeeded or not.
                    ToastUtils.showToast(context, json.getStatus().getMessage());
                    if (json.getStatus().getSucceed() == 1) {
                        // Reuses the refresh callback, which reloads page 1 and replaces the list
                        // without a pull gesture.
                        onBGARefreshLayoutBeginRefreshing(refreshLayout);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure shows the generic server error, and the list is left
                // unchanged.
                ToastUtils.showToast(context, getString(R.string.error_server));
            }
        });
    }

}
