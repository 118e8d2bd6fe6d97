/*
 * Gathers what a shop's description page shows: seller and shop identity, a group of 0/1
 * certification and discount flags, a four-state review status, location, counts, and three nested
 * lists of products, free-shipping activities and current activities. All data moves through plain
 * getters and setters with no validation, and lists are stored and returned by reference. The
 * nested ProductlistBean describes one product in the shop with its own price, specs, image, cart
 * count and optional attribute and spec lists. toString covers only ten fields, so logs omit the
 * health, visit, discount and business fields as well as the lists.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName ShopDetailsEntity
 * @Describe TODO(商家说明页的实体类)
 */
public class ShopDetailsEntity implements Serializable {
    //    购物车的数量
    private int shopping_num;
    /**
     * Image path for the seller, distinct from shop_logo. Neither accessor checks or defaults it,
     * so it is null until set.
     */
    private String seller_headpic;
    //    商家id
    private int seller_id;
    //    商铺ID
    private int shop_id;
    //    铺名
    private String shop_name;
    //    商铺的logo图片
    private String shop_logo;
    //    商铺的地址
    private String shop_address;
    //    实名认证状态0未认证，1已认证
    private int real_name_status;
    //    美食文化认证状态0未认证，1已认证
    private int health_status;
    //    感官质量认证状态0未认证，1已认证
    private int visit_status;
    //    存栏信息认证状态0未认证，1已认证
    private int cityzen_status;
    //    自提优惠0不优惠1已优惠
    private int holdself_status;
    //    快递优惠0不优惠1已优惠
    private int express_status;
    //    保险优惠0不优惠1已优惠
    private int insurance_status;
    //    品牌力优惠0不优惠1已优惠
    private int brand_status;
    //    学校ID
    private int business_id;
    //    商家改变状态0未认证1审核中2已通过3已拒绝
    private int current_status;
    //    商铺收藏状态0未收藏1已收藏
    private int shoucang_status;
    //    商家个性签名
    private String seller_signature;
    //    电话号码
    private String seller_phone;
    //    商家姓名
    private String seller_name;
    //    省
    private String province;
    //    市
    private String city;
    //    区
    private String district;

    //    评价数量
    private String assess;
    //    商品列表
    private List<ProductlistBean> productlist;
    //    满邮包邮活动列表
    private List<MailactivitylistBean> mailactivitylist;
    //    当前的商家的活动列表
    private List<ActivitylistBean> activitylist;

    /**
     * district is not part of toString, so a log line shows province and city only.
     */
    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns the stored list itself, which is null until set. Its element type must be
     * Serializable for an instance holding a non-empty list to serialize, and the same applies to
     * activitylist.
     */
    public List<MailactivitylistBean> getMailactivitylist() {
        return mailactivitylist;
    }

    public void setMailactivitylist(List<MailactivitylistBean> mailactivitylist) {
        this.mailactivitylist = mailactivitylist;
    }

    public List<ActivitylistBean> getActivitylist() {
        return activitylist;
    }

    public void setActivitylist(List<ActivitylistBean> activitylist) {
        this.activitylist = activitylist;
    }

    public String getSeller_headpic() {
        return seller_headpic;
    }

    public void setSeller_headpic(String seller_headpic) {
        this.seller_headpic = seller_headpic;
    }

