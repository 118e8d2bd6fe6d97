/*
 * Serializable holder for one best-selling product entry: image path, shop id, name, keywords and
 * price. It has no constructor beyond the default.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class BestSellers implements Serializable {
    private String img_path;
    /**
     * This is an int, so an unset value reads as 0 rather than null.
     */
    private int shop_id;
    private String production_name;
    private String production_keyword;
    /**
     * The price is kept as a String, so any formatting is preserved exactly as set, and no
     * arithmetic is done on it here.
     */
    private String sell_price;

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

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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
}
