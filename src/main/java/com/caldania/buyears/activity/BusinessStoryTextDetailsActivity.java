/*
 * Shows a story's text page in a WebView that points at the story-detail URL built from the story
 * id and the logged-in user, with like and share controls below it. The StoryEntity from the
 * launching Intent seeds the view count, the like count and the like icon. No separate detail
 * request is made, because the web page itself carries the content. toggleLike and the share click
 * read the same story, goodNumber and currentStatus fields. The WebView follows the activity's
 * pause, resume and destroy, and back moves through the WebView's history first.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.StoryEntity;
import com.caldania.buyears.share.ShareHelper;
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

public class BusinessStoryTextDetailsActivity extends BaseActivity implements OnClickListener {

	Context context;
	
	/**
	 * Intent extra key for the Serializable StoryEntity; when it is absent, story, url and the
	 * counters keep their defaults.
	 */
	public static String storyEntityKey = "STORYENTITY";
	StoryEntity story;
	int currentStatus = 0;
	/**
	 * Local like count, seeded from good_number and stepped by toggleLike.
	 */
	int goodNumber = 0;
	
	/**
	 * Left-side icons for the like count label. Their bounds are set once in onCreate, because
	 * setCompoundDrawables draws nothing until bounds are set.
	 */
	Drawable zanDrawable;
	Drawable unzanDrawable;
	
	/**
	 * Detail page URL, assigned only when a story was passed and loaded by setupWebView.
	 */
	private String url;
	
	
	TextView looksView;
	TextView zanCountView;
	TextView shareView;
	
	private WebView webView;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_story_text_details);
		
		context = this;
		
		looksView = (TextView)findViewById(R.id.liulanshu);
		zanCountView = (TextView)findViewById(R.id.zanshu);
		shareView = (TextView)findViewById(R.id.zhuanfa);
		// On this screen the count label itself acts as the like button.
		zanCountView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		
		story = (StoryEntity)getIntent().getSerializableExtra(BusinessStoryTextDetailsActivity.storyEntityKey);
		
		zanDrawable = context.getResources().getDrawable(R.drawable.dianzan);
		// Bounds use the drawable's minimum size, so the icon draws at its natural size.
		zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
		
		unzanDrawable = context.getResources().getDrawable(R.drawable.weidianzan);
		unzanDrawable.setBounds(0, 0, unzanDrawable.getMinimumWidth(), unzanDrawable.getMinimumHeight());
		
		initNavigation(0,R.string.shop_business_story,R.string.jindian);
		navLeftText.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		//获取商家圈进入店铺
		navRightTextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
			
				if(story!=null){
					Bundle bundle  =  new Bundle();
					bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, story.getShop_id()+"");
				   IntentHelper.startActivityWithBundle((Activity)context, ShopsDetailsActivity.class,bundle);
				}
				
			}
		});
		
		if(story!=null){
			String storyId = ""+story.getStory_id();
			url = ApiUrls.storyDetailUrl(storyId, ""+Application.getLoginUserId(), "");
			
			goodNumber = story.getGood_number();
			zanCountView.setText(""+goodNumber);
			looksView.setText(""+story.getLooks_number());
			currentStatus = story.getCurrent_status();
			// Status 1 shows the liked icon and any other value the unliked one, the same rule
			// toggleLike applies.
			if(currentStatus==1){
				zanCountView.setCompoundDrawables(zanDrawable, null, null, null);
			}else{
				zanCountView.setCompoundDrawables(unzanDrawable, null, null, null);
			}
		}
		
		// The hardware-acceleration window flag is requested only on API 11 and above.
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);			
		}
		// Must run after url is assigned, because setupWebView loads it immediately.
		setupWebView();
	}
	
	private void setupWebView(){
		progressBar = (ProgressBar)findViewById(R.id.pb);
		progressBar.setMax(100);
		webView = (WebView)findViewById(R.id.simple_webview);
		webView.loadUrl(url);
		// Loading the link in the same view and returning true keeps navigation inside this
		// WebView.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		//支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Progress runs 0 to 100 to match setMax; the bar is hidden at 100 and shown with the
		// current value otherwise.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress == 100){
					progressBar.setVisibility(View.GONE);
				}else{
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});
		
		shareView = (TextView)findViewById(R.id.zhuanfa);
		shareView.setOnClickListener(this);
		
	}
	
	
	/**
	 * The WebView is paused and resumed together with the activity.
	 */
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy tears down the activity.
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * Back walks the WebView's history first and closes the screen only when no earlier page is
	 * left.
	 */
	@Override 
	public void onBackPressed() {  
		   if(webView.canGoBack()){
			   webView.goBack();   
		   }else{
			finish();
		}			     
	}


	/**
	 * Handles the like count label and the share text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zanshu:
			toggleLike();
			break;
		case R.id.zhuanfa:
			if(story==null){
				ToastUtils.showToast(context, getString(R.string.prompt_system_error_or));
				break;
			}
			UMImage image = new UMImage(context, R.drawable.share_img);//资源文件
			
			// Log output only; the share below uses the detail URL, not this image path.
			Log.i("tupian",""+ApiUrls.storyImageUrl+story.getStory_img_path());
			// The shared link is the same detail URL shown in the WebView.
			UMWeb web = new UMWeb(ApiUrls.storyDetailUrl(""+story.getStory_id(), ""+Application.getLoginUserId(), ""));

			web.setTitle(story.getStory_title());//标题
			web.setThumb(image);//缩略图
			web.setDescription(story.getStory_describe());//描述

			// Opens the share board on six platforms with the slogan, the ShareHelper image and
			// the web link; results go to shareListener.
			new ShareAction(this).withText(ShareHelper.SLOGAN)
			.setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.WEIXIN_CIRCLE)
			.withMedia(new ShareHelper().getShareImage(context)).withMedia(web)
			.setCallback(shareListener).open();

			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Forwards platform results to UMShareAPI so the share can finish and call shareListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Each outcome toasts the platform name; onError also logs the message when a throwable is
	 * given.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			Toast.makeText(BusinessStoryTextDetailsActivity.this, platform + "", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BusinessStoryTextDetailsActivity.this, platform + "", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BusinessStoryTextDetailsActivity.this, platform + "", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Sends the like request and swaps the label's left icon by the returned status. For example,
	 * goodNumber 3 becomes 4 when the status is 1, becomes 2 for any other status, and stays 0 at
	 * 0 without rewriting the label.
	 */
	private void toggleLike() {
		String url = ApiUrls.goodStoryUrl(String.valueOf(story.getStory_id()));

		HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showProgress(getString(R.string.prompt_showprogress), false);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgress();
				CommonJson commonJson = GsonUtil.parseParameterizedObject(responseBody, 
						CommonJson.class, StoryEntity.class);
				if(commonJson != null){
					if(commonJson.getStatus().getSucceed()==1){
						currentStatus = ((StoryEntity)commonJson.getData()).getCurrent_status();
						if(currentStatus==1){
							
							zanCountView.setCompoundDrawables(zanDrawable, null, null, null);
							goodNumber++;
							zanCountView.setText(""+goodNumber);
						}else{
							
							zanCountView.setCompoundDrawables(unzanDrawable, null, null, null);
							if(goodNumber>0){
								goodNumber--;
								zanCountView.setText(""+goodNumber);
							}

						}
					}else{
						ToastUtils.showToast(context, commonJson.getStatus().getMessage());
					}
				}else{
					ToastUtils.showToast(context, "");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The toast is shown before the progress dialog is dismissed.
				ToastUtils.showToast(context, error.getMessage());
				dismissProgress();
			}
		});
	}
}
