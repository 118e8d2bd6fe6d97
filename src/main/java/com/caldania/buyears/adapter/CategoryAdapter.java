package com.caldania.buyears.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.FoodCategoryEntity;

import java.util.List;

/**
 * The top-level categories; the one whose index is 1 is shown selected.
 */
public class CategoryAdapter extends BaseRecyclerAdapter<FoodCategoryEntity> {

    public CategoryAdapter(Context context, List<FoodCategoryEntity> categories, Handler handler) {
        super(categories, context, R.layout.adapter_category);
    }

    @Override
    protected void bind(View row, FoodCategoryEntity category, int position) {
        TextView nameView = (TextView) row.findViewById(R.id.category_name);
        nameView.setText(category.getType_name());
        nameView.setSelected(category.getIndex() == 1);
    }
}
