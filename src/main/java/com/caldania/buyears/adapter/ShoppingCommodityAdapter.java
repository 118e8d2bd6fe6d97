/*
 * Lists the items in a shopping cart, one row per ReturnProductionEntity.ShoppingListBean, with a
 * picture, name, specification name and price. It binds the same views as the order list but reads
 * the cart bean's own getters, such as getImg and getSpecs_name. There is no click handling; the
 * adapter only displays the list it is given.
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
import com.caldania.buyears.bean.ReturnProductionEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 购物车商品适配器
 */
public class ShoppingCommodityAdapter extends RecyclerView.Adapter<ShoppingCommodityAdapter.ShoppingCommodityHolder>{
    Context context;
    List<ReturnProductionEntity.ShoppingListBean> shoppingItems;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Shares the adapter_order_commdity_detailes layout with
     * OrderCommodityAdapter, so layout changes affect both lists.
     */
    public ShoppingCommodityAdapter(List<ReturnProductionEntity.ShoppingListBean>shoppingItems, Context context){
        this.shoppingItems = shoppingItems;
        this.context = context;
        // Takes the shared loader and display options from ImageConfig's static fields at
        // construction.
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }

    @Override
    public ShoppingCommodityHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public ShoppingCommodityHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_commdity_detailes, parent, false);
       return new ShoppingCommodityHolder(view);
   }

    @Override
    public void onBindViewHolder(ShoppingCommodityHolder holder, int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final ShoppingCommodityHolder holder, int position){
        final ReturnProductionEntity.ShoppingListBean item =shoppingItems.get(position);
        // getImg is treated as a path under ApiUrls.productImageUrl, the same base the order and
        // product detail lists use.
        imageLoader.displayImage(ApiUrls.productImageUrl+item.getImg(), holder.imageView, displayOptions);
        holder.nameView.setText(item.getProduction_name());
        // Uses getSpecs_name for this view, where the order list fills the same view with
        // getProduction_specs.
        holder.specsView.setText(item.getSpecs_name());
        // The price is appended after ¥ unchanged, so 9.9 shows as ¥9.9.
        holder.priceView.setText("¥"+item.getSell_price());
    }
    @Override
    public int getItemCount() {
        return shoppingItems.size();
    }
    /**
     * Looks up the four views once per holder, using the ids in the shared layout.
     */
    class ShoppingCommodityHolder extends RecyclerView.ViewHolder{
        //左图片
        ImageView imageView;
        //名称
        TextView nameView;
        //规格
        TextView specsView;
        //价格
        TextView priceView;
        public ShoppingCommodityHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.commdity_img);
            nameView  = (TextView) itemView.findViewById(R.id.commdity_name);
            specsView = (TextView) itemView.findViewById(R.id.commdity_specifications);
            priceView = (TextView) itemView.findViewById(R.id.price);
        }
    }

}
