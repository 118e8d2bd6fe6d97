package stubserver;

import com.caldania.buyears.util.SignatureUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.ShopServer.Reply;
import stubserver.ShopServer.Req;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.html;
import static stubserver.ShopServer.ok;

/** Part of the shop server replacement (see ShopServer): the shop's state (members, codes, shops, products, stories, messages...) and the routes reading it. */
class Shop {

    JsonObject db;
    final Set<String> marks = new HashSet<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<Integer> phoneChecked = new HashSet<>();
    private final Random random = new Random();
    final Trade trade = new Trade(this);

    Shop() {
        load();
    }

    void load() {
        try (InputStream in = Shop.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject m : rows("members")) {
            m.addProperty("member_password", SignatureUtil.sign(m.remove("password").getAsString()));
        }
        marks.clear();
        db.getAsJsonArray("marks").forEach(e -> marks.add(e.getAsString()));
        codes.clear();
        uploads.clear();
        phoneChecked.clear();
        trade.seedOrders();
    }

    void register(Map<String, Function<Req, Reply>> r) {
        r.put("chi-seller/phonenum", this::phoneCode);
        r.put("chi-member/register", this::registerMember);
        r.put("chi-member/login", this::login);
        r.put("chi-member/revise-password", this::revisePassword);
        r.put("chi-member/update-password", this::updatePassword);
        r.put("chi-member/check-old-telephone", this::checkOldPhone);
        r.put("chi-member/update-telephone", this::updatePhone);
        r.put("chi-member/update-member", this::updateMember);
        r.put("chi-member/upload-head-pic", this::uploadHeadPic);
        r.put("chi-member/get-member", q -> member(q) == null ? fail("请先登录") : ok("获取成功", memberView(member(q))));
        r.put("chi-message/create-mem-agree", this::feedback);
        r.put("chi-article/user-agreement", this::article);
        r.put("chi-basic/get-slides", q -> list(q, rows("slides", s -> s.get("slide_type").getAsString().equals(q.s("slide_type"))), false));
        r.put("chi-shop/shop-activity-minus", this::promotionShops);
        r.put("chi-production/today-products", q -> products(q, p -> true, Comparator.comparingInt(p -> -i(p, "created_time"))));
        r.put("chi-production/re-products", q -> products(q, p -> true, Comparator.comparingInt(p -> -i(p, "sell_num"))));
        r.put("chi-types/production-types", q -> list(q, rows("categories", c -> i(c, "parent_id") == 0), false));
        r.put("chi-types/two-production-types", this::subCategories);
        r.put("chi-shop/shop-list", q -> products(q, p -> i(p, "type_id") == q.i("category_id"), sort(q.s("shaixuan_id"))));
        r.put("chi-types/two-products", q -> products(q, p -> i(p, "type_id") == q.i("type_id"), sort(q.s("type_status"))));
        r.put("chi-production/select-products", this::search);
        r.put("chi-hot-word/get-hot-name", this::hotNames);
        r.put("chi-production/production-detail", this::productDetail);
        r.put("chi-production/get-production-assess", this::evaluations);
        r.put("chi-production/collect", q -> collect(q, "product", find("products", "production_id", q.i("production_id"))));
        r.put("chi-shop/collect", q -> collect(q, "shop", find("shops", "shop_id", q.i("shop_id"))));
        r.put("chi-shop/good", this::likeShop);
        r.put("chi-shop/shop-detail", this::shopDetail);
        r.put("chi-member-collect/collect", this::collections);
        r.put("chi-public-story/get-storys", q -> stories(q, "platform", s -> true));
        r.put("chi-bend-story/bend-story-list", q -> stories(q, "brand", s -> true));
        r.put("chi-seller-story/get-storys", q -> stories(q, "shop", s -> (q.i("story_type") == 0 || i(s, "story_type") == q.i("story_type"))
                && (q.i("shop_id") == 0 || i(s, "shop_id") == q.i("shop_id"))));
        r.put("chi-seller-story/good", this::likeStory);
        r.put("chi-public-story/good", this::likeStory);
        r.put("chi-bend-story/like-story", this::likeStory);
        r.put("chi-seller-story/get-story-detail", this::storyDetail);
        r.put("chi-public-story/get-web-detail", q -> storyPage(q, find("stories", "story_id", q.i("story_id"))));
        r.put("chi-bend-story/bend-story", q -> storyPage(q, find("stories", "story_id", q.i("story_id"))));
        r.put("chi-message/get-messages", this::messages);
        r.put("chi-message/detail-messages", this::messageDetail);
        r.put("chi-message/delete-message", this::deleteMessage);
        trade.register(r);
    }

