/*
 * Shows the goods of one order as list rows, each with a product photo, name, specification and
 * price from an OrderEntity.ListBean. getView inflates a row once, keeps its views in a
 * CommodityViewHolder stored as the row's tag, and on reuse only rebinds the data for the new
 * position.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

    /**
     * Read by position only and never changed here, so the caller's list decides what is shown.
     */
    List<OrderEntity.ListBean> items;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    public CommodityAdapter(List<OrderEntity.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
        // Loader and options come from static fields of ImageConfig, so every instance shares one
        // image setup.
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommodityViewHolder holder;
        // A null convertView means no recycled row is available; the lookups below then run once
        // per inflated row rather than on every bind.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_commdity_detailes, null);
            holder = new CommodityViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.commdity_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.commdity_name);
            holder.specsView = (TextView) convertView.findViewById(R.id.commdity_specifications);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (CommodityViewHolder) convertView.getTag();
        }


        // The photo address is the product photo base and the item's image path joined directly,
        // with no separator added.
        imageLoader.displayImage(ApiUrls.productPhotoUrl + items.get(position).getImg_url(), holder.image, displayOptions);
        holder.nameView.setText(items.get(position).getProduction_name());
        holder.specsView.setText("规格：" + items.get(position).getProduction_specs());
        // Only the symbol is prefixed, so a sell price of 12.5 shows as ¥12.5.
        holder.priceView.setText("¥" + items.get(position).getSell_price());

        return convertView;
    }

    class CommodityViewHolder {
        ImageView image;
        TextView nameView;
        TextView specsView;
        TextView priceView;
    }
}
