/*
 * Shows product specifications as a RecyclerView list of text chips and marks the chosen one with
 * a different background. Each tap posts a Message with what 6 and the row position in arg1 to the
 * Handler passed in, and that Handler's owner holds the selection. The adapter only redraws from
 * each spec's index value when a row is rebound. There is no row click listener interface.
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
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.SpecsListBean;

import java.util.List;

public class SpecsAdapter extends RecyclerView.Adapter {


	List<SpecsListBean> specs;
	Context context;
	Handler handler;

	public SpecsAdapter(List<SpecsListBean> specs, Context context,
			Handler handler) {
		this.specs = specs;
		this.context = context;
		this.handler = handler;
	}

	public SpecsViewHolder createItemHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_showview_spc, parent,
				false);

		return new SpecsViewHolder(view);
	}

	public void bindItemHolder(SpecsViewHolder holder, final int position) {

		holder.nameView.setText(specs.get(position).getSpecs_name());
		// Index 1 gets the universal_button background and every other value gets the gray one.
		// The receiver must update the index values and refresh the list for the highlight to
		// move.
		if (specs.get(position).getIndex() == 1) {
			holder.nameView
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.universal_button));
		} else {
			holder.nameView
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.bg_gray));
		}

		holder.nameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 6 is sent as a bare number, so the receiving Handler must test for the same
				// value. arg1 holds the position captured at bind time.
				Message msg = new Message();
				msg.what = 6;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

	}

	@Override
	public int getItemCount() {
		// The count follows the list's current size, so any change to the list needs a notify call
		// before the next layout.
		return this.specs.size();
	}

	class SpecsViewHolder extends RecyclerView.ViewHolder {

		TextView nameView;

		public SpecsViewHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.p_name);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((SpecsViewHolder) holder, position);
	}
}
