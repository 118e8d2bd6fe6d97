/*
 * Lists popular search products by name as plain text rows, one per HotProductionBean. Taps go to
 * a SearchHotClickListener set through setItemClickListener, which receives the row view and the
 * row's layout position at click time.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.bean.SeachEntity;

import java.util.List;

/**
 * 热门搜索商品
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.SearchHotHolder>{
    Context context;
    List<SeachEntity.HotProductionBean> hotProducts;
    private SearchHotClickListener itemClickListener;
    public SearchHotAdapter(List<SeachEntity.HotProductionBean> hotProducts, Context context){
        this.hotProducts = hotProducts;
        this.context = context;
    }

    /**
     * Call this before the list is shown. bindHolder checks for the listener, so rows bound
     * earlier have no click handling until they are rebound.
     */
    public void setItemClickListener(SearchHotClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SearchHotHolder onCreateViewHolder(ViewGroup parent, int position) {
   return createHolder(parent, position);
    }
   public SearchHotHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_searche, parent, false);
       return new SearchHotHolder(view);
   }

    @Override
    public void onBindViewHolder(SearchHotHolder holder,int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final SearchHotHolder holder, int position){
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current place
                    // even if the list has shifted since binding.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // Only the product name is bound; the row shows nothing else from the bean.
        holder.nameView.setText(hotProducts.get(position).getProduction_name());
    }
    @Override
    public int getItemCount() {
        return hotProducts.size();
    }
    class SearchHotHolder extends RecyclerView.ViewHolder{
        //文字
        TextView nameView;
        public SearchHotHolder(View itemview) {

            super(itemview);
            // itemView here is the ViewHolder field that super sets from itemview, so both refer
            // to the same view. The label has the id class_name.
            nameView = (TextView) itemView.findViewById(R.id.class_name);
        }
    }

    public interface SearchHotClickListener{
        public void onItemClick(View view, int position);
    }
}
