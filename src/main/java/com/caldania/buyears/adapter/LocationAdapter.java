/*
 * Lists Baidu map search results (PoiInfo) as rows of a name and an address, and labels the first
 * row as the current place. Clicks go to a LocationClickListener set through setItemClickListener,
 * which receives the row view and its layout position.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.caldania.buyears.R;

import java.util.List;

/**
 * 位置适配器
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationHolder>{
    Context context;
    List<PoiInfo> poiList;
    private LocationClickListener itemClickListener;
    public LocationAdapter(List<PoiInfo>poiList, Context context){
        this.poiList = poiList;
        this.context = context;
    }

    /**
     * bindHolder checks for the listener, so rows bound before this call get no click handling
     * until they are bound again.
     */
    public void setItemClickListener(LocationClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public LocationHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public LocationHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_location_view, parent, false);
       return new LocationHolder(view);
   }

    @Override
    public void onBindViewHolder(LocationHolder holder,  int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final LocationHolder holder, int position){
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it still matches the row after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        PoiInfo poi = poiList.get(position);
        // Row 0 gets an orange [当前] prefix inside a font tag. Both branches pass the name through
        // Html.fromHtml, so any markup in a name is rendered rather than shown as text.
        if(position == 0){
            holder.nameView.setText(Html.fromHtml("<font color='#ffb119' size='16sp'>[当前]</font>"+poi.name));
        }else{
            holder.nameView.setText(Html.fromHtml(poi.name));
        }
        holder.addressView.setText(poi.address);
    }
    @Override
    public int getItemCount() {
        return poiList.size();
    }
    class LocationHolder extends RecyclerView.ViewHolder{
        //名称
        TextView nameView;
        //地址
        TextView addressView;
        public LocationHolder(View itemView) {
            super(itemView);
            // The name goes into the view with id address, and the address goes into
            // address_details.
            nameView  = (TextView) itemView.findViewById(R.id.address);
            addressView = (TextView) itemView.findViewById(R.id.address_details);
        }
    }
    public interface LocationClickListener{
        public void onItemClick(View view, int position);
    }
}
