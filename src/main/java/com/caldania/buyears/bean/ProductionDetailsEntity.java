/*
 * Carries what a product details screen needs for one product: shop and seller identity, product
 * descriptors, location, price, collect state, and nested lists for specs, images and attributes.
 * Data enters either field by field through the setters or all at once through the twenty-argument
 * constructor, and it leaves through the getters. No method validates, copies or derives anything.
 * The nested ImgListBean wraps a single image path so image lists hold typed objects that
 * serialize with the outer class. Serializing an instance whose specs or attribute lists are
 * non-empty throws NotSerializableException unless SpecsListBean and AttributeListBean are
 * Serializable too.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName ProductionDetailsEntity
 * @Describe TODO(商品详情页面的实体类)
 */

public class ProductionDetailsEntity implements Serializable {
    //商铺id
    private int shop_id;
    //铺名
    private String shop_name;
    //商品名称
    private String production_name;
    //商品关键字
    private String production_keyword;
    //品牌
    private String production_brand;
    // 产地
    private String production_place;
    //包装内容
    private String production_content;
    //喂养方式
    private String production_way;
    //产品质量
    private String production_quality;
    //产品特色
    private int production_characteristic;
    //单位
    private String production_unit;
    //联系电话
    private String seller_phone;
    //省
    private String province;
    //市
    private String city;
    //价格
    private String price;
    //规格
    private int some_specs;
    //评价数量
    private String assess_num;
    //商品收藏状态0=未收藏，1=已收藏
    private int production_collect;
    //规格列表
    private List<SpecsListBean> specs_list;
    //产品图片列表
    private List<ImgListBean> img_list;
    //属性列表
    private List<AttributeListBean> attribute_list;
    //商铺的logo
    private String shop_logo;
    //商家的图像
    private String seller_headpic;
    //商家id
    private int seller_id;
    /**
     * The twenty-argument constructor does not set this, so it stays null unless setSeller_name is
     * called.
     */
    private String seller_name;
    /**
     * Kept as a String like price, so any weight text passes through exactly as received; nothing
     * here parses it.
     */
    private String specs_weight;
    /**
     * A second image list, separate from img_list. The two are never merged or compared, so a
     * caller must choose which one to read.
     */
    private List<ImgListBean> img_list1;
    public List<ImgListBean> getImg_list1() {
        return img_list1;
    }
    public void setImg_list1(List<ImgListBean> img_list1) {
        this.img_list1 = img_list1;
    }
    public String getSpecs_weight() {
        return specs_weight;
    }
    public void setSpecs_weight(String specs_weight) {
        this.specs_weight = specs_weight;
    }
    public int getSeller_id() {
        return seller_id;
    }
    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }
    public String getShop_name() {
        return shop_name;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public String getSeller_headpic() {
        return seller_headpic;
    }
    public void setSeller_headpic(String seller_headpic) {
        this.seller_headpic = seller_headpic;
    }
    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    @Override
    public String toString() {
        // Prints only shop_id, price, specs_list and attribute_list. Each list prints through its
        // own toString, so its elements appear however their classes render them, and a null list
        // prints as null.
        return "{" +
                "shop_id=" + shop_id +
                ", price='" + price + '\'' +
                ", specs_list=" + specs_list +
                ", attribute_list=" + attribute_list +
                '}';
    }

    /**
     * Leaves every String and list null and every int 0, so the object can be filled through
     * setters after creation.
     */
    public ProductionDetailsEntity() {
    }

    /**
     * Stores the twenty arguments as given, and the lists are kept by reference, so a caller that
     * later edits a passed list also changes this object. It does not touch shop_name, shop_logo,
     * seller_headpic, seller_id, seller_name, specs_weight or img_list1, which remain null or 0
     * until their setters run.
     */
    public ProductionDetailsEntity(int shop_id, String production_name, String production_keyword, String production_brand, String production_place, String production_content, String production_way, String production_quality, int production_characteristic, String production_unit, String seller_phone, String province, String city, String price, int some_specs, String assess_num, int production_collect, List<SpecsListBean> specs_list, List<ImgListBean> img_list, List<AttributeListBean> attribute_list) {
        this.shop_id = shop_id;
        this.production_name = production_name;
        this.production_keyword = production_keyword;
        this.production_brand = production_brand;
        this.production_place = production_place;
        this.production_content = production_content;
        this.production_way = production_way;
        this.production_quality = production_quality;
        this.production_characteristic = production_characteristic;
        this.production_unit = production_unit;
        this.seller_phone = seller_phone;
        this.province = province;
        this.city = city;
        this.price = price;
        this.some_specs = some_specs;
        this.assess_num = assess_num;
        this.production_collect = production_collect;
        this.specs_list = specs_list;
        this.img_list = img_list;
        this.attribute_list = attribute_list;
    }
    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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

    public String getProduction_brand() {
        return production_brand;
    }

    public void setProduction_brand(String production_brand) {
        this.production_brand = production_brand;
    }

    public String getProduction_place() {
        return production_place;
    }

    public void setProduction_place(String production_place) {
        this.production_place = production_place;
    }

    public String getProduction_content() {
        return production_content;
    }

    public void setProduction_content(String production_content) {
        this.production_content = production_content;
    }

    public String getProduction_way() {
        return production_way;
    }

    public void setProduction_way(String production_way) {
        this.production_way = production_way;
    }

    public String getProduction_quality() {
        return production_quality;
    }

    public void setProduction_quality(String production_quality) {
        this.production_quality = production_quality;
    }

    public int getProduction_characteristic() {
        return production_characteristic;
    }

    public void setProduction_characteristic(int production_characteristic) {
        this.production_characteristic = production_characteristic;
    }

    public String getProduction_unit() {
        return production_unit;
    }

    public void setProduction_unit(String production_unit) {
        this.production_unit = production_unit;
    }

    public String getSeller_phone() {
        return seller_phone;
    }

    public void setSeller_phone(String seller_phone) {
        this.seller_phone = seller_phone;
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
     * Price is text, so any arithmetic or sorting needs parsing first. Compared as strings,
     * "10.00" sorts before "9.90" because '1' is less than '9'.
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

    /**
     * The review count is also a String, so a caller must parse it before comparing or adding
     * counts.
     */
    public String getAssess_num() {
        return assess_num;
    }

    public void setAssess_num(String assess_num) {
        this.assess_num = assess_num;
    }

    public int getProduction_collect() {
        return production_collect;
    }

    /**
     * Any int is accepted, not only the documented 0 and 1, and it is returned unchanged.
     */
    public void setProduction_collect(int production_collect) {
        this.production_collect = production_collect;
    }

    /**
     * Returns the stored list itself, not a copy, and null if none was set. Edits made through the
     * returned list reach this object, and the same holds for img_list and attribute_list.
     */
    public List<SpecsListBean> getSpecs_list() {
        return specs_list;
    }

    public void setSpecs_list(List<SpecsListBean> specs_list) {
        this.specs_list = specs_list;
    }

    public List<ImgListBean> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<ImgListBean> img_list) {
        this.img_list = img_list;
    }

    public List<AttributeListBean> getAttribute_list() {
        return attribute_list;
    }

    public void setAttribute_list(List<AttributeListBean> attribute_list) {
        this.attribute_list = attribute_list;
    }

    /**
     * Static nested, so it can be built without an outer instance. It is Serializable so that
     * img_list and img_list1 can serialize along with the outer object.
     */
    public static class ImgListBean implements Serializable{
        //商品的图片路径
        private String img_path;

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }
    }
}
