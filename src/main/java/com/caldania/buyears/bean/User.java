/*
 * Carries a member's account data: ids, login name, password and salt, contact handles, level,
 * counters, profile details, wallet and pending order counts. Values are set either all at once by
 * the long constructor or one by one through setters, and read back through the matching getters.
 * Nothing is checked, converted or derived on the way in or out. Being Serializable, an instance
 * can be passed between components whole.
 */
package com.caldania.buyears.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Set explicitly to 0, the same as the int default, so a User built without arguments has
     * member id 0 until a setter or the long constructor assigns one.
     */
    private int member_id = 0;                   //会员ID
    private int  spread_id;            //拓展主表ID
    private int city_id;               //所在区域ID
    /**
     * member_type and memlevel_id are bare ints, and nothing here gives meaning to their values.
     */
    private int member_type;           //会员类型
    private String member_username;            //会员登录帐号
    private String member_password;            //会员登录密码
    private String member_salt;                //会员登录密码盐
    private String member_headpic;             //会员头像
    private String member_phone;               //会员手机号码
    private String member_mail;                //会员电子邮箱
    private String member_qq;                  //会员qq号码
    private String member_weixin;              //会员微信号
    private String member_weibo;               //会员微博号码
    private int  memlevel_id;          //会员等级
    /**
     * register_time and the two times below are plain ints that are never converted here, so their
     * unit is whatever the supplier of the values used.
     */
    private int  register_time;        //注册时间
    private int  collect_product_num;  //收藏商品数
    private int  collect_shop_num;     //收藏店铺数
    private int  shop_message_num;     //店铺个人消息数
    private String birthday_date;              //会员生日
    private String member_sex;                 //会员性别
    private String member_address;             //会员地址
    /**
     * The wallet is held as text, not a number, and the long constructor leaves it null.
     */
    private String  member_wallet;               //会员钱包
    /**
     * Neither login nor logout time is a constructor parameter, so both stay 0 until their setters
     * run.
     */
    private int  denglu_time;               //登录时间
    private int  tuichu_time;                //退出时间
    /**
     * The four pending-order counts are strings and start as null, so a caller that reads them as
     * numbers must parse them and handle null.
     */
    private String wait_pay_num;             //待付款数量
    private String wait_out_num;             //待发货数量
    private String wait_in_num;              //待收货数量
    private String wait_ping_num;             //待评论数量

    public String getWait_pay_num() {
        return wait_pay_num;
    }

    /**
     * The parameter is named wait_pay_number but fills wait_pay_num, and the three setters below
     * follow the same naming.
     */
    public void setWait_pay_num(String wait_pay_number) {
        this.wait_pay_num = wait_pay_number;
    }

    public String getWait_out_num() {
        return wait_out_num;
    }

    public void setWait_out_num(String wait_out_number) {
        this.wait_out_num = wait_out_number;
    }

    public String getWait_in_num() {
        return wait_in_num;
    }

    public void setWait_in_num(String wait_in_number) {
        this.wait_in_num = wait_in_number;
    }

    public String getWait_ping_num() {
        return wait_ping_num;
    }

    public void setWait_ping_num(String wait_ping_number) {
        this.wait_ping_num = wait_ping_number;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getSpread_id() {
        return spread_id;
    }

    public void setSpread_id(int spread_id) {
        this.spread_id = spread_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getMember_type() {
        return member_type;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public String getMember_username() {
        return member_username;
    }

    public void setMember_username(String member_username) {
        this.member_username = member_username;
    }

    public String getMember_password() {
        return member_password;
    }

    public void setMember_password(String member_password) {
        this.member_password = member_password;
    }

    public String getMember_salt() {
        return member_salt;
    }

    public void setMember_salt(String member_salt) {
        this.member_salt = member_salt;
    }

    public String getMember_headpic() {
        return member_headpic;
    }

    public void setMember_headpic(String member_headpic) {
        this.member_headpic = member_headpic;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getMember_mail() {
        return member_mail;
    }

    public void setMember_mail(String member_mail) {
        this.member_mail = member_mail;
    }

    public String getMember_qq() {
        return member_qq;
    }

    public void setMember_qq(String member_qq) {
        this.member_qq = member_qq;
    }

    public String getMember_weixin() {
        return member_weixin;
    }

    public void setMember_weixin(String member_weixin) {
        this.member_weixin = member_weixin;
    }

    public String getMember_weibo() {
        return member_weibo;
    }

    public void setMember_weibo(String member_weibo) {
        this.member_weibo = member_weibo;
    }

    public int getMemlevel_id() {
        return memlevel_id;
    }

    public void setMemlevel_id(int memlevel_id) {
        this.memlevel_id = memlevel_id;
    }

    public int getRegister_time() {
        return register_time;
    }

    public void setRegister_time(int register_time) {
        this.register_time = register_time;
    }

    public int getCollect_product_num() {
        return collect_product_num;
    }

    public void setCollect_product_num(int collect_product_num) {
        this.collect_product_num = collect_product_num;
    }

    public int getCollect_shop_num() {
        return collect_shop_num;
    }

    public void setCollect_shop_num(int collect_shop_num) {
        this.collect_shop_num = collect_shop_num;
    }

    public int getShop_message_num() {
        return shop_message_num;
    }

    public void setShop_message_num(int shop_message_num) {
        this.shop_message_num = shop_message_num;
    }

    public String getBirthday_date() {
        return birthday_date;
    }

    public void setBirthday_date(String birthday_date) {
        this.birthday_date = birthday_date;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_address() {
        return member_address;
    }

    public void setMember_address(String member_address) {
        this.member_address = member_address;
    }

    public String getMember_wallet() {
        return member_wallet;
    }

    public void setMember_wallet(String member_wallet) {
        this.member_wallet = member_wallet;
    }

    public int getDenglu_time() {
        return denglu_time;
    }

    public void setDenglu_time(int denglu_time) {
        this.denglu_time = denglu_time;
    }

    public int getTuichu_time() {
        return tuichu_time;
    }

    public void setTuichu_time(int tuichu_time) {
        this.tuichu_time = tuichu_time;
    }

    /**
     * current_status is declared further down, after these accessors; Java lets method bodies use
     * a field whatever its textual position in the class.
     */
    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    /**
     * Not taken by the long constructor, so it stays 0 until setCurrent_status is called.
     */
    private int current_status;         //当前状态

    /**
     * Leaves every field at its default: 0 for the ints, including member_id through its
     * initializer, and null for the strings.
     */
    public User(){

    }
    /**
     * Copies 21 values straight into fields without checks. The wallet, login and logout times,
     * the four wait counts and current_status are not parameters, so they keep their null or 0
     * defaults. The argument order follows the field order from member_id to member_address, so
     * swapping two neighbours of the same type, such as member_phone and member_mail, still
     * compiles but stores each in the other's field.
     */
    public User(int member_id, int spread_id, int city_id, int member_type, String member_username, String member_password, String member_salt, String member_headpic, String member_phone, String member_mail, String member_qq, String member_weixin, String member_weibo, int memlevel_id, int register_time, int collect_product_num, int collect_shop_num, int shop_message_num, String birthday_date, String member_sex, String member_address) {
        this.member_id = member_id;
        this.spread_id = spread_id;
        this.city_id = city_id;
        this.member_type = member_type;
        this.member_username = member_username;
        this.member_password = member_password;
        this.member_salt = member_salt;
        this.member_headpic = member_headpic;
        this.member_phone = member_phone;
        this.member_mail = member_mail;
        this.member_qq = member_qq;
        this.member_weixin = member_weixin;
        this.member_weibo = member_weibo;
        this.memlevel_id = memlevel_id;
        this.register_time = register_time;
        this.collect_product_num = collect_product_num;
        this.collect_shop_num = collect_shop_num;
        this.shop_message_num = shop_message_num;
        this.birthday_date = birthday_date;
        this.member_sex = member_sex;
        this.member_address = member_address;
    }

    /**
     * Prints only ten fields: member_id, member_type, username, password, headpic, phone,
     * register_time, sex, address and current_status. spread_id, city_id, the other contact
     * handles, the counters, the wallet and the wait counts are left out of the text.
     */
    @Override
    public String toString() {
        return "User{" +
                "member_id=" + member_id +
                ", member_type=" + member_type +
                ", member_username='" + member_username + '\'' +
                ", member_password='" + member_password + '\'' +
                ", member_headpic='" + member_headpic + '\'' +
                ", member_phone='" + member_phone + '\'' +
                ", register_time=" + register_time +
                ", member_sex='" + member_sex + '\'' +
                ", member_address='" + member_address + '\'' +
                ", current_status=" + current_status +
                '}';
    }
}
