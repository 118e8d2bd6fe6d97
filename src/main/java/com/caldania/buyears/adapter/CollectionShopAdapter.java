package com.caldania.buyears.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.CollectionShopEntity;
import com.caldania.buyears.util.ImageConfig;

import java.util.List;

/**
 * Collected shops: logo, name and a strip of the shop's product pictures, with a button that asks
 * the handler (what 1, arg1 the position) to cancel the collection.
 */
public class CollectionShopAdapter extends BaseRecyclerAdapter<CollectionShopEntity> {

    private final Handler handler;

    public CollectionShopAdapter(List<CollectionShopEntity> shops, Context context, Handler handler) {
        super(shops, context, R.layout.adapter_collection_shop);
        this.handler = handler;
    }

    @Override
    protected void bind(View row, CollectionShopEntity shop, final int position) {
        ImageConfig.imageLoader.displayImage(ApiUrls.shopLogoUrl + shop.getShop_logo(),
                (ImageView) row.findViewById(R.id.shop_logo), ImageConfig.displayOptions);
        ((TextView) row.findViewById(R.id.shop_name)).setText(shop.getShop_name());
        row.findViewById(R.id.btn_cancel_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(1, position, 0).sendToTarget();
            }
        });

        LinearLayout strip = (LinearLayout) row.findViewById(R.id.product_list);
        strip.removeAllViews();
        if (shop.getProduction_list() == null) {
            return;
        }
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        for (CollectionShopEntity.ProductionListBean product : shop.getProduction_list()) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            strip.addView(image, new LinearLayout.LayoutParams(size, size));
            ImageConfig.imageLoader.displayImage(ApiUrls.productImageUrl + product.getProduction_img(),
                    image, ImageConfig.displayOptions);
        }
    }
}
