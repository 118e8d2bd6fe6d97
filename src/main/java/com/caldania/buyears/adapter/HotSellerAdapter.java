/*
 * Shows best-selling products in a RecyclerView with an image, name, keyword text and price, and
 * marks the first three rows with rank badges. Images load through the shared ImageLoader and
 * options held by ImageConfig, so ImageConfig must be set up before the first bind. Row clicks go
 * to an optional listener along with the row's current layout position.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.BestSellers;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 热门
 */
public class HotSellerAdapter extends RecyclerView.Adapter<HotSellerAdapter.HotSellerViewHolder> {

    private Context context;
    List<BestSellers> sellers = null;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    private OnHotSellerClickListener listener;

    public interface OnHotSellerClickListener {
        void onItemClick(View view, int position);
    }

    public HotSellerAdapter(List<BestSellers> sellers, Context context) {
        this.sellers = sellers;
        this.context = context;
        // Uses the loader and display options held in ImageConfig's static fields instead of
        // building its own.
        imageLoader = ImageConfig.imageLoader;
        options = ImageConfig.displayOptions;
    }

    public void setListener(OnHotSellerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HotSellerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_sellers, viewGroup, false);
        return new HotSellerViewHolder(contentView);
    }

    class HotSellerViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        ImageView hotImage;
        TextView productName;
        TextView productPrice;
        TextView description;

        public HotSellerViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.shop_img);
            hotImage = (ImageView) itemView.findViewById(R.id.hot_img);
            productName = (TextView) itemView.findViewById(R.id.shop_name);
            productPrice = (TextView) itemView.findViewById(R.id.shop_price);
            description = (TextView) itemView.findViewById(R.id.miaoshu);
        }
    }

    @Override
    public void onBindViewHolder(final HotSellerViewHolder holder, final int position) {
        // Rows bound while no listener is set get no click handler from this method, so a listener
        // set later only reaches rows bound after that.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens rather than the bound one, so the
                    // callback matches the row as it is currently laid out.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
        // Positions 0, 1 and 2 get the hot_no1, hot_no2 and hot_no3 badges. Every other row hides
        // the badge with GONE, which also clears a badge left on a recycled row.
        if (position == 0) {
            holder.hotImage.setVisibility(View.VISIBLE);
            holder.hotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_no1));
        } else if (position == 1) {
            holder.hotImage.setVisibility(View.VISIBLE);
            holder.hotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_no2));
        } else if (position == 2) {
            holder.hotImage.setVisibility(View.VISIBLE);
            holder.hotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_no3));
        } else {
            holder.hotImage.setVisibility(View.GONE);
        }
        // The image URL is productImageUrl followed by the image path with nothing between them.
        imageLoader.displayImage(ApiUrls.productImageUrl + sellers.get(position).getImg_path(), holder.productImage, options);
        holder.description.setText(sellers.get(position).getProduction_keyword());
        holder.productName.setText(sellers.get(position).getProduction_name());
        // The price is the ¥ sign followed by sell_price exactly as returned, with no money
        // formatting.
        holder.productPrice.setText("¥" + sellers.get(position).getSell_price());
    }

    @Override
    public int getItemCount() {
        return sellers.size();
    }
}
