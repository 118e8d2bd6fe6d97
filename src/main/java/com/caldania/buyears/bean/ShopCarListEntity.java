/*
 * One shop's part of the member's cart: the shop name and its item lines. Each ListBean carries
 * ids for the product, its spec and attribute, the quantity, a price string and an image, plus a
 * local index flag; only quantity and index have setters, so those are the two values the app
 * changes in place.
 */
package com.caldania.buyears.bean;

import java.util.List;

/**
 * The member's cart for one shop.
 */
public class ShopCarListEntity {

    private String shop_name;
    private List<ListBean> list;

    public String getShop_name() {
        return shop_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int pros_id;
        private int production_id;
        private int specs_id;
        private int attribute_id;
        private int production_num;
        private String production_price;
        private String production_name;
        private String imgs;
        /**
         * Not sent by the server: 1 marks the item checked in the cart.
         */
        private int index;

        public int getPros_id() {
            return pros_id;
        }

        public int getProduction_id() {
            return production_id;
        }

        public int getSpecs_id() {
            return specs_id;
        }

        public int getAttribute_id() {
            return attribute_id;
        }

        public int getProduction_num() {
            return production_num;
        }

        /**
         * Changes only this local copy; nothing in this setter reaches the server.
         */
        public void setProduction_num(int production_num) {
            this.production_num = production_num;
        }

        public String getProduction_price() {
            return production_price;
        }

        public String getProduction_name() {
            return production_name;
        }

        public String getImgs() {
            return imgs;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
