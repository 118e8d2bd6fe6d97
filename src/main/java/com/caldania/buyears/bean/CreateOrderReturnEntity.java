/*
 * Carries shop and seller details, order totals, coordinates and two lists, one of status entries
 * and one of product lines, each nested type being its own plain holder. Values come in only
 * through the setters and go out through the getters and toString; nothing is computed, checked or
 * summed here. Unset int and double fields read as 0 and 0.0, and unset strings and lists read as
 * null. The outer class and both nested classes implement Serializable, so the whole graph can go
 * through Java serialization together.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and every field keeps its
 * default until a setter runs.
 */
public class CreateOrderReturnEntity implements Serializable {


    private int shop_id;
    private String shop_name;
    private String shop_logo;
    /**
     * count is held as text, not a number; Integer.parseInt on a null or non-numeric count throws
     * an exception.
     */
    private String count;
    private int order_id;
    /**
     * The two *_all totals are stored as double, while the money fields below stay as strings,
     * returned exactly as they were set.
     */
    private double production_price_all;
    private double production_weight_all;
    /**
     * Parsing a null or non-numeric money string with Double.parseDouble throws, so callers that
     * do arithmetic must handle that case first.
     */
    private String stasify_money;
    private String reduce_money;
    private String mail_stasify_money;

    /**
     * Held by reference: the setter stores the caller's list and the getter hands back that same
     * list, so edits through either side show up here. Java serialization of this object succeeds
     * only if the list implementation and every element in it are serializable; StatusListBean is.
     */
    private List<StatusListBean> status_list;

    /**
     * Same reference rule as status_list, and it reads null until setProductlist runs, so callers
     * iterating it must check for null.
     */
    private List<ProductlistBean> productlist;

    /**
     * Seller fields sit alongside the shop fields; nothing here links seller_id to shop_id.
     */
    private int seller_id;
    private String seller_name;
    private String seller_headpic;

    /**
     * Both coordinates are kept as strings and are never parsed or range-checked here.
     */
    private String langitude;
    private String latitude;



    /**
     * Prints every outer field in declaration order. Strings are wrapped in single quotes and
     * numbers are not, so an unset shop_name shows as shop_name='null', and a double such as
     * 12000000.0 prints as 1.2E7. Lists print through their elements' toString; the nested beans
     * do not override it, so each entry shows as its class name plus a hash code.
     */
    @Override
    public String toString() {
        return "CreateOrderReturnEntity{" +
                "shop_id=" + shop_id +
                ", shop_name='" + shop_name + '\'' +
                ", shop_logo='" + shop_logo + '\'' +
                ", count='" + count + '\'' +
                ", order_id=" + order_id +
                ", production_price_all=" + production_price_all +
                ", production_weight_all=" + production_weight_all +
                ", stasify_money='" + stasify_money + '\'' +
                ", reduce_money='" + reduce_money + '\'' +
                ", mail_stasify_money='" + mail_stasify_money + '\'' +
                ", status_list=" + status_list +
                ", productlist=" + productlist +
                ", seller_id=" + seller_id +
                ", seller_name='" + seller_name + '\'' +
                ", seller_headpic='" + seller_headpic + '\'' +
                ", langitude='" + langitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }

    public String getLangitude() {
        return langitude;
    }

    public void setLangitude(String langitude) {
        this.langitude = langitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSeller_headpic() {
        return seller_headpic;
    }

    public void setSeller_headpic(String seller_headpic) {
        this.seller_headpic = seller_headpic;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public double getProduction_price_all() {
        return production_price_all;
    }

    public void setProduction_price_all(double production_price_all) {
        this.production_price_all = production_price_all;
    }

    public double getProduction_weight_all() {
        return production_weight_all;
    }

    public void setProduction_weight_all(double production_weight_all) {
        this.production_weight_all = production_weight_all;
    }

    public String getStasify_money() {
        return stasify_money;
    }

    public void setStasify_money(String stasify_money) {
        this.stasify_money = stasify_money;
    }

    public String getReduce_money() {
        return reduce_money;
    }

    public void setReduce_money(String reduce_money) {
        this.reduce_money = reduce_money;
    }

    public String getMail_stasify_money() {
        return mail_stasify_money;
    }

    public void setMail_stasify_money(String mail_stasify_money) {
        this.mail_stasify_money = mail_stasify_money;
    }

    public List<StatusListBean> getStatus_list() {
        return status_list;
    }

    public void setStatus_list(List<StatusListBean> status_list) {
        this.status_list = status_list;
    }

    public List<ProductlistBean> getProductlist() {
        return productlist;
    }

    public void setProductlist(List<ProductlistBean> productlist) {
        this.productlist = productlist;
    }

    /**
     * Static nested holder for one status entry, an int id that defaults to 0 and a text status
     * that defaults to null. Because it is static, it is created without an outer instance, as new
     * CreateOrderReturnEntity.StatusListBean().
     */
    public static class StatusListBean implements Serializable {

        private int cityzen_id;
        private String cityzen_status;

        public int getCityzen_id() {
            return cityzen_id;
        }

        public void setCityzen_id(int cityzen_id) {
            this.cityzen_id = cityzen_id;
        }

        public String getCityzen_status() {
            return cityzen_status;
        }

        public void setCityzen_status(String cityzen_status) {
            this.cityzen_status = cityzen_status;
        }
    }

    /**
     * Static nested holder for one product line. Its production_price_all and
     * production_weight_all are separate from the outer fields of the same names, so setting one
     * never changes the other.
     */
    public static class ProductlistBean implements Serializable {

        private int production_id;
        private String production_name;
        private String production_keyword;
        private String img_url;

        private String production_specs;
        private String attribute_name;
        private int production_num;
        /**
         * Price appears in three forms per line: production_price as text, and
         * production_price_one and production_price_all as double. Nothing here keeps them
         * consistent with each other or with production_num.
         */
        private double production_price_all;

        public double getProduction_price_all() {
            return production_price_all;
        }

        public void setProduction_price_all(double production_price_all) {
            this.production_price_all = production_price_all;
        }

        public double getProduction_weight_all() {
            return production_weight_all;
        }

        public void setProduction_weight_all(double production_weight_all) {
            this.production_weight_all = production_weight_all;
        }

        /**
         * Declared after its accessors; Java resolves fields by class, not by position, so the
         * accessors above still reach it.
         */
        private double production_weight_all;

        private String production_price;
        private double production_price_one;

        public int getProduction_id() {
            return production_id;
        }

        public void setProduction_id(int production_id) {
            this.production_id = production_id;
        }

        public int getProduction_num() {
            return production_num;
        }

        public void setProduction_num(int production_num) {
            this.production_num = production_num;
        }

        public String getProduction_price() {
            return production_price;
        }

        public void setProduction_price(String production_price) {
            this.production_price = production_price;
        }

        public double getProduction_price_one() {
            return production_price_one;
        }

        public void setProduction_price_one(double production_price_one) {
            this.production_price_one = production_price_one;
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

        public String getAttribute_name() {
            return attribute_name;
        }

        public void setAttribute_name(String attribute_name) {
            this.attribute_name = attribute_name;
        }
    }
}
