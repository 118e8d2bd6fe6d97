/*
 * Shows the product's specification options as a list of text labels, one per AttributeListBean.
 * The entry whose index is 1 gets the universal_button background and every other entry gets
 * bg_gray. onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder.
 * Taps are not handled here: each one posts message 7 with the row position to the Handler passed
 * to the constructor, and the highlight moves only when the index values in the list change and
 * the rows are bound again.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.AttributeListBean;

import java.util.List;

/**
 * 商品规格
 */
public class AttributeAdapter  extends
        RecyclerView.Adapter<AttributeAdapter.AttributeHolder> {
    Context context;
    List<AttributeListBean>attributes;
    Handler handler;
    /**
     * The list is stored by reference, so changes the caller makes to it appear once this adapter
     * is notified and the rows are rebound.
     */
    public AttributeAdapter(List<AttributeListBean>attributes, Context context,Handler handler){
        this.attributes = attributes;
        this.context    = context;
        this.handler    = handler;
    }
    @Override
    public AttributeHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public AttributeHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_showview_spc, parent, false);
       return new AttributeHolder(view);
   }

    @Override
    public void onBindViewHolder(AttributeHolder holder, int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final AttributeHolder holder, final int position){
        holder.nameView.setText(attributes.get(position).getAttribute_name());
        //设置默认选中标记
        if(attributes.get(position).getIndex() == 1) {
            holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.universal_button));
        }else{
            holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_gray));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // what = 7 marks a specification tap and arg1 holds the position given to
                // bindHolder. Nothing here changes getIndex, so the Handler's owner has to update
                // the list and refresh it.
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }
    class AttributeHolder extends RecyclerView.ViewHolder{
        //文字
        TextView nameView;

        public AttributeHolder(View itemview) {

            super(itemview);
            nameView = (TextView) itemview.findViewById(R.id.p_name);

        }

    }
}
