package com.caldania.buyears.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.FoodSecondClassEntity;

import java.util.List;

/**
 * The second-level types of a category, one cell each.
 */
public class TwoClassFoodAdapter extends BaseRecyclerAdapter<FoodSecondClassEntity.TypelistBean> {

    public TwoClassFoodAdapter(List<FoodSecondClassEntity.TypelistBean> types, Context context) {
        super(types, context, R.layout.adapter_two_class);
    }

    @Override
    protected void bind(View row, FoodSecondClassEntity.TypelistBean type, int position) {
        ((TextView) row.findViewById(R.id.type_name)).setText(type.getType_name());
    }
}
