package com.caldania.buyears.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.bean.TodayProductsEntity;
import com.caldania.buyears.util.ImageConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Product cards: picture, name and price.
 */
public class NewProductsAdapter extends BaseRecyclerAdapter<TodayProductsEntity> {

    public interface NewProductsClickListener extends OnItemClickListener {
    }

    public NewProductsAdapter(Context context, List<TodayProductsEntity> products) {
        this(context, products, R.layout.adapter_product_grid);
    }

    NewProductsAdapter(Context context, List<TodayProductsEntity> products, int layoutRes) {
        super(products, context, layoutRes);
    }

    public void setItemClickListener(NewProductsClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void bind(View row, TodayProductsEntity product, int position) {
        // Past the fifth row the return-to-top button shows and near the top it hides, as
        // ShopAdapter posts.
        if (position > 4) {
            EventBus.getDefault().post(new MessageEvent("display_renturn"));
        } else if (position < 3) {
            EventBus.getDefault().post(new MessageEvent("hide_renturn"));
        }
        showProduct(row, product.getImg_path(), product.getProduction_name(), product.getSell_price());
    }

    /**
     * Fills a product card: the picture from the product image folder, the name and the price.
     */
    static void showProduct(View row, String imgPath, String name, String price) {
        ImageConfig.imageLoader.displayImage(ApiUrls.productImageUrl + imgPath,
                (ImageView) row.findViewById(R.id.product_img), ImageConfig.displayOptions);
        ((TextView) row.findViewById(R.id.product_name)).setText(name);
        ((TextView) row.findViewById(R.id.product_price)).setText("¥" + price);
    }
}
