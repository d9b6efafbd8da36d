package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.fail;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/** The server stand-in's actions for events, coupons, the shop, addresses and orders. */
class ShopActions {
    /**
     * Which order statuses each tab of the goods orders lists (order_type → order_status). An order
     * under refund, or whose refund was refused, stays on the paid and shipped tabs (MyOrderAdapter1).
     */
    static List<String> statusesOf(String orderType) {
        switch (orderType) {
            case "代付款":
                return Arrays.asList("已下单");
            case "待发货":
                return Arrays.asList("已支付", "申请退单", "拒绝退单");
            case "待收货":
                return Arrays.asList("已发货", "申请退单", "拒绝退单");
            case "待评价":
                return Arrays.asList("已签收", "待评价");
            case "已完成":
                return Arrays.asList("已完成");
            case "已取消":
                return Arrays.asList("已取消", "已退单", "已换货");
            default:
                return Arrays.asList(orderType);
        }
    }

    /** The distance in km (one decimal) from lat/lng to a seller's gps_lat/gps_lng. */
    static double km(double lat, double lng, JsonObject seller) {
        double dy = (seller.get("gps_lat").getAsDouble() - lat) * 111.0;
        double dx = (seller.get("gps_lng").getAsDouble() - lng) * 111.0 * Math.cos(Math.toRadians(lat));
        return Math.round(Math.hypot(dx, dy) * 10) / 10.0;
    }

