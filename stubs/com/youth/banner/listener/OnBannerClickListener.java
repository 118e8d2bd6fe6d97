// Stand-in for youth Banner 1.x's OnBannerClickListener (com.youth.banner.listener): a tap on the
// picture at position (0 = first).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
