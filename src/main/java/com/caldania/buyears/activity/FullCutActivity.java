/*
 * Lists promotion shops with a banner as a header row: the shop adapter is wrapped in
 * HeaderAndFooterWrapper, and the inflated banner view becomes the wrapper's header. On creation,
 * the banner slides and page 1 of the shops are fetched. Pull-to-refresh resets to page 1 and
 * reloads both, while load-more fetches the next page of shops only. isRefreshing, set by those
 * two callbacks, tells loadData whether a successful response replaces manManList or appends to
 * it, and whether a failure must roll currentPage back.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.PromotionShopAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.BananaEntity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.ManManEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnLoadImageListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 满减优惠
 * Lists shops with a full-reduction promotion under a banner header, with pull-to-refresh and
 * paged load-more.
 */

public class FullCutActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private BGARefreshLayout refreshLayout;

    RecyclerView recyclerView;
    HeaderAndFooterWrapper headerAndFooterWrapper;
    Banner banner;

    /**
     * Backing list shared with PromotionShopAdapter; loadData changes it in place and then
     * notifies the wrapper, not the inner adapter.
     */
    List<ManManEntity> manManList = null;
    /**
     * Starts true so the first successful page replaces the list rather than appending to it.
     */
    Boolean isRefreshing = true;
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Shows the progress dialog only for the first shop request; it is cleared after the first
     * response of either kind, so later requests show no dialog.
     */
    Boolean firstLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_cut);
        context = this;
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
        initNavigation(0, R.string.action_day_manjianmayou, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);
        manManList = new ArrayList<>();
        PromotionShopAdapter adapter = new PromotionShopAdapter(manManList, context);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_carousel, null);
        banner = (Banner) headerView.findViewById(R.id.pager_banners);
        banner.setBannerStyle(1);
        headerAndFooterWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerAndFooterWrapper);
        adapter.setListener(new PromotionShopAdapter.OnPromotionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The reported position is shifted down by one before indexing manManList,
                // matching the single header row in the wrapper: position 1 reads index 0.
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + manManList.get(position - 1).getShop_id());
                IntentHelper.startActivityWithBundle(FullCutActivity.this, ShopsDetailsActivity.class, bundle);
            }
        });
        // The banner and shop requests run independently, and either may finish first.
        loadBanners();
        loadData();
    }

    /**
     * 加载轮播图
     */
    private void loadBanners() {
        HttpHelper.getIfConnected(ApiUrls.slidesUrl("3"), context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                CommonListJson json = GsonUtil.parseParameterized(responseBody, CommonListJson.class, BananaEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        List<BananaEntity> bananas = json.getData();
                        List<String> imagePaths = new ArrayList<>();
                        for (int i = 0; i < bananas.size(); i++) {
                            // Each slide's image path is appended to the slide base URL; when no
                            // slides come back, setImages is skipped and the banner is left as it
                            // was.
                            String imgUrl = ApiUrls.slideImageUrl + bananas.get(i).getSlide_img();
                            imagePaths.add(imgUrl);
                        }
                        if (imagePaths.size() > 0) {
                            banner.setImages(imagePaths, new OnLoadImageListener() {
                                @Override
                                public void OnLoadImage(ImageView view, Object object) {
                                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageLoader.displayImage((String) object, view, displayOptions);
                                }
                            });
                            banner.setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void OnBannerClick(int position) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 获取店铺列表
     */
    private void loadData() {
        String url = ApiUrls.shopActivityMinusUrl(currentPage, pageSize);
        HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (firstLoad) {
                    showProgress(getString(R.string.prompt_showprogress), false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (firstLoad) {
                    dismissProgress();
                    firstLoad = false;
                }
                CommonListJson json = GsonUtil.parseParameterized(responseBody, CommonListJson.class, ManManEntity.class);
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        // The list is cleared only once new data has arrived, so a failed refresh
                        // keeps the old shops on screen.
                        if (isRefreshing) {
                            manManList.clear();
                        }
                        manManList.addAll(json.getData());
                        headerAndFooterWrapper.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                        // For example, a failed request for page 3 leaves currentPage at 2, so the
                        // next pull-up asks for page 3 again; a failed refresh stays at page 1.
                        if (!isRefreshing) currentPage--;
                    }
                } else {
                    ToastUtils.showToast(context, "请求出错!");
                    if (!isRefreshing) currentPage--;
                }
                // Each response path ends here, stopping whichever animation, refresh or
                // load-more, started the request.
                endRefreshing();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, error.getMessage());
                if (!isRefreshing) currentPage--;
                if (firstLoad) {
                    dismissProgress();
                    firstLoad = false;
                }
                endRefreshing();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Paging is reset before loadData reads currentPage, and the banner is reloaded along with
        // the first page.
        isRefreshing = true;
        currentPage = 1;
        loadData();
        loadBanners();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isRefreshing = false;
        // Load-more asks for the next page of pageSize items; a load that fails moves it back.
        currentPage++;
        loadData();
        // Returning true tells the layout that a load is in progress; endRefreshing ends it once
        // loadData's callback has run.
        return true;
    }

    /**
     * 结束刷新动画
     */
    private void endRefreshing() {
        // Both end methods are called because the same handler serves refresh and load-more.
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }


}
