package com.caldania.buyears.bean;

/**
 * A top-level product category.
 */
public class FoodCategoryEntity {

    private int type_id;
    private String type_name;
    /**
     * Not sent by the server: 1 marks the category selected in the list.
     */
    private int index;

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
