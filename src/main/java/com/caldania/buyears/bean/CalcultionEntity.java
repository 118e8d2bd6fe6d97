/*
 * Holds three amounts for an order calculation: freight total, amount to pay and order total.
 * Unlike the other entities, it does not implement Serializable.
 */
package com.caldania.buyears.bean;

public class CalcultionEntity {
    /**
     * Doubles default to 0.0 until set.
     */
    private double freight_total;
    private double pay_true;
    private double orders_total;

    public double getFreight_total() {
        return freight_total;
    }

    public void setFreight_total(double freight_total) {
        this.freight_total = freight_total;
    }

    public double getPay_true() {
        return pay_true;
    }

    public void setPay_true(double pay_true) {
        this.pay_true = pay_true;
    }

    public double getOrders_total() {
        return orders_total;
    }

    public void setOrders_total(double orders_total) {
        this.orders_total = orders_total;
    }
}
