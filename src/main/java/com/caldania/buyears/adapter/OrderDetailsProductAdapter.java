package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.ProductionEntity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds the product lines of an order's details: image, name, price and quantity. One view type is
 * used.
 */
public class OrderDetailsProductAdapter extends RecyclerView.Adapter {

    List<ProductionEntity> products;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createProductHolder.
        bindProductHolder((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent,viewType);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OrderDetailsProductAdapter(List<ProductionEntity> products, Context context) {
        this.products = products;
        this.context = context;
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }


    public ProductViewHolder createProductHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout params apply and RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_creat_order_prolist, parent, false);
        return new ProductViewHolder(view);
    }

    public void bindProductHolder(final ProductViewHolder holder, int position) {
        // Only set when a listener exists at bind time. A listener set later applies to rows bound
        // after that.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, since the item
                    // may have moved since binding.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });

        }
        ProductionEntity entity = products.get(position);
        // The URL is productImageUrl followed by img_url; a null img_url appends "null".
        imageLoader.displayImage(ApiUrls.productImageUrl + entity.getImg_url(), holder.productImage, displayOptions);
        holder.productName.setText(entity.getProduction_name());
        holder.priceView.setText("¥" + entity.getSell_price());
        // A quantity of 2 shows as "×2".
        holder.numView.setText("×" + entity.getProduction_num());
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView productName, priceView, numView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            priceView = (TextView) itemView.findViewById(R.id.product_price);
            numView = (TextView) itemView.findViewById(R.id.pro_num);

        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
