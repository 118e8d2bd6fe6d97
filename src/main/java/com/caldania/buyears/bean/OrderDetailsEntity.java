/*
 * Holds the detail of one order: ids, money amounts kept as text, int time and method codes,
 * consignee and seller contact fields, logistics fields, and a list of ProductionEntity items.
 * Every field is set through its setter and read through its getter with no computation. Unset
 * ints read as 0, while unset strings and the list read as null. toString prints a fixed subset of
 * the fields.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;
import java.util.List;

//订单详情返回值
public class OrderDetailsEntity implements Serializable {

    /**
     * Prints 23 of the 28 fields, in an order that differs from declaration order. logistics_name,
     * logistics_no, shipping_method, order_id and list are not part of the output, so two objects
     * that differ only in those fields print the same text.
     */
    @Override
    public String toString() {
        // Strings print quoted and ints print bare, so an unset order_no shows as order_no='null'
        // and an unset shipping_time as shipping_time=0.
        return "OrderDetailsEntity{" +
                "seller_phone='" + seller_phone + '\'' +
                ", status_name='" + status_name + '\'' +
                ", order_no='" + order_no + '\'' +
                ", shop_id=" + shop_id +
                ", member_id=" + member_id +
                ", orders_total='" + orders_total + '\'' +
                ", production_total='" + production_total + '\'' +
                ", pay_true='" + pay_true + '\'' +
                ", freight_total='" + freight_total + '\'' +
                ", activity_money='" + activity_money + '\'' +
                ", mail_money='" + mail_money + '\'' +
                ", shipping_time=" + shipping_time +
                ", reach_time=" + reach_time +
                ", pay_num=" + pay_num +
                ", orders_time=" + orders_time +
                ", shop_name='" + shop_name + '\'' +
                ", consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address_all='" + address_all + '\'' +
                ", seller_id=" + seller_id +
                ", seller_name='" + seller_name + '\'' +
                ", seller_headpic='" + seller_headpic + '\'' +
                ", shop_logo='" + shop_logo + '\'' +
                '}';
    }
    //物流名称
    private String logistics_name;
    //物流单号
    private String logistics_no;
    //配送方式
    private int shipping_method;
    //订单id
    private int order_id;
    //卖家头像
    private String seller_headpic;
    //商铺 logo
    private String shop_logo;

    //卖家 id
    private int seller_id;
    //卖家昵称
    private String seller_name;
    //卖家电话
    private String seller_phone;
    //订单状态
    private String status_name;
    //订单编号
    private String order_no;
    //订单商铺Id
    private int shop_id;
    //会员Id
    private int member_id;
    //订单总金额
    private String orders_total;
    //商品总金额
    private String production_total;
    //实付金额
    private String pay_true;
    //运费总额
    private String freight_total;
    //单品优惠金额
    private String activity_money;
    //邮费价格
    private String mail_money;
    //开始配送时间
    private int shipping_time;
    //实际送达时间
    private int reach_time;
    //支付方式
    private int pay_num;
    //订单下单时间
    private int orders_time;
    //商铺名
    private String shop_name;
    //收件人
    private String consignee;
    //收件人电话
    private String mobile;
    //收件人地址
    private String address_all;
    //商品信息
    private List<ProductionEntity> list;

    /**
     * Both logistics getters return null until their setters run, so callers displaying them must
     * handle null.
     */
    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    /**
     * shipping_method is an int code returned as stored; an unset value reads 0, the same as a
     * stored 0.
     */
    public int getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(int shipping_method) {
        this.shipping_method = shipping_method;
    }

    /**
     * order_id is held here but is not printed by toString, so text dumps of this object do not
     * show it.
     */
    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getSeller_headpic() {
        return seller_headpic;
    }

    public void setSeller_headpic(String seller_headpic) {
        this.seller_headpic = seller_headpic;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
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

    public String getSeller_phone() {
        return seller_phone;
    }

    public void setSeller_phone(String seller_phone) {
        this.seller_phone = seller_phone;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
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

    /**
     * Every money amount here, from orders_total through mail_money, is a string returned exactly
     * as set. Any sum or comparison needs parsing first, and parsing a null or non-numeric value
     * throws an exception.
     */
    public String getOrders_total() {
        return orders_total;
    }

    public void setOrders_total(String orders_total) {
        this.orders_total = orders_total;
    }

    public String getProduction_total() {
        return production_total;
    }

    public void setProduction_total(String production_total) {
        this.production_total = production_total;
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

    public String getActivity_money() {
        return activity_money;
    }

    public void setActivity_money(String activity_money) {
        this.activity_money = activity_money;
    }

    public String getMail_money() {
        return mail_money;
    }

    public void setMail_money(String mail_money) {
        this.mail_money = mail_money;
    }

    /**
     * The time fields and pay_num come back as the stored ints with no conversion; 0 is both the
     * default and a storable value.
     */
    public int getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(int shipping_time) {
        this.shipping_time = shipping_time;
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

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress_all() {
        return address_all;
    }

    public void setAddress_all(String address_all) {
        this.address_all = address_all;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object. It
     * is null until setList runs. Java serialization of this object requires the list and its
     * ProductionEntity elements to be serializable.
     */
    public List<ProductionEntity> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list also show
     * here.
     */
    public void setList(List<ProductionEntity> list) {
        this.list = list;
    }
}
