/*
 * Binds a list of address entities to rows of a RecyclerView. Each row shows the consignee, the
 * mobile number formatted by ByteUtils.formatMobile, and the address, with a colored tag in front
 * when the entry is the default. The adapter keeps the list object passed to the constructor, so
 * getItemCount and onBindViewHolder read its current contents. A tapped row is reported to the
 * listener set through setListener, together with the row's current position.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.MyAddressEntity;
import com.caldania.buyears.util.ByteUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    Context context;
    List<MyAddressEntity> addresses;

    public AddressAdapter(List<MyAddressEntity> addresses, Context context) {
        this.addresses = addresses;
        this.context = context;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params be resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {
        // The listener is read at bind time, so a listener set later only reaches rows bound after
        // that.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind call, so
                    // a row that has moved since binding reports where it is now.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        }
        MyAddressEntity addressEntity = addresses.get(position);
        holder.nameView.setText(addressEntity.getConsignee());
        holder.phoneView.setText(ByteUtils.formatMobile(addressEntity.getMobile()));
        // Only the value 1 marks the default address; any other value shows the plain address.
        if (addressEntity.getIs_default() == 1) {
            holder.addressView.setText(Html.fromHtml("<font color='#ffb119'>[默认地址]</font>  " + addressEntity.getAddress()));
        } else {
            holder.addressView.setText(addressEntity.getAddress());
        }

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, phoneView, addressView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            phoneView = (TextView) itemView.findViewById(R.id.user_phone);
            addressView = (TextView) itemView.findViewById(R.id.address_details);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Stays null until setListener is called, and while it is null, bound rows get no click
     * handler.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
