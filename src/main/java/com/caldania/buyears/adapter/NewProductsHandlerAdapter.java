package com.caldania.buyears.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.CollectionProductionActivity;
import com.caldania.buyears.bean.TodayProductsEntity;

import java.util.List;

/**
 * Collected product cards with a button that asks the handler (what 1, arg1 the position) to
 * cancel the collection.
 */
public class NewProductsHandlerAdapter extends NewProductsAdapter {

    public interface NewProductsHandlerClickListener extends OnItemClickListener {
    }

    private final Handler handler;

    public NewProductsHandlerAdapter(Context context, List<TodayProductsEntity> products, Handler handler) {
        super(context, products, R.layout.adapter_collection_product);
        this.handler = handler;
    }

    public void setItemClickListener(NewProductsHandlerClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void bind(View row, TodayProductsEntity product, final int position) {
        super.bind(row, product, position);
        row.findViewById(R.id.btn_cancel_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(CollectionProductionActivity.MSG_CONFIRM_CANCEL, position, 0).sendToTarget();
            }
        });
    }
}
