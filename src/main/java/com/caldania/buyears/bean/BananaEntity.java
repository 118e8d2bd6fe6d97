/*
 * Serializable holder for one slide: its title, link and image. The fields stay null until set,
 * and toString prints each field, showing null as "null", for logging.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class BananaEntity implements Serializable{

     /**
      * Fields use snake_case names, and the getters and setters follow them exactly.
      */
     private String slide_title;
     private String slide_url;
     private String slide_img;

    public String getSlide_title() {
        return slide_title;
    }

    public void setSlide_title(String slide_title) {
        this.slide_title = slide_title;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }

    public String getSlide_img() {
        return slide_img;
    }

    public void setSlide_img(String slide_img) {
        this.slide_img = slide_img;
    }

    @Override
    public String toString() {
        return "BananaEntity{" +
                "slide_title='" + slide_title + '\'' +
                ", slide_url='" + slide_url + '\'' +
                ", slide_img='" + slide_img + '\'' +
                '}';
    }
}
