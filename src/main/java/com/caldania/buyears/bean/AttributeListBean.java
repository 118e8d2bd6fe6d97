package com.caldania.buyears.bean;

import java.io.Serializable;

/** One attribute of a product; index 1 marks the selected one. */
public class AttributeListBean implements Serializable {
    private int attribute_id;
    private String attribute_name;
    private int index;

    public int getAttribute_id() {
        return attribute_id;
    }

    public String getAttribute_name() {
        return attribute_name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
