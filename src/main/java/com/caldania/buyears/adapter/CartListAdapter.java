/*
 * Binds a list of shopping-cart rows into a RecyclerView, showing each product's picture, name,
 * price, quantity and a selected or unselected check image. RecyclerView calls onCreateViewHolder
 * and onBindViewHolder, which forward to createItemHolder and bindItemHolder. The decrease,
 * increase and check taps are not handled here. Each one posts a Message to the Handler given at
 * construction, with the row position in arg1, so the Handler's owner changes the list and
 * refreshes the adapter. A whole-row tap goes to the optional ItemClickListener instead.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.ShoppingCarListActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.ShopCarListEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter {

	private ItemClickListener itemClickListener;

	/**
	 * The list is held by reference, so changes made by the Handler's owner appear once the
	 * adapter is notified.
	 */
	List<ShopCarListEntity.ListBean> items;
	Context context;
	Handler handler;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	public CartListAdapter(List<ShopCarListEntity.ListBean> items, Context context,
			Handler handler) {
		this.items = items;
		this.context = context;
		this.handler = handler;
		// Loader and options are read once from the shared static ImageConfig fields, so every row
		// uses the same settings.
		imageLoader = ImageConfig.imageLoader;
		imageOptions = ImageConfig.displayOptions;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public CartViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_shopcar_list, parent,
				false);

		return new CartViewHolder(view);
	}

	public void bindItemHolder(final CartViewHolder holder, final int position) {
		// The listener is read at bind time, so rows bound before setItemClickListener was called
		// stay without one. The click reports getLayoutPosition, not the bound position.
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

		ShopCarListEntity.ListBean rowData = items
				.get(position);

		// Only an exactly empty path skips the load, and clears the picture. Any other value is
		// appended to the product image base URL.
		if (!"".equalsIgnoreCase(rowData.getImgs())) {
			imageLoader.displayImage(ApiUrls.productImageUrl
					+ rowData.getImgs(), holder.productImage, imageOptions);
		} else {
			imageLoader.displayImage(null, holder.productImage, imageOptions);
		}

		// Name and price are set only when not empty; an empty value leaves the text the inflated
		// or recycled view already had.
		if (!"".equalsIgnoreCase(rowData.getProduction_name())) {
			holder.productName.setText(rowData.getProduction_name());
		}

		if (!"".equalsIgnoreCase(rowData.getProduction_price())) {
			// The price shows as the currency sign followed by the raw string, e.g. "12.50"
			// becomes "¥12.50".
			holder.productPrice.setText("\u00A5"
					+ rowData.getProduction_price());
		}

		// Joining with "" makes the quantity a string, so setText treats it as text.
		holder.productNumber.setText("" + rowData.getProduction_num());

		// Each of the three taps sends a new Message with a what code from ShoppingCarListActivity
		// and the bind-time position in arg1.
		holder.reduceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarListActivity.MSG_DECREASE;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}

		});

		holder.addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarListActivity.MSG_INCREASE;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}

		});

		// An index of 1 shows the selected drawable, and any other value shows the unselected one.
		if (rowData.getIndex() == 1) {
			holder.checkBox.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.shop_carxuanzhong));
		} else {
			holder.checkBox.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.shop_carweixuanzhong));
		}

		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarListActivity.MSG_TOGGLE_SELECT;
				msg.arg1 = position;
				handler.sendMessage(msg);

			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class CartViewHolder extends RecyclerView.ViewHolder {

		ImageView productImage;
		TextView productName;
		TextView productPrice;
		ImageView reduceButton;
		ImageView addButton;
		TextView productNumber;

		ImageView checkBox;

		public CartViewHolder(View view) {
			super(view);
			productImage = (ImageView) view.findViewById(R.id.product_img);
			productName = (TextView) view.findViewById(R.id.product_name);
			productPrice = (TextView) view.findViewById(R.id.product_price);
			reduceButton = (ImageView) view.findViewById(R.id.product_reduce);
			addButton = (ImageView) view.findViewById(R.id.product_add);
			productNumber = (TextView) view.findViewById(R.id.product_number);
			checkBox = (ImageView) view.findViewById(R.id.check_product);
		}
	}

	public interface ItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * The cast in onBindViewHolder holds because onCreateViewHolder only ever creates
	 * CartViewHolder.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((CartViewHolder) holder, position);
	}
}
