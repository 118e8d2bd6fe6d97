/*
 * Shows a product's attribute table as rows of a title and its value, taken from two parallel
 * string lists at the same index.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.buyears.R;

import java.util.List;

/**
 * 商品属性参数适配器
 */
public class ProductionAttrAdapter extends RecyclerView.Adapter<ProductionAttrAdapter.ProductionAttrHolder>{
    Context context;
    List<String>titles;
    List<String>contents;
    /**
     * titles and contents pair up by index: row 2 shows titles.get(2) beside contents.get(2).
     * contents therefore needs at least as many entries as titles.
     */
    public ProductionAttrAdapter(List<String> titles, List<String> contents, Context context){
        this.titles  = titles;
        this.contents = contents;
        this.context  = context;
    }

    @Override
    public ProductionAttrHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public ProductionAttrHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_productiondetails_attri, parent, false);
       return new ProductionAttrHolder(view);
   }

    @Override
    public void onBindViewHolder(ProductionAttrHolder holder, int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final ProductionAttrHolder holder, final int position){

        // toString on a String returns the same text, so a null entry throws here instead of
        // showing an empty row.
        holder.titleView.setText(titles.get(position).toString());
        holder.contentView.setText(contents.get(position).toString());
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone, so contents has to be kept at least the same
        // length.
        return titles.size();
    }
    class ProductionAttrHolder extends RecyclerView.ViewHolder{
        //标题
        TextView titleView;
        //内容
        TextView contentView;

        public ProductionAttrHolder(View itemview) {

            super(itemview);
            titleView = (TextView) itemview.findViewById(R.id.title);
            contentView = (TextView) itemview.findViewById(R.id.content);
        }

    }
}
