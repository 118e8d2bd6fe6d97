/*
 * A shop as it appears in a shop list: identity and address fields, a status code, a count, the
 * member's like flag, and three nested lists of product images, activities and free-shipping
 * thresholds. ManManEntity extends it, so fields added here also appear in those replies.
 */
package com.caldania.buyears.bean;

import java.util.List;

/**
 * A shop in a shop list, with its products and offers.
 */
public class ShopEntity {

    private int shop_id;
    private String shop_name;
    private String shop_logo;
    private String seller_name;
    private String shop_address;
    private String city_name;
    private String district_name;
    /**
     * 1 takes reservations; any other value is shown as the second status.
     */
    private int business_status_id;
    private int good_number;
    /**
     * 1 when the member has liked the shop.
     */
    private int current_status;
    private List<ProductlistBean> productlist;
    private List<ActivitylistBean> activitylist;
    /**
     * ManManEntity adds activitymaillist of the same element type; the two are separate fields,
     * filled from different keys of the reply.
     */
    private List<MailactivitylistBean> mailactivitylist;

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public int getBusiness_status_id() {
        return business_status_id;
    }

    public int getGood_number() {
        return good_number;
    }

    public int getCurrent_status() {
        return current_status;
    }

    public List<ProductlistBean> getProductlist() {
        return productlist;
    }

    public List<ActivitylistBean> getActivitylist() {
        return activitylist;
    }

    public List<MailactivitylistBean> getMailactivitylist() {
        return mailactivitylist;
    }

    /**
     * Keeps only the image path of a product.
     */
    public static class ProductlistBean {
        private String img_path;

        public String getImg_path() {
            return img_path;
        }
    }
}
