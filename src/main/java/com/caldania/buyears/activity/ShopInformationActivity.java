/*
 * Shows one shop's details, taken from a serialized ShopDetailsEntity in the launching Intent. It
 * fills the text views, loads the logo through the shared image loader and shows six certification
 * badges in a three-column grid. Clicks close the screen, toggle the shop's collection state with
 * a network request, or open a social share panel. The shopDetails object is shared state:
 * toggleCollection changes its shoucang_status in place only after the server reports success, and
 * the icon is updated to match.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.AuthAdapter;
import com.caldania.buyears.bean.AuthenticationEntity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.ShopDetailsEntity;
import com.caldania.buyears.share.ShareHelper;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FullyGridLayoutManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShopInformationActivity extends BaseActivity implements View.OnClickListener{
	RecyclerView recyclerView;
	ImageButton navLeftButton;
	TextView shopNameView, sellerNameView, sellerAddressView, locationView;
	ImageView shopLogoView,collectionView,shareView;
	Context context;
	List<AuthenticationEntity> authList;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	ShopDetailsEntity shopDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_information);
		context=this;
		imageLoader = ImageConfig.imageLoader;
		displayOptions = ImageConfig.displayOptions;
		// initViews and initAuthList use this object without a null check, so the launching Intent
		// must carry this extra under exactly this key.
		shopDetails = (ShopDetailsEntity) getIntent().getSerializableExtra("shopInforMation");
		// Must run after shopDetails is assigned, since every view is filled from it.
		initViews();
	}

	private void initViews(){
		recyclerView = (RecyclerView) findViewById(R.id.recycle);

		navLeftButton = (ImageButton) findViewById(R.id.nav_left_text);
		navLeftButton.setOnClickListener(this);

		shopNameView = (TextView) findViewById(R.id.shop_name);
		sellerNameView = (TextView) findViewById(R.id.seller_name);
		sellerAddressView = (TextView) findViewById(R.id.seller_address);
		locationView = (TextView) findViewById(R.id.txt_location);
		// Three columns, so the six badges added in initAuthList fill two rows.
		FullyGridLayoutManager full = new FullyGridLayoutManager(this,3);
		recyclerView.setLayoutManager(full);
		// Called after the layout manager is set, because it attaches the adapter to this
		// RecyclerView.
		initAuthList();
		shopNameView.setText(shopDetails.getShop_name());
		sellerNameView.setText(shopDetails.getSeller_name());
		// Plain string concatenation: province "A" and city "B" give "AB人", and a null getter
		// result would show as the text "null".
		sellerAddressView.setText(shopDetails.getProvince() + shopDetails.getCity() + "人");
		locationView.setText("商家地址" + shopDetails.getShop_address());
		shopLogoView = (ImageView) findViewById(R.id.shop_logo);
		collectionView=(ImageView) findViewById(R.id.is_collection);
		collectionView.setOnClickListener(this);
		// A status of 1 picks one drawable and any other value picks the other; toggleCollection
		// swaps between the same two.
		collectionView.setImageDrawable(getResources().getDrawable(shopDetails.getShoucang_status() == 1 ? R.drawable.yiguanzhu : R.drawable.guanzhu));
		shareView=(ImageView) findViewById(R.id.is_share);
		shareView.setOnClickListener(this);
		// The logo URL is the fixed base from ApiUrls followed by the logo value stored on the
		// shop.
		imageLoader.displayImage(ApiUrls.shopLogoUrl + shopDetails.getShop_logo(),
				shopLogoView, displayOptions);

	}

	/**
	 * Each entry pairs a status from the shop with two drawable ids and a label, and the list
	 * order sets the badge order in the grid.
	 */
	private void initAuthList(){
		authList = new ArrayList<>();
		authList.add(new AuthenticationEntity(shopDetails.getReal_name_status(), R.drawable.shimingrenzhneg, R.drawable.shimingrenzhnegxuanzhong, "实名认证"));
		authList.add(new AuthenticationEntity(shopDetails.getHealth_status(), R.drawable.jiankangrenzheng, R.drawable.jiankangrenzhengxuanzhong, "健康认证"));
		authList.add(new AuthenticationEntity(shopDetails.getVisit_status(), R.drawable.shangmenrenzheng, R.drawable.shangmenrenzhengxuanzhong, "上门认证"));
		authList.add(new AuthenticationEntity(shopDetails.getCityzen_status(), R.drawable.kewaimai, R.drawable.kewaimaixuanzhong, "外送"));
		authList.add(new AuthenticationEntity(shopDetails.getHoldself_status(), R.drawable.shimingrenzhneg, R.drawable.shimingrenzhnegxuanzhong, "自取"));
		authList.add(new AuthenticationEntity(shopDetails.getBrand_status(), R.drawable.mingxiangshangjia, R.drawable.mingxiangshangjiaxuanzhong, "明星商家"));
		AuthAdapter authAdapter = new AuthAdapter(context, authList);
		recyclerView.setAdapter(authAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.nav_left_text:
			finish();
			break;
			case  R.id.is_collection:
				// Guards the toggle, which reads the shop id and later writes the collection
				// status.
				if (shopDetails!=null){
					toggleCollection();
				}
				break;
			case R.id.is_share:
				// Shares the fixed slogan text plus an image and content from ShareHelper, and
				// lists six platforms to choose from. The outcome arrives in shareListener.
				new ShareAction(this).withText(ShareHelper.SLOGAN)
						.setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,
								SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.WEIXIN_CIRCLE)
						.withMedia(new ShareHelper().getShareImage(context))
						.withMedia(new ShareHelper().createShareContent(context))
						.setCallback(shareListener)
						.open();
				break;
		default:break;
	}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK, which needs it to complete platform logins and
		// shares started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Created as a field initializer, so it exists before any share click can use it.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// A successful share is logged and then shown to the user as a short toast.
			Log.d("plat", "platform" + platform);
			Toast.makeText(ShopInformationActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		/**
		 * @param platform 平台类型
		 * @descrption 分享失败的回调
		 * @param t   错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShopInformationActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		/**
		 * @param platform 平台类型
		 * @descrption 分享取消的回调
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ShopInformationActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	private void toggleCollection() {
		// The request URL carries only the shop id. The request states no target value, and the
		// local status is flipped on success.
		HttpHelper.getIfConnected(ApiUrls.collectShopUrl(String.valueOf(shopDetails.getShop_id())), context, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgress(getString(R.string.prompt_showprogress), false);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgress();
				Log.i("ShopsDetatls", "收藏" + ByteUtils.bytesToString(responseBody));
				// If the body cannot be parsed, the null result skips the update.
				CommonJson retEntity = GsonUtil.parseParameterizedObject(responseBody, CommonJson.class, NullEntity.class);
				if (retEntity != null) {
					// The status flips only when succeed is 1. For example, a shop at 1 becomes 0
					// and shows the other icon. Any other value leaves state and icon unchanged,
					// with no message.
					if (retEntity.getStatus().getSucceed() == 1) {
						if (shopDetails.getShoucang_status() == 1) {
							shopDetails.setShoucang_status(0);
							collectionView.setImageDrawable(getResources().getDrawable(R.drawable.guanzhu));
						} else {
							shopDetails.setShoucang_status(1);
							collectionView.setImageDrawable(getResources().getDrawable(R.drawable.yiguanzhu));
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the status and icon stay as they were. The user sees the error text
				// and the progress dialog is closed.
				ToastUtils.showToast(context, error.getMessage());
				dismissProgress();
			}
		});
	}
}
