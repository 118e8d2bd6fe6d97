/*
 * Builds the full request URLs for the shop's HTTP API as plain strings, and holds fixed prefixes
 * for uploaded images plus a few type codes. Each endpoint method starts from baseUrl and an
 * index.php route, then appends up to two query parameters: json, a URL-encoded JSON object of
 * request fields made by encodeJsonParam, and page, a URL-encoded JSON object of paging fields
 * made by encodePageParam; when both appear, json always comes first. Many methods add the current
 * member id to the json object, read from the Application singleton at the moment the URL is
 * built. Methods that append nothing return the bare route and leave any request data to the
 * caller. Nothing here sends a request; callers hand the returned string to their own HTTP code.
 */
package com.caldania.buyears.api;

import android.util.Log;

import com.google.gson.Gson;
import com.caldania.buyears.app.Application;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is public and static and the class keeps no instance state, so calls do not depend
 * on each other or on call order. The String fields are not final, so any code can reassign them
 * at run time. The one ordering rule is that baseUrl must hold its final value before the class is
 * first loaded if the image prefixes are to agree with it.
 */
public class ApiUrls {

    /**
     * Read once, when the class is initialised, from the JVM system property buyears.baseUrl,
     * falling back to the built-in default when the property is unset. The image prefix fields
     * below are concatenated from this value during the same static initialisation, so they are
     * fixed then. Assigning baseUrl later changes every endpoint method, because each reads it at
     * call time, but leaves the image prefixes pointing at the old host. It carries no trailing
     * slash; every path appended to it starts with one.
     */
    public static String baseUrl = System.getProperty("buyears.baseUrl", "http://www.shop-api.example");

    /*******************************
     * 分类类型
     ********************************/
    // 首页顶部幻灯片类型
    public static String typeOne = "1";

    // 宣传页
    public static String typeTwo = "2";

    // 商店分类
    public static String typeSeven = "7";

    // 商铺分类筛选
    public static String typeEight = "8";

    //故事分类
    public static String typeNine = "9";

    //故事评论列表
    public static String  typeTen= "10";


    /*******************************************
     * 类图片的接口路径
     *******************************************/
    // 幻灯片图片
    public static String slideImageUrl = baseUrl + "/uploads/slide/";

    // 产品图片
    public static String productImageUrl = baseUrl + "/uploads/production/";

    // 商铺logo图片
    public static String shopLogoUrl = baseUrl + "/uploads/shoplogo/";

    // 分类图片
    public static String typeImageUrl = baseUrl + "/uploads/type/";

    // 用户评价产品的图片
    public static String productPhotoUrl = baseUrl + "/uploads/production/";

    // 快吃故事图片路径
    public static String storyImageUrl = baseUrl + "/uploads/story/";

    // 用户头像
    public static String memberAvatarUrl = baseUrl + "/uploads/member/";

    // 应用目录
    public static String appPath = "/CaldaNiaBuy/";

    /***********
     * 组装参数、手机号参数
     *
     *************************************/
    public static String encodeJsonParam(Map<String, String> param) {
        // Gson turns the map into a JSON object string, for example a map with article_id mapped
        // to 5 becomes {"article_id":"5"}, which is then percent-encoded and prefixed so it can be
        // glued straight onto a route URL. A new Gson instance is created on every call.
        Gson gson = new Gson();
        try {
            String jsonParam = gson.toJson(param);
            // Only a non-empty JSON string is appended; otherwise control falls through to the
            // empty return at the end.
            if (!jsonParam.equalsIgnoreCase("")) {
                // The leading ampersand is needed because every route already carries "?r=".
                // URLEncoder encodes in UTF-8 as form data: {"article_id":"5"} becomes
                // %7B%22article_id%22%3A%225%22%7D, and a space inside a value becomes '+', not
                // %20.
                return "&json=" + URLEncoder.encode(jsonParam, "UTF-8");
            }
        } catch (Exception e) {
            // The failure is only logged, at info level under the tag "error", and never reaches
            // the caller.
            Log.i("error", "转化异常：" + e.getMessage());
        }
        // An empty string means the caller's URL goes out with the route alone and no json
        // parameter, so a failed encode shows up as a server-side missing-field response rather
        // than a client exception.
        return "";
    }

