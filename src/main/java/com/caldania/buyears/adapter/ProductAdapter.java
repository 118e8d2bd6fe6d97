/*
 * Shows a shop's product images in a RecyclerView, loading each one from productImageUrl plus the
 * product's image path through ImageConfig's shared loader. The adapter itself is the click
 * listener for every row view. It attaches itself once when a row is created, and on a click it
 * passes the clicked view and that view's tag, as a product id, to an optional
 * OnProductClickListener.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.ShopEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺商品图片列表
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> implements View.OnClickListener {

    private Context context;

    List<ShopEntity.ProductlistBean> products = null;
    private OnProductClickListener listener = null;

    ImageLoader imageLoader;
    DisplayImageOptions options;
    int index;

    public ProductAdapter(List<ShopEntity.ProductlistBean> products, Context context) {
        this.products = products;
        this.context = context;
        imageLoader = ImageConfig.imageLoader;
        options = ImageConfig.displayOptions;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_bootom_img, view, false);
        ProductViewHolder holder = new ProductViewHolder(contentView);
        // Set when the row is created rather than when it is bound, so each row view gets the
        // listener once and keeps it across rebinds.
        contentView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder itemViewHolder, int i) {
        ShopEntity.ProductlistBean product = products.get(i);
        imageLoader.displayImage(ApiUrls.productImageUrl + product.getImg_path(), itemViewHolder.productImage, options);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.img_shop);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag is cast to String, so any tag put on a row view must be a String or null, or
            // the cast throws ClassCastException.
            listener.onItemClick(view, (String) view.getTag());
        }
    }

    /**
     * Can be called before or after rows exist, because onClick reads the field only when a click
     * arrives.
     */
    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    public interface OnProductClickListener {
        void onItemClick(View view, String productId);
    }
}
