package com.caldania.buyears.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.BrandShopEntity;
import com.caldania.buyears.util.ImageConfig;

import java.util.List;

/**
 * Brand story cards: cover, title and description.
 */
public class BrandShopAdapter extends BaseRecyclerAdapter<BrandShopEntity> {

    public interface BrandShopClickListener extends OnItemClickListener {
    }

    public BrandShopAdapter(List<BrandShopEntity> stories, Context context) {
        super(stories, context, R.layout.adapter_platform_story);
    }

    public void setItemClickListener(BrandShopClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void bind(View row, BrandShopEntity story, int position) {
        ImageConfig.imageLoader.displayImage(ApiUrls.storyImageUrl + story.getStory_img_path(),
                (ImageView) row.findViewById(R.id.cover), ImageConfig.displayOptions);
        ((TextView) row.findViewById(R.id.story_title)).setText(story.getStory_title());
        ((TextView) row.findViewById(R.id.story_content)).setText(story.getStory_describe());
    }
}