    // ---- state helpers

    List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        db.getAsJsonArray(table).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        return rows(table).stream().filter(filter).collect(Collectors.toList());
    }

    JsonObject find(String table, String key, int id) {
        return rows(table).stream().filter(o -> i(o, key) == id).findFirst().orElse(null);
    }

    JsonObject insert(String table, String key, JsonObject row) {
        row.addProperty(key, rows(table).stream().mapToInt(o -> i(o, key)).max().orElse(0) + 1);
        db.getAsJsonArray(table).add(row);
        return row;
    }

    void remove(String table, Predicate<JsonObject> which) {
        db.getAsJsonArray(table).asList().removeIf(e -> which.test(e.getAsJsonObject()));
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (int) e.getAsDouble();
    }

    static double d(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static String time(int seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return seconds == 0 ? "" : f.format(new Date(seconds * 1000L));
    }

    /** The member named by member_id, or null when logged out or unknown. */
    JsonObject member(Req q) {
        return find("members", "member_id", q.i("member_id"));
    }

    JsonObject shopOf(JsonObject row) {
        return find("shops", "shop_id", i(row, "shop_id"));
    }

    boolean marked(String kind, int member, int id) {
        return marks.contains(kind + ":" + member + ":" + id);
    }

    /** Flips a member's mark (collection or like) and answers whether it is now set. */
    boolean toggle(String kind, int member, int id) {
        String key = kind + ":" + member + ":" + id;
        if (marks.remove(key)) {
            return false;
        }
        marks.add(key);
        return true;
    }

    /** One page (pagenumber from 1, pagesize) of rows, as an array (empty past the end). */
    static JsonArray page(Req q, List<JsonObject> all) {
        int size = q.i("pagesize") > 0 ? q.i("pagesize") : 10;
        int from = (Math.max(q.i("pagenumber"), 1) - 1) * size;
        JsonArray out = new JsonArray();
        all.stream().skip(from).limit(size).forEach(out::add);
        return out;
    }

    static Reply list(Req q, List<JsonObject> all, boolean paged) {
        JsonArray data = new JsonArray();
        if (paged) {
            data = page(q, all);
        } else {
            all.forEach(data::add);
        }
        return ok(data.isEmpty() ? "暂无数据" : "获取成功", data);
    }

    // ---- accounts

    boolean registered(String phone) {
        return rows("members").stream().anyMatch(m -> s(m, "member_phone").equals(phone));
    }

    private Reply phoneCode(Req q) {
        String phone = q.s("phone");
        String type = q.s("type");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean wantsNew = type.equals("1") || type.equals("10");
        if (wantsNew && registered(phone)) {
            return fail("该手机号已注册");
        }
        if (!wantsNew && !registered(phone)) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + ":" + type, code);
        // The code is only printed to the server's console, not sent as a text message, so a
        // tester reads it there to register, log in or change a password.
        System.out.println("[shop-server] SMS to " + phone + " (type " + type + "): code " + code);
        return ok("验证码已发送", new JsonArray());
    }

    /** Checks and uses up the code sent to phone for type. */
    private boolean codeOk(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + ":" + type))) {
            return false;
        }
        codes.remove(phone + ":" + type);
        return true;
    }

    private Reply registerMember(Req q) {
        String phone = q.s("member_phone");
        if (registered(phone)) {
            return fail("该手机号已注册");
        }
        if (q.s("member_password").isEmpty()) {
            return fail("请输入密码");
        }
        if (!codeOk(phone, "1", q.s("yan_num"))) {
            return fail("验证码错误");
        }
        JsonObject m = new JsonObject();
        m.addProperty("member_phone", phone);
        m.addProperty("member_password", q.s("member_password"));
        m.addProperty("member_username", phone);
        m.addProperty("member_headpic", "");
        m.addProperty("member_sex", "");
        m.addProperty("birthday_date", "");
        m.addProperty("member_address", "");
        m.addProperty("register_time", now());
        insert("members", "member_id", m);
        return ok("注册成功", new JsonArray());
    }

    private JsonObject byPhone(String phone) {
        return rows("members").stream().filter(m -> s(m, "member_phone").equals(phone)).findFirst().orElse(null);
    }

    private Reply login(Req q) {
        JsonObject m = byPhone(q.s("member_phone"));
        if (m == null) {
            return fail("该手机号未注册");
        }
        boolean byCode = q.p.containsKey("yan_num");
        if (byCode ? !codeOk(q.s("member_phone"), "2", q.s("yan_num")) : !s(m, "member_password").equals(q.s("member_password"))) {
            return fail(byCode ? "验证码错误" : "密码错误");
        }
        m.addProperty("denglu_time", now());
        return ok("登录成功", memberView(m));
    }

    private Reply revisePassword(Req q) {
        JsonObject m = byPhone(q.s("member_phone"));
        if (m == null) {
            return fail("该手机号未注册");
        }
        if (!codeOk(q.s("member_phone"), "8", q.s("yan_num"))) {
            return fail("验证码错误");
        }
        m.addProperty("member_password", q.s("member_password"));
        return ok("密码已重置", new JsonArray());
    }

    private Reply updatePassword(Req q) {
        JsonObject m = member(q);
        if (m == null) {
            return fail("请先登录");
        }
        if (!s(m, "member_password").equals(q.s("member_salt"))) {
            return fail("原密码错误");
        }
        if (!codeOk(s(m, "member_phone"), "7", q.s("yan_num"))) {
            return fail("验证码错误");
        }
        m.addProperty("member_password", q.s("member_password"));
        return ok("密码修改成功", new JsonArray());
    }

    private Reply checkOldPhone(Req q) {
        JsonObject m = member(q);
        if (m == null || !s(m, "member_phone").equals(q.s("old_telephone"))) {
            return fail("原手机号不正确");
        }
        if (!codeOk(q.s("old_telephone"), "9", q.s("old_yan_num"))) {
            return fail("验证码错误");
        }
        phoneChecked.add(i(m, "member_id"));
        return ok("验证成功", new JsonArray());
    }

    private Reply updatePhone(Req q) {
        JsonObject m = member(q);
        if (m == null || !phoneChecked.contains(i(m, "member_id"))) {
            return fail("请先验证原手机号");
        }
        if (registered(q.s("new_telephone"))) {
            return fail("该手机号已注册");
        }
        if (!codeOk(q.s("new_telephone"), "10", q.s("new_yan_num"))) {
            return fail("验证码错误");
        }
        phoneChecked.remove(i(m, "member_id"));
        m.addProperty("member_phone", q.s("new_telephone"));
        return ok("手机号修改成功，请重新登录", new JsonArray());
    }

    private Reply updateMember(Req q) {
        JsonObject m = member(q);
        if (m == null) {
            return fail("请先登录");
        }
        for (String key : new String[]{"member_sex", "birthday_date", "member_address", "member_username"}) {
            if (q.p.containsKey(key)) {
                m.addProperty(key, q.s(key));
            }
        }
        return ok("修改成功", memberView(m));
    }

    private Reply uploadHeadPic(Req q) {
        JsonObject m = member(q);
        byte[] picture = q.files.get("member_headpic");
        if (m == null || picture == null || picture.length == 0) {
            return fail(m == null ? "请先登录" : "请选择头像");
        }
        String name = "head_" + i(m, "member_id") + "_" + System.nanoTime() + ".jpg";
        uploads.put("/uploads/member/" + name, picture);
        m.addProperty("member_headpic", name);
        JsonObject data = new JsonObject();
        data.addProperty("member_headpic", name);
        return ok("上传成功", data);
    }

    JsonObject memberView(JsonObject m) {
        JsonObject v = m.deepCopy();
        int id = i(m, "member_id");
        v.addProperty("collect_product_num", marks.stream().filter(k -> k.startsWith("product:" + id + ":")).count());
        v.addProperty("collect_shop_num", marks.stream().filter(k -> k.startsWith("shop:" + id + ":")).count());
        v.addProperty("shop_message_num", rows("messages", x -> i(x, "member_id") == id && i(x, "current_status") == 0).size());
        String[][] counts = {{"wait_pay_num", "1"}, {"wait_out_num", "2"}, {"wait_in_num", "4"}, {"wait_ping_num", "6"}};
        for (String[] c : counts) {
            v.addProperty(c[0], String.valueOf(rows("orders", o -> i(o, "member_id") == id && s(o, "order_status").equals(c[1])).size()));
        }
        return v;
    }

    private Reply feedback(Req q) {
        if (q.s("agree_content").isEmpty()) {
            return fail("请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("member_id", q.i("member_id"));
        f.addProperty("agree_content", q.s("agree_content"));
        f.addProperty("telephone", q.s("telephone"));
        f.addProperty("created_time", now());
        insert("feedback", "agree_id", f);
        return ok("感谢您的反馈", new JsonArray());
    }

    private Reply article(Req q) {
        JsonElement a = db.getAsJsonObject("articles").get(q.s("article_id"));
        if (a != null) {
            JsonArray t = a.getAsJsonArray();
            return html(t.get(0).getAsString(), "<p>" + t.get(1).getAsString() + "</p>");
        }
        return storyPage(q, find("stories", "story_id", q.i("article_id")));
    }

    // ---- catalog

    private Reply subCategories(Req q) {
        JsonObject top = find("categories", "type_id", q.i("type_id"));
        if (top == null || i(top, "parent_id") != 0) {
            return fail("分类不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type_id", i(top, "type_id"));
        data.addProperty("first_path", s(top, "first_path"));
        JsonArray subs = new JsonArray();
        rows("categories", c -> i(c, "parent_id") == i(top, "type_id")).forEach(subs::add);
        data.add("typelist", subs);
        return ok("获取成功", data);
    }

    /** Sort codes of the lists: 0 by sales, 1 price ascending, 2 price descending. */
    private static Comparator<JsonObject> sort(String code) {
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> d(p, "price"));
        return code.equals("1") ? byPrice : code.equals("2") ? byPrice.reversed() : Comparator.comparingInt(p -> -i(p, "sell_num"));
    }

    JsonObject productRow(JsonObject p) {
        JsonObject shop = shopOf(p);
        JsonObject v = new JsonObject();
        for (String k : new String[]{"production_id", "shop_id", "production_name", "production_keyword", "img_path", "sell_num"}) {
            v.add(k, p.get(k));
        }
        v.addProperty("sell_price", s(p, "price"));
        v.addProperty("production_img", s(p, "img_path"));
        v.addProperty("shop_name", s(shop, "shop_name"));
        v.addProperty("shop_logo", s(shop, "shop_logo"));
        return v;
    }

    private JsonArray shopProducts(JsonObject shop) {
        JsonArray out = new JsonArray();
        rows("products", p -> i(p, "shop_id") == i(shop, "shop_id")).forEach(p -> out.add(productRow(p)));
        return out;
    }

    private Reply products(Req q, Predicate<JsonObject> which, Comparator<JsonObject> order) {
        List<JsonObject> all = rows("products", which);
        all.sort(order);
        return list(q, all.stream().map(this::productRow).collect(Collectors.toList()), true);
    }

    private Reply search(Req q) {
        String words = q.s("select_name");
        if (q.s("type_id").equals("2")) {
            List<JsonObject> shops = rows("shops", s -> s(s, "shop_name").contains(words));
            shops.sort(Comparator.comparingInt(s -> -i(s, "visitor_number")));
            return list(q, shops, true);
        }
        return products(q, p -> s(p, "production_name").contains(words) || s(p, "production_keyword").contains(words)
                || s(shopOf(p), "shop_name").contains(words), sort(q.s("sell_price")));
    }

    private Reply hotNames(Req q) {
        JsonObject data = new JsonObject();
        JsonArray hotProducts = new JsonArray();
        rows("products").stream().sorted(sort("0")).limit(8).forEach(p -> hotProducts.add(productRow(p)));
        JsonArray hotShops = new JsonArray();
        rows("shops").stream().sorted(Comparator.comparingInt(s -> -i(s, "visitor_number"))).limit(6).forEach(hotShops::add);
        data.add("hot_production", hotProducts);
        data.add("hot_shop", hotShops);
        return ok("获取成功", data);
    }

    private Reply promotionShops(Req q) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : rows("shops", s -> !s.getAsJsonArray("activitylist").isEmpty() || !s.getAsJsonArray("mailactivitylist").isEmpty())) {
            JsonObject s = shop.deepCopy();
            shops.add(s);
            s.add("activitymaillist", s.get("mailactivitylist"));
            s.add("province_name", s.get("province"));
            s.add("city_name", s.get("city"));
            s.add("district_name", s.get("district"));
            s.add("productlist", shopProducts(shop));
        }
        return list(q, shops, true);
    }

    private static JsonArray pictures(JsonObject p, String key) {
        JsonArray out = new JsonArray();
        p.getAsJsonArray(key).forEach(e -> {
            JsonObject img = new JsonObject();
            img.add("img_path", e);
            out.add(img);
        });
        return out;
    }

    private Reply productDetail(Req q) {
        JsonObject p = find("products", "production_id", q.i("production_id"));
        if (p == null) {
            return fail("商品不存在");
        }
        JsonObject v = p.deepCopy();
        JsonObject shop = shopOf(p);
        for (String k : new String[]{"shop_name", "shop_logo", "seller_id", "seller_name", "seller_phone", "seller_headpic", "province", "city"}) {
            v.add(k, shop.get(k));
        }
        v.add("img_list", pictures(p, "img_list"));
        v.add("img_list1", pictures(p, "img_list1"));
        v.addProperty("some_specs", p.getAsJsonArray("specs_list").size());
        v.addProperty("assess_num", String.valueOf(rows("evaluations", e -> i(e, "production_id") == i(p, "production_id")).size()));
        v.addProperty("production_collect", marked("product", q.i("member_id"), i(p, "production_id")) ? 1 : 0);
        return ok("获取成功", v);
    }

    private Reply evaluations(Req q) {
        List<JsonObject> all = rows("evaluations", e -> i(e, "production_id") == q.i("production_id"));
        all.sort(Comparator.comparingInt(e -> -i(e, "created_time")));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject e : all) {
            JsonObject v = e.deepCopy();
            JsonObject m = find("members", "member_id", i(e, "member_id"));
            boolean anonymous = i(e, "is_anonymity") == 1 || m == null;
            v.addProperty("member_username", anonymous ? "匿名用户" : s(m, "member_username"));
            v.addProperty("member_headpic", anonymous ? "" : s(m, "member_headpic"));
            v.addProperty("created_time", time(i(e, "created_time")));
            views.add(v);
        }
        return list(q, views, true);
    }

    private Reply collect(Req q, String kind, JsonObject target) {
        if (member(q) == null) {
            return fail("请先登录");
        }
        if (target == null) {
            return fail("收藏对象不存在");
        }
        boolean now = toggle(kind, q.i("member_id"), i(target, kind.equals("shop") ? "shop_id" : "production_id"));
        return ok(now ? "收藏成功" : "已取消收藏", new JsonObject());
    }

    private Reply likeShop(Req q) {
        JsonObject shop = find("shops", "shop_id", q.i("shop_id"));
        if (member(q) == null || shop == null) {
            return fail(shop == null ? "店铺不存在" : "请先登录");
        }
        boolean liked = toggle("shopgood", q.i("member_id"), q.i("shop_id"));
        shop.addProperty("good_number", i(shop, "good_number") + (liked ? 1 : -1));
        return ok(liked ? "点赞成功" : "已取消点赞", new JsonObject());
    }

    private Reply shopDetail(Req q) {
        JsonObject shop = find("shops", "shop_id", q.i("shop_id"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        int member = q.i("member_id");
        JsonObject v = shop.deepCopy();
        v.addProperty("shoucang_status", marked("shop", member, i(shop, "shop_id")) ? 1 : 0);
        List<JsonObject> cart = trade.cartRows(member, i(shop, "shop_id"));
        v.addProperty("shopping_num", cart.stream().mapToInt(c -> i(c, "production_num")).sum());
        JsonArray products = new JsonArray();
        for (JsonObject p : rows("products", p -> i(p, "shop_id") == i(shop, "shop_id"))) {
            JsonObject row = p.deepCopy();
            row.addProperty("some_specs", p.getAsJsonArray("specs_list").size());
            row.addProperty("car_production_num", cart.stream().filter(c -> i(c, "production_id") == i(p, "production_id"))
                    .mapToInt(c -> i(c, "production_num")).sum());
            products.add(row);
        }
        v.add("productlist", products);
        v.addProperty("production_num", String.valueOf(products.size()));
        return ok("获取成功", v);
    }

    private Reply collections(Req q) {
        int member = q.i("member_id");
        if (member(q) == null) {
            return fail("请先登录");
        }
        if (q.s("sort").equals("1")) {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : rows("shops", s -> marked("shop", member, i(s, "shop_id")))) {
                JsonObject v = shop.deepCopy();
                v.add("production_list", shopProducts(shop));
                shops.add(v);
            }
            return list(q, shops, true);
        }
        return products(q, p -> marked("product", member, i(p, "production_id")), Comparator.comparingInt(p -> i(p, "production_id")));
    }

    // ---- stories

    private JsonObject storyView(JsonObject st, Req q) {
        JsonObject v = st.deepCopy();
        int liked = marked("like", q.i("member_id"), i(st, "story_id")) ? 1 : 0;
        v.addProperty("current_status", liked);
        v.addProperty("Current_status", liked);
        v.addProperty("look_number", String.valueOf(i(st, "looks_number")));
        v.addProperty("visitor_number", i(st, "looks_number"));
        JsonObject shop = shopOf(st);
        if (shop != null) {
            for (String k : new String[]{"shop_name", "shop_logo", "seller_phone", "seller_name"}) {
                v.add(k, shop.get(k));
            }
            v.addProperty("shop_collect", marked("shop", q.i("member_id"), i(shop, "shop_id")) ? 1 : 0);
        }
        if (!s(st, "story_file").isEmpty()) {
            v.addProperty("story_file", q.origin + "/uploads/story/" + s(st, "story_file"));
        }
        return v;
    }

    private Reply stories(Req q, String kind, Predicate<JsonObject> which) {
        String words = q.s("keyword");
        List<JsonObject> all = rows("stories", s -> s(s, "kind").equals(kind) && which.test(s) && s(s, "story_title").contains(words));
        all.sort(Comparator.comparingInt(s -> -i(s, "create_time")));
        return list(q, all.stream().map(s -> storyView(s, q)).collect(Collectors.toList()), true);
    }

    private Reply likeStory(Req q) {
        JsonObject st = find("stories", "story_id", q.i("story_id"));
        if (member(q) == null || st == null) {
            return fail(st == null ? "故事不存在" : "请先登录");
        }
        boolean liked = toggle("like", q.i("member_id"), i(st, "story_id"));
        st.addProperty("good_number", i(st, "good_number") + (liked ? 1 : -1));
        return ok(liked ? "点赞成功" : "已取消点赞", storyView(st, q));
    }

    /** A video story answers its details as JSON, a picture-and-text story its page. */
    private Reply storyDetail(Req q) {
        JsonObject st = find("stories", "story_id", q.i("story_id"));
        if (st == null || i(st, "story_type") != 2) {
            return storyPage(q, st);
        }
        st.addProperty("looks_number", i(st, "looks_number") + 1);
        return ok("获取成功", storyView(st, q));
    }

    private Reply storyPage(Req q, JsonObject st) {
        if (st == null) {
            return html("文章不存在", "<p>没有找到这篇内容。</p>");
        }
        st.addProperty("looks_number", i(st, "looks_number") + 1);
        return html(s(st, "story_title"), "<p>" + s(st, "story_author") + " · " + time(i(st, "create_time")) + "</p><img src=\""
                + q.origin + "/uploads/story/" + s(st, "story_img_path") + "\"/><p>" + s(st, "story_describe") + "</p><p>"
                + s(st, "story_content") + "</p>");
    }

    // ---- system messages

    private Reply messages(Req q) {
        if (member(q) == null) {
            return fail("请先登录");
        }
        List<JsonObject> all = rows("messages", m -> i(m, "member_id") == q.i("member_id"));
        all.sort(Comparator.comparingInt(m -> -i(m, "created_time")));
        return list(q, all, true);
    }

    private Reply messageDetail(Req q) {
        JsonObject m = find("messages", "message_id", q.i("message_id"));
        if (m == null) {
            return fail("消息不存在");
        }
        m.addProperty("current_status", 1);
        m.addProperty("type_status", 1);
        return ok("获取成功", m);
    }

    private Reply deleteMessage(Req q) {
        if (find("messages", "message_id", q.i("message_id")) == null) {
            return fail("消息不存在");
        }
        remove("messages", m -> i(m, "message_id") == q.i("message_id"));
        return ok("删除成功", new JsonArray());
    }
}
