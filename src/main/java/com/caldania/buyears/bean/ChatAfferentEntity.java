package com.caldania.buyears.bean;

import java.io.Serializable;

public class ChatAfferentEntity implements Serializable {

    private int chatType;
    private String userId;
    private String sellerName;
    private String shop_id;
    private String shop_name;
    private String seller_head;
    private String shop_head;

    public ChatAfferentEntity(int chatType, String userId, String sellerName, String shop_id,
                              String shop_name, String seller_head, String shop_head) {
        this.chatType = chatType;
        this.userId = userId;
        this.sellerName = sellerName;
        this.shop_id = shop_id;
        this.shop_name = shop_name;
        this.seller_head = seller_head;
        this.shop_head = shop_head;
    }

    public int getChatType() {
        return chatType;
    }

    public String getUserId() {
        return userId;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getSeller_head() {
        return seller_head;
    }

    public String getShop_head() {
        return shop_head;
    }
}
