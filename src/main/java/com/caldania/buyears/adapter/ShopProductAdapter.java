/*
 * Binds a shop's product list into RecyclerView rows: picture, name, a shortened keyword line,
 * price, the cart count with its minus and plus buttons, and three status icons. Creation and
 * binding forward from RecyclerView to createItemHolder and bindItemHolder. Minus and plus taps
 * post Messages to the Handler given at construction, with the row position in arg1. Minus posts a
 * quick-reduce code and plus posts a spec-dialog code, both defined on ShopsDetailsActivity. A row
 * tap goes to the optional ItemClickListener.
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
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.ShopDetailsEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopProductAdapter extends RecyclerView.Adapter {

	private ItemClickListener itemClickListener;

	/**
	 * The list is held by reference, so count changes made by the Handler's owner show after the
	 * adapter is notified.
	 */
	List<ShopDetailsEntity.ProductlistBean> products;
	Context context;
	Handler handler;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	public ShopProductAdapter(List<ShopDetailsEntity.ProductlistBean> products,
			Context context, Handler handler) {
		this.products = products;
		this.context = context;
		this.handler = handler;
		// The loader and options are shared static settings from ImageConfig, read once here.
		imageLoader = ImageConfig.imageLoader;
		imageOptions = ImageConfig.displayOptions;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public ProductViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_shop_products, parent,
				false);

		return new ProductViewHolder(view);
	}

	public void bindItemHolder(final ProductViewHolder holder, final int position) {
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

		ShopDetailsEntity.ProductlistBean rowData = products
				.get(position);

		// Only an exactly empty path takes the else branch. Any other value is appended to the
		// product image base URL.
		if (!"".equalsIgnoreCase(rowData.getImg_path())) {
			imageLoader.displayImage(ApiUrls.productImageUrl
					+ rowData.getImg_path(), holder.productImage, imageOptions);
		} else {
			// No uri clears the picture and cancels the view's earlier load.
			imageLoader.displayImage(null, holder.productImage, imageOptions);
		}

		// An empty name leaves the text the recycled view already had.
		if (!"".equalsIgnoreCase(rowData.getProduction_name())) {
			holder.productName.setText(rowData.getProduction_name());
		}

		String production_keyword = rowData.getProduction_keyword();
		if (!"".equalsIgnoreCase(production_keyword)) {
			// Keywords of six characters or more are cut to their first six and get "..." added.
			// For example, "abcdefgh" shows "abcdef...", and an exactly six-character "abcdef"
			// also shows "abcdef...". Shorter keywords show unchanged.
			if (production_keyword.length() >= 6) {
				production_keyword = production_keyword.substring(0, 6) + "...";
				holder.productContent.setText(production_keyword);
			} else {
				holder.productContent.setText(production_keyword);
			}
		}

		if (!"".equalsIgnoreCase(rowData.getPrice())) {
			holder.productPrice.setText("\u00A5" + rowData.getPrice());
		}

		// A cart count above zero shows minus, count and plus. Otherwise minus and count are
		// hidden, and the plus button is left as it is.
		if (rowData.getCar_production_num() > 0) {
			holder.reduceButton.setVisibility(View.VISIBLE);
			holder.productNumber.setVisibility(View.VISIBLE);
			holder.addButton.setVisibility(View.VISIBLE);
			holder.productNumber.setText("" + rowData.getCar_production_num());
		} else {
			holder.reduceButton.setVisibility(View.GONE);
			holder.productNumber.setVisibility(View.GONE);
		}
		holder.reduceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new Message is built per tap, and arg1 carries the position captured when this
				// row was bound.
				Message msg = new Message();
				msg.what = ShopsDetailsActivity.MSG_QUICK_REDUCE;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}

		});

		holder.addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plus does not change the count here; it only posts the spec-dialog code with the
				// row position.
				Message msg = new Message();
				msg.what = ShopsDetailsActivity.MSG_SHOW_SPEC_DIALOG;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}

		});

		// A status of exactly 1 shows the icon and any other value hides it. The express icon
		// below follows the same rule.
		if (rowData.getCityzen_status() == 1) {
			holder.deliveryIcon.setVisibility(View.VISIBLE);
		} else {
			holder.deliveryIcon.setVisibility(View.GONE);
		}

		if (rowData.getExpress_status() == 1) {
			holder.expressIcon.setVisibility(View.VISIBLE);
		} else {
			holder.expressIcon.setVisibility(View.GONE);
		}

		int characteristic = rowData.getProduction_characteristic();
		// Any non-zero characteristic value shows the icon, and zero hides it.
		if (characteristic != 0) {
			holder.characteristicIcon.setVisibility(View.VISIBLE);
		} else {
			holder.characteristicIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	class ProductViewHolder extends RecyclerView.ViewHolder {

		ImageView productImage;
		TextView productName;
		TextView productContent;
		TextView productPrice;
		ImageView reduceButton;
		ImageView addButton;
		ImageView deliveryIcon;
		ImageView expressIcon;
		ImageView characteristicIcon;
		TextView productNumber;

		public ProductViewHolder(View view) {
			super(view);
			productImage = (ImageView) view.findViewById(R.id.product_img);
			productName = (TextView) view.findViewById(R.id.product_name);
			productContent = (TextView) view
					.findViewById(R.id.product_content);
			productPrice = (TextView) view.findViewById(R.id.product_price);
			reduceButton = (ImageView) view.findViewById(R.id.product_reduce);
			addButton = (ImageView) view.findViewById(R.id.product_add);
			productNumber = (TextView) view.findViewById(R.id.product_number);
			// The express and delivery icons are found by the kekuaidi and kepeisong ids
			// respectively.
			expressIcon = (ImageView) view.findViewById(R.id.kekuaidi);
			deliveryIcon = (ImageView) view.findViewById(R.id.kepeisong);
			characteristicIcon = (ImageView) view
					.findViewById(R.id.characteristic);
		}
	}

	public interface ItemClickListener {
		public void onItemClick(View view, int position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemHolder(parent, viewType);
	}

	/**
	 * The cast holds because onCreateViewHolder only creates ProductViewHolder.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((ProductViewHolder) holder, position);
	}
}
