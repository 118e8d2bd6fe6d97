/*
 * Holds one search result that pairs a product (name, keyword, image path, spec price) with the
 * shop that sells it (id, name, logo, address, visitor and like counts). Every field has a plain
 * get/set pair with no checks. Counts are ints and price stays a String, so any numeric handling
 * is left to callers.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/**
 * @ClassName SearchShopEntity
 * @Describe TODO(商铺描述的实体类)
 */
public class SearchShopEntity implements Serializable {
    //    商铺的id
    private int shop_id;
    //    规格的价格
    private String sell_price;
    //搜素的产品图片路径
    private String img_path;
    //    产品名称
    private String production_name;
    //    产品关键字
    private String production_keyword;
    //    铺名
    private String shop_name;
    //    商铺示意图的图片
    private String shop_logo;
    //    商铺的地址
    private String shop_address;
    //    浏览数量
    private int visitor_number;
    //    点赞数量
    private int good_number;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Returned as stored; because it is text, ordering search results by price needs parsing
     * first.
     */
    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getProduction_name() {
        return production_name;
    }

    public void setProduction_name(String production_name) {
        this.production_name = production_name;
    }

    public String getProduction_keyword() {
        return production_keyword;
    }

    public void setProduction_keyword(String production_keyword) {
        this.production_keyword = production_keyword;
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

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    /**
     * The visitor and like counts are plain ints with no lower bound enforced, so a negative value
     * set here comes back unchanged.
     */
    public int getVisitor_number() {
        return visitor_number;
    }

    public void setVisitor_number(int visitor_number) {
        this.visitor_number = visitor_number;
    }

    public int getGood_number() {
        return good_number;
    }

    public void setGood_number(int good_number) {
        this.good_number = good_number;
    }

    @Override
    public String toString() {
        // Leaves out shop_id, so results from different shops with identical other fields print
        // the same. Unset Strings appear as 'null' in quotes.
        return "SearchShopEntity{" +
                "sell_price='" + sell_price + '\'' +
                ", img_path='" + img_path + '\'' +
                ", production_name='" + production_name + '\'' +
                ", production_keyword='" + production_keyword + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_logo='" + shop_logo + '\'' +
                ", shop_address='" + shop_address + '\'' +
                ", visitor_number=" + visitor_number +
                ", good_number=" + good_number +
                '}';
    }
}
