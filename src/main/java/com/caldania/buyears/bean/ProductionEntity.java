/*
 * Represents one entry of a system product list: an int id in production_num and five Strings for
 * name, keyword, image URL, specs and price. The getters and setters pass values through
 * unchanged, and toString lists all six fields.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/**
 * @ClassName ProductionEntity
 * @Describe TODO(系统商品列表的实体类)
 */
public class ProductionEntity implements Serializable {
    //产品的id
    private int production_num;
    //商品名称
    private String production_name;
    //商品关键字
    private String production_keyword;
    //商品图片
    private String img_url;
    //商品规格
    private String production_specs;
    //商品价格
    private String sell_price;

    @Override
    public String toString() {
        // Starts with a bare brace rather than the class name. String fields are quoted, so an
        // unset one prints as 'null'.
        return "{" +
                "production_num=" + production_num +
                ", production_name='" + production_name + '\'' +
                ", production_keyword='" + production_keyword + '\'' +
                ", img_url='" + img_url + '\'' +
                ", production_specs='" + production_specs + '\'' +
                ", sell_price='" + sell_price + '\'' +
                '}';
    }

    public int getProduction_num() {
        return production_num;
    }

    public void setProduction_num(int production_num) {
        this.production_num = production_num;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getProduction_specs() {
        return production_specs;
    }

    public void setProduction_specs(String production_specs) {
        this.production_specs = production_specs;
    }

    /**
     * sell_price stays text, so any formatting from the source is kept. A caller must parse it
     * before comparing or adding amounts.
     */
    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }
}
