/*
 * Holds one notice message with its ids, title, content, creation time and two status flags, one
 * for read state and one for deletion. Values pass through the get/set pairs unchanged, and no
 * toString is defined.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/**
 * @ClassName SystemMessageListEntity
 * @Describe TODO(公告消息的实体类)
 */
public class SystemMessageListEntity implements Serializable {
    //消息的id
    private int message_id;
    //消息作者的id
    private int seller_id;
    //会员的id
    private int member_id;
    //消息的内容
    private String message_content;
    //消息创建的时间
    private int created_time;
    //消息是否被查看的状态 0=未查看1=已查看
    private int type_status;
    //消息是否被删除的状态 0=正常，1=已经被删除
    private int current_status;
    //消息的标题
    private String title;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    /**
     * created_time is a raw int; no conversion to a date happens here.
     */
    public int getCreated_time() {
        return created_time;
    }

    public void setCreated_time(int created_time) {
        this.created_time = created_time;
    }

    /**
     * type_status tracks viewing and current_status tracks deletion, and the two are independent,
     * so a deleted message can still carry either read value.
     */
    public int getType_status() {
        return type_status;
    }

    public void setType_status(int type_status) {
        this.type_status = type_status;
    }

    /**
     * A message marked 1 here is still a full object; filtering deleted messages out is up to the
     * caller.
     */
    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
