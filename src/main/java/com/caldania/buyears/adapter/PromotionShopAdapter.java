/*
 * Lists shops in a RecyclerView with the logo, shop and seller names, the region, and either a
 * reduction offer or a shipping offer taken from the first entry of the matching list. Images load
 * through ImageConfig's shared loader and options. Clicks go to an optional listener with the
 * row's layout position at click time. Each bind sets the visibility of the state label and of
 * both offer layouts, so a recycled row does not keep an earlier shop's state.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.ManManEntity;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.ValidateUtil;
import com.caldania.buyears.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商家列表
 */
public class PromotionShopAdapter extends RecyclerView.Adapter<PromotionShopAdapter.PromotionViewHolder> {

    private Context context;
    List<ManManEntity> entities = null;

    private OnPromotionClickListener listener;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    public PromotionShopAdapter(List<ManManEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
        imageLoader = ImageConfig.imageLoader;
        options = ImageConfig.displayOptions;
    }

    public void setListener(OnPromotionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_manmanman, viewGroup, false);
        return new PromotionViewHolder(contentView);
    }

    class PromotionViewHolder extends RecyclerView.ViewHolder {

        XCRoundRectImageView logoImage;
        ImageView authenticationImage;
        TextView shopName;
        TextView sellersName;
        TextView shopAddress;
        TextView manjinText;
        TextView manyouText;
        TextView stateText;

        LinearLayout manjianLayout;
        LinearLayout manyouLayout;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            logoImage = (XCRoundRectImageView) itemView.findViewById(R.id.shop_logo);
            authenticationImage = (ImageView) itemView.findViewById(R.id.authentication);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            sellersName = (TextView) itemView.findViewById(R.id.sellers_name);
            shopAddress = (TextView) itemView.findViewById(R.id.shop_address);
            manjinText = (TextView) itemView.findViewById(R.id.manjin_text);
            manyouText = (TextView) itemView.findViewById(R.id.manyou_text);
            stateText = (TextView) itemView.findViewById(R.id.shop_state);

            manjianLayout = (LinearLayout) itemView.findViewById(R.id.manjian);
            manyouLayout = (LinearLayout) itemView.findViewById(R.id.manyou);
        }
    }

    @Override
    public void onBindViewHolder(final PromotionViewHolder holder, final int position) {
        ManManEntity entity = entities.get(position);
        // As in the other list adapters, the click handler is attached only when a listener has
        // been set before this row is bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
        // The logo URL is shopLogoUrl followed directly by shop_logo.
        imageLoader.displayImage(ApiUrls.shopLogoUrl + entity.getShop_logo(), holder.logoImage, options);
        holder.shopName.setText(entity.getShop_name());
        holder.sellersName.setText(entity.getSeller_name());

        // The label is hidden when the seller name or the shop address is null or empty, and shown
        // otherwise.
        if (("").equals(entity.getSeller_name()) || entity.getSeller_name() == null || entity.getShop_address() == null || ("").equals(entity.getShop_address())) {
            holder.stateText.setVisibility(View.GONE);
        } else {
            holder.stateText.setVisibility(View.VISIBLE);
        }
        // Only the province, city and district names are joined, with no separator, so this line
        // shows the region and not the shop's street address.
        holder.shopAddress.setText(entity.getProvince_name() + entity.getCity_name() + entity.getDistrict_name());
        // A non-empty activitylist takes priority: the reduction layout is shown and the shipping
        // layout is hidden, even if activitymaillist also has entries.
        if (entity.getActivitylist() != null && entity.getActivitylist().size() > 0) {
            holder.manjianLayout.setVisibility(View.VISIBLE);
            holder.manyouLayout.setVisibility(View.GONE);
            if (entity.getActivitylist().get(0) != null) {
                // Only the first activity is shown. Both amounts go through Double.valueOf and
                // ValidateUtil.formatMoney and are placed around the 满 and 减 characters.
                holder.manjinText.setText("满" + ValidateUtil.formatMoney(Double.valueOf(entity.getActivitylist().get(0).getStasify_money())) + "减" + ValidateUtil.formatMoney(Double.valueOf(entity.getActivitylist().get(0).getReduce_money())));
            }

        } else if (entity.getActivitylist() == null || entity.getActivitylist().size() == 0) {
            holder.manjianLayout.setVisibility(View.GONE);
            if (entity.getActivitymaillist() != null && entity.getActivitymaillist().size() > 0) {
                holder.manyouLayout.setVisibility(View.VISIBLE);
                if (entity.getActivitymaillist().get(0) != null) {
                    // Unlike the reduction text, the shipping threshold is inserted as returned,
                    // without formatMoney.
                    holder.manyouText.setText("满" + entity.getActivitymaillist().get(0).getStasify_money() + "包邮");
                }

            } else {
                holder.manyouLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * position is the row's layout position when it is clicked.
     */
    public interface OnPromotionClickListener {
        void onItemClick(View view, int position);
    }
}
