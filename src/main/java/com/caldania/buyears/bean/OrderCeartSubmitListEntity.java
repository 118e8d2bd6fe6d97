/*
 * Describes one line to submit: product, specs and attribute ids, a quantity, and a price as text,
 * all set through the single constructor or the setters.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class OrderCeartSubmitListEntity implements Serializable{

    private int production_id;
    private int specs_id;
    private int attribute_id;
    private int production_num;
    /**
     * The price stays as the text passed in; nothing checks it against production_num.
     */
    private String production_price;

    /**
     * This is the only constructor, so every instance needs all five values. The four ints share
     * one type, so a swapped argument compiles silently; for example, (5, 2, 7, 1, "9.90") sets
     * specs_id to 2 and attribute_id to 7.
     */
    public OrderCeartSubmitListEntity(int production_id, int specs_id, int attribute_id, int production_num, String production_price) {
        this.production_id = production_id;
        this.specs_id = specs_id;
        this.attribute_id = attribute_id;
        this.production_num = production_num;
        this.production_price = production_price;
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
}
