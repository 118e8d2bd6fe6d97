/*
 * Lists platform stories with a cover image, title and description, one row per
 * PlatformStoryEntity. Covers load through the shared ImageConfig loader from
 * ApiUrls.storyImageUrl plus each story's image path. Row clicks go to a
 * PlatformStoryClickListener registered through setItemClickListener, which gets the row view and
 * the position at click time.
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
import com.caldania.buyears.bean.PlatformStoryEntity;
import com.caldania.buyears.util.ImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 平台小故事适配器
 */
public class PlatformStoryAdapter extends RecyclerView.Adapter<PlatformStoryAdapter.PlatformStoryHolder>{
    Context context;
    List<PlatformStoryEntity>stories;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private PlatformStoryClickListener itemClickListener;
    public PlatformStoryAdapter(List<PlatformStoryEntity>stories, Context context){
        this.stories = stories;
        this.context = context;
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }

    /**
     * Set the listener before rows are bound, because bindHolder attaches the click handler only
     * when a listener is already present.
     */
    public void setItemClickListener(PlatformStoryClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PlatformStoryHolder onCreateViewHolder(ViewGroup parent, int position) {
       return createHolder(parent, position);
    }
   public PlatformStoryHolder createHolder(ViewGroup parent, int position){
       View view = LayoutInflater.from(context).inflate(R.layout.adapter_platform_story, parent, false);
       return new PlatformStoryHolder(view);
   }

    @Override
    public void onBindViewHolder(PlatformStoryHolder holder, int position) {
        bindHolder(holder,position);
    }
    public  void bindHolder(final PlatformStoryHolder holder, int position){
        // A new handler is set on every bind, replacing the one left by the row this holder showed
        // before.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported index follows the
                    // row's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        PlatformStoryEntity story = stories.get(position);
        // The image path is appended to storyImageUrl and the cover is loaded asynchronously by
        // the loader. The title and description are set as plain text.
        imageLoader.displayImage(ApiUrls.storyImageUrl+story.getStory_img_path(),holder.coverView, displayOptions);
        holder.titleView.setText(story.getStory_title());
        holder.contentView.setText(story.getStory_describe());
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }
    /**
     * Views are looked up once per holder. Title, description and cover map to the ids
     * story_title, story_content and cover.
     */
    class PlatformStoryHolder extends RecyclerView.ViewHolder{
        //标题
        TextView titleView;
        //描述
        TextView contentView;
        //封面图片
        ImageView coverView;
        public PlatformStoryHolder(View itemView) {
            super(itemView);
            titleView  = (TextView) itemView.findViewById(R.id.story_title);
            contentView = (TextView) itemView.findViewById(R.id.story_content);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
        }
    }
    public interface PlatformStoryClickListener{
        public void onItemClick(View view, int position);
    }
}
