/*
 * Shows a product's detail pictures as a list of images, one per ImgListBean. Each image loads
 * from ApiUrls.productImageUrl followed by its image path, using the shared loader and options
 * from ImageConfig. Rows carry no text and no click handling.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.ProductionDetailsEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情图片列表
 */
public class ProductionImgAdapter extends RecyclerView.Adapter<ProductionImgAdapter.ProductionImgHolder>{
    Context context;
    List< ProductionDetailsEntity.ImgListBean> images;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * The loader and display options are taken from ImageConfig's static fields when the adapter
     * is built.
     */
    public ProductionImgAdapter(List<ProductionDetailsEntity.ImgListBean>images, Context context){
        this.images = images;
        this.context    = context;
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }

    @Override
    public ProductionImgHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public ProductionImgHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_productiondetails_img, parent, false);
       return new ProductionImgHolder(view);
   }

    @Override
    public void onBindViewHolder(ProductionImgHolder holder, int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final ProductionImgHolder holder, int position){
        // Only the image path changes from row to row; the base URL and display options are the
        // same for every picture.
        imageLoader.displayImage(ApiUrls.productImageUrl+images.get(position).getImg_path(),holder.imageView,displayOptions);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
    /**
     * Holds the single ImageView (id img), which is found once when the holder is created.
     */
    class ProductionImgHolder extends RecyclerView.ViewHolder{
        //图片
        ImageView imageView;
        public ProductionImgHolder(View itemview) {

            super(itemview);
            imageView = (ImageView) itemview.findViewById(R.id.img);

        }

    }
}