    @Override
    public String toString() {
        // A fresh instance prints shopping_num=0, shop_id=0 and seller_signature='null', because
        // ints default to 0 and unset Strings concatenate as null inside the quotes.
        return "ShopDetailsEntity{" +
                "shopping_num=" + shopping_num +
                ", shop_id=" + shop_id +
                ", real_name_status=" + real_name_status +
                ", shoucang_status=" + shoucang_status +
                ", seller_id=" + seller_id +
                ", seller_signature='" + seller_signature + '\'' +
                ", seller_phone='" + seller_phone + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public int getShopping_num() {
        return shopping_num;
    }

    public void setShopping_num(int shopping_num) {
        this.shopping_num = shopping_num;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public int getReal_name_status() {
        return real_name_status;
    }

    /**
     * Each of the certification and discount status setters from here down to setBrand_status
     * stores any int given. Only 0 and 1 have documented meanings, and nothing maps or rejects
     * other values.
     */
    public void setReal_name_status(int real_name_status) {
        this.real_name_status = real_name_status;
    }

    public int getHealth_status() {
        return health_status;
    }

    public void setHealth_status(int health_status) {
        this.health_status = health_status;
    }

    public int getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(int visit_status) {
        this.visit_status = visit_status;
    }

    public int getCityzen_status() {
        return cityzen_status;
    }

    public void setCityzen_status(int cityzen_status) {
        this.cityzen_status = cityzen_status;
    }

    public int getHoldself_status() {
        return holdself_status;
    }

    public void setHoldself_status(int holdself_status) {
        this.holdself_status = holdself_status;
    }

    public int getExpress_status() {
        return express_status;
    }

    public void setExpress_status(int express_status) {
        this.express_status = express_status;
    }

    public int getInsurance_status() {
        return insurance_status;
    }

    public void setInsurance_status(int insurance_status) {
        this.insurance_status = insurance_status;
    }

    public int getBrand_status() {
        return brand_status;
    }

    public void setBrand_status(int brand_status) {
        this.brand_status = brand_status;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    /**
     * current_status has four documented states, 0 through 3, rather than being a 0/1 flag like
     * the other status fields. Code that tests it as a boolean would lump states 1, 2 and 3
     * together.
     */
    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    /**
     * This collect flag applies to the shop as a whole and is separate from production_collect in
     * ProductionDetailsEntity, which applies to a single product.
     */
    public int getShoucang_status() {
        return shoucang_status;
    }

    public void setShoucang_status(int shoucang_status) {
        this.shoucang_status = shoucang_status;
    }

    public String getSeller_signature() {
        return seller_signature;
    }

    public void setSeller_signature(String seller_signature) {
        this.seller_signature = seller_signature;
    }

    public String getSeller_phone() {
        return seller_phone;
    }

    public void setSeller_phone(String seller_phone) {
        this.seller_phone = seller_phone;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    /**
     * assess is a String count, so a caller comparing or summing review counts must parse it
     * first.
     */
    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    /**
     * Here production_num is a String count, while ProductionEntity uses the same name for an int
     * product id.
     */
    public String getProduction_num() {
        // Field order in the class body does not matter here: production_num is declared after
        // these accessors and is null until setProduction_num runs.
        return production_num;
    }

    public void setProduction_num(String production_num) {
        this.production_num = production_num;
    }

    //    商品的数量
    private String production_num;

    /**
     * Returns the live list, which is null until setProductlist runs, so callers iterating it must
     * guard against null.
     */
    public List<ProductlistBean> getProductlist() {
        return productlist;
    }

    public void setProductlist(List<ProductlistBean> productlist) {
        this.productlist = productlist;
    }

    /**
     * Static nested and Serializable, so products serialize with the shop. It repeats shop-level
     * names such as cityzen_status and express_status, but the two levels are set independently
     * and never synced.
     */
    public static class ProductlistBean implements Serializable{
        //    产品特色
        private int production_characteristic;
        //    是否朝阳公民养老认证 0没有 1有
        private int cityzen_status;
        //    是否支持物流快递 0不支持 1支持
        private int express_status;
        //    产品的id
        private int production_id;
        //    产品名称
        private String production_name;
        //    产品关键字
        private String production_keyword;
        //    购物车中的数量
        private int car_production_num;
        //价格
        private String price;
        //规格
        private int some_specs;
        // 图片
        private String img_path;

        public int getProduction_characteristic() {
            return production_characteristic;
        }

        public void setProduction_characteristic(int production_characteristic) {
            this.production_characteristic = production_characteristic;
        }

        public int getCityzen_status() {
            return cityzen_status;
        }

        public void setCityzen_status(int cityzen_status) {
            this.cityzen_status = cityzen_status;
        }

        public int getExpress_status() {
            return express_status;
        }

        public void setExpress_status(int express_status) {
            this.express_status = express_status;
        }

        public int getProduction_id() {
            return production_id;
        }

        public void setProduction_id(int production_id) {
            this.production_id = production_id;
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

        /**
         * Cart quantity for this one product, independent of the outer shopping_num. Nothing here
         * keeps the two consistent.
         */
        public int getCar_production_num() {
            return car_production_num;
        }

        public void setCar_production_num(int car_production_num) {
            this.car_production_num = car_production_num;
        }

        /**
         * Price is text here too; parse it before doing arithmetic or a numeric sort.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getSome_specs() {
            return some_specs;
        }

        public void setSome_specs(int some_specs) {
            this.some_specs = some_specs;
        }

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        //    产品的属性列表
        private List<AttributeListBean> attribute_list;
        //    产品规格列表
        private List<SpecsListBean> specs_list;

        /**
         * attribute_list and specs_list stay null until set, so callers must handle a missing list.
         */
        public List<AttributeListBean> getAttribute_list() {
            return attribute_list;
        }

        public void setAttribute_list(List<AttributeListBean> attribute_list) {
            this.attribute_list = attribute_list;
        }

        public List<SpecsListBean> getSpecs_list() {
            return specs_list;
        }

        /**
         * Stores the list by reference like the other list setters, so later edits to the passed
         * list show through getSpecs_list.
         */
        public void setSpecs_list(List<SpecsListBean> specs_list) {
            this.specs_list = specs_list;
        }

    }

}
