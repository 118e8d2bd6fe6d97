/*
 * Shows one platform story passed in as a Serializable intent extra. It fills the title, like
 * count, view count and like icon from that story, then loads the story's detail page into a
 * WebView whose progress drives a progress bar. Tapping the like text sends a request and adjusts
 * the shown count locally from the status the server returns. Tapping the share text opens a
 * social share panel for the story link, and share results come back through onActivityResult to
 * the share SDK. The WebView follows the activity's pause, resume and destroy calls, and the back
 * key walks the page history first.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.PlatformStoryEntity;
import com.caldania.buyears.share.ShareHelper;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import cz.msebera.android.httpclient.Header;

public class PlatformStoryDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    TextView looksText;
    TextView likeText;
    TextView shareText;
    PlatformStoryEntity story;
    Context context;
    Drawable likedDrawable;
    Drawable unlikedDrawable;
    /**
     * Like state from the story or the server: 1 means liked and shows the liked icon, and any
     * other value shows the unliked icon.
     */
    int currentStatus = 0;
    /**
     * Like count seeded from the story and then changed by one on each toggle, not reloaded from
     * the server.
     */
    int goodNumber = 0;
    private WebView webView;
    /**
     * Detail page address, set in onCreate only when a story extra is present, and read by
     * setupWebView afterwards.
     */
    private String url
            ;

    /**
     * Intent extra key under which callers must put the PlatformStoryEntity.
     */
    public static String storyEntityKey = "STORYENTITY";

    /**
     * Every finished share outcome (result, error or cancel) only shows a toast with the platform
     * name, and errors are also logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(context, platform + "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + "", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + "", Toast.LENGTH_SHORT).show();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pltform_story_details);

        context = this;
        looksText = (TextView) findViewById(R.id.liulanshu);
        likeText = (TextView) findViewById(R.id.zanshu);
        shareText = (TextView) findViewById(R.id.zhuanfa);
        likeText.setOnClickListener(this);
        shareText.setOnClickListener(this);

        // Null when the activity is started without the extra, so the story-dependent setup below
        // is skipped.
        story = (PlatformStoryEntity) getIntent().getSerializableExtra(
                storyEntityKey);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so both icons get
        // bounds of their minimum size here, once, before any use.
        likedDrawable = context.getResources().getDrawable(R.drawable.dianzan);
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(),
                likedDrawable.getMinimumHeight());

        unlikedDrawable = context.getResources().getDrawable(
                R.drawable.weidianzan);
        unlikedDrawable.setBounds(0, 0, unlikedDrawable.getMinimumWidth(),
                unlikedDrawable.getMinimumHeight());

        // navLeftText and centerTitle come from BaseActivity and are used only after this call.
        initNavigation(0, 0, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (null != story) {
            centerTitle.setText(story.getStory_title());

            url = ApiUrls.publicStoryDetailUrl(story.getStory_id());
            // 赞数量
            goodNumber = story.getGood_number();
            likeText.setText(goodNumber + "");
            // 浏览数量
            looksText.setText(story.getLooks_number() + "");
            // 当前状态
            currentStatus = story.getCurrent_status();
            // For example, a story with current_status 1 starts with the liked icon, and 0 or 2
            // starts with the unliked one.
            if (currentStatus == 1) {
                likeText.setCompoundDrawables(likedDrawable, null, null, null);
            } else {
                likeText.setCompoundDrawables(unlikedDrawable, null, null, null);
            }
        }

        // FLAG_HARDWARE_ACCELERATED exists from API level 11, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Must run after url is set above, because it loads that field straight away.
        setupWebView();
    }

    private ProgressBar progressBar;

    // 设置显示WebView
    private void setupWebView() {
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);// 最大值设置为100

        webView = (WebView) findViewById(R.id.simple_webview);
        webView.loadUrl(url);
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                // Each link the page opens loads in this same WebView and returns true, so
                // navigation stays in the activity and builds the history that onBackPressed walks
                // back through.
                view.loadUrl(loadingUrl);
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {

                                           // 判断进度条是否到达100%否，如果完成就让progressBar消失
                                           if (newProgress == 100) {

                                               // At 100 the bar is hidden. Any lower value shows it
                                               // again with that value, for example 40 gives a
                                               // visible bar at 40 of 100, so a later page load
                                               // brings the bar back.
                                               progressBar.setVisibility(View.GONE);

                                           } else {
                                               progressBar.setVisibility(View.VISIBLE);
                                               progressBar.setProgress(newProgress);
                                           }

                                       }
                                   }
        );


    }



    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView pause and restart its page work along with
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
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the WebView and closes the activity
        // only when none are left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zanshu:
                toggleLike();
                break;
            case R.id.zhuanfa:
                // 分享

                if (story == null) {
                    // Sharing needs the story's id, title and description, so it stops with an
                    // error toast when no story was passed.
                    ToastUtils.showToast(context, getString(R.string.prompt_system_error_or));
                    return;
                }

                // The thumbnail is a bundled drawable. The story's own image path is only written
                // to the log.
                UMImage image = new UMImage(context, R.drawable.share_img);
                Log.i("tupian", ApiUrls.storyImageUrl + story.getStory_img_path() + "");

                UMWeb web = new UMWeb(ApiUrls.publicStoryDetailUrl(story.getStory_id()));
                web.setTitle(story.getStory_title());//标题
                web.setThumb(image);//缩略图
                web.setDescription(story.getStory_describe());//描述

                // Opens a panel limited to six platforms, with the slogan as text and a share
                // image plus a web link to the story page attached, and reports back through
                // shareListener.
                new ShareAction(this)
                        .withText(ShareHelper.SLOGAN)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(new ShareHelper().getShareImage(context))
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that flows it starts in other apps can
        // report back to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a GET to the story's like address and lets the server decide the new state. Only
     * current_status is read from the returned PlatformStoryEntity, and the count is adjusted
     * here.
     */
    private void toggleLike() {

        String url = ApiUrls.publicStoryGoodUrl(story.getStory_id());
        HttpHelper.getIfConnected(url, context,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress(getString(R.string.prompt_showprogress), false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissProgress();
                        CommonJson commonJson = GsonUtil
                                .parseParameterized(responseBody,
                                        CommonJson.class,
                                        PlatformStoryEntity.class);
                        // A response that cannot be parsed shows an empty toast and changes
                        // nothing.
                        if (null == commonJson) {
                            ToastUtils.showToast(context, "");
                            return;
                        }
                        if (commonJson.getStatus().getSucceed() == 1) {
                            // 切换点赞状态
                            PlatformStoryEntity entity = (PlatformStoryEntity) commonJson
                                    .getData();
                            // Example: with a count of 5, a returned status of 1 shows 6 and any
                            // other status shows 4. At 0 the count and text stay unchanged, though
                            // the icon still switches to unliked.
                            currentStatus = entity.getCurrent_status();
                            if (currentStatus == 1) {
                                likeText.setCompoundDrawables(likedDrawable, null,
                                        null, null);
                                // 增加赞数
                                goodNumber++;
                                likeText.setText(goodNumber + "");
                            } else {
                                likeText.setCompoundDrawables(unlikedDrawable,
                                        null, null, null);
                                // 减少赞数
                                if (goodNumber > 0) {
                                    goodNumber--;
                                    likeText.setText(goodNumber + "");
                                }
                            }

                        } else {
                            // When succeed is not 1, the server's message is shown and the icon
                            // and count keep their old values.
                            ToastUtils.showToast(context, commonJson.getStatus()
                                    .getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // On a network failure the exception message is shown and the progress
                        // dialog is closed.
                        ToastUtils.showToast(context, error.getMessage());
                        dismissProgress();
                    }
                });
    }

}
