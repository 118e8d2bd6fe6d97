// Stand-in for Umeng share's UMImage (com.umeng.socialize.media): a picture from the app's
// resources to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
