/*
 * A refund record read from the server: refund number, amount, content text and two times, plus
 * the products it covers as a nested list. Every value, money and times included, is a string as
 * received, and there are no setters, so app code only reads it.
 */
package com.caldania.buyears.bean;

import java.util.List;

/**
 * The refund record of an order, with the products it covers.
 */
public class ReturnProductionEntity {

    private String refund_no;
    private String refund_price;
    private String refund_content;
    /**
     * Both times are strings as received; convert them before comparing or sorting.
     */
    private String refund_time;
    private String create_time;
    /**
     * Stays null if the reply leaves it out, since nothing here initialises it.
     */
    private List<ShoppingListBean> shopping_list;

    public String getRefund_no() {
        return refund_no;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public String getRefund_content() {
        return refund_content;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<ShoppingListBean> getShopping_list() {
        return shopping_list;
    }

    /**
     * One product line of the refund: picture, name, spec name and price, all strings.
     */
    public static class ShoppingListBean {
        private String img;
        private String production_name;
        private String specs_name;
        private String sell_price;

        public String getImg() {
            return img;
        }

        public String getProduction_name() {
            return production_name;
        }

        public String getSpecs_name() {
            return specs_name;
        }

        public String getSell_price() {
            return sell_price;
        }
    }
}
