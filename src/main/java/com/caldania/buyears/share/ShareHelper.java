package com.caldania.buyears.share;

import android.content.Context;

import com.caldania.buyears.R;
import com.umeng.socialize.media.UMImage;

/**
 * What every share carries besides its own item: the app's slogan and its picture.
 */
public class ShareHelper {

    public static String SLOGAN = "Found on Buyears";

    public UMImage getShareImage(Context context) {
        return new UMImage(context, R.drawable.share_img);
    }
}
