// Stand-in for Umeng share's UMVideo (com.umeng.socialize.media): a video link to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