    static void register() {
        // Events of a community, ongoing (进行中) or ended (已结束), seen by the asking member.
        write("activity/activity_list", (req, s) -> {
            String member = req.p("user_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("activities", "community_id", req.p("subd[community_id]"))) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("status").getAsString().equals(req.p("subd[type]"))) {
                    JsonObject row = a.deepCopy();
                    String id = a.get("activity_id").getAsString();
                    row.addProperty("is_me", member.equals(a.get("member_id").getAsString()) ? "Y" : "N");
                    row.add("fav_list", people(s, "activity_favs", id));
                    row.add("entry_list", people(s, "activity_entries", id));
                    row.addProperty("is_fav", has(s, "activity_favs", id, member) ? "Y" : "N");
                    rows.add(row);
                }
            }
            JsonArray page = page(rows, req);
            return page.size() == 0 ? fail("暂无数据") : ok(page);
        });
        // Favourite toggles.
        write("activity/activity_fav", (req, s) -> {
            toggle(s, "activity_favs", req.p("activity_id"), req.p("user_id"), !has(s, "activity_favs", req.p("activity_id"), req.p("user_id")));
            return ok(new JsonPrimitive("操作成功"));
        });
        // Join (is_entry Y) or leave (N).
        write("activity/activity_entry", (req, s) -> {
            String id = req.p("subd[activity_id]");
            if (s.find("activities", "activity_id", id) == null) {
                return fail("活动不存在");
            }
            boolean join = "Y".equals(req.p("subd[is_entry]"));
            toggle(s, "activity_entries", id, req.p("user_id"), join);
            return ok(new JsonPrimitive(join ? "报名成功" : "已取消报名"));
        });
        // Only the member who published an event may delete it.
        write("activity/activity_del", (req, s) -> {
            JsonObject a = s.find("activities", "activity_id", req.p("activity_id"));
            if (a == null || !a.get("member_id").getAsString().equals(req.p("user_id"))) {
                return fail("不能删除");
            }
            s.table("activities").remove(a);
            return ok(new JsonPrimitive("删除成功"));
        });
        // Publish an event (activity_id 0), with its uploaded images; it waits for approval.
        write("activity/activity_do", (req, s) -> {
            JsonObject row = new JsonObject();
            row.addProperty("activity_id", s.nextId("activities", "activity_id"));
            row.addProperty("member_id", req.p("user_id"));
            for (String f : new String[]{"community_id", "subject", "address", "pepole_limit", "content", "start_time", "end_time"}) {
                row.addProperty(f, req.p("subd[" + f + "]"));
            }
            row.addProperty("post_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            row.addProperty("status", "进行中");
            row.addProperty("is_check", "N");
            row.addProperty("is_free", "Y");
            row.add("images_json", req.fileRows("images"));
            s.table("activities").add(row);
            return ok(row.get("activity_id"));
        });

        // Coupons of the city whose seller is within distance km of lat/lng (0: all), marked claimed
        // for the asking member.
        write("coupon/coupon_list3", (req, s) -> {
            double distance = Double.parseDouble(req.p("distance").isEmpty() ? "0" : req.p("distance"));
            if (distance > 0 && (req.p("lat").isEmpty() || req.p("lng").isEmpty())) {
                return fail("无法定位");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("coupons", "city_id", req.p("city_id"))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject seller = s.find("sellers", "seller_id", c.get("seller_id").getAsString());
                if (distance > 0 && (seller == null || !seller.has("gps_lat")
                        || km(Double.parseDouble(req.p("lat")), Double.parseDouble(req.p("lng")), seller) > distance)) {
                    continue;
                }
                JsonObject row = c.deepCopy();
                row.addProperty("is_get", has(s, "coupon_claims", c.get("coupon_id").getAsString(), req.p("user_id")) ? "Y" : "N");
                rows.add(row);
            }
            JsonArray page = page(rows, req);
            return page.size() == 0 ? fail("暂无数据") : ok(page);
        });
        // Claim: once per member, while some are left.
        write("coupon/coupon_get", (req, s) -> {
            JsonObject c = s.find("coupons", "coupon_id", req.p("coupon_id"));
            if (c == null) {
                return fail("优惠券不存在");
            }
            if (has(s, "coupon_claims", req.p("coupon_id"), req.p("user_id"))) {
                return fail("您已领取过该优惠券");
            }
            int issued = c.get("issued_nums").getAsInt();
            if (issued >= c.get("nums").getAsInt()) {
                return fail("优惠券已发光了");
            }
            c.addProperty("issued_nums", String.valueOf(issued + 1));
            toggle(s, "coupon_claims", req.p("coupon_id"), req.p("user_id"), true);
            return ok(new JsonPrimitive("领取成功"));
        });

        // (shop4) The shops within 10 km of gps_lat/gps_lng, nearest first, with their distance in km.
        ACTIONS.put("shop/seller_nearby", (req, s) -> {
            if (req.p("gps_lat").isEmpty() || req.p("gps_lng").isEmpty()) {
                return fail("无法定位");
            }
            double lat = Double.parseDouble(req.p("gps_lat")), lng = Double.parseDouble(req.p("gps_lng"));
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : s.table("sellers")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                if (row.has("gps_lat")) {
                    row.addProperty("distance", km(lat, lng, row));
                    if (row.get("distance").getAsDouble() <= 10) {
                        rows.add(row);
                    }
                }
            }
            rows.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return out.size() == 0 ? fail("附近暂无商家") : ok(out);
        });
        // (shop4) Region names of table regions: the provinces, a province's cities, or a city's areas.
        ACTIONS.put("region/region_list", (req, s) -> {
            String level = req.p("province").isEmpty() ? "province" : req.p("city").isEmpty() ? "city" : "area";
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("regions")) {
                JsonObject r = e.getAsJsonObject();
                if ((level.equals("province") || r.get("province").getAsString().equals(req.p("province")))
                        && (!level.equals("area") || r.get("city").getAsString().equals(req.p("city")))
                        && !out.contains(r.get(level))) {
                    out.add(r.get(level));
                }
            }
            return out.size() == 0 ? fail("暂无地区") : ok(out);
        });
        // A shop's goods whose name holds the keyword, with the shop's info.
        ACTIONS.put("shop/search_goods", (req, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("shop_goods", "seller_id", req.p("seller_id"))) {
                if (e.getAsJsonObject().get("goods_name").getAsString().contains(req.p("keyword"))) {
                    rows.add(withSeller(s, e.getAsJsonObject()));
                }
            }
            return rows.size() == 0 ? fail("没有找到相关商品") : ok(rows);
        });
        // The goods of one kind (goods_type: free, buy, organic, import, area).
        ACTIONS.put("shop/goods_list", (req, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("shop_goods", "goods_type", req.p("goods_type"))) {
                rows.add(withSeller(s, e.getAsJsonObject()));
            }
            return rows.size() == 0 ? fail("暂无商品") : ok(rows);
        });
        // The home page's hot goods (table hot_goods), as the shop sells them.
        ACTIONS.put("shop/hot_goods", (req, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table("hot_goods")) {
                JsonObject g = s.find("shop_goods", "goods_id", e.getAsJsonObject().get("goods_id").getAsString());
                if (g != null) {
                    rows.add(withSeller(s, g));
                }
            }
            return rows.size() == 0 ? fail("暂无商品") : ok(rows);
        });
        // One goods with its shop's info (DetailSortActivity).
        ACTIONS.put("shop/goods_detail", (req, s) -> {
            JsonObject g = s.find("shop_goods", "goods_id", req.p("goods_id"));
            return g == null ? fail("商品不存在") : ok(withSeller(s, g));
        });

        // Submit the cart as an unpaid order (已下单): goods[i][goods_id] / goods[i][goods_num], priced
        // from the shop's goods, the largest courier fee of its goods added.
        write("shop/add_order", (req, s) -> {
            JsonObject address = s.find("addresses", "address_id", req.p("address_id"));
            if (address == null || !address.get("member_id").getAsString().equals(req.p("user_id"))) {
                return fail("请填写收货地址");
            }
            JsonArray products = new JsonArray();
            double total = 0, courier = 0;
            int nums = 0;
            String seller = null;
            for (int i = 0; req.params.containsKey("goods[" + i + "][goods_id]"); i++) {
                JsonObject g = s.find("shop_goods", "goods_id", req.p("goods[" + i + "][goods_id]"));
                int n = Integer.parseInt(req.p("goods[" + i + "][goods_num]"));
                if (g == null || n > g.get("goods_stock").getAsInt()) {
                    return fail("库存不足");
                }
                seller = g.get("seller_id").getAsString();
                JsonObject p = new JsonObject();
                for (String f : new String[]{"goods_id", "goods_name", "goods_thumb", "standard"}) {
                    p.add(f, g.get(f));
                }
                p.addProperty("goods_num", String.valueOf(n));
                p.add("goods_price", g.get("vip_price"));
                products.add(p);
                total += g.get("vip_price").getAsDouble() * n;
                courier = Math.max(courier, g.get("courier_fee").getAsDouble());
                nums += n;
                g.addProperty("goods_stock", String.valueOf(g.get("goods_stock").getAsInt() - n));
            }
            if (products.size() == 0) {
                return fail("购物车是空的");
            }
            JsonObject sellerRow = s.find("sellers", "seller_id", seller);
            JsonObject order = new JsonObject();
            order.addProperty("gorder_id", s.nextId("shop_orders", "gorder_id"));
            order.addProperty("member_id", req.p("user_id"));
            order.addProperty("seller_id", seller);
            order.addProperty("seller_name", sellerRow == null ? "" : sellerRow.get("seller_name").getAsString());
            order.addProperty("order_status", "已下单");
            order.addProperty("discount_fee", "0");
            order.addProperty("courier_fee", String.format("%.0f", courier));
            order.addProperty("total_price", String.format("%.2f", total + courier));
            order.addProperty("address_id", req.p("address_id"));
            order.addProperty("invoice", req.p("invoice[mode]") + " " + req.p("invoice[content]") + " " + req.p("invoice[title]"));
            JsonObject info = new JsonObject();
            info.addProperty("total_nums", nums);
            info.add("product_list", products);
            order.add("product_info", info);
            JsonObject refund = new JsonObject();
            refund.addProperty("type", "");
            order.add("refund_info", refund);
            s.table("shop_orders").add(order);
            return ok(order);
        });

        // The member's goods orders of one tab (order_type); order_list2 is the same list.
        MeilinServer.Action orders = (req, s) -> {
            List<String> statuses = statusesOf(req.p("order_type"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("shop_orders", "member_id", req.p("user_id"))) {
                if (statuses.contains(e.getAsJsonObject().get("order_status").getAsString())) {
                    rows.add(e);
                }
            }
            JsonArray page = page(rows, req);
            return page.size() == 0 ? fail("暂无数据") : ok(page);
        };
        ACTIONS.put("shop/order_list", orders);
        ACTIONS.put("shop/order_list2", orders);
        write("shop/confirm_order", (req, s) -> change(s, req, Arrays.asList("已支付", "已发货", "拒绝退单"), "已签收"));
        write("shop/cancel_order", (req, s) -> change(s, req, Arrays.asList("已下单"), "已取消"));
        // Apply for a refund (TuiShopActivity) of a paid or shipped order, at most what was paid:
        // the order waits for the seller (申请退单) with its refund_info.
        write("shop/refund_order", (req, s) -> {
            JsonObject o = order(s, req);
            double fee = Double.parseDouble(req.p("refund_fee").isEmpty() ? "0" : req.p("refund_fee"));
            if (o == null || !Arrays.asList("已支付", "已发货").contains(o.get("order_status").getAsString())) {
                return fail("该订单不能退款");
            }
            if (fee <= 0 || fee > o.get("total_price").getAsDouble()) {
                return fail("退款金额有误");
            }
            JsonObject refund = new JsonObject();
            for (String f : new String[]{"type", "reason", "refund_fee", "goods_id"}) {
                refund.addProperty(f, req.p(f));
            }
            o.add("refund_info", refund);
            o.addProperty("order_status", "申请退单");
            return ok(new JsonPrimitive("申请成功"));
        });
        write("shop/del_order", (req, s) -> {
            JsonObject o = order(s, req);
            if (o == null || !Arrays.asList("已完成", "已签收", "待评价", "已取消", "已退单", "已换货").contains(o.get("order_status").getAsString())) {
                return fail("该订单不能删除");
            }
            s.table("shop_orders").remove(o);
            return ok(new JsonPrimitive("删除成功"));
        });

        // The points mall's "guess you like": the goods in stock, most sold first.
        ACTIONS.put("shop/guess_like", (req, s) -> {
            List<JsonObject> goods = new java.util.ArrayList<>();
            for (JsonElement e : s.table("shop_goods")) {
                if (e.getAsJsonObject().get("goods_stock").getAsInt() > 0) {
                    goods.add(e.getAsJsonObject());
                }
            }
            goods.sort((a, b) -> b.get("sold_nums").getAsInt() - a.get("sold_nums").getAsInt());
            JsonArray rows = new JsonArray();
            for (JsonObject g : goods) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"goods_id", "goods_name", "goods_thumb", "vip_price", "market_price"}) {
                    row.add(f, g.get(f));
                }
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("guess_like", rows);
            return ok(data);
        });
        // Rate a received order's goods (comments[i][goods_id|rating|content]); the order is then done.
        ACTIONS.put("shop/order_comment", (req, s) -> {
            JsonObject o = order(s, req);
            if (o == null || !Arrays.asList("已签收", "待评价").contains(o.get("order_status").getAsString())) {
                return fail("该订单不能评价");
            }
            for (int i = 0; req.params.containsKey("comments[" + i + "][goods_id]"); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("gorder_id", o.get("gorder_id").getAsString());
                c.addProperty("member_id", req.p("user_id"));
                for (String f : new String[]{"goods_id", "rating", "content"}) {
                    c.addProperty(f, req.p("comments[" + i + "][" + f + "]"));
                }
                s.table("goods_comments").add(c);
            }
            o.addProperty("order_status", "已完成");
            return ok(new JsonPrimitive("评价成功"));
        });
        // A shop's recommended goods (StoreRecommend): its goods in stock, most sold first.
        ACTIONS.put("shop/recommend_goods", (req, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("shop_goods", "seller_id", req.p("seller_id"))) {
                if (e.getAsJsonObject().get("goods_stock").getAsInt() > 0) {
                    rows.add(e);
                }
            }
            List<JsonElement> sorted = new java.util.ArrayList<>();
            rows.forEach(sorted::add);
            sorted.sort((a, b) -> b.getAsJsonObject().get("sold_nums").getAsInt() - a.getAsJsonObject().get("sold_nums").getAsInt());
            JsonArray out = new JsonArray();
            sorted.forEach(out::add);
            return out.size() == 0 ? fail("暂无推荐") : ok(out);
        });
        // A shop's goods (of one sort when sort_id is given) with the shop's info (Store's goods page).
        ACTIONS.put("shop/product_list", (req, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("shop_goods", "seller_id", req.p("seller_id"))) {
                if (req.p("sort_id").isEmpty() || req.p("sort_id").equals(e.getAsJsonObject().get("sort_id").getAsString())) {
                    rows.add(withSeller(s, e.getAsJsonObject()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("product", rows);
            return rows.size() == 0 ? fail("暂无商品") : ok(data);
        });
        // A shop's goods sorts, each with its sub-sorts (next).
        ACTIONS.put("shop/goods_sorts", (req, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("goods_sorts", "seller_id", req.p("seller_id"))) {
                rows.add(e);
            }
            return rows.size() == 0 ? fail("暂无分类") : ok(rows);
        });
        // The member's gift exchange records (GiftExchange).
        ACTIONS.put("shop/exchange_record", (req, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("point_exchanges", "member_id", req.p("user_id"))) {
                rows.add(e.getAsJsonObject().get("record"));
            }
            return rows.size() == 0 ? fail("暂无兑换记录") : ok(rows);
        });
    }

    private static JsonObject withSeller(MeilinServer.Store s, JsonObject goods) {
        JsonObject row = goods.deepCopy();
        JsonObject seller = s.find("sellers", "seller_id", goods.get("seller_id").getAsString());
        row.add("seller_info", seller == null ? new JsonObject() : seller);
        return row;
    }

    private static JsonObject order(MeilinServer.Store s, MeilinServer.Request req) {
        JsonObject o = s.find("shop_orders", "gorder_id", req.p("order_id"));
        return o != null && o.get("member_id").getAsString().equals(req.p("user_id")) ? o : null;
    }

    private static JsonObject change(MeilinServer.Store s, MeilinServer.Request req, List<String> from, String to) {
        JsonObject o = order(s, req);
        if (o == null || !from.contains(o.get("order_status").getAsString())) {
            return fail("订单状态已改变");
        }
        o.addProperty("order_status", to);
        return ok(new JsonPrimitive("操作成功"));
    }

    /** The start_num / per_pager_nums slice of rows. */
    private static JsonArray page(JsonArray rows, MeilinServer.Request req) {
        int start = Integer.parseInt(req.p("start_num").isEmpty() ? "0" : req.p("start_num"));
        int per = Integer.parseInt(req.p("per_pager_nums").isEmpty() ? "15" : req.p("per_pager_nums"));
        JsonArray out = new JsonArray();
        for (int i = start; i < rows.size() && i < start + per; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean has(MeilinServer.Store s, String table, String id, String member) {
        return link(s, table, id, member) != null;
    }

    private static JsonObject link(MeilinServer.Store s, String table, String id, String member) {
        for (JsonElement e : s.where(table, "member_id", member)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds (on) or removes (off) the member's link {id, member_id} in table. */
    private static void toggle(MeilinServer.Store s, String table, String id, String member, boolean on) {
        JsonObject row = link(s, table, id, member);
        if (on && row == null) {
            row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("member_id", member);
            s.table(table).add(row);
        } else if (!on && row != null) {
            s.table(table).remove(row);
        }
    }

    /** The members linked to id in table, as the event lists and DetailsActivity's entries show them. */
    private static JsonArray people(MeilinServer.Store s, String table, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where(table, "id", id)) {
            JsonObject m = s.find("members", "member_id", e.getAsJsonObject().get("member_id").getAsString());
            JsonObject p = new JsonObject();
            p.addProperty("member_id", e.getAsJsonObject().get("member_id").getAsString());
            p.addProperty("nick_name", m == null ? "" : m.get("nick_name").getAsString());
            p.addProperty("avatar", m == null || !m.has("avatar") ? "" : m.get("avatar").getAsString());
            p.addProperty("community_name", "");
            for (JsonElement c : s.where("my_communities", "member_id", p.get("member_id").getAsString())) {
                JsonObject community = s.find("communities", "community_id", c.getAsJsonObject().get("community_id").getAsString());
                if ("Y".equals(c.getAsJsonObject().get("is_default").getAsString()) && community != null) {
                    p.add("community_name", community.get("community_name"));
                }
            }
            out.add(p);
        }
        return out;
    }
}
