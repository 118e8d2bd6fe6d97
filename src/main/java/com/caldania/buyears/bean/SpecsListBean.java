/*
 * One selectable spec of a product, with its own price string; index is local state, so setIndex
 * is how the chosen spec is marked and cleared.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

/** One spec of a product; index 1 marks the selected one. */
public class SpecsListBean implements Serializable {
    private int specs_id;
    private String specs_name;
    private String sell_price;
    private int index;

    public int getSpecs_id() {
        return specs_id;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public String getSell_price() {
        return sell_price;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
