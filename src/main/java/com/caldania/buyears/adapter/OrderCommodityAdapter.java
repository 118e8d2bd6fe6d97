/*
 * Lists the goods in an order, one row per OrderEntity.ListBean, with an image, name,
 * specification and price. Images come from the shared loader and display options in ImageConfig.
 * Rows have no click handling; the adapter only reads the list it is given.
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
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单商品适配器
 */
public class OrderCommodityAdapter extends RecyclerView.Adapter<OrderCommodityAdapter.OrderCommodityHolder>{
    Context context;
    List<OrderEntity.ListBean>orderItems;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Shares the adapter_order_commdity_detailes layout with
     * ShoppingCommodityAdapter, so view ids must match in both.
     */
    public OrderCommodityAdapter(List<OrderEntity.ListBean>orderItems, Context context){
        this.orderItems = orderItems;
        this.context = context;
        // The loader and options are read from ImageConfig once, here, so whatever those static
        // fields hold at construction is used for every row.
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }

    @Override
    public OrderCommodityHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public OrderCommodityHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_commdity_detailes, parent, false);
       return new OrderCommodityHolder(view);
   }

    @Override
    public void onBindViewHolder(OrderCommodityHolder holder,int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final OrderCommodityHolder holder, int position){
        final OrderEntity.ListBean item =orderItems.get(position);
        // The item's img_url is treated as a path and appended to ApiUrls.productImageUrl to form
        // the full image address.
        imageLoader.displayImage(ApiUrls.productImageUrl+item.getImg_url(), holder.imageView, displayOptions);
        holder.nameView.setText(item.getProduction_name());
        holder.specsView.setText(item.getProduction_specs());
        // The price is joined to the ¥ sign as returned, with no formatting, so a value of 12.5
        // shows as ¥12.5.
        holder.priceView.setText("¥"+item.getSell_price());
    }
    @Override
    public int getItemCount() {
        return orderItems.size();
    }
    /**
     * Finds the four views once, when the holder is created, so bindHolder only has to set their
     * content.
     */
    class OrderCommodityHolder extends RecyclerView.ViewHolder{
        //左图片
        ImageView imageView;
        //名称
        TextView nameView;
        //规格
        TextView specsView;
        //价格
        TextView priceView;
        public OrderCommodityHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.commdity_img);
            nameView  = (TextView) itemView.findViewById(R.id.commdity_name);
            specsView = (TextView) itemView.findViewById(R.id.commdity_specifications);
            priceView = (TextView) itemView.findViewById(R.id.price);
        }

    }

}
