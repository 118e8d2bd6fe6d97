package com.caldania.buyears.share;

import android.content.Context;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * What every share carries besides its own item: the app's slogan and its picture.
 */
public class ShareHelper {

    public static String SLOGAN = "Found on Buyears";

    public UMImage getShareImage(Context context) {
        return new UMImage(context, R.drawable.share_img);
    }

    /** A link to the shop site, for shares that have no page of their own. */
    public UMWeb createShareContent(Context context) {
        UMWeb web = new UMWeb(ApiUrls.baseUrl);
        web.setTitle(context.getString(R.string.app_name));
        web.setThumb(getShareImage(context));
        web.setDescription(SLOGAN);
        return web;
    }
}
