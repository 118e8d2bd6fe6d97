/*
 * Read-only holder for one category's sub-category list and the path of its advert image; fields
 * have getters only, so they are filled from the server reply, not by app code.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sub-categories of a category, with the category's advert image.
 */
public class FoodSecondClassEntity {

    private String first_path;
    private List<TypelistBean> typelist;

    public String getFirst_path() {
        return first_path;
    }

    public List<TypelistBean> getTypelist() {
        return typelist;
    }

    /**
     * Serializable, unlike the outer class, so a single sub-category can be passed on its own.
     */
    public static class TypelistBean implements Serializable {
        private int type_id;
        private String type_name;

        public int getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
