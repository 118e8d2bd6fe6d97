/*
 * Lists the member's collected products in a two-column grid with pull-down refresh, pull-up
 * paging and removal of single items. A refresh sets page to 1 and refreshing to true so the
 * response replaces productions. A load-more raises page and appends, and a rejected or failed
 * load-more steps page back. The adapter is given messageHandler, and a MSG_CONFIRM_CANCEL message
 * carrying a list position opens a confirmation dialog whose OK button calls cancelCollection,
 * which drops that item once the server reports success. firstLoad limits the blocking progress
 * dialog to the first load and to retries from the empty image.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.NewProductsHandlerAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.TodayProductsEntity;
import com.caldania.buyears.util.ByteUtils;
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
 * 商品收藏列表
 */
public class CollectionProductionActivity extends BaseActivity implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate{

    RecyclerView recyclerView;
    NewProductsHandlerAdapter adapter;
    Context context;
    /**
     * Backs the adapter; it is set to an empty list in initViews and after that only cleared,
     * added to or trimmed, so the adapter keeps seeing the same instance.
     */
    List<TodayProductsEntity> productions = null;
    ImageView emptyImage;
    private BGARefreshLayout refreshLayout;
    /**
     * True while the pending request is a refresh, so its result replaces productions; false for
     * load-more, whose result is appended and whose failure undoes the page increment.
     */
    Boolean refreshing = true;
    int page = 1;
    int pageSize = 10;
    /**
     * True until a load response or failure arrives; while it is true, onStart shows a progress
     * dialog that the callbacks then dismiss. Tapping the empty image sets it again.
     */
    boolean firstLoad=true;
    /**
     * Value of Message.what that asks for the removal dialog; arg1 must hold the row's position in
     * productions.
     */
    public static final int MSG_CONFIRM_CANCEL=1;

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the
     * dialog is created on that thread.
     */
    Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_CONFIRM_CANCEL:
                    // Final so the OK listener can read it later; it indexes productions as they
                    // stand when OK is pressed.
                    final int position=msg.arg1;
                    View popView = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                    final PopDialog dialog = new PopDialog.Builder(context).create(popView);
                    dialog.show();
                    ((TextView) popView.findViewById(R.id.pop_title)).setText(getString(R.string.pop_title));
                    ((TextView) popView.findViewById(R.id.pop_context)).setText(getString(R.string.cacle_collection));
                    //取消
                    ((TextView) popView.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                    //确认
                    ((TextView) popView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // The product id is read when OK is tapped and sent as a string;
                            // position goes along so the success path removes the same row.
                            cancelCollection(position, productions.get(position).getProduction_id() + "");
                        }
                    });
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_production);
        context = this;
        initNavigation(0, R.string.action_collection_commodity, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        emptyImage = (ImageView) findViewById(R.id.zanwushuju);
        emptyImage.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        productions = new ArrayList<>();
        // The handler is passed in so the adapter can post MSG_CONFIRM_CANCEL for a row.
        adapter = new NewProductsHandlerAdapter(context, productions,messageHandler);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new NewProductsHandlerAdapter.NewProductsHandlerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //餐饮店点击跳转
                Bundle bundle = new Bundle();
                // Opens the shop that sells the product, using the product's shop_id rather than
                // its production_id.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + productions.get(position).getShop_id());
                IntentHelper.startActivityWithBundle(CollectionProductionActivity.this, ShopsDetailsActivity.class, bundle);
            }
        });
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);
        // firstLoad is still true here, so this request shows the progress dialog.
        loadProductions();
    }

    private void cancelCollection(final int position, String productionId) {

        // The response's succeed flag decides whether the row is removed locally.
        HttpHelper.getIfConnected(ApiUrls.collectProductUrl(productionId), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // Blocking progress while the removal is pending; both callbacks dismiss it.
                showProgress(getString(R.string.prompt_showprogress), true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();

                CommonJson json = GsonUtil.parseParameterized(responseBody, CommonJson.class, NullEntity.class);
                if (json != null) {
                    if (json.getStatus() != null) {
                        // The server message is shown whether or not it reports success.
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                    }

                    if (json.getStatus() != null && json.getStatus().getSucceed() == 1) {
                        // Removes by the position captured when the dialog opened, e.g. confirming
                        // the third item removes index 2 and shifts later rows up by one.
                        productions.remove(position);
                        adapter.notifyDataSetChanged();
                        // Removing the last item on page 1 switches to the empty image; with page
                        // above 1 the grid stays even when it is empty.
                        if (productions.size() == 0 && page == 1) {
                            emptyImage.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyImage.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, getString(R.string.error_server));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zanwushuju:
                // Retry from the empty image: paging and firstLoad are reset so this reload shows
                // the progress dialog like the first one.
                firstLoad = true;
                refreshing = true;
                page = 1;
                loadProductions();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        refreshing = true;
        page = 1;
        loadProductions();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        refreshing = false;
        page += 1;
        loadProductions();
        return true;
    }

    private void stopRefreshing() {
        if(refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }


    private void loadProductions() {
        // 获取参数
        String url = ApiUrls.memberCollectUrl("0", page, pageSize);
        HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (firstLoad){
                    showProgress(getResources().getString(R.string.prompt_showprogress),false);
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Logs the whole raw response body at info level on every load.
                Log.i("collection","数据："+ ByteUtils.bytesToString(responseBody));
                // Only the load that showed the dialog dismisses it, and clearing firstLoad lets
                // later refreshes and pages run without it.
                if (firstLoad){
                    firstLoad=false;
                    dismissProgress();
                }
                CommonListJson json = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, TodayProductsEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        // Refresh replaces; load-more appends the new page after what is shown.
                        if (refreshing) {
                            productions.clear();
                            productions.addAll(json.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            productions.addAll(json.getData());
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                        // A rejected load-more steps page back so the next pull-up asks for the
                        // same page again.
                        if (!refreshing) page -= 1;
                    }
                } else {
                    // An unparsable body gets the generic server error toast, and a load-more also
                    // rolls page back.
                    ToastUtils.showToast(context,getString(R.string.error_server));
                    if (!refreshing) page -= 1;
                }

                // Empty state only when nothing is listed and page is 1; e.g. a failed load-more
                // from page 2 returns page to 1, but items remain, so the grid stays.
                if (productions.size() == 0 && page == 1) {
                    emptyImage.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                // The indicators end after the views are updated, while onFailure ends them first.
                stopRefreshing();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                stopRefreshing();
                ToastUtils.showToast(context, getString(R.string.error_server));
                if (!refreshing) page -= 1;
                if (firstLoad){
                    firstLoad=false;
                    dismissProgress();
                }
                if (productions.size() == 0 && page == 1) {
                    emptyImage.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }
}
