/*
 * Describes one story together with the shop that owns it: story identity, type, text, media
 * paths, counters and display status, plus shop name, logo, seller contact and a shop follower
 * count. Every field is reached only through a plain get/set pair that stores and returns values
 * without checks. Some similar-looking fields are separate: story_file_path, story_img_path and
 * story_file are each set on their own, as are looks_number and visitor_number, and setting one
 * never updates another. There is no toString, so printing an instance gives the default class
 * name and hash form.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/**
 * @ClassName StoryEntity
 * @Describe TODO(故事集实体类)
 */
public class StoryEntity implements Serializable {
    //故事的id
    private int story_id;
    //故事属性选项0=平台故事1=自己的故事
    private int story_type;
    //    商铺的id
    private int shop_id;
    //    故事的标题
    private String story_title;
    //    故事的描述
    private String story_describe;
    //    故事的作者
    private String story_author;
    //    故事的图片
    private String story_file_path;
    //    点赞的数量
    private int good_number;
    //    浏览数量
    private int looks_number;

    //    故事文件
    private String story_file;

    //浏览数量
    private int visitor_number;
    //铺名
    private String shop_name;
    //店铺的logo
    private String shop_logo;
    //电话号码
    private String seller_phone;
    // 商家姓名
    private String seller_name;

    //    故事排名首页的展示状态0隐藏，1显示
    private int current_status;

    //    商铺关注的数量
    private int shop_collect;

    public int getStory_id() {
        return story_id;
    }

    public void setStory_id(int story_id) {
        this.story_id = story_id;
    }

    /**
     * Any int is stored, not only 0 and 1, so callers branching on story_type need a default case.
     */
    public int getStory_type() {
        return story_type;
    }

    public void setStory_type(int story_type) {
        this.story_type = story_type;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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

    /**
     * Returns story_file_path, not story_img_path; use the getter that matches the field the data
     * source fills.
     */
    public String getStory_file_path() {
        return story_file_path;
    }

    public void setStory_file_path(String story_file_path) {
        this.story_file_path = story_file_path;
    }

    public String getStory_file() {
        return story_file;
    }

    public void setStory_file(String story_file) {
        this.story_file = story_file;
    }

    /**
     * Declared among the methods, which Java allows without affecting access. It is null until
     * setStory_img_path runs and is independent of story_file_path.
     */
    private String story_img_path;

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

    public int getLooks_number() {
        return looks_number;
    }

    public void setLooks_number(int looks_number) {
        this.looks_number = looks_number;
    }

    /**
     * Returns the raw int with no conversion to a date, so formatting is left to the caller.
     */
    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    /**
     * As an int it cannot hold values above 2,147,483,647.
     */
    private int create_time;

    /**
     * visitor_number and looks_number both count views but are held separately, so callers must
     * read the one the source fills.
     */
    public int getVisitor_number() {
        return visitor_number;
    }

    public void setVisitor_number(int visitor_number) {
        this.visitor_number = visitor_number;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getSeller_phone() {
        return seller_phone;
    }

    public void setSeller_phone(String seller_phone) {
        this.seller_phone = seller_phone;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    /**
     * Here current_status controls home-page display with 0 or 1, while in SystemMessageListEntity
     * the same name marks deletion. Do not share handling between the two.
     */
    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    /**
     * shop_collect is a count of shop followers, not a 0/1 flag like shoucang_status in
     * ShopDetailsEntity.
     */
    public int getShop_collect() {
        return shop_collect;
    }

    public void setShop_collect(int shop_collect) {
        this.shop_collect = shop_collect;
    }
}
