/*
 * Lists the shop names from a search result's hot-shop entries in a RecyclerView, one text row per
 * shop. RecyclerView's create and bind calls forward to createItemHolder and bindItemHolder. A row
 * tap goes to the optional ItemClickListener with the position the row holds at the moment of the
 * click.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.SeachEntity;

import java.util.List;

public class HotShopSearchAdapter extends RecyclerView.Adapter {

	private ItemClickListener itemClickListener;

	List<SeachEntity.HotShopBean> shopList;
	Context context;

	public HotShopSearchAdapter(List<SeachEntity.HotShopBean> shopList,
			Context context) {
		this.shopList = shopList;
		this.context = context;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public ShopViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_searche, parent,
				false);

		return new ShopViewHolder(view);
	}

	public void bindItemHolder(final ShopViewHolder holder, final int position) {
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read inside the click, so the reported index follows the row
					// even after the list has shifted.
					int pos = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

		// Only the shop name is read from the bean at this position; a position past the end of
		// the list throws.
		holder.shopNameView.setText(shopList.get(position).getShop_name());
	}

	@Override
	public int getItemCount() {
		return shopList.size();
	}

	/**
	 * Holds the single text view, found by the class_name id in the search row layout.
	 */
	class ShopViewHolder extends RecyclerView.ViewHolder {

		TextView shopNameView;

		public ShopViewHolder(View view) {
			super(view);
			shopNameView = (TextView) view.findViewById(R.id.class_name);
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

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((ShopViewHolder) holder, position);
	}
}
