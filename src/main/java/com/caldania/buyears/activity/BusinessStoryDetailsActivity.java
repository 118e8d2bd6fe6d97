/*
 * Shows one store story with its image and a playable file. The screen is first filled from a
 * StoryEntity passed in the launching Intent and then refreshed from the server. onCreate paints
 * the views from the Intent copy and calls loadStoryDetail, whose success handler replaces story
 * and repaints the same views. The fields story, currentStatus and goodNumber are shared:
 * toggleLike reads the story id and steps goodNumber from the status the server returns, while the
 * share and play clicks read the story's file and text. onActivityResult passes results to
 * UMShareAPI so the share board can report back through shareListener.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.StoryEntity;
import com.caldania.buyears.share.ShareHelper;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import cz.msebera.android.httpclient.Header;

public class BusinessStoryDetailsActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Intent extra key under which the caller puts a Serializable StoryEntity; without it story
	 * stays null and the views keep their layout defaults.
	 */
	public static String storyEntityKey = "STORYENTITY";
	
	Context context;
	StoryEntity story;
	/**
	 * Like status: 1 means liked and shows R.drawable.dianzan, while any other value shows
	 * R.drawable.weidianzan.
	 */
	int currentStatus=0;
	/**
	 * Like count shown in zanCountView; it is seeded from good_number and then stepped locally by
	 * toggleLike.
	 */
	int goodNumber=0;
	
	
	//图片加载器
    ImageLoader imageLoader;
    /**
     * Both come from the shared ImageConfig, so this screen uses the app-wide loader and display
     * options.
     */
    DisplayImageOptions displayOptions;
	
	ImageView zanImage;
	TextView titleView;
	TextView contentView;
	TextView looksView;
	TextView authorView;	
	TextView shareView;
	LinearLayout zanButton;
	TextView zanCountView;
	ImageView storyImage; 
	TextView shopNameView;
	FrameLayout playLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_business_story_details);
		initNavigation(0,R.string.shop_business_story,R.string.jindian);
		navLeftText.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		context = this;
		// Null when the extra is missing; the later uses in onCreate sit behind the null checks
		// below.
		story = (StoryEntity)getIntent().getSerializableExtra(BusinessStoryDetailsActivity.storyEntityKey);
		imageLoader = ImageConfig.imageLoader;
    	displayOptions = ImageConfig.displayOptions;
		
		looksView = (TextView)findViewById(R.id.liulanshu);
		
		zanImage = (ImageView)findViewById(R.id.is_zan_img);
		
		zanCountView = (TextView)findViewById(R.id.zanshu);
		zanButton = (LinearLayout)findViewById(R.id.zan_btn);
		zanButton.setOnClickListener(this);
		shareView = (TextView)findViewById(R.id.zhuanfa);
		shareView.setOnClickListener(this);
		
		shopNameView = (TextView)findViewById(R.id.shop_name);
		
		titleView = (TextView)findViewById(R.id.story_title);
		contentView = (TextView)findViewById(R.id.story_content);
		playLayout = (FrameLayout)findViewById(R.id.story_bofang);
		playLayout.setOnClickListener(this);
		storyImage = (ImageView)findViewById(R.id.stroy_img);
		authorView = (TextView)findViewById(R.id.story_auther);
		
		// Opens the story's shop, passing shop_id as a string under SHOP_ID_EXTRA; nothing happens
		// while story is null.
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
		
		
		// First paint comes from the Intent copy so the screen is not empty while the detail
		// request runs; loadStoryDetail repaints the same views.
		if(story!=null){
			currentStatus = story.getCurrent_status();
			if(currentStatus==1){
				zanImage.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
			}else{
				zanImage.setImageDrawable(getResources().getDrawable(R.drawable.weidianzan));
			}
			goodNumber = story.getGood_number();
			// Concatenating with "" passes text, so setText(int) is not taken as a string resource
			// id.
			zanCountView.setText(""+goodNumber);
			looksView.setText(""+story.getLooks_number());
			shopNameView.setText(""+story.getShop_name());
			titleView.setText(story.getStory_title());
			contentView.setText(story.getStory_describe());
			authorView.setText(""+story.getStory_author());
			// The image URL is the storyImageUrl base followed by the story's file path.
			imageLoader.displayImage(ApiUrls.storyImageUrl+story.getStory_file_path(), storyImage, displayOptions);
			
			loadStoryDetail();
		}
		
	}
	

	/**
	 * Requests the full story for the logged-in user. When succeed is 1 it replaces story and
	 * repaints every field. Any other status toasts the server's message, while an unparsed body
	 * or a network failure toasts the generic server error.
	 */
	private void loadStoryDetail() {
		final int storyID = story.getStory_id();
		String url = ApiUrls.storyDetailUrl(""+storyID, ""+Application.getLoginUserId(), "");
		HttpHelper.getIfConnected(url, context, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
				
				showProgress(getString(R.string.prompt_showprogress),true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgress();
				// This string is used only for the log line.
				String json = ByteUtils.bytesToString(responseBody);
				Log.i("gushi",""+json);
				// The body is parsed as a CommonJson whose data is a StoryEntity.
				CommonJson commonJson = GsonUtil.parseParameterized(responseBody, CommonJson.class, StoryEntity.class);
				if(commonJson!=null){
					if(commonJson.getStatus().getSucceed()==1){
						
						// From here on, the share, play, like and shop clicks all use the server's
						// copy of the story.
						story = (StoryEntity)commonJson.getData();
						
						currentStatus = story.getCurrent_status();
						if(currentStatus==1){
							zanImage.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
						}else{
							zanImage.setImageDrawable(getResources().getDrawable(R.drawable.weidianzan));
						}
						// Resets the count to the server value, dropping any local steps made by
						// toggleLike.
						goodNumber = story.getGood_number();
						zanCountView.setText(""+goodNumber);
						looksView.setText(""+story.getLooks_number());
						shopNameView.setText(""+story.getShop_name());
						titleView.setText(story.getStory_title());
						contentView.setText(story.getStory_describe());
						authorView.setText(""+story.getStory_author());
						imageLoader.displayImage(ApiUrls.storyImageUrl+story.getStory_file_path(), storyImage, displayOptions);
						
					}else{
						ToastUtils.showToast(context, commonJson.getStatus().getMessage());
					}
				}else{
					ToastUtils.showToast(context, getString(R.string.error_server));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgress();
				ToastUtils.showToast(context, getString(R.string.error_server));
			}
		});
	}


	/**
	 * Dispatches the three views registered in onCreate: the like button, the share text and the
	 * play layout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zan_btn:
			
			toggleLike();
			break;
		case R.id.zhuanfa:
			// Sharing reads the story's file, title and description, so without a story only a
			// prompt is shown.
			if(story==null){
				ToastUtils.showToast(context, getString(R.string.prompt_system_error_or));
				break;
			}
			UMImage image = new UMImage(context, R.drawable.share_img);//资源文件
			UMVideo umVideo = new UMVideo(story.getStory_file());
			umVideo.setTitle(story.getStory_title());//视频的标题
			umVideo.setThumb(image);//视频的缩略图
			umVideo.setDescription(story.getStory_describe());//视频的描述
			// Opens the share board limited to six platforms, with the slogan text, the
			// ShareHelper image and the video attached; the outcome arrives in shareListener.
			new ShareAction(this).withText(ShareHelper.SLOGAN)
			.setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.WEIXIN_CIRCLE)
			.withMedia(new ShareHelper().getShareImage(context)).withMedia(umVideo)
			.setCallback(shareListener).open();
			
			break;
		case R.id.story_bofang:
			// Opens the story file in SimpleWebViewActivity under the keys "url" and "title".
			Bundle bundle = new Bundle();
			bundle.putString("url", story.getStory_file());
			bundle.putString("title", getString(R.string.shop_business_story));
			IntentHelper.startActivityWithBundle(this, SimpleWebViewActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The share platforms return through this activity, and UMShareAPI needs the result to finish
	 * the share and call shareListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Each outcome toasts the platform name; onError also logs the throwable's message when there
	 * is one.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
			
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			Toast.makeText(BusinessStoryDetailsActivity.this, platform + "", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BusinessStoryDetailsActivity.this, platform + "", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BusinessStoryDetailsActivity.this, platform + "", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Sends a like request for the story id and takes the new status from the response. The count
	 * is stepped locally: with goodNumber 5, status 1 shows 6 and any other status shows 4; at 0
	 * it stays 0 and the label is not rewritten.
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
							zanImage.setImageDrawable(getResources().getDrawable(R.drawable.dianzan));
							goodNumber++;
							zanCountView.setText(""+goodNumber);
						}else{
							zanImage.setImageDrawable(getResources().getDrawable(R.drawable.weidianzan));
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
