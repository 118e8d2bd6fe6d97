/*
 * Serializable holder for one brand story shown for a shop. It keeps the story's id, title,
 * summary, author, shop id, image, like count, status, body text, creation time and view count.
 * toString prints all eleven fields, including the full body, for logging.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class BrandShopEntity implements Serializable{

    private int story_id;
    private String story_title;
    private String story_describe;
    private String story_author;
    private int shop_id;
    private String story_img_path;
    /**
     * An int, so it reads as 0 until set.
     */
    private int good_number;
    /**
     * Starts with a capital letter, unlike the other fields; the setter assigns it without this
     * because the parameter name differs in case.
     */
    private int Current_status;
    private String story_content;
    /**
     * Kept as a String, so no date parsing happens here.
     */
    private String create_time;
    /**
     * A String, unlike the int good_number, so the value is stored as given.
     */
    private String look_number;

    public int getCurrent_status() {
        return Current_status;
    }

    public void setCurrent_status(int current_status) {
        Current_status = current_status;
    }

    public String getLook_number() {
        return look_number;
    }

    public void setLook_number(String look_number) {
        this.look_number = look_number;
    }

    public int getStory_id() {
        return story_id;
    }

    public void setStory_id(int story_id) {
        this.story_id = story_id;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getStory_describe() {
        return story_describe;
    }

    public void setStory_describe(String story_describe) {
        this.story_describe = story_describe;
    }

    public String getStory_author() {
        return story_author;
    }

    public void setStory_author(String story_author) {
        this.story_author = story_author;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getStory_img_path() {
        return story_img_path;
    }

    public void setStory_img_path(String story_img_path) {
        this.story_img_path = story_img_path;
    }

    public int getGood_number() {
        return good_number;
    }

    public void setGood_number(int good_number) {
        this.good_number = good_number;
    }

    public String getStory_content() {
        return story_content;
    }

    public void setStory_content(String story_content) {
        this.story_content = story_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public String toString() {
        // story_content can be long, and it is printed whole.
        return "BrandShopEntity{" +
                "story_id=" + story_id +
                ", story_title='" + story_title + '\'' +
                ", story_describe='" + story_describe + '\'' +
                ", story_author='" + story_author + '\'' +
                ", shop_id=" + shop_id +
                ", story_img_path='" + story_img_path + '\'' +
                ", good_number=" + good_number +
                ", Current_status=" + Current_status +
                ", story_content='" + story_content + '\'' +
                ", create_time='" + create_time + '\'' +
                ", look_number='" + look_number + '\'' +
                '}';
    }
}
