/*
 * Presents the status entries returned with a created order as a tappable RecyclerView list, one
 * text row per status. It inflates the same row layout as the delivery-type list and reads its
 * text view by the same peisong id. Creation and binding forward to createItemHolder and
 * bindItemHolder. A tap reports the row's layout position to the optional ItemClickListener.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.CreateOrderReturnEntity;

import java.util.List;

public class OrderStatusAdapter extends RecyclerView.Adapter {

	private ItemClickListener itemClickListener;

	List<CreateOrderReturnEntity.StatusListBean> statusList;
	Context context;

	public OrderStatusAdapter(List<CreateOrderReturnEntity.StatusListBean> statusList,
			Context context) {
		this.statusList = statusList;
		this.context = context;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public OrderStatusViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_select_peisong, parent,
				false);

		return new OrderStatusViewHolder(view);
	}

	public void bindItemHolder(final OrderStatusViewHolder holder, final int position) {
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

		// The row text comes from getCityzen_status on the bean at this position; a position past
		// the end of the list throws.
		holder.statusView.setText(statusList.get(position).getCityzen_status());
	}

	@Override
	public int getItemCount() {
		// The count follows the list's current size, so the caller must notify the adapter after
		// changing the list.
		return statusList.size();
	}

	class OrderStatusViewHolder extends RecyclerView.ViewHolder {

		TextView statusView;

		public OrderStatusViewHolder(View view) {
			super(view);
			statusView = (TextView) view.findViewById(R.id.peisong);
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
		bindItemHolder((OrderStatusViewHolder) holder, position);
	}
}
