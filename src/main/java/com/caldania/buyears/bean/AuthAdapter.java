/*
 * RecyclerView adapter that draws one row per AuthenticationEntity, showing its name plus an icon
 * and text colour chosen by its auth flag. Rows use the adapter_auth layout, and the ViewHolder
 * caches the image and text views.
 */
package com.caldania.buyears.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;

import java.util.ArrayList;
import java.util.List;

public class AuthAdapter extends RecyclerView.Adapter<AuthAdapter.ViewHolder> {

    Context mContext;
    /**
     * The initializer is replaced by the constructor argument; that list is stored, not copied, so
     * later changes show only after the adapter is notified.
     */
    List<AuthenticationEntity> authList = new ArrayList<>();

    public AuthAdapter(Context mContext, List<AuthenticationEntity> authList) {
        this.mContext = mContext;
        this.authList = authList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_auth, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AuthenticationEntity entity = authList.get(position);
        holder.auth_name.setText(entity.getName());

        // Only the value 1 counts as authenticated. Any other value, including 0, gets the noAuth
        // icon and light grey text.
        if (entity.getIsAuth() == 1) {
            // getYesAuth and getNoAuth return drawable resource ids, so they must be valid ids or
            // getDrawable throws.
            holder.auth_img.setImageDrawable(mContext.getResources().getDrawable(entity.getYesAuth()));
            holder.auth_name.setTextColor(mContext.getResources().getColor(R.color.button_bg));
        } else {
            holder.auth_img.setImageDrawable(mContext.getResources().getDrawable(entity.getNoAuth()));
            holder.auth_name.setTextColor(mContext.getResources().getColor(R.color.light_grey));
        }

    }

    @Override
    public int getItemCount() {
        return authList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView auth_img;
        TextView auth_name;

        public ViewHolder(View view) {
            super(view);
            // Looks up the views once per holder, so bind calls reuse them.
            auth_img = (ImageView) view.findViewById(R.id.auth_img);
            auth_name = (TextView) view.findViewById(R.id.auth_name);
        }
    }
}
