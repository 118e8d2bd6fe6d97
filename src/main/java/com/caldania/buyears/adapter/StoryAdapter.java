/*
 * Binds story cards into a RecyclerView: title, description, shop name, a preview image and a
 * video mark. Picture stories (type 1) load their image path, and video stories (type 2) load
 * their file path through the same story image base URL and show the video icon. Tapping the shop
 * area starts ShopsDetailsActivity with the shop id as a string extra, so the Context given must
 * be an Activity. Row taps and long presses go to optional listeners with the row's layout
 * position.
 */
package com.caldania.buyears.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.StoryEntity;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.IntentHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter {

	private ItemClickListener itemClickListener;
	private ItemLongClickListener itemLongClickListener;

	List<StoryEntity> stories;
	Context context;
	Handler handler;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	/**
	 * Read once at construction from the Application singleton, so a later login change does not
	 * reach this adapter.
	 */
	int userId = 0;

	public StoryAdapter(List<StoryEntity> stories, Context context,
						Handler handler) {
		this.stories = stories;
		this.context = context;
		this.handler = handler;
		imageLoader = ImageConfig.imageLoader;
		imageOptions = ImageConfig.displayOptions;
		userId = Application.getInstance().getLoginUserId();
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}


	public StoryViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_story_text, parent,
				false);

		return new StoryViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return this.stories.size();
	}

	public void bindItemHolder(final StoryViewHolder holder, final int position) {

		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

		// Returning true consumes the long press, so no ordinary click fires after it.
		if (itemLongClickListener != null) {
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getLayoutPosition();
					itemLongClickListener.onItemLongClick(holder.itemView, pos);
					return true;
				}
			});
		}


		// Declared final so the shop-button listener can read this row's shop id.
		final StoryEntity rowData = stories.get(position);
		holder.titleView.setText(rowData.getStory_title());
		holder.contentView.setText(rowData.getStory_describe());
		// No uri clears the picture and cancels the view's earlier load, so a story with no image
		// shows none.
		imageLoader.displayImage(null, holder.imageView, imageOptions);
		if (rowData.getStory_type() == 1) { // 图片
			// A null or empty path skips the load and leaves the image cleared.
			if (rowData.getStory_img_path() != null
					&& !"".equals(rowData.getStory_img_path())) {
				imageLoader.displayImage(ApiUrls.storyImageUrl
						+ rowData.getStory_img_path(), holder.imageView,
						imageOptions);
			}
			holder.videoIcon.setVisibility(View.GONE);
		} else if (rowData.getStory_type() == 2) { // 视频
			if (rowData.getStory_file_path() != null
					&& !"".equals(rowData.getStory_file_path())) {
				imageLoader.displayImage(ApiUrls.storyImageUrl
						+ rowData.getStory_file_path(), holder.imageView,
						imageOptions);
			}
			holder.videoIcon.setVisibility(View.VISIBLE);

		}
		holder.shopNameView.setText(rowData.getShop_name());
		holder.shopButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				// The shop id is turned into a string with "" + because the extra is stored with
				// putString.
				extras.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, ""
						+ rowData.getShop_id());
				// Casting the context throws ClassCastException if the adapter was built with a
				// context that is not an Activity.
				IntentHelper.startActivityWithBundle((Activity) context,
						ShopsDetailsActivity.class, extras);
			}
		});

	}

	class StoryViewHolder extends RecyclerView.ViewHolder {

		TextView shopNameView;
		TextView titleView;
		TextView contentView;
		ImageView imageView;
		ImageView videoIcon;
		LinearLayout shopButton;

		public StoryViewHolder(View view) {
			super(view);
			shopNameView = (TextView) view.findViewById(R.id.shop_name);
			titleView = (TextView) view.findViewById(R.id.stroe_title);
			contentView = (TextView) view.findViewById(R.id.story_content);
			imageView = (ImageView) view.findViewById(R.id.img);
			videoIcon = (ImageView) view.findViewById(R.id.is_video);
			shopButton = (LinearLayout) view.findViewById(R.id.shop_btn);
		}
	}

	public interface ItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * Callback for long presses on a whole row; the adapter always reports the press as consumed.
	 */
	public interface ItemLongClickListener {
		public void onItemLongClick(View view, int position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates StoryViewHolder.
		bindItemHolder((StoryViewHolder) holder, position);
	}

}
