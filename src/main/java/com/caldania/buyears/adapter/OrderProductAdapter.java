package com.caldania.buyears.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.CreateOrderReturnEntity;
import com.caldania.buyears.util.ImageConfig;

import java.util.List;

/**
 * The products of the order being confirmed: picture, name, unit price and quantity.
 */
public class OrderProductAdapter extends BaseRecyclerAdapter<CreateOrderReturnEntity.ProductlistBean> {

    public OrderProductAdapter(List<CreateOrderReturnEntity.ProductlistBean> products, Context context) {
        super(products, context, R.layout.adapter_creat_order_prolist);
    }

    @Override
    protected void bind(View row, CreateOrderReturnEntity.ProductlistBean product, int position) {
        ImageConfig.imageLoader.displayImage(ApiUrls.productImageUrl + product.getImg_url(),
                (ImageView) row.findViewById(R.id.product_img), ImageConfig.displayOptions);
        ((TextView) row.findViewById(R.id.product_name)).setText(product.getProduction_name());
        ((TextView) row.findViewById(R.id.product_price)).setText("¥" + product.getProduction_price());
        ((TextView) row.findViewById(R.id.pro_num)).setText("×" + product.getProduction_num());
    }
}
