// Stand-in for youth Banner 1.x's OnLoadImageListener (com.youth.banner.listener): the caller loads
// each picture of the strip into its ImageView.
package com.youth.banner.listener;

import android.widget.ImageView;

public interface OnLoadImageListener {
    void OnLoadImage(ImageView view, Object url);
}
