package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import stubserver.ShopServer.Reply;
import stubserver.ShopServer.Req;

import static stubserver.Shop.d;
import static stubserver.Shop.i;
import static stubserver.Shop.money;
import static stubserver.Shop.now;
import static stubserver.Shop.s;
import static stubserver.Shop.time;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** Part of the shop server replacement (see ShopServer): carts, orders with their payments, evaluations, refunds and appeals, and addresses. */
class Trade {

    private static final String[][] SHIPPING = {{"express_status", "1", "快递配送"}, {"holdself_status", "2", "到店自提"},
            {"cityzen_status", "3", "同城配送"}};
    private final Shop shop;

    Trade(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, Function<Req, Reply>> r) {
        r.put("chi-shop-car/add-shopping", this::addToCart);
        r.put("chi-shop-car/reduce-production", this::reduce);
        r.put("chi-shop-car/shop-car-list", this::cartList);
        r.put("chi-shop-car/edit-shopping", this::editRow);
        r.put("chi-shop-car/delete-production", this::deleteRows);
        r.put("chi-shop-car/empty-shop-car", this::emptyCart);
        r.put("chi-union-order/create-product-order", this::createOrder);
        r.put("chi-union-order/update-product-order", this::priceOrder);
        r.put("chi-union-order/pay-order", this::pay);
        r.put("chi-order/different-status-order", this::orders);
        r.put("chi-order/order-info", q -> order(q) == null ? fail("订单不存在") : ok("获取成功", orderView(order(q))));
        r.put("chi-order/cancel-order", q -> move(q, Set.of(2), 7, "订单已取消"));
        r.put("chi-order/confirm-order", q -> move(q, Set.of(4), 6, "已确认收货"));
        r.put("chi-order/delete-order", this::deleteOrder);
        r.put("chi-production/create-assess", this::evaluate);
        r.put("chi-order/return-money", this::refund);
        r.put("chi-order/return-money-info", this::refundInfo);
        r.put("chi-message/create-arbitrate", this::appeal);
        r.put("chi-member-address/get-address", q -> addresses(q, 0));
        r.put("chi-member-address/get-city-address", q -> addresses(q, 1));
        r.put("chi-member-address/add-address", q -> saveAddress(q, new JsonObject(), 0));
        r.put("chi-member-address/create-city-address", q -> saveAddress(q, new JsonObject(), 1));
        r.put("chi-member-address/update-address", q -> address(q, 0) == null ? fail("地址不存在") : saveAddress(q, address(q, 0), 0));
        r.put("chi-member-address/delete-address", this::deleteAddress);
        r.put("chi-member-address/update-default-address", this::defaultAddress);
    }

    // ---- cart

    List<JsonObject> cartRows(int member, int shopId) {
        return shop.rows("cart", c -> i(c, "member_id") == member && i(c, "shop_id") == shopId);
    }

