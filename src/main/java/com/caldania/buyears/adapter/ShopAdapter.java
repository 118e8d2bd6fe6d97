/*
 * ListView adapter for a list of shops: each row shows the shop's logo, status, seller, address,
 * popularity and offers, plus a horizontal RecyclerView of product images driven by a
 * ProductAdapter. Row views are reused through a ShopViewHolder kept in the view tag. Binding a
 * row also posts an EventBus event chosen by its position. A tap on the collection button sends a
 * Message with the position to the Handler passed in, and a tap on any product image opens
 * ShopsDetailsActivity for that shop. context must be an Activity, because the product click casts
 * it to one.
 */
package com.caldania.buyears.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.bean.ShopEntity;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ValidateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

    private Context context;

    Handler handler;

    /**
     * The empty initial list is replaced by the constructor argument, which is stored as given
     * rather than copied.
     */
    List<ShopEntity> shops = new ArrayList<>();

    ImageLoader imageLoader = null;
    DisplayImageOptions options;

    public ShopAdapter(List<ShopEntity> shops, Context context, Handler handler) {
        this.shops = shops;
        this.context = context;
        this.handler = handler;
        imageLoader = ImageConfig.imageLoader;
        options = ImageConfig.displayOptions;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow row order rather than shop identity.
        return i;
    }

    class ShopViewHolder {
        ImageView headImage;
        RecyclerView productList;
        TextView shopName;
        ImageView stateImage;
        TextView reserveTime;
        TextView sellersName;
        TextView shopAddress;
        TextView manjinText;
        LinearLayout manjianLayout;
        TextView popularity;
        ImageView collectionButton;

        TextView xiegangLabel;
        ImageView manjianImage;

        LinearLayout baoyouLayout;
        TextView baoyouText;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ShopEntity shop = shops.get(position);
        final ShopViewHolder holder;
        // Child views are looked up only when the ListView has no view to reuse; a reused view
        // gets its holder back from the tag set below.
        if (view == null) {
            holder = new ShopViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_homeshop, null);
            holder.headImage = (ImageView) view.findViewById(R.id.shop_head);
            holder.productList = (RecyclerView) view.findViewById(R.id.recycle_view);
            holder.shopName = (TextView) view.findViewById(R.id.shop_name);
            holder.stateImage = (ImageView) view.findViewById(R.id.shop_state);
            holder.reserveTime = (TextView) view.findViewById(R.id.reserve_time);
            holder.sellersName = (TextView) view.findViewById(R.id.sellers_name);
            holder.shopAddress = (TextView) view.findViewById(R.id.shop_address);
            holder.manjinText = (TextView) view.findViewById(R.id.manjin_text);
            holder.manjianLayout = (LinearLayout) view.findViewById(R.id.manjian);
            holder.popularity = (TextView) view.findViewById(R.id.popularity);
            holder.collectionButton = (ImageView) view.findViewById(R.id.btn_collection);

            holder.xiegangLabel = (TextView) view.findViewById(R.id.xiegang);
            holder.manjianImage = (ImageView) view.findViewById(R.id.manjian_img);

            holder.baoyouLayout = (LinearLayout) view.findViewById(R.id.baoyou);
            holder.baoyouText = (TextView) view.findViewById(R.id.baoyou_txt);

            view.setTag(holder);
        } else {
            holder = (ShopViewHolder) view.getTag();
        }

        // Positions 5 and above post display_renturn, positions 0 to 2 post hide_renturn, and
        // positions 3 and 4 post nothing, so the last event stays in effect. An event is posted on
        // every bind, including during scrolling.
        if (position > 4) {
            EventBus.getDefault().post(new MessageEvent("display_renturn"));
        } else if (position < 3) {
            EventBus.getDefault().post(new MessageEvent("hide_renturn"));
        }

        imageLoader.displayImage(ApiUrls.shopLogoUrl + shop.getShop_logo(), holder.headImage, options);
        holder.shopName.setText(shop.getShop_name());
        // business_status_id 1 selects the yudingzhong drawable and shop_status_1; any other value
        // selects xieyuehong and shop_status_2.
        if (shop.getBusiness_status_id() == 1) {
            holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.yudingzhong));
            holder.reserveTime.setText(context.getResources().getString(R.string.shop_status_1));
        } else {
            holder.stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.xieyuehong));
            holder.reserveTime.setText(context.getResources().getString(R.string.shop_status_2));
        }

        // Only an empty seller name or an empty shop address hides the label; null values leave it
        // visible.
        if (("").equals(shop.getSeller_name()) || ("").equals(shop.getShop_address())) {
            holder.xiegangLabel.setVisibility(View.GONE);
        } else {
            holder.xiegangLabel.setVisibility(View.VISIBLE);
        }
        holder.sellersName.setText(shop.getSeller_name());
        // The address line joins the city, district and shop_address with no separator and leaves
        // out the province.
        holder.shopAddress.setText(shop.getCity_name() + shop.getDistrict_name() + shop.getShop_address());

        // The reduction icon, text and layout are shown or hidden together, so a reused row is
        // reset either way.
        if (shop.getActivitylist() != null && shop.getActivitylist().size() > 0) {
            holder.manjianImage.setVisibility(View.VISIBLE);
            holder.manjinText.setVisibility(View.VISIBLE);
            holder.manjianLayout.setVisibility(View.VISIBLE);
            holder.manjinText.setText("满" + ValidateUtil.formatMoney(Double.valueOf(shop.getActivitylist().get(0).getStasify_money())) + "减" + ValidateUtil.formatMoney(Double.valueOf(shop.getActivitylist().get(0).getReduce_money())));
        } else {
            holder.manjianLayout.setVisibility(View.GONE);
            holder.manjianImage.setVisibility(View.GONE);
            holder.manjinText.setVisibility(View.GONE);
        }
        // Copies the products into a new list for the ProductAdapter; addAll needs getProductlist
        // to return a non-null list.
        List<ShopEntity.ProductlistBean> products = new ArrayList<>();
        products.addAll(shop.getProductlist());
        // A new layout manager and ProductAdapter are built on every bind, even for a reused row,
        // and replace whatever the RecyclerView held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.productList.setLayoutManager(linearLayoutManager);

        ProductAdapter productAdapter = new ProductAdapter(products, context);
        holder.productList.setAdapter(productAdapter);
        // The product id from the click is ignored: tapping any product image opens the shop's
        // details page, with shop_id passed as a string.
        productAdapter.setListener(new ProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(View view, String productId) {
                Bundle bundle = new Bundle();
                bundle.putString(ShopsDetailsActivity.SHOP_ID_EXTRA, shop.getShop_id() + "");
                IntentHelper.startActivityWithBundle((Activity) context, ShopsDetailsActivity.class, bundle);
            }
        });

        holder.popularity.setText(shop.getGood_number() + "人气");
        // current_status 1 picks the dianzan drawable; any other value picks weidianzan.
        if (shop.getCurrent_status() == 1) {
            holder.collectionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan));
        } else {
            holder.collectionButton.setImageDrawable(context.getResources().getDrawable(R.drawable.weidianzan));
        }
        holder.collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // what is 101 and arg1 is the bound position, so the handler must read the shop
                // from the same list at that index.
                Message msg = new Message();
                msg.what = 101;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        // As with the reduction offer, only the first mail activity is shown, and its threshold is
        // formatted with formatMoney.
        if (shop.getMailactivitylist() != null && shop.getMailactivitylist().size() > 0) {
            holder.baoyouLayout.setVisibility(View.VISIBLE);
            holder.baoyouText.setText("满" + ValidateUtil.formatMoney(Double.valueOf(shop.getMailactivitylist().get(0).getStasify_money())) + "包邮");
        } else {
            holder.baoyouLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