    /***********
     * 组装参数、分页参数
     *
     *************************************/
    public static String encodePageParam(Map<String, String> param) {
        // Same steps as encodeJsonParam, but the result is tagged as the page parameter. Callers
        // fill it with pagenumber and pagesize taken from ints or strings, so the server receives
        // the numbers as JSON strings, not JSON numbers.
        Gson gson = new Gson();
        try {
            // As in encodeJsonParam, key order follows HashMap iteration, so pagesize may come
            // before pagenumber in the encoded text.
            String pageParam = gson.toJson(param);
            if (!pageParam.equalsIgnoreCase("")) {
                // Example: pagenumber 1 and pagesize 10 give {"pagenumber":"1","pagesize":"10"}
                // (keys possibly swapped), which encodes to
                // %7B%22pagenumber%22%3A%221%22%2C%22pagesize%22%3A%2210%22%7D after "&page=".
                return "&page=" + URLEncoder.encode(pageParam, "UTF-8");
            }
        } catch (Exception e) {
            // Logged and swallowed the same way as in encodeJsonParam.
            Log.i("error", "转化异常：" + e.getMessage());
        }
        // On failure the URL simply lacks paging, and any json parameter already appended by the
        // caller is kept.
        return "";
    }

    /*********
     * 注册协议接口
     *
     **************************/
    public static String userAgreementUrl(String article_id) {
        // Unlike most routes here, this one lives under /apiseller/ instead of /apipurchaser/, so
        // changing the purchaser path alone would not move it.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apiseller/web/index.php?r=chi-article/user-agreement");
        Map<String, String> params = new HashMap<String, String>();
        params.put("article_id", article_id);
        // If article_id is null, Gson omits the key and the object is empty, so the URL ends in
        // &json=%7B%7D instead of carrying no parameter at all.
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /**********************************************************
     * 获取手机验证码的接口
     *
     */
    public static String phoneNumUrl(String phone, String type) {
        // Also an /apiseller/ route. Both values are passed through as given; there is no format
        // check on the phone number or on type.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apiseller/web/index.php?r=chi-seller/phonenum");
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        // Example: phone "13800000000" and type "1" yield json={"phone":"13800000000","type":"1"}
        // encoded, in whatever key order the HashMap yields.
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /*********
     * 注册的接口
     *
     *******************************************/
    public static String registerUrl() {
        // Returns the bare route with no query data appended, so everything the server needs must
        // travel in the request the caller builds.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/register");
        return portUrl.toString();
    }


    /**********************************************************
     * 手机验证码登录的接口
     *
     */
    public static String loginByPhoneUrl(String phoneNum, String yanNum) {
        // Shares the chi-member/login route with loginByPasswordUrl; the two differ only in that
        // this one carries the phone number and code in the json query parameter.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/login");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_phone", phoneNum);
        params.put("yan_num", yanNum);
        // The code entered by the user travels in the URL query string, inside the encoded JSON.
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /**********************************************************
     * 获取登录的接口
     *
     */
    public static String loginByPasswordUrl() {
        // member_phone and member_password go in the POST body, out of the URL
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/login");
        // Nothing is appended after the route, so the returned string is exactly the same as the
        // route part of loginByPhoneUrl.
        return portUrl.toString();
    }


    /**********************************************************
     * 获取新的幻灯片接口
     *
     */
    public static String slidesUrl(String slide_type) {
        // Another /apiseller/ route. slide_type is a String, so the String type codes declared at
        // the top can be passed in without conversion.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apiseller/web/index.php?r=chi-basic/get-slides");
        Map<String, String> params = new HashMap<String, String>();
        params.put("slide_type", slide_type);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*******************************************
     * 新今日快吃的接口
     *******************************************/
    public static String todayProductsUrl(int pagenumber, int pagesize) {
        // Only the page parameter is added, with no json object, so the URL has the shape
        // route&page=... and sends no member id.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-production/today-products");
        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf turns the int into its decimal text, so 2 becomes "2"; zero or negative
        // values pass through unchecked.
        params.put("pagenumber", String.valueOf(pagenumber));
        params.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(params));
        return portUrl.toString();
    }

    /*******************************************
     * 推荐产品的接口
     *******************************************/
    public static String reProductsUrl(int pagenumber, int pagesize) {
        // Same shape as todayProductsUrl, only on the re-products route; it carries paging and
        // nothing else.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-production/re-products");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagenumber", String.valueOf(pagenumber));
        params.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(params));
        return portUrl.toString();
    }


    /*****************
     * 请求分类中热门商店的接口
     ***************************/
    public static String shopListUrl(String category_id, String shaixuan_id, int pagenumber, int pagesize) {
        // Worked example: category_id "3", shaixuan_id "0", page 1 of size 10 gives
        // route&json=<encoded {"category_id":"3","shaixuan_id":"0","member_id":...}>&page=<encoded
        // {"pagenumber":"1","pagesize":"10"}>.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop/shop-list");
        Map<String, String> params = new HashMap<String, String>();
        params.put("category_id", category_id);
        params.put("shaixuan_id", shaixuan_id);
        // The member id is taken from the logged-in user at call time and turned into text by
        // concatenating with an empty string, which gives the same text as String.valueOf used
        // elsewhere.
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        portUrl.append(ApiUrls.encodeJsonParam(params));
        // A second map is needed because paging goes in its own query parameter, not inside the
        // json object.
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /***************************
     * 获取会员动态
     *
     ******************************/
    public static String storysUrl(String member_id, String story_type, int pagenumber, int pagesize, String keyword, String shop_id) {
        // Here member_id comes from the caller instead of from the logged-in user, so the same
        // method can fetch another member's stories.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-seller-story/get-storys");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", member_id);
        params.put("story_type", story_type);
        // A null keyword or shop_id is left out of the JSON entirely under Gson's defaults, so the
        // server sees the field as absent, not as null.
        params.put("keyword", keyword);
        params.put("shop_id", shop_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        // Paging is appended after the json parameter, so the finished URL reads
        // route&json=...&page=....
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }


    /*****************
     * 点赞动态的接口
     ***************************/
    public static String goodStoryUrl(String story_id) {
        // The story id comes from the caller and the member id from the current login, so the same
        // story produces a different URL for each user.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-seller-story/good");
        Map<String, String> params = new HashMap<String, String>();
        params.put("story_id", story_id);
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*****************
     * 收藏商店的接口
     ***************************/
    public static String collectShopUrl(String shop_id) {
        // Uses String.valueOf for the member id; the text is the same as with the + "" form used
        // elsewhere in this class.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop/collect");
        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shop_id);
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*****************
     * 收藏产品的接口
     ***************************/
    public static String collectProductUrl(String production_id) {
        // Same pattern as collectShopUrl, keyed by production_id on the production route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-production/collect");
        Map<String, String> params = new HashMap<String, String>();
        params.put("production_id", production_id);
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 根据id获取动态的详情
     *
     ******************************/
    public static String storyDetailUrl(String story_id, String member_id, String story_type) {
        // All three values come from the caller; no logged-in id is added, so a caller wanting the
        // viewer's own state must pass that id in.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-seller-story/get-story-detail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("story_id", story_id);
        params.put("member_id", member_id);
        params.put("story_type", story_type);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 根据id获取某一个商店的详情
     *
     ******************************/
    public static String shopDetailUrl(String shop_id) {
        // Carries the current member id alongside shop_id, so the response can be tailored to
        // whoever is logged in when the URL is built.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop/shop-detail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shop_id);
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /****************
     * 获取某一个商品的详情
     *
     ***************************/
    public static String productDetailUrl(String production_id) {
        // Same pattern as shopDetailUrl, keyed by production_id.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-production/production-detail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("production_id", production_id);
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /**********************************
     * 获取地址列表的接口
     *
     ******************************/
    public static String addressListUrl() {
        // The json object holds only member_id, so the result changes when the logged-in user
        // changes; a URL built earlier should not be reused after switching accounts.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-address/get-address");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /**********************************************************
     * 修改密码的验证码接口
     *
     */
    public static String revisePasswordUrl() {
        // Bare route; no phone number or member id is appended here.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/revise-password");
        return portUrl.toString();
    }


    /**********************************************************
     * 修改密码接口
     *
     */
    public static String updatePasswordUrl() {
        // Bare route; the new password and any code are not added to the URL by this method.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/update-password");
        return portUrl.toString();
    }

    /*****************
     * 请求产品类型的接口
     ***************************/
    public static String productTypesUrl() {
        // Bare route with no parameters at all.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-types/production-types");
        return portUrl.toString();
    }

    /*******************************************
     * 新二级类型页面的接口
     *******************************************/
    public static String twoProductTypesUrl(String type_id) {
        // Adds only type_id; no member id or paging.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-types/two-production-types");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type_id", type_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*****************
     * 二级类型产品列表的接口
     ***************************/
    public static String twoProductsUrl(String type_id, String type_status, int pagenumber, int pagesize) {
        // Both type fields are taken as given; paging follows in its own page parameter.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-types/two-products");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type_id", type_id);
        params.put("type_status", type_status);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*********************************
     * 不同状态下订单的链接
     *
     ******************************/
    public static String differentStatusOrderUrl(String order_status, String pagenumber, String pagesize) {
        // Unlike the other paged methods, paging arrives as Strings. String.valueOf on a String
        // returns the same text, but a null reference becomes the four-letter text "null", so a
        // missing page number is sent as {"pagenumber":"null"} rather than being left out.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-order/different-status-order");
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_status", order_status);
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        // order_status is passed through as given; a null status is dropped from the JSON, since
        // Gson omits null map values by default.
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*********************************
     * 获取登录信息的接口
     *
     ******************************/
    public static String memberInfoUrl() {
        // Fetches data for the logged-in member only; there is no way to pass another member id.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/get-member");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 更新会员信息的接口
     *
     ******************************/
    public static String updateMemberUrl() {
        // Bare route; the member fields to update are not appended here.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/update-member");
        return portUrl.toString();
    }

    /********************************
     * 添加收货地址的接口
     *
     ******************************/
    public static String addAddressUrl(String consignee, String mobile, String zip_code, String province_name, String city_name, String district_name, String address, String is_default) {
        // All nine fields, the member id included, are sent in the query string, so long address
        // text grows the URL quickly: a typical CJK character takes three UTF-8 bytes and so nine
        // characters after percent-encoding.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-address/add-address");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        params.put("consignee", consignee);
        params.put("zip_code", zip_code);
        params.put("province_name", province_name);
        params.put("city_name", city_name);
        params.put("mobile", mobile);
        params.put("district_name", district_name);
        params.put("address", address);
        // is_default is passed through as text with no check on its value.
        params.put("is_default", is_default);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /********************************
     * 更新收货地址的接口
     *
     ******************************/
    public static String updateAddressUrl(String address_id, String consignee, String mobile, String zip_code, String province_name, String city_name, String district_name, String address, String is_default) {
        // Same keys as addAddressUrl plus address_id, ten in all, sent on the update-address
        // route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-address/update-address");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        params.put("consignee", consignee);
        params.put("address_id", address_id);
        params.put("zip_code", zip_code);
        params.put("province_name", province_name);
        params.put("city_name", city_name);
        params.put("mobile", mobile);
        params.put("district_name", district_name);
        params.put("address", address);
        params.put("is_default", is_default);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /********************************
     * 删除收货地址的接口
     *
     ******************************/
    public static String deleteAddressUrl(String address_id) {
        // Sends the current member id together with the address id, so the server gets both and
        // can match the address against that member.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-address/delete-address");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        params.put("address_id", address_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /********************************
     * 设置收货地址为默认地址的接口
     *
     ******************************/
    public static String updateDefaultAddressUrl(String address_id) {
        // Same pair of fields as deleteAddressUrl, on the update-default-address route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-address/update-default-address");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        params.put("address_id", address_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /*****************
     * 获取会员动态的接口
     ***************************/
    public static String bendStoryListUrl(int pagenumber, int pagesize) {
        // The json object carries only the current member id; paging follows separately.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-bend-story/bend-story-list");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*****************
     * 获取用户对产品评价的接口
     ***************************/
    public static String productAssessUrl(String production_id, int pagenumber, int pagesize) {
        // No member id is added here, so the URL for a given product and page is the same whoever
        // is logged in.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-production/get-production-assess");
        Map<String, String> params = new HashMap<String, String>();
        params.put("production_id", production_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*****************
     * 活动店铺列表的接口
     ***************************/
    public static String shopActivityMinusUrl(int pagenumber, int pagesize) {
        // Carries the current member id plus paging; there are no filter fields.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop/shop-activity-minus");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }


    /*****************
     * 获取公共会员动态的接口
     ***************************/
    public static String publicStorysUrl(int pagenumber, int pagesize, String keyword) {
        // A null keyword is omitted from the JSON; a keyword with spaces has them URL-encoded as
        // '+' inside the encoded JSON.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-public-story/get-storys");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        params.put("keyword", keyword);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*********************************
     * 获取公共会员动态的详情
     *
     ******************************/
    public static String publicStoryDetailUrl(int story_id) {
        // The int id is turned into text by concatenation, so 42 becomes "42".
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-public-story/get-web-detail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("story_id", story_id + "");
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 获取公共会员动态的详情
     *
     ******************************/
    public static String publicStoryDetailWithTypeUrl(int story_id, int story_type) {
        // Same route as publicStoryDetailUrl; the only difference is the extra story_type field,
        // so for example story_id 42 and story_type 2 give
        // {"story_id":"42","story_type":"2","member_id":...} encoded.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-public-story/get-web-detail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("story_id", story_id + "");
        params.put("story_type", story_type + "");
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /**
     * Builds the bend-story URL for one story as seen by the current member: an int story id
     * turned to text plus the logged-in member id, both in the json parameter.
     */
    public static String bendStoryUrl(int story_id) {
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-bend-story/bend-story");
        Map<String, String> params = new HashMap<String, String>();
        params.put("story_id", story_id + "");
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /**
     * Same two fields as bendStoryUrl, sent to the public-story good route.
     */
    public static String publicStoryGoodUrl(int story_id) {
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-public-story/good");
        Map<String, String> params = new HashMap<String, String>();
        params.put("story_id", story_id + "");
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /**
     * Same fields again, sent to the like-story route of bend-story.
     */
    public static String likeStoryUrl(int story_id) {
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-bend-story/like-story");
        Map<String, String> params = new HashMap<String, String>();
        params.put("story_id", story_id + "");
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /*****************
     * 点赞商铺的接口
     ***************************/
    public static String goodShopUrl(String shop_id) {
        // Same pattern as goodStoryUrl, keyed by shop_id on the shop route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop/good");
        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shop_id);
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*****************
     * 获取热门搜索词语的接口
     ***************************/
    public static String hotNameUrl() {
        // Bare route; no member id or paging is sent.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-hot-word/get-hot-name");
        return portUrl.toString();
    }

    /*******************************
     * 请求查询产品的接口
     *
     ********************************/
    public static String selectProductsUrl(String select_name, String type_id, String sell_price, int pagenumber, int pagesize) {
        // select_name is the first argument but its position in the map makes no difference, since
        // the JSON key order follows the HashMap. No member id is added.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-production/select-products");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type_id", type_id);
        params.put("sell_price", sell_price);
        // A null select_name, type_id or sell_price is omitted from the JSON, so a caller can
        // leave any of the three filters out by passing null.
        params.put("select_name", select_name);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*********************************
     * 验证旧手机号码
     *
     ******************************/
    public static String checkOldTelephoneUrl() {
        // Bare route; the phone number to check is not appended here.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/check-old-telephone");
        return portUrl.toString();
    }


    /*********************************
     * 修改手机号码
     *
     ******************************/
    public static String updateTelephoneUrl() {
        // Bare route; the new number and any code are not appended here.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/update-telephone");
        return portUrl.toString();
    }


    /*********************************
     * 会员收藏列表的接口
     *
     ******************************/
    public static String memberCollectUrl(String sort, int pagenumber, int pagesize) {
        // sort is passed through as text; the member id and sort go in json, paging in page.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-collect/collect");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("sort", sort);
        portUrl.append(ApiUrls.encodeJsonParam(params));

        // A separate map again, because paging always travels in its own query parameter.
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*********************************
     * 添加到购物车的接口
     *
     ******************************/
    public static String addShoppingUrl() {
        // Bare route; product and quantity data are not added to the URL.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop-car/add-shopping");
        return portUrl.toString();
    }

    /*********************************
     * 清空商店购物车的接口
     *
     ******************************/
    public static String emptyShopCarUrl(String shop_id) {
        // Sends the current member id and the shop id, which together are all the server receives
        // for this call.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop-car/empty-shop-car");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("shop_id", shop_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 减少购物车中产品的接口
     *
     ******************************/
    public static String reduceProductionUrl() {
        // Bare route, like the other cart-changing calls in this class.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop-car/reduce-production");
        return portUrl.toString();
    }

    /*********************************
     * 获取商店购物车的列表
     *
     ******************************/
    public static String shopCarListUrl(String shop_id) {
        // Same two fields as emptyShopCarUrl, on the shop-car-list route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop-car/shop-car-list");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("shop_id", shop_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /*********************************
     * 编辑购物车
     *
     ******************************/
    public static String editShoppingUrl() {
        // Bare route with no parameters.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop-car/edit-shopping");
        return portUrl.toString();
    }


    /*********************************
     * 删除购物车中的某个产品
     *
     ******************************/
    public static String deleteProductionUrl() {
        // Bare route with no parameters.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-shop-car/delete-production");
        return portUrl.toString();
    }

    /*********************************
     * 加入购物车提交订单
     *
     ******************************/
    public static String createProductOrderUrl() {
        // Bare route under chi-union-order; the order contents are not part of the URL.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-union-order/create-product-order");
        return portUrl.toString();
    }

    /******************************
     * 取消订单的接口
     *
     ************************/
    public static String cancelOrderUrl(String order_id) {
        // Sends the current member id with the order id; nothing else is added.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-order/cancel-order");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("order_id", order_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 重新提交订单
     *
     ******************************/
    public static String updateProductOrderUrl() {
        // Bare route, the same shape as createProductOrderUrl.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-union-order/update-product-order");
        return portUrl.toString();
    }

    /*********************************
     * 支付订单
     *
     ******************************/
    public static String payOrderUrl() {
        // Bare route; no order or payment data is appended here.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-union-order/pay-order");
        return portUrl.toString();
    }

    /*********************************
     * 查看订单的接口
     *
     ******************************/
    public static String orderInfoUrl(String order_id) {
        // Same two fields as cancelOrderUrl, on the order-info route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-order/order-info");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("order_id", order_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 删除订单
     *
     ******************************/
    public static String deleteOrderUrl(String order_id) {
        // Same two fields again, on the delete-order route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-order/delete-order");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("order_id", order_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }


    /*********************************
     * 评论订单
     *
     ******************************/
    public static String createAssessUrl(String order_id, String assess_type) {
        // Beyond the caller's order_id and assess_type and the current member id, one more field
        // is fixed in the code.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-production/create-assess");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("order_id", order_id);
        params.put("assess_type", assess_type);
        // Every URL built here carries is_anonymity "1"; the caller cannot choose another value.
        params.put("is_anonymity", "1");
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*****************************************************************/
    /*********退款信息接口**********/
    public static String returnMoneyInfoUrl(String order_id) {
        // Same member and order pair as the other chi-order lookups, on the return-money-info
        // route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-order/return-money-info");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        params.put("order_id", order_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 退款
     *
     ******************************/
    public static String returnMoneyUrl() {
        // Bare route; refund details are not added to the URL.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-order/return-money");
        return portUrl.toString();
    }

    /*********************************
     * 仲裁消息提交的接口
     *
     ******************************/
    public static String createArbitrateUrl() {
        // One of the few /apiseller/ routes; it returns the bare route with no parameters.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apiseller/web/index.php?r=chi-message/create-arbitrate");
        return portUrl.toString();
    }


    /*********************************
     * 用户同意协议的接口
     *
     ******************************/
    public static String createMemAgreeUrl() {
        // Bare purchaser route with no parameters.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-message/create-mem-agree");
        return portUrl.toString();
    }

    /******************************
     * 上传头像的接口
     *
     ************************/
    public static String uploadHeadPicUrl() {
        // Bare route; the image itself is not part of the URL.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member/upload-head-pic");
        return portUrl.toString();
    }

    /******************************
     * 确认收货的接口
     *
     ************************/
    public static String confirmOrderUrl() {
        // Bare route; no order id is appended here, unlike cancelOrderUrl.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-order/confirm-order");
        return portUrl.toString();
    }

    /***************************
     * 获取消息列表的接口
     *
     ******************************/
    public static String messagesUrl(int pagenumber, int pagesize) {
        // The json object holds only the current member id; paging follows in its own parameter.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-message/get-messages");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", Application.getInstance().getLoginUserId() + "");
        portUrl.append(ApiUrls.encodeJsonParam(params));
        Map<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("pagenumber", String.valueOf(pagenumber));
        pageParams.put("pagesize", String.valueOf(pagesize));
        portUrl.append(ApiUrls.encodePageParam(pageParams));
        return portUrl.toString();
    }

    /*********************************
     * 获取消息详情
     *
     ******************************/
    public static String messageDetailUrl(String message_id) {
        // Only message_id is sent; no member id is added.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-message/detail-messages");
        Map<String, String> params = new HashMap<String, String>();
        params.put("message_id", message_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 获取消息详情
     *
     ******************************/
    public static String messageDetailByIdUrl(String message_id) {
        // Builds exactly the same string as messageDetailUrl for the same message_id: the route
        // and the single field are identical.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-message/detail-messages");
        Map<String, String> params = new HashMap<String, String>();
        params.put("message_id", message_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /***********************************
     * 设置预设地址
     *
     ************************************/
    public static String createCityAddressUrl() {
        // Bare route; the address data is not appended here.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-address/create-city-address");
        return portUrl.toString();
    }

    /***********************************
     * 获取预设地址
     *
     ************************************/
    public static String cityAddressUrl() {
        // Carries only the current member id, so the result changes if a different user logs in.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-member-address/get-city-address");
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", String.valueOf(Application.getInstance().getLoginUserId()));
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

    /*********************************
     * 删除消息
     *
     ******************************/
    public static String deleteMessageUrl(String message_id) {
        // Sends only message_id, with no member id, on the delete-message route.
        StringBuilder portUrl = new StringBuilder(ApiUrls.baseUrl + "/apipurchaser/web/index.php?r=chi-message/delete-message");
        Map<String, String> params = new HashMap<String, String>();
        params.put("message_id", message_id);
        portUrl.append(ApiUrls.encodeJsonParam(params));
        return portUrl.toString();
    }

}
