/*
 * Holds one row of a platform story list as a plain serializable value. Each of the nine private
 * fields is read and written only through its own get/set pair, and toString renders all nine. No
 * method checks or converts a value, so a setter accepts anything its type allows, such as a
 * negative good_number or a current_status other than 0 or 1. String fields start as null and int
 * fields as 0 until set.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/**
 * @ClassName PlatformStoryEntity
 * @Describe TODO(平台故事列表的实体类)
 */
public class PlatformStoryEntity implements Serializable {
    //故事id
    private int story_id;
    //故事标题
    private String story_title;
    //故事描述
    private String story_describe;
    //故事作者
    private String story_author;
    //故事封面路径
    private String story_img_path;
    //该故事的点赞数量
    private int good_number;
    //该故事的浏览数量
    private int looks_number;
    //创建时间
    private int create_time;
    //故事排名首页展示状态0=隐藏，1=显示
    private int current_status;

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
     * create_time is an int, so the source value must fit in the 32-bit signed range. The getter
     * returns it unconverted, leaving any date formatting to the caller.
     */
    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not. An unset String
        // prints as the word null rather than throwing, so a fresh object shows story_title='null'
        // and good_number=0.
        return "PlatformStoryEntity{" +
                "story_id=" + story_id +
                ", story_title='" + story_title + '\'' +
                ", story_describe='" + story_describe + '\'' +
                ", story_author='" + story_author + '\'' +
                ", story_img_path='" + story_img_path + '\'' +
                ", good_number=" + good_number +
                ", looks_number=" + looks_number +
                ", create_time=" + create_time +
                ", current_status=" + current_status +
                '}';
    }
}
