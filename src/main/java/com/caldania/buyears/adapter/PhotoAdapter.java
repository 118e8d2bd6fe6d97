/*
 * Feeds a RecyclerView with picked photo files plus a trailing add tile, up to five tiles in all.
 * getItemCount and getItemViewType together decide whether the add tile appears. createPhotoHolder
 * inflates the layout for the view type, and bindPhotoHolder loads each photo tile's local file
 * through Glide.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldania.buyears.R;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.AndroidLifecycleUtils;

public class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Cap on the number of tiles, with the add tile counted.
     */
    public static final int MAX_COUNT = 5;

    static final int TYPE_PHOTO = 2;
    public static final int TYPE_ADD = 1;

    private LayoutInflater inflater;
    private Context context;

    private ArrayList<String> paths = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent,viewType);
    }

    public PhotoAdapter(Context context, ArrayList<String> paths) {
        // The caller's list replaces the empty default; the adapter reads it and never edits it.
        this.paths = paths;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        // getItemViewType only yields TYPE_ADD or TYPE_PHOTO, so one branch always sets itemView.
        switch (viewType) {
            case TYPE_ADD:
                itemView = inflater.inflate(R.layout.item_add_photo, parent, false);
                break;
            case TYPE_PHOTO:
                itemView = inflater.inflate(R.layout.__picker_item_photo, parent, false);
                break;
        }
        return new PhotoViewHolder(itemView);
    }

    public void bindPhotoHolder(PhotoViewHolder holder, int position) {

        // The add tile needs no data, so only photo tiles load an image.
        if (getItemViewType(position) == TYPE_PHOTO) {

            File file = new File(paths.get(position));
            Uri uri = Uri.fromFile(file);

            // Loading is skipped when canLoadImage returns false for the view's context.
            if (AndroidLifecycleUtils.canLoadImage(holder.photoView.getContext())) {
                // A tenth-size thumbnail shows first, with a placeholder icon while loading and a
                // broken-image icon on failure.
                Glide.with(context)
                        .load(uri)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                        .error(R.drawable.__picker_ic_broken_image_black_48dp)
                        .into(holder.photoView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile, capped: 2 paths give 3 tiles, while 5 paths give 6,
        // capped to 5.
        int count = paths.size() + 1;
        return count <= MAX_COUNT ? count : MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits at index paths.size(); with 4 paths position 4 is the add tile, but
        // with 5 paths no position reaches 5, so every tile is a photo.
        return (position == paths.size()) && position != MAX_COUNT ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;
        private View selectedView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.v_selected);
            // The add layout may lack v_selected, so the lookup can return null; when the view is
            // present, the selection mark is hidden.
            if (selectedView != null) {
                selectedView.setVisibility(View.GONE);
            }
        }
    }
}
