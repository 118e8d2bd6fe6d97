/*
 * Lists system messages in a RecyclerView with title, content, a formatted creation time and a
 * status icon. Creation and binding forward to createItemHolder and bindItemHolder. Taps and long
 * presses go to optional listeners, and each receives the row view and the position the row has
 * when touched. A long press is consumed, so it does not also count as a tap.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.SystemMessageListEntity;
import com.caldania.buyears.util.DateUtils;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter {

	private ItemClickListener itemClickListener;
	private ItemLongClickListener itemLongClickListener;

	List<SystemMessageListEntity> messages;
	Context context;

	public SystemMessageAdapter(List<SystemMessageListEntity> messages,
							   Context context) {
		this.messages = messages;
		this.context = context;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public MessageViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_systemmessage, parent,
				false);

		return new MessageViewHolder(view);
	}

	public void bindItemHolder(final MessageViewHolder holder, final int position) {

		// Both listeners are read at bind time, so they must be set before rows are bound for the
		// rows to respond.
		if (itemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					itemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}

		if (itemLongClickListener != null) {
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getLayoutPosition();
					itemLongClickListener.onItemLongClick(holder.itemView, pos);

					// Returning true marks the long press as handled, so the row's click listener
					// does not also run.
					return true;
				}
			});
		}

		SystemMessageListEntity rowData = messages.get(position);
		holder.titleView.setText(rowData.getTitle());
		holder.contentView.setText(rowData.getMessage_content());
		// Status 0 shows the icon and status 1 hides it. Any other value leaves the icon as the
		// recycled row had it.
		if (rowData.getCurrent_status() == 0) {
			holder.messageIcon.setVisibility(View.VISIBLE);
		} else if (rowData.getCurrent_status() == 1) {
			holder.messageIcon.setVisibility(View.GONE);
		}
		// The creation time is turned into a string with String.valueOf and passed to
		// DateUtils.formatDate with a month-day, hour-minute pattern. How that string is parsed
		// depends on DateUtils.
		holder.timeView.setText(DateUtils.formatDate(String.valueOf(messages.get(position)
				.getCreated_time()),
				"MM月dd日 HH:mm"));
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}

	class MessageViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;
		TextView contentView;
		TextView timeView;
		ImageView messageIcon;

		public MessageViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.title);
			contentView = (TextView) view.findViewById(R.id.content);
			timeView = (TextView) view.findViewById(R.id.order_time);
			messageIcon = (ImageView) view.findViewById(R.id.is_message);
		}
	}

	/**
	 * Callback for a whole-row tap, given the row view and its layout position at click time.
	 */
	public interface ItemClickListener {
		public void onItemClick(View view, int position);
	}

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
		// The cast holds because onCreateViewHolder only creates MessageViewHolder.
		bindItemHolder((MessageViewHolder) holder, position);
	}
}
