// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the app offers,
// each with the name the share panel lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_FAVORITE("微信收藏"),
    WEIXIN_CIRCLE("微信朋友圈");

    final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
