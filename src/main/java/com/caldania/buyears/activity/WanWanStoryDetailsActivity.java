/*
 * Shows a story page in a WebView together with its view count, like count and like state, all
 * taken from a BrandShopEntity passed in the launching intent. When the story is linked to a shop,
 * the right navigation button opens that shop. The like view and its surrounding layout call the
 * like endpoint, and the status the server returns decides whether the local count goes up or
 * down. The share view opens a share panel carrying a web link to the same story URL. Lifecycle
 * callbacks forward pause, resume and destroy to the WebView, back steps through the WebView
 * history first, and activity results are handed to the share library.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.BrandShopEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.PlatformStoryEntity;
import com.caldania.buyears.share.ShareHelper;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import cz.msebera.android.httpclient.Header;

public class WanWanStoryDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the serializable story. The caller must pass a BrandShopEntity, since onCreate casts
     * to that type.
     */
    public static String STORY_ENTITY_EXTRA = "STORYENTITY";

    BrandShopEntity story;
    TextView viewCountView,likeCountView, shareView;
    LinearLayout likeLayout;
    ImageView likeIcon;
    Context context;

    private WebView webView;
    private String storyUrl;
    private ProgressBar progressBar;
    /**
     * A value of 1 means the current user has liked the story. It is set from the entity and then
     * from each like response.
     */
    int likeStatus = 0;
    /**
     * Local copy of the like count, adjusted after each like response instead of reloading the
     * story.
     */
    int likeCount =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wan_wan_story);
        context = this;
        viewCountView = (TextView) findViewById(R.id.liulanshu);
        likeCountView = (TextView) findViewById(R.id.zanshu);
        shareView = (TextView) findViewById(R.id.zhuanfa);
        likeIcon = (ImageView) findViewById(R.id.zanshu_img);
        likeCountView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        // When this is null, the title, the counts and the shop button are left untouched and
        // storyUrl stays unset.
        story = (BrandShopEntity) getIntent().getSerializableExtra(STORY_ENTITY_EXTRA);


        //导航栏初始化
        initNavigation(0,0, 0);

        likeLayout= (LinearLayout) findViewById(R.id.dianzan_lin);
        likeLayout.setOnClickListener(this);

        //设置返回事件
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (story != null){
            centerTitle.setText(story.getStory_title());
            // The same URL built from the story id is loaded in the WebView and later shared as
            // the link.
            storyUrl = ApiUrls.bendStoryUrl(story.getStory_id());
            likeCount = story.getGood_number();
            likeCountView.setText(""+story.getGood_number());
            viewCountView.setText(""+story.getLook_number());
            likeStatus = story.getCurrent_status();
            // Only the liked state changes the icon here. The unliked image is whatever the layout
            // sets.
            if (likeStatus == 1) likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
            Log.i("feichibuke","1111111："+story.toString());
            //关联了店铺时显示进店按钮
            if (story.getShop_id()!=0){
                Log.i("feichibuke","1111111："+story.getShop_id());

                navRightTextButton.setText(getResources().getString(R.string.jindian));
                navRightTextButton.setVisibility(View.VISIBLE);
                navRightTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The shop id goes over as a string extra, matching what
                        // ShopsDetailsActivity reads.
                        bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, "" + story.getShop_id());
                        IntentHelper.startActivityWithBundle((Activity) context, ShopsDetailsActivity.class, bundle);
                    }
                });
            }else {
                navRightTextButton.setVisibility(View.GONE);
            }
        }
        // Hardware acceleration is requested only on API level 11 and later.
        if(Build.VERSION.SDK_INT >= 11) {
            //开启硬件加速
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Must run after storyUrl is set above, because it loads that URL immediately.
        setupWebView();
    }

    private void setupWebView() {

        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.simple_webview);
        webView.loadUrl(storyUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);//使页面在本WebView打开
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden. Any lower value shows the bar and sets its fill within
                // the 0–100 range set by setMax.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView pause and restart its own work along with
        // the activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView before closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.zhuanfa:

                if (story==null){
                    ToastUtils.showToast(context,getString(R.string.prompt_system_error_or));
                }else{

                    // The thumbnail comes from a bundled drawable, not from the story.
                    UMImage image = new UMImage(context, R.drawable.share_img);

                    UMWeb web = new UMWeb(ApiUrls.bendStoryUrl(story.getStory_id()));
                    web.setTitle(story.getStory_title());
                    web.setThumb(image);
                    web.setDescription(story.getStory_describe());
                    // The panel offers six targets and attaches the slogan text, a share image and
                    // the story link. The outcome is delivered to shareListener.
                    new ShareAction(this).withText(ShareHelper.SLOGAN).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new ShareHelper().getShareImage(context)).withMedia(web).setCallback(shareListener).open();
                }
                break;

            case R.id.zanshu:
            case R.id.dianzan_lin:
                // As with sharing, without a story there is nothing to like.
                if (story==null){
                    ToastUtils.showToast(context,getString(R.string.prompt_system_error_or));
                }else{
                    toggleLike();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only reports the outcome as a toast naming the platform; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share library, so shares that go through another app can
        // complete their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点赞
     */
    private void toggleLike(){
        // The same endpoint serves both like and unlike. The current_status in the response, not a
        // request parameter, decides the new state.
        HttpHelper.getIfConnected(ApiUrls.likeStoryUrl(story.getStory_id()),context, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                showProgress(WanWanStoryDetailsActivity.this.getString(R.string.prompt_showprogress), false);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                Log.i("storyEntity","返回："+ ByteUtils.bytesToString(responseBody));
                CommonJson json = GsonUtil.parseParameterizedObject(responseBody, CommonJson.class,PlatformStoryEntity.class);
                if(null != json){
                    if(json.getStatus().getSucceed()==1){
                        PlatformStoryEntity  likeResult  = (PlatformStoryEntity)json.getData();
                        likeStatus = likeResult.getCurrent_status();
                        // A status of 1 means the story is now liked, and the count goes up by
                        // one. Otherwise the count drops by one but never below zero; for example,
                        // a count of 0 stays 0.
                        if (likeStatus == 1){
                            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
                            likeCount++;
                            likeCountView.setText(""+likeCount);
                        }else{
                            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.weidianzan));
                            if (likeCount>0) {
                                likeCount--;
                                likeCountView.setText("" + likeCount);
                            }
                        }
                    }else{
                        // When the server rejects the request, its message is shown, and the icon
                        // and count are left as they were.
                        ToastUtils.showToast(context,json.getStatus().getMessage());
                    }
                }else{
                    ToastUtils.showToast(context,"请求出错!");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context,error.getMessage());
                dismissProgress();
            }
        });
    }

}
