package com.caldania.buyears.adapter;

import android.content.Context;
import android.view.View;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.ClassShopEntity;

import java.util.List;

/**
 * The products filed under one second-level type: picture, name and price.
 */
public class ClassProductsAdapter extends BaseRecyclerAdapter<ClassShopEntity> {

    public interface ClassProductClickListener extends OnItemClickListener {
    }

    public ClassProductsAdapter(List<ClassShopEntity> products, Context context) {
        super(products, context, R.layout.adapter_product_grid);
    }

    public void setItemClickListener(ClassProductClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void bind(View row, ClassShopEntity product, int position) {
        NewProductsAdapter.showProduct(row, product.getImg_path(), product.getProduction_name(), product.getSell_price());
    }
}
