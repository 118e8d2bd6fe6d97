/*
 * Groups the profile fields for one member, with text for picture, phone, birthday, sex and
 * address, and int counters for collected products, collected shops and pushed messages. It offers
 * plain accessors and contains no logic.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class MineEntity implements Serializable {
    private String member_headpic;
    private String member_phone;

    public String getMember_headpic() {
        return member_headpic;
    }

    public void setMember_headpic(String member_headpic) {
        this.member_headpic = member_headpic;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    /**
     * The three counters are primitives, so an unset count reads as 0 rather than null.
     */
    public int getCollect_product_num() {
        return collect_product_num;
    }

    public void setCollect_product_num(int collect_product_num) {
        this.collect_product_num = collect_product_num;
    }

    public int getCollect_shop_num() {
        return collect_shop_num;
    }

    public void setCollect_shop_num(int collect_shop_num) {
        this.collect_shop_num = collect_shop_num;
    }

    public int getShop_message_num() {
        return shop_message_num;
    }

    public void setShop_message_num(int shop_message_num) {
        this.shop_message_num = shop_message_num;
    }

    /**
     * These fields sit after their accessors; member order in Java does not affect access.
     */
    private int collect_product_num;//收藏的商品数量
    private int collect_shop_num;//商铺收藏
    private int shop_message_num;//推送消息数量

    /**
     * birthday_date is plain text; no date format is parsed or checked here.
     */
    public String getBirthday_date() {
        return birthday_date;
    }

    public void setBirthday_date(String birthday_date) {
        this.birthday_date = birthday_date;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    /**
     * member_address, like the other strings, is null until set, so callers displaying it must
     * handle null.
     */
    public String getMember_address() {
        return member_address;
    }

    public void setMember_address(String member_address) {
        this.member_address = member_address;
    }

    private String birthday_date;
    private String member_sex;
    private String member_address;
}
