package com.caldania.buyears.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.CityAddressActivity;
import com.caldania.buyears.bean.CityAddressEntity;

import java.util.List;

/**
 * Same-city addresses, each with a delete button that asks the handler (what 3, arg1 the
 * position) to confirm the delete.
 */
public class AddressListAdapter extends BaseRecyclerAdapter<CityAddressEntity> {

    public interface AddressClickListener extends OnItemClickListener {
    }

    private final Handler handler;

    public AddressListAdapter(List<CityAddressEntity> addresses, Context context, Handler handler) {
        super(addresses, context, R.layout.adapter_city_address);
        this.handler = handler;
    }

    public void setItemClickListener(AddressClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void bind(View row, CityAddressEntity address, final int position) {
        ((TextView) row.findViewById(R.id.user_name)).setText(address.getConsignee());
        ((TextView) row.findViewById(R.id.user_phone)).setText(address.getMobile());
        ((TextView) row.findViewById(R.id.address_details)).setText(address.getAddress());
        row.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(CityAddressActivity.MSG_CONFIRM_DELETE, position, 0).sendToTarget();
            }
        });
    }
}
