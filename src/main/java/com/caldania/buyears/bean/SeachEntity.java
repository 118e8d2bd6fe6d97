/*
 * Two hot-search lists from one reply: product names, which carry only text, and shops, which
 * carry an id as well as a name.
 */
package com.caldania.buyears.bean;

import java.util.List;

/**
 * The hot search words: product names and shops.
 */
public class SeachEntity {

    /**
     * Both lists stay null when the reply omits them; nothing here initialises them.
     */
    private List<HotProductionBean> hot_production;
    private List<HotShopBean> hot_shop;

    public List<HotProductionBean> getHot_production() {
        return hot_production;
    }

    public List<HotShopBean> getHot_shop() {
        return hot_shop;
    }

    public static class HotProductionBean {
        private String production_name;

        public String getProduction_name() {
            return production_name;
        }
    }

    public static class HotShopBean {
        private int shop_id;
        private String shop_name;

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }
    }
}
