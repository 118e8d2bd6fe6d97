/*
 * Shows today's new products in a two-column grid with pull-to-refresh and load-more paging. A
 * pull-down refresh or a tap on the empty-state image resets to page 1 and sets isRefresh, so the
 * response replaces the list. Load-more advances pageIndex so the response is appended.
 * loadProducts is the single request path. Its callbacks update the shared list, roll the page
 * back after a failed load-more, switch between the empty image and the refresh layout, and stop
 * the refresh animations. EventBus messages show or hide a back-to-top button, with registration
 * in onCreate and removal in onDestroy.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.NewProductsAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.bean.TodayProductsEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TodayNewProductsActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    /**
     * This is the same list instance handed to the adapter in initViews. It is cleared and
     * refilled in place rather than replaced, so the adapter keeps seeing the current data.
     */
    List<TodayProductsEntity> products = null;
    NewProductsAdapter productAdapter;
    Context context;
    ImageView returnToTopView;
    ImageView emptyView;

    /**
     * True when the next response should replace the list (refresh or retry), false when it should
     * be appended (load-more).
     */
    Boolean isRefresh = true;
    private BGARefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request, with pageSize items per page.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * While true, a request opens a blocking progress dialog and its response closes it. It is
     * cleared after the first response and set again by the empty-image retry.
     */
    Boolean firstLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_new_products);
        // Registered before any event can arrive, and paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        //导航栏初始化
        initNavigation(0, R.string.action_new_products, 0);
        //设置返回事件
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        initViews();
    }

    private void initViews(){

        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        recyclerView.setLayoutManager( new GridLayoutManager(context,2));
        // The list must exist before the adapter is built and before the first load, because both
        // the adapter and the response callbacks use it.
        products = new ArrayList<>();
        productAdapter = new NewProductsAdapter(this, products);
        recyclerView.setAdapter(productAdapter);

        productAdapter.setItemClickListener(new NewProductsAdapter.NewProductsClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped product's shop id is passed as a string extra, the form
                // ShopsDetailsActivity reads under SHOP_ID_EXTRA.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA,""+products.get(position).getShop_id());
                IntentHelper.startActivityWithBundle(TodayNewProductsActivity.this, ShopsDetailsActivity.class, bundle);
            }
        });

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // This activity receives the begin-refreshing and begin-loading-more callbacks that drive
        // paging.
        refreshLayout.setDelegate(TodayNewProductsActivity.this);

        returnToTopView = (ImageView) findViewById(R.id.return_to_top);
        returnToTopView.setOnClickListener(this);
        emptyView = (ImageView) findViewById(R.id.zanwushuju);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty image behaves like a first load: page 1, replace mode,
                // and the progress dialog shown again.
                firstLoad = true;
                isRefresh=true;
                pageIndex=1;
                loadProducts();
            }
        });
        loadProducts();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_to_top://点击返回顶部
                // With no products there is nothing to scroll, so the button is left as it is.
                if(products != null && products.size()>0){
                    GridLayoutManager manager = new GridLayoutManager(context,2);
                    int firstIndex = manager.findFirstVisibleItemPosition();
                    int lastIndex = manager.findLastVisibleItemPosition();
                    if(firstIndex >= 0){
                        recyclerView.scrollToPosition(0);
                    }else if(lastIndex>=0){
                        int i = 0;
                        View v = recyclerView.getChildAt(i - firstIndex);
                        int top = v.getTop();
                        recyclerView.scrollBy(0, top);
                    }else {
                        recyclerView.scrollToPosition(0);
                    }
                    // The button is hidden after scrolling, and a "display_renturn" event shows it
                    // again.
                    returnToTopView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A pull-down always restarts from page 1 in replace mode, so stale pages are dropped when
        // the response clears the list.
        isRefresh=true;
        pageIndex=1;
        loadProducts();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        isRefresh=false;
        // The page number moves forward before the request, so the response is the next page. With
        // size 10, page 3 covers items 21–30. A load-more that fails moves it back.
        pageIndex++;
        loadProducts();
        // Returning true keeps the loading-more indicator running until endRefreshing is called
        // from a response callback.
        return true;
    }

    /**
     * Stops both the pull-down and the load-more animations, so every response path can call this
     * without knowing which gesture started the request.
     */
    private void endRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }
    /**
     * 显示、隐藏  回到顶部
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {

        // Messages are matched case-insensitively, and any other text leaves the button unchanged.
        if (messageEvent.getMessage().toString().equalsIgnoreCase("display_renturn")){

            returnToTopView.setVisibility(View.VISIBLE);
        }else if (messageEvent.getMessage().toString().equalsIgnoreCase("hide_renturn")){

            returnToTopView.setVisibility(View.GONE);
        }

    }

    /**
     * 活动销毁时移除消息接收者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadProducts(){
        // Each request uses the current pageIndex and pageSize. For example, the second load-more
        // after the first page requests page 3.
        HttpHelper.getIfConnected(ApiUrls.todayProductsUrl(pageIndex,pageSize), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first load and retries from the empty image block the screen. Refreshes
                // and load-more rely on the layout's own indicators.
                if (firstLoad)
                    showProgress(TodayNewProductsActivity.this.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (firstLoad) {
                    dismissProgress();
                    firstLoad = false;
                }
                CommonListJson json = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, TodayProductsEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        // In replace mode the list is emptied first, so page 1 stands alone.
                        // Otherwise the new page is added after the items already shown.
                        if (isRefresh) {
                            products.clear();
                            products.addAll(json.getData());
                            productAdapter.notifyDataSetChanged();
                        }else {
                            products.addAll(json.getData());
                            productAdapter.notifyDataSetChanged();
                        }

                    }else{
                        if (json.getStatus()!=null&&json.getStatus().getMessage()!=null) {
                            ToastUtils.showToast(context, json.getStatus().getMessage());
                        }
                        // A rejected load-more moves the page back, so the next attempt asks for
                        // the same page. For example, if page 3 is rejected, pageIndex returns to
                        // 2 and the next load-more requests 3 again.
                        if (!isRefresh) pageIndex--;
                    }

                    // The empty image replaces the grid only when page 1 is in effect and holds
                    // nothing. An empty later page keeps the existing list on screen.
                    if (products.size()==0&&pageIndex==1){

                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);

                    }

                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                    if (!isRefresh) pageIndex--;
                }
                // Runs on every success path, including rejected and unparseable responses, so the
                // indicators never stay spinning.
                endRefreshing();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                endRefreshing();
                ToastUtils.showToast(context, getString(R.string.error_server));
                // This is the same rollback as in onSuccess, so a failed load-more does not skip a
                // page.
                if (!isRefresh) pageIndex--;
                if (products.size()==0&&pageIndex==1){

                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);

                }
                // The dialog is also closed here, so a first load that fails does not leave it on
                // screen.
                if (firstLoad) {
                    dismissProgress();
                    firstLoad = false;
                }

            }
        });
    }
}
