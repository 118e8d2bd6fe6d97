/*
 * Serializable holder for a shop the user has collected: id, name, logo and the list of products
 * shown under it. It declares only an all-arguments constructor, so Java supplies no no-argument
 * constructor. Products are ProductionListBean items, which are Serializable too, so the whole
 * object can be serialized as long as the list passed in is a serializable List. toString includes
 * the list, which prints each product through its own toString.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionShopEntity implements Serializable {

    private int shop_id;
    private String shop_name;
    private String shop_logo;
    /**
     * Stored by reference, not copied; if null is passed, getProduction_list returns null and
     * toString prints "null".
     */
    private List<ProductionListBean> production_list;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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

    public List<ProductionListBean> getProduction_list() {
        return production_list;
    }

    public void setProduction_list(List<ProductionListBean> production_list) {
        this.production_list = production_list;
    }

    /**
     * Every field must be supplied here; each setter can replace a value later.
     */
    public CollectionShopEntity(int shop_id, String shop_name, String shop_logo, List<ProductionListBean> production_list) {
        this.shop_id = shop_id;
        this.shop_name = shop_name;
        this.shop_logo = shop_logo;
        this.production_list = production_list;

    }
    @Override
    public String toString() {
        return "CollectionShopEntity{" +
                "shop_id=" + shop_id +
                ", shop_name='" + shop_name + '\'' +
                ", shop_logo='" + shop_logo + '\'' +
                ", production_list=" + production_list +
                '}';
    }

    /**
     * Static nested class, so it can be built without a CollectionShopEntity instance.
     */
    public static class ProductionListBean implements Serializable {
        private int production_id;
        private String production_name;
        private String production_img;
        /**
         * Price kept as text, as in the other product entities.
         */
        private String sell_price;

        /**
         * Only an all-arguments constructor is declared, so each product is created with all four
         * values at once.
         */
        public ProductionListBean(int production_id, String production_name, String production_img, String sell_price) {
            this.production_id = production_id;
            this.production_name = production_name;
            this.production_img = production_img;
            this.sell_price = sell_price;
        }

        @Override
        public String toString() {
            return "ProductionListBean{" +
                    "production_id=" + production_id +
                    ", production_name='" + production_name + '\'' +
                    ", production_img='" + production_img + '\'' +
                    ", sell_price='" + sell_price + '\'' +
                    '}';
        }

        public int getProduction_id() {
            return production_id;
        }

        public void setProduction_id(int production_id) {
            this.production_id = production_id;
        }

        public String getProduction_name() {
            return production_name;
        }

        public void setProduction_name(String production_name) {
            this.production_name = production_name;
        }

        public String getProduction_img() {
            return production_img;
        }

        public void setProduction_img(String production_img) {
            this.production_img = production_img;
        }

        public String getSell_price() {
            return sell_price;
        }

        public void setSell_price(String sell_price) {
            this.sell_price = sell_price;
        }
    }
}
