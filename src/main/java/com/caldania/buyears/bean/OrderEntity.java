/*
 * Holds one order in summary form: shop and seller fields, int status and time codes, money as
 * text, and a list of ListBean lines, with ListBean nested statically for those lines. Both
 * classes offer a no-argument constructor and a short constructor that fills only a few fields,
 * leaving the rest at 0 or null until setters run. Each class overrides toString to print only a
 * chosen subset, and the outer toString prints its list through ListBean's own toString.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {

    private String seller_headpic;
    private String shop_logo;
    private int seller_id;
    private String seller_name;

    private int order_id;
    private String order_no;
    private int shop_id;
    private int member_id;
    private String pay_true;
    private String freight_total;
    private int reach_time;
    private int pay_num;
    /**
     * pay_status, order_status and arbitrate_status are plain int codes. Nothing here maps them to
     * meanings or checks their range, and each reads 0 until set.
     */
    private int pay_status;
    private int order_status;
    private int orders_time;
    private String shop_name;
    /**
     * Stored by reference; getList returns the same list that the constructor or setList received.
     */
    private List<ListBean> list;
    private int arbitrate_status;

    public int getArbitrate_status() {
        return arbitrate_status;
    }

    public void setArbitrate_status(int arbitrate_status) {
        this.arbitrate_status = arbitrate_status;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getSeller_headpic() {
        return seller_headpic;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public void setSeller_headpic(String seller_headpic) {
        this.seller_headpic = seller_headpic;
    }



    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    /**
     * Sets only shop_name and list, and every other field keeps its default. For example, new
     * OrderEntity("Shop A", new ArrayList<>()).toString() gives {order_id=0, order_no='null',
     * shop_id=0, freight_total='null', shop_name='Shop A', list=[]}.
     */
    public OrderEntity(String shop_name, List<ListBean> list) {
        this.shop_name = shop_name;
        this.list = list;
    }

    /**
     * Needed because declaring the two-argument constructor removes Java's implicit no-argument
     * one; without this, new OrderEntity() would not compile.
     */
    public OrderEntity() {
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getPay_true() {
        return pay_true;
    }

    public void setPay_true(String pay_true) {
        this.pay_true = pay_true;
    }

    public String getFreight_total() {
        return freight_total;
    }

    public void setFreight_total(String freight_total) {
        this.freight_total = freight_total;
    }

    public int getReach_time() {
        return reach_time;
    }

    public void setReach_time(int reach_time) {
        this.reach_time = reach_time;
    }

    public int getPay_num() {
        return pay_num;
    }

    public void setPay_num(int pay_num) {
        this.pay_num = pay_num;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrders_time() {
        return orders_time;
    }

    public void setOrders_time(int orders_time) {
        this.orders_time = orders_time;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Prints only order_id, order_no, shop_id, freight_total, shop_name and list; the seller,
     * logo, payment, status, time and member fields are left out. Each line in the list prints
     * through ListBean's toString, so its braces nest inside list=[...].
     */
    @Override
    public String toString() {
        return "{" +
                "order_id=" + order_id +
                ", order_no='" + order_no + '\'' +
                ", shop_id=" + shop_id +
                ", freight_total='" + freight_total + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Static nested holder for one order line; it can be built without an OrderEntity instance, as
     * new OrderEntity.ListBean().
     */
    public static class ListBean implements Serializable {

        /**
         * Prints shop_id, order_id, production_num, production_name, sell_price and
         * production_specs. It leaves out pros_id, the product, specs and attribute ids,
         * production_price, order_price, img_url and current_status.
         */
        @Override
        public String toString() {
            return "{" +
                    "shop_id=" + shop_id +
                    ", order_id=" + order_id +
                    ", production_num=" + production_num +
                    ", production_name='" + production_name + '\'' +
                    ", sell_price='" + sell_price + '\'' +
                    ", production_specs='" + production_specs + '\'' +
                    '}';
        }

        private int pros_id;
        private int shop_id;
        private int order_id;
        private int production_id;
        private int specs_id;
        private int attribute_id;
        private int production_num;
        /**
         * Each line has three price fields, production_price, order_price and sell_price, all
         * stored as text; nothing here derives one from another or from production_num.
         */
        private String production_price;
        private String order_price;
        private String sell_price;
        private String img_url;
        /**
         * current_status is a per-line int code, separate from the outer order_status; setting
         * either never updates the other.
         */
        private int current_status;
        private String production_name;
        private String production_keyword;
        private String production_specs;

        /**
         * Fills only sell_price, img_url and production_name. For example, new ListBean("9.90",
         * img, "Tea").toString() gives {shop_id=0, order_id=0, production_num=0,
         * production_name='Tea', sell_price='9.90', production_specs='null'}.
         */
        public ListBean(String sell_price, String img_url, String production_name) {
            this.sell_price = sell_price;
            this.img_url = img_url;
            this.production_name = production_name;
        }

        /**
         * Kept because the three-argument constructor removes the implicit no-argument one, and
         * new ListBean() still needs to compile.
         */
        public ListBean() {
        }

        public int getPros_id() {
            return pros_id;
        }

        public void setPros_id(int pros_id) {
            this.pros_id = pros_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getProduction_id() {
            return production_id;
        }

        public void setProduction_id(int production_id) {
            this.production_id = production_id;
        }

        public int getSpecs_id() {
            return specs_id;
        }

        public void setSpecs_id(int specs_id) {
            this.specs_id = specs_id;
        }

        public int getAttribute_id() {
            return attribute_id;
        }

        public void setAttribute_id(int attribute_id) {
            this.attribute_id = attribute_id;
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

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public int getCurrent_status() {
            return current_status;
        }

        public void setCurrent_status(int current_status) {
            this.current_status = current_status;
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

        public String getSell_price() {
            return sell_price;
        }

        public void setSell_price(String sell_price) {
            this.sell_price = sell_price;
        }
    }
}