    private static JsonObject byId(JsonObject p, String list, String key, int id) {
        for (JsonElement e : p.getAsJsonArray(list)) {
            if (i(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The product of the shop with that spec and attribute, or null. */
    private JsonObject product(int shopId, int productId, int specsId, int attributeId) {
        JsonObject p = shop.find("products", "production_id", productId);
        if (p == null || i(p, "shop_id") != shopId || byId(p, "specs_list", "specs_id", specsId) == null
                || byId(p, "attribute_list", "attribute_id", attributeId) == null) {
            return null;
        }
        return p;
    }

    private JsonObject cartRow(Req q) {
        return cartRows(q.i("member_id"), q.i("shop_id")).stream().filter(c -> i(c, "production_id") == q.i("production_id")
                && i(c, "specs_id") == q.i("specs_id") && i(c, "attribute_id") == q.i("attribute_id")).findFirst().orElse(null);
    }

    private Reply addToCart(Req q) {
        if (shop.member(q) == null) {
            return fail("请先登录");
        }
        int n = q.i("production_num");
        if (n <= 0 || product(q.i("shop_id"), q.i("production_id"), q.i("specs_id"), q.i("attribute_id")) == null) {
            return fail(n <= 0 ? "请选择数量" : "请选择商品规格和属性");
        }
        JsonObject row = cartRow(q);
        if (row == null) {
            row = new JsonObject();
            for (String k : new String[]{"member_id", "shop_id", "production_id", "specs_id", "attribute_id"}) {
                row.addProperty(k, q.i(k));
            }
            row.addProperty("production_num", 0);
            shop.insert("cart", "pros_id", row);
        }
        row.addProperty("production_num", i(row, "production_num") + n);
        return ok("已加入购物车", new JsonArray());
    }

    private Reply reduce(Req q) {
        JsonObject row = cartRow(q);
        if (shop.member(q) == null || row == null) {
            return fail("购物车中没有该商品");
        }
        setQuantity(row, Math.max(0, i(row, "production_num") - Math.max(1, q.i("shopping_num"))));
        return ok("已减少", new JsonArray());
    }

    private void setQuantity(JsonObject row, int n) {
        row.addProperty("production_num", n);
        if (n == 0) {
            shop.remove("cart", c -> i(c, "pros_id") == i(row, "pros_id"));
        }
    }

    private Reply cartList(Req q) {
        JsonObject s = shop.find("shops", "shop_id", q.i("shop_id"));
        if (shop.member(q) == null || s == null) {
            return fail(s == null ? "店铺不存在" : "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : cartRows(q.i("member_id"), q.i("shop_id"))) {
            JsonObject v = c.deepCopy();
            JsonObject p = shop.find("products", "production_id", i(c, "production_id"));
            JsonObject spec = byId(p, "specs_list", "specs_id", i(c, "specs_id"));
            v.addProperty("production_price", s(spec, "sell_price"));
            v.addProperty("specs_name", s(spec, "specs_name"));
            v.addProperty("attribute_name", s(byId(p, "attribute_list", "attribute_id", i(c, "attribute_id")), "attribute_name"));
            v.addProperty("production_name", s(p, "production_name"));
            v.addProperty("imgs", s(p, "img_path"));
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.addProperty("shop_id", i(s, "shop_id"));
        data.addProperty("shop_name", s(s, "shop_name"));
        data.add("list", list);
        return ok("获取成功", data);
    }

    private Reply editRow(Req q) {
        JsonObject row = shop.find("cart", "pros_id", q.i("pros_id"));
        if (row == null || i(row, "member_id") != q.i("member_id") || q.i("member_id") == 0) {
            return fail("购物车中没有该商品");
        }
        if (q.i("production_num") < 0) {
            return fail("数量不能小于0");
        }
        setQuantity(row, q.i("production_num"));
        return ok("修改成功", new JsonArray());
    }

    /** The ints of a list written as "[1, 2]" (or "null"). */
    private static List<Integer> ids(String text) {
        List<Integer> out = new ArrayList<>();
        for (String part : text.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (part.matches("\\d+")) {
                out.add(Integer.parseInt(part));
            }
        }
        return out;
    }

    private Reply deleteRows(Req q) {
        List<Integer> ids = ids(q.s("shoppings"));
        if (shop.member(q) == null || ids.isEmpty()) {
            return fail("请选择要删除的商品");
        }
        shop.remove("cart", c -> i(c, "member_id") == q.i("member_id") && ids.contains(i(c, "pros_id")));
        return ok("删除成功", new JsonArray());
    }

    private Reply emptyCart(Req q) {
        if (shop.member(q) == null) {
            return fail("请先登录");
        }
        shop.remove("cart", c -> i(c, "member_id") == q.i("member_id") && i(c, "shop_id") == q.i("shop_id"));
        return ok("购物车已清空", new JsonArray());
    }

    // ---- orders

    private static double weight(String specsName) {
        String n = specsName.replaceAll("[^0-9.]", "");
        double w = n.isEmpty() ? 0 : Double.parseDouble(n);
        return specsName.endsWith("kg") ? w : w / 1000;
    }

    /** An order item of product p in spec and attribute, with its unit price and names. */
    private JsonObject item(JsonObject p, int specsId, int attributeId, int n) {
        JsonObject spec = byId(p, "specs_list", "specs_id", specsId);
        JsonObject it = new JsonObject();
        for (String k : new String[]{"production_id", "shop_id", "production_name", "production_keyword"}) {
            it.add(k, p.get(k));
        }
        it.addProperty("specs_id", specsId);
        it.addProperty("attribute_id", attributeId);
        it.addProperty("production_num", n);
        it.addProperty("production_price", s(spec, "sell_price"));
        it.addProperty("sell_price", s(spec, "sell_price"));
        it.addProperty("order_price", money(d(spec, "sell_price") * n));
        it.addProperty("img_url", s(p, "img_path"));
        it.addProperty("production_specs", s(spec, "specs_name"));
        it.addProperty("attribute_name", s(byId(p, "attribute_list", "attribute_id", attributeId), "attribute_name"));
        it.addProperty("weight", weight(s(spec, "specs_name")) * n);
        return it;
    }

    private static List<JsonObject> items(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        order.getAsJsonArray("list").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** Builds the seed's orders (items given as [product, spec, attribute, quantity]) like placed ones. */
    void seedOrders() {
        for (JsonObject o : shop.rows("orders")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonArray a = e.getAsJsonArray();
                list.add(item(shop.find("products", "production_id", a.get(0).getAsInt()), a.get(1).getAsInt(), a.get(2).getAsInt(), a.get(3).getAsInt()));
            }
            o.remove("items");
            o.add("list", list);
            o.addProperty("order_no", orderNo(o));
            JsonObject address = shop.find("addresses", "address_id", i(o, "address_id"));
            if (address != null) {
                deliverTo(o, address);
            }
            price(o);
            if (i(o, "order_status") >= 3 && i(o, "shipping_method") == 1) {
                o.addProperty("logistics_name", "顺丰速运");
                o.addProperty("logistics_no", "SF" + (1000000 + i(o, "order_id")));
            }
        }
        for (JsonObject r : shop.rows("refunds")) {
            fillRefund(r, shop.find("orders", "order_id", i(r, "order_id")));
        }
    }

    private static String orderNo(JsonObject o) {
        return "B" + i(o, "orders_time") + String.format("%04d", i(o, "order_id"));
    }

    /** The full reduction {stasify_money, reduce_money} the goods total reaches, the largest one, or null. */
    private static JsonObject reduction(JsonObject s, double goods) {
        JsonObject best = null;
        for (JsonElement e : s.getAsJsonArray("activitylist")) {
            JsonObject a = e.getAsJsonObject();
            if (goods >= d(a, "stasify_money") && (best == null || d(a, "reduce_money") > d(best, "reduce_money"))) {
                best = a;
            }
        }
        return best;
    }

    private static String mailThreshold(JsonObject s) {
        JsonArray mail = s.getAsJsonArray("mailactivitylist");
        return mail.isEmpty() ? "" : s(mail.get(0).getAsJsonObject(), "stasify_money");
    }

    /** Goods total less the full reduction plus freight; freight free for self-pickup and over the shop's threshold. */
    private void price(JsonObject o) {
        JsonObject s = shop.shopOf(o);
        double goods = items(o).stream().mapToDouble(it -> d(it, "production_price") * i(it, "production_num")).sum();
        JsonObject cut = reduction(s, goods);
        double reduce = cut == null ? 0 : d(cut, "reduce_money");
        String mail = mailThreshold(s);
        boolean freeMail = !mail.isEmpty() && goods >= Double.parseDouble(mail);
        double freight = i(o, "shipping_method") == 2 || freeMail ? 0 : d(s, "freight");
        o.addProperty("production_total", money(goods));
        o.addProperty("activity_money", money(reduce));
        o.addProperty("mail_money", money(freeMail && i(o, "shipping_method") != 2 ? d(s, "freight") : 0));
        o.addProperty("freight_total", money(freight));
        o.addProperty("orders_total", money(goods - reduce + freight));
        o.addProperty("pay_true", money(goods - reduce + freight));
    }

    private static void deliverTo(JsonObject o, JsonObject a) {
        o.addProperty("address_id", i(a, "address_id"));
        o.addProperty("consignee", s(a, "consignee"));
        o.addProperty("mobile", s(a, "mobile"));
        o.addProperty("address_all", s(a, "province_name") + s(a, "city_name") + s(a, "district_name") + s(a, "address"));
    }

    private Reply createOrder(Req q) {
        JsonObject s = shop.find("shops", "shop_id", q.i("shop_id"));
        if (shop.member(q) == null || s == null) {
            return fail(s == null ? "店铺不存在" : "请先登录");
        }
        JsonArray list = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(q.s("list")).getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                JsonObject p = product(q.i("shop_id"), i(row, "production_id"), i(row, "specs_id"), i(row, "attribute_id"));
                if (p == null || i(row, "production_num") <= 0) {
                    return fail("商品信息有误");
                }
                list.add(item(p, i(row, "specs_id"), i(row, "attribute_id"), i(row, "production_num")));
            }
        } catch (RuntimeException e) {
            return fail("商品信息有误");
        }
        if (list.isEmpty()) {
            return fail("请选择商品");
        }
        List<Integer> rows = ids(q.s("shoppings"));
        shop.remove("cart", c -> i(c, "member_id") == q.i("member_id") && rows.contains(i(c, "pros_id")));
        JsonObject o = new JsonObject();
        o.addProperty("member_id", q.i("member_id"));
        o.addProperty("shop_id", q.i("shop_id"));
        o.addProperty("order_status", 1);
        o.addProperty("shipping_method", 0);
        o.addProperty("orders_time", now());
        o.add("list", list);
        shop.insert("orders", "order_id", o);
        o.addProperty("order_no", orderNo(o));
        price(o);
        for (JsonObject it : items(o)) {
            JsonObject p = shop.find("products", "production_id", i(it, "production_id"));
            p.addProperty("sell_num", i(p, "sell_num") + i(it, "production_num"));
        }
        return ok("订单已生成", createdView(o, s));
    }

    private static JsonObject createdView(JsonObject o, JsonObject s) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"shop_id", "shop_name", "shop_logo", "seller_id", "seller_name", "seller_headpic", "langitude", "latitude"}) {
            v.add(k, s.get(k));
        }
        v.add("order_id", o.get("order_id"));
        double goods = d(o, "production_total");
        JsonArray products = new JsonArray();
        double weight = 0;
        int count = 0;
        for (JsonObject it : items(o)) {
            JsonObject p = it.deepCopy();
            p.addProperty("production_price_one", d(it, "production_price"));
            p.addProperty("production_price_all", d(it, "order_price"));
            p.addProperty("production_weight_all", d(it, "weight"));
            products.add(p);
            weight += d(it, "weight");
            count += i(it, "production_num");
        }
        v.add("productlist", products);
        v.addProperty("count", String.valueOf(count));
        v.addProperty("production_price_all", goods);
        v.addProperty("production_weight_all", weight);
        JsonObject cut = reduction(s, goods);
        v.addProperty("stasify_money", cut == null ? "" : s(cut, "stasify_money"));
        v.addProperty("reduce_money", cut == null ? "" : s(cut, "reduce_money"));
        v.addProperty("mail_stasify_money", mailThreshold(s));
        JsonArray methods = new JsonArray();
        for (String[] m : SHIPPING) {
            if (i(s, m[0]) == 1) {
                JsonObject method = new JsonObject();
                method.addProperty("cityzen_id", Integer.parseInt(m[1]));
                method.addProperty("cityzen_status", m[2]);
                methods.add(method);
            }
        }
        v.add("status_list", methods);
        return v;
    }

    /** The member's own order (by order_id, or order_no when given). */
    private JsonObject order(Req q) {
        return shop.rows("orders", o -> i(o, "member_id") == q.i("member_id") && q.i("member_id") != 0
                && (q.s("order_no").isEmpty() ? i(o, "order_id") == q.i("order_id") : s(o, "order_no").equals(q.s("order_no"))))
                .stream().findFirst().orElse(null);
    }

    private Reply priceOrder(Req q) {
        JsonObject o = order(q);
        if (o == null || i(o, "order_status") != 1) {
            return fail(o == null ? "订单不存在" : "订单已支付");
        }
        int method = q.i("shipping_method");
        JsonObject s = shop.shopOf(o);
        boolean offered = false;
        for (String[] m : SHIPPING) {
            offered |= m[1].equals(String.valueOf(method)) && i(s, m[0]) == 1;
        }
        if (!offered) {
            return fail("店铺不支持该配送方式");
        }
        if (method != 2) {
            JsonObject a = address(q, method == 3 ? 1 : 0);
            if (a == null) {
                return fail("请选择收货地址");
            }
            deliverTo(o, a);
        } else {
            for (String k : new String[]{"address_id", "consignee", "mobile", "address_all"}) {
                o.remove(k);
            }
        }
        o.addProperty("shipping_method", method);
        price(o);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"orders_total", "pay_true", "freight_total"}) {
            data.addProperty(k, d(o, k));
        }
        return ok("计算成功", data);
    }

    /** A Ping++ charge for the priced unpaid order (no envelope: the app hands the body to Pingpp). */
    private Reply pay(Req q) {
        JsonObject o = shop.find("orders", "order_id", q.i("order_id"));
        if (o == null || i(o, "order_status") != 1 || i(o, "shipping_method") == 0) {
            Reply refused = fail(o == null ? "订单不存在" : i(o, "order_status") != 1 ? "订单不能支付" : "请先选择配送方式");
            return new Reply(400, refused.type(), refused.body());
        }
        o.addProperty("leave_word", q.s("leave_word"));
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + s(o, "order_no") + "_" + now());
        charge.addProperty("object", "charge");
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", q.s("pay_method").equals("3") ? "wx" : "alipay");
        charge.addProperty("order_no", s(o, "order_no"));
        charge.addProperty("amount", Math.round(d(o, "pay_true") * 100));
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", s(shop.shopOf(o), "shop_name"));
        charge.addProperty("body", s(o, "order_no"));
        // The credential is left as an empty object here, whereas a charge created through Ping++
        // carries the chosen channel's payment parameters in it.
        charge.add("credential", new JsonObject());
        return ShopServer.Reply.json(200, ShopServer.GSON.toJson(charge));
    }

    JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject s = shop.shopOf(o);
        for (String k : new String[]{"shop_name", "shop_logo", "seller_id", "seller_name", "seller_headpic", "seller_phone"}) {
            v.add(k, s.get(k));
        }
        v.addProperty("pay_num", items(o).stream().mapToInt(it -> i(it, "production_num")).sum());
        v.addProperty("pay_status", i(o, "order_status") > 1 && i(o, "order_status") != 7 ? 1 : 0);
        v.addProperty("arbitrate_status", i(o, "arbitrate_status"));
        return v;
    }

    private Reply orders(Req q) {
        if (shop.member(q) == null) {
            return fail("请先登录");
        }
        int status = q.i("order_status");
        List<JsonObject> all = shop.rows("orders", o -> i(o, "member_id") == q.i("member_id") && (status == 0 || i(o, "order_status") == status));
        all.sort(Comparator.comparingInt(o -> -i(o, "orders_time")));
        return Shop.list(q, all.stream().map(this::orderView).collect(Collectors.toList()), true);
    }

    private Reply move(Req q, Set<Integer> from, int to, String message) {
        JsonObject o = order(q);
        if (o == null || !from.contains(i(o, "order_status"))) {
            return fail(o == null ? "订单不存在" : "当前订单状态不能进行此操作");
        }
        o.addProperty("order_status", to);
        return ok(message, new JsonArray());
    }

    private Reply deleteOrder(Req q) {
        JsonObject o = order(q);
        if (o == null || !Set.of(1, 6, 7, 11, 14).contains(i(o, "order_status"))) {
            return fail(o == null ? "订单不存在" : "当前订单状态不能删除");
        }
        shop.remove("orders", x -> i(x, "order_id") == i(o, "order_id"));
        return ok("订单已删除", new JsonArray());
    }

    /** The evaluation of a finished order goes to each of its products; the order becomes evaluated. */
    private Reply evaluate(Req q) {
        JsonObject o = order(q);
        if (o == null || i(o, "order_status") != 6) {
            return move(q, Set.of(6), 14, "评价成功");
        }
        for (JsonObject it : items(o)) {
            JsonObject e = new JsonObject();
            e.addProperty("production_id", i(it, "production_id"));
            e.addProperty("member_id", q.i("member_id"));
            e.addProperty("order_id", i(o, "order_id"));
            e.addProperty("assess_type", Math.max(1, Math.min(5, q.p.containsKey("assess_type") ? q.i("assess_type") : 5)));
            e.addProperty("is_anonymity", q.i("is_anonymity"));
            e.addProperty("assess_content", q.s("assess_content"));
            e.addProperty("created_time", now());
            shop.insert("evaluations", "assess_id", e);
        }
        return move(q, Set.of(6), 14, "评价成功");
    }

    private void keepPictures(Req q, JsonObject record, String kind) {
        JsonArray pictures = new JsonArray();
        for (int n = 1; n <= 5; n++) {
            byte[] file = q.files.get("img_path" + n);
            if (file != null && file.length > 0) {
                String name = kind + "_" + i(record, "order_id") + "_" + n + "_" + System.nanoTime() + ".jpg";
                shop.uploads.put("/uploads/" + kind + "/" + name, file);
                pictures.add(name);
            }
        }
        record.add("pictures", pictures);
    }

    private void fillRefund(JsonObject r, JsonObject o) {
        r.addProperty("refund_no", "R" + s(o, "order_no"));
        r.addProperty("refund_price", s(o, "pay_true"));
        if (!r.has("create_time")) {
            r.addProperty("create_time", i(o, "orders_time") + 86400);
        }
        r.addProperty("refund_time", 0);
    }

    private Reply refund(Req q) {
        JsonObject o = order(q);
        if (o == null || !Set.of(6, 14).contains(i(o, "order_status"))) {
            return fail(o == null ? "订单不存在" : "当前订单状态不能申请退款");
        }
        if (q.s("refund_content").isEmpty()) {
            return fail("请填写退款说明");
        }
        JsonObject r = new JsonObject();
        r.addProperty("order_id", i(o, "order_id"));
        r.addProperty("refund_content", q.s("refund_content"));
        r.addProperty("agree_status", q.s("agree_status"));
        r.addProperty("create_time", now());
        fillRefund(r, o);
        keepPictures(q, r, "refund");
        shop.remove("refunds", x -> i(x, "order_id") == i(o, "order_id"));
        shop.insert("refunds", "refund_id", r);
        o.addProperty("order_status", 15);
        return ok("退款申请已提交", new JsonArray());
    }

    private Reply refundInfo(Req q) {
        JsonObject o = order(q);
        JsonObject r = o == null ? null : shop.find("refunds", "order_id", i(o, "order_id"));
        if (r == null) {
            return fail("没有退款记录");
        }
        JsonObject v = r.deepCopy();
        v.addProperty("create_time", time(i(r, "create_time")));
        v.addProperty("refund_time", time(i(r, "refund_time")));
        JsonArray goods = new JsonArray();
        for (JsonObject it : items(o)) {
            JsonObject g = new JsonObject();
            g.addProperty("img", s(it, "img_url"));
            g.addProperty("production_name", s(it, "production_name"));
            g.addProperty("specs_name", s(it, "production_specs"));
            g.addProperty("sell_price", s(it, "sell_price"));
            g.addProperty("production_num", i(it, "production_num"));
            goods.add(g);
        }
        v.add("shopping_list", goods);
        return ok("获取成功", v);
    }

    private Reply appeal(Req q) {
        JsonObject o = order(q);
        if (o == null || !Set.of(6, 14).contains(i(o, "order_status"))) {
            return fail(o == null ? "订单不存在" : "当前订单状态不能维权");
        }
        if (q.s("agree_content").isEmpty()) {
            return fail("请填写维权原因");
        }
        JsonObject a = new JsonObject();
        a.addProperty("order_id", i(o, "order_id"));
        a.addProperty("member_id", q.i("member_id"));
        a.addProperty("shop_id", i(o, "shop_id"));
        a.addProperty("agree_content", q.s("agree_content"));
        a.addProperty("refund_price", q.s("refund_price"));
        a.addProperty("current_status", q.i("current_status"));
        a.addProperty("created_time", now());
        keepPictures(q, a, "arbitrate");
        shop.insert("arbitrations", "arbitrate_id", a);
        o.addProperty("arbitrate_status", 1);
        return ok("维权申请已提交", new JsonArray());
    }

    // ---- addresses (type_status 0 express, 1 same-city)

    private JsonObject address(Req q, int type) {
        JsonObject a = shop.find("addresses", "address_id", q.i("address_id"));
        return a == null || i(a, "member_id") != q.i("member_id") || q.i("member_id") == 0 || i(a, "type_status") != type ? null : a;
    }

    private Reply addresses(Req q, int type) {
        if (shop.member(q) == null) {
            return fail("请先登录");
        }
        List<JsonObject> all = shop.rows("addresses", a -> i(a, "member_id") == q.i("member_id") && i(a, "type_status") == type);
        all.sort(Comparator.comparingInt(a -> -i(a, "is_default")));
        return Shop.list(q, all, false);
    }

    private void onlyDefault(JsonObject a) {
        shop.rows("addresses", x -> i(x, "member_id") == i(a, "member_id") && i(x, "type_status") == i(a, "type_status"))
                .forEach(x -> x.addProperty("is_default", x == a ? 1 : 0));
    }

    private Reply saveAddress(Req q, JsonObject a, int type) {
        if (shop.member(q) == null) {
            return fail("请先登录");
        }
        if (q.s("consignee").isEmpty() || q.s("mobile").isEmpty() || q.s("address").isEmpty()) {
            return fail("请填写完整的地址信息");
        }
        for (String k : new String[]{"consignee", "mobile", "zip_code", "province_name", "city_name", "district_name", "address", "langitude", "latitude"}) {
            if (q.p.containsKey(k) || !a.has(k)) {
                a.addProperty(k, q.s(k));
            }
        }
        a.addProperty("member_id", q.i("member_id"));
        a.addProperty("type_status", type);
        a.addProperty("is_default", q.i("is_default") == 1 ? 1 : 0);
        if (!a.has("address_id")) {
            shop.insert("addresses", "address_id", a);
        }
        if (i(a, "is_default") == 1) {
            onlyDefault(a);
        }
        return ok("保存成功", new JsonArray());
    }

    private Reply deleteAddress(Req q) {
        JsonObject a = address(q, 0) != null ? address(q, 0) : address(q, 1);
        if (a == null) {
            return fail("地址不存在");
        }
        shop.remove("addresses", x -> x == a);
        return ok("删除成功", new JsonArray());
    }

    private Reply defaultAddress(Req q) {
        JsonObject a = address(q, 0);
        if (a == null) {
            return fail("地址不存在");
        }
        onlyDefault(a);
        return ok("已设为默认地址", new JsonArray());
    }
}
