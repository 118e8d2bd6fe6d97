/*
 * Shows a list of plain strings as delivery choices in a RecyclerView, one text row per entry. It
 * uses the same create-and-bind forwarding as the other adapters here. A row tap is reported to
 * the optional ItemClickListener with the row's current layout position. The adapter itself keeps
 * no selection state.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.buyears.R;

import java.util.List;

public class DeliveryTypeAdapter extends RecyclerView.Adapter {

	private ItemClickListener itemClickListener;

	List<String> items;
	Context context;

	public DeliveryTypeAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public DeliveryViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_select_peisong, parent,
				false);

		return new DeliveryViewHolder(view);
	}

	/**
	 * The listener is read when the row is bound, so it must be set before the list is shown for
	 * rows to respond.
	 */
	public void bindItemHolder(final DeliveryViewHolder holder, final int position) {
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

		// Calling toString on a String returns the same text; a null entry throws here.
		holder.deliveryView.setText(items.get(position).toString());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class DeliveryViewHolder extends RecyclerView.ViewHolder {

		TextView deliveryView;

		public DeliveryViewHolder(View view) {
			super(view);
			deliveryView = (TextView) view.findViewById(R.id.peisong);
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
		// The cast holds because onCreateViewHolder only returns DeliveryViewHolder.
		bindItemHolder((DeliveryViewHolder) holder, position);
	}
}
