// Stand-in for Umeng share's BaseMediaObject (com.umeng.socialize.media): what a shared item
// carries: its link or resource, title, thumbnail and description.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    String title;
    UMImage thumb;
    String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
