/*
 * Fills the search results list with either products or shops, choosing on each bind from the
 * static SearchListPageActivity.searchType. Type 1 shows a product's image, name, shop and price;
 * type 2 shows a shop's logo and name and hides the seller and price views. Every row uses the
 * same adapter_searchlist layout, so the same holder views serve both kinds and bindHolder resets
 * whatever each kind leaves out. Clicks go to a SearchShopClickListener with the row's position at
 * click time.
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
import com.caldania.buyears.activity.SearchListPageActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.SearchShopEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索商店或商品列表适配器
 */
public class SearchShopAdapter extends RecyclerView.Adapter<SearchShopAdapter.SearchShopHolder> {
    /**
     * Overwritten with the activity's searchType on each bind. It does not come from
     * getItemViewType, so both kinds of row share one view type.
     */
    int viewType;
    Context context;
    List<SearchShopEntity>shops;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private SearchShopClickListener itemClickListener;
    public SearchShopAdapter(List<SearchShopEntity>shops, Context context){
        this.shops = shops;
        this.context = context;
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }

    /**
     * Set the listener before rows are bound, because bindHolder attaches a click handler only if
     * a listener is present.
     */
    public void setItemClickListener(SearchShopClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SearchShopHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public SearchShopHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_searchlist, parent, false);
       return new SearchShopHolder(view);
   }

    @Override
    public void onBindViewHolder(SearchShopHolder holder, int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final SearchShopHolder holder, int position){
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        final SearchShopEntity shop = shops.get(position);
        // The type is read during binding, so after the activity changes searchType the visible
        // rows keep the old layout until they are rebound, for example by notifyDataSetChanged.
        viewType = SearchListPageActivity.searchType;
        // A value other than 1 or 2 binds no content, and the holder keeps whatever a previous row
        // put there.
        if(viewType == 1){
            // These views are made visible again because a holder last bound in shop mode had them
            // hidden.
            holder.sellersView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            // Only the empty string is skipped, since "".equalsIgnoreCase(null) is false. A skipped
            // field is cleared, so a recycled holder keeps nothing of the previous row there (no
            // uri clears the image and cancels the view's earlier load).
            if(!"".equalsIgnoreCase(shop.getImg_path())) {
                imageLoader.displayImage(ApiUrls.productImageUrl+shop.getImg_path(), holder.logoView, displayOptions);
            }else{
                imageLoader.displayImage(null, holder.logoView, displayOptions);
            }
            if(!"".equalsIgnoreCase(shop.getProduction_name())) {
                holder.nameView.setText(shop.getProduction_name());
            }else{
                holder.nameView.setText("");
            }
            if(!"".equalsIgnoreCase(shop.getShop_name())){
                holder.sellersView.setText("来自"+shop.getShop_name());
            }else{
                holder.sellersView.setText("");
            }
            // The price uses equals, not equalsIgnoreCase.
            if(!"".equals(shop.getSell_price())){
                holder.priceView.setText("¥"+shop.getSell_price());
            }else{
                holder.priceView.setText("");
            }
        }else if(viewType == 2){
            if(!"".equalsIgnoreCase(shop.getShop_logo())) {
                imageLoader.displayImage(ApiUrls.shopLogoUrl+shop.getShop_logo(), holder.logoView, displayOptions);
            }else{
                imageLoader.displayImage(null, holder.logoView, displayOptions);
            }
            if(!"".equalsIgnoreCase(shop.getShop_name())) {
                holder.nameView.setText(shop.getShop_name());
            }else{
                holder.nameView.setText("");
            }
            // Hidden rather than cleared; the product branch refills them when it shows them
            // again.
            holder.sellersView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
        }

    }
    @Override
    public int getItemCount() {
        return shops.size();
    }
    class SearchShopHolder extends RecyclerView.ViewHolder{
        //商店图标
        ImageView logoView;
        //店铺名称
        TextView nameView;
        //卖家或商店名称
        TextView sellersView;
        //商品价格
        TextView priceView;
        public SearchShopHolder(View itemview) {
            super(itemview);
            // The ids keep their shop names even though product mode puts the product image and
            // name into these same views.
            logoView   = (ImageView) itemView.findViewById(R.id.shop_logo);
            nameView   = (TextView) itemView.findViewById(R.id.shop_name);
            sellersView = (TextView) itemView.findViewById(R.id.sellers_name);
            priceView   = (TextView) itemView.findViewById(R.id.product_price);
        }
    }
    public interface SearchShopClickListener{
        public void onItemClick(View view, int position);
    }
}
