/*
 * Binds a list of MyAddressEntity objects to RecyclerView rows that show the consignee, a
 * formatted mobile number, the address text and a default marker, and wires three actions on each
 * row. Edit starts EditAddressActivity directly with the address attached. Setting the default and
 * deleting only send a Message carrying the row position to the Handler passed in by the caller,
 * which must carry out the change. The adapter keeps the caller's list and reads it on every bind,
 * so the caller must notify the adapter after changing that list.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.EditAddressActivity;
import com.caldania.buyears.activity.setting.MyAddressActivity;
import com.caldania.buyears.bean.MyAddressEntity;
import com.caldania.buyears.util.ByteUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    Context context;

    Handler handler;

    /**
     * Stored as given and read directly by getItemCount and onBindViewHolder, so it must be
     * non-null once the adapter is attached.
     */
    List<MyAddressEntity> addresses = null;

    public AddressAdapter(List<MyAddressEntity> addresses, Context context, Handler handler) {
        this.addresses = addresses;
        this.context = context;
        this.handler = handler;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView consigneeName;
        TextView phoneText;
        TextView addressDetails;

        ImageView defaultIcon;

        Button editButton;
        Button deleteButton;

        public AddressViewHolder(View view) {
            super(view);
            consigneeName = (TextView) view.findViewById(R.id.user_name);
            phoneText = (TextView) view.findViewById(R.id.user_phone);
            addressDetails = (TextView) view.findViewById(R.id.address_details);

            defaultIcon = (ImageView) view.findViewById(R.id.isdefault);

            editButton = (Button) view.findViewById(R.id.btn_edit);
            deleteButton = (Button) view.findViewById(R.id.btn_del);
        }
    }

    @Override
    public AddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding the row to the parent here; RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_address_adapter, viewGroup, false);
        return new AddressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {
        final MyAddressEntity address = addresses.get(position);
        holder.consigneeName.setText(address.getConsignee());
        holder.phoneText.setText(ByteUtils.formatMobile(address.getMobile()));

        // Only is_default equal to 1 counts as the default; any other value takes the else branch.
        // The default row shows the street address behind a coloured label, while other rows
        // prefix the province, city and district names with no separators.
        if (address.getIs_default() == 1) {
            holder.defaultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.xuanzhong));
            holder.addressDetails.setText(Html.fromHtml("<font color='#ffb119'>【默认】</font>  " + address.getAddress()));
        } else {
            holder.defaultIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.weixuanzhong));
            holder.addressDetails.setText(address.getProvince_name() + address.getCity_name() + address.getDistrict_name() + address.getAddress());
        }

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditAddressActivity.class);
                // putExtra takes an object only if it is Serializable or Parcelable, so
                // MyAddressEntity must be one of these; the type value 2 is sent alongside it.
                intent.putExtra(EditAddressActivity.EXTRA_ADDRESS, address);
                intent.putExtra(EditAddressActivity.EXTRA_TYPE, 2);
                context.startActivity(intent);
            }
        });

        // Tapping the default icon asks the handler (what 101, arg1 the position) to make this
        // address the default.
        holder.defaultIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ByteUtils.sendMessage(handler, MyAddressActivity.MSG_SET_DEFAULT_ADDRESS, position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // arg1 is the position captured at bind time, so the handler must look the address
                // up by that index in the same list the adapter shows.
                msg.arg1 = position;
                msg.what = MyAddressActivity.MSG_DELETE_ADDRESS;
                handler.sendMessage(msg);
            }
        });
    }
}
