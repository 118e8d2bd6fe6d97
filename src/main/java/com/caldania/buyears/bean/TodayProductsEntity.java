/*
 * Holds one product row for a shop: the shop and product ids, the product name, a price and an
 * image path. Each field has a getter and a setter, and toString prints all five. It is
 * Serializable, so an instance can travel whole in a Bundle or Intent extra.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class TodayProductsEntity implements Serializable {
    private int shop_id;
    private String production_name;
    private int production_id;
    /**
     * The price is kept as text, so any arithmetic on it needs a parse first.
     */
    private String sell_price;
    private String img_path;

    public int getProduction_id() {
        return production_id;
    }

    public void setProduction_id(int production_id) {
        this.production_id = production_id;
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

    @Override
    public String toString() {
        return "TodayProductsEntity{" +
                "shop_id=" + shop_id +
                ", production_name='" + production_name + '\'' +
                ", production_id=" + production_id +
                ", sell_price='" + sell_price + '\'' +
                ", img_path='" + img_path + '\'' +
                '}';
    }
}
