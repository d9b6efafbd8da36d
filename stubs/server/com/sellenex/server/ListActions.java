package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The server stand-in's actions for the list screens of the remaining adapters. */
class ListActions {
    static void register() {
        // Housekeeping (mch_type 1) or repair (2) merchants of the community.
        ACTIONS.put("service/get_hsmch_list", (req, s) -> {
            JsonArray hsmch = new JsonArray();
            for (JsonElement e : s.where("hsmch", "community_id", req.p("community_id"))) {
                if (e.getAsJsonObject().get("mch_type").getAsString().equals(req.p("mch_type"))) {
                    hsmch.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("hsmch", hsmch);
            return ok(data);
        });
        // A merchant's service sorts (top sorts with their next_sort) and its services,
        // all of them or those of one sort (sort_id, top sort or sub-sort).
        ACTIONS.put("service/get_mch_service", (req, s) -> {
            JsonArray sorts = new JsonArray();
            JsonArray goods = new JsonArray();
            for (JsonElement e : s.where("hsservice_sorts", "mch_id", req.p("mch_id"))) {
                JsonObject sort = e.getAsJsonObject();
                if ("0".equals(sort.get("parent_id").getAsString())) {
                    JsonObject top = sort.deepCopy();
                    top.add("next_sort", s.where("hsservice_sorts", "parent_id", sort.get("sort_id").getAsString()));
                    sorts.add(top);
                }
            }
            String sortId = req.p("sort_id");
            for (JsonElement e : s.where("hsservice_goods", "mch_id", req.p("mch_id"))) {
                String goodsSort = e.getAsJsonObject().get("sort_id").getAsString();
                JsonObject sort = s.find("hsservice_sorts", "sort_id", goodsSort);
                if (sortId.isEmpty() || sortId.equals(goodsSort)
                        || sort != null && sortId.equals(sort.get("parent_id").getAsString())) {
                    goods.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("hsservice_sort_list", sorts);
            data.add("hsservice_goods_list", goods);
            return ok(data);
        });
        // Reviews of a merchant's services.
        ACTIONS.put("service/get_service_comment", (req, s) -> {
            JsonObject data = new JsonObject();
            data.add("service_comment", s.where("hsservice_comments", "mch_id", req.p("mch_id")));
            return ok(data);
        });
        // The community's convenience services.
        ACTIONS.put("service/get_service_more", (req, s) -> {
            JsonObject data = new JsonObject();
            data.add("service_more", s.where("service_more", "community_id", req.p("community_id")));
            return ok(data);
        });
        // Government services of the city: the top sorts with their entries (next), and the news.
        ACTIONS.put("gov/get_gov_index", (req, s) -> {
            JsonArray sorts = new JsonArray();
            for (JsonElement e : s.where("gov_sorts", "parent_id", "0")) {
                JsonObject top = e.getAsJsonObject().deepCopy();
                top.add("next", s.where("gov_sorts", "parent_id", top.get("sort_id").getAsString()));
                sorts.add(top);
            }
            JsonObject data = new JsonObject();
            data.add("sort_data", sorts);
            data.add("gov_news_data", s.where("gov_news", "city_id", req.p("city_id")));
            return ok(data);
        });
    
        // The member's water cards in the community.
        ACTIONS.put("water/my_water_card", (req, s) -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : s.where("water_cards", "member_id", req.p("user_id"))) {
                if (e.getAsJsonObject().get("community_id").getAsString().equals(req.p("community_id"))) {
                    cards.add(e);
                }
            }
            return ok(cards);
        });
    
        // A shop's details: its goods by sales (hot_goods), its selected goods (top_goods) and its reviews.
        ACTIONS.put("shop/seller_detail", (req, s) -> {
            java.util.List<JsonObject> goods = new java.util.ArrayList<>();
            for (JsonElement e : s.where("shop_goods", "seller_id", req.p("seller_id"))) {
                goods.add(e.getAsJsonObject());
            }
            goods.sort((a, b) -> Integer.parseInt(b.get("sold_nums").getAsString()) - Integer.parseInt(a.get("sold_nums").getAsString()));
            JsonArray hot = new JsonArray();
            goods.forEach(hot::add);
            JsonArray top = new JsonArray();
            for (JsonElement e : s.where("seller_top_goods", "seller_id", req.p("seller_id"))) {
                top.add(s.find("shop_goods", "goods_id", e.getAsJsonObject().get("goods_id").getAsString()));
            }
            JsonObject data = new JsonObject();
            data.add("hot_goods", hot);
            data.add("top_goods", top);
            data.add("comment", s.where("seller_comments", "seller_id", req.p("seller_id")));
            return ok(data);
        });
    
        // The member's housekeeping orders in one status.
        ACTIONS.put("service/get_service_order_list", (req, s) -> {
            JsonArray orders = new JsonArray();
            for (JsonElement e : s.where("service_orders", "member_id", req.p("user_id"))) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("status").getAsString().equals(req.p("status"))) {
                    // The list carries the time of the order's last change (update_time is its timeline).
                    JsonObject row = o.deepCopy();
                    JsonArray timeline = o.getAsJsonArray("update_time");
                    row.add("update_time", timeline.get(timeline.size() - 1).getAsJsonObject().get("post_time"));
                    orders.add(row);
                }
            }
            return ok(orders);
        });
    
        // The app's "about" articles, newest first.
        ACTIONS.put("article/about_list", (req, s) -> {
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : s.table("about_articles")) {
                rows.add(e.getAsJsonObject());
            }
            rows.sort((a, b) -> b.get("post_time").getAsString().compareTo(a.get("post_time").getAsString()));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return ok(out);
        });
    
        // The member's parcels kept at the community, newest first.
        ACTIONS.put("express/express_list", (req, s) -> {
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : s.where("parcels", "member_id", req.p("user_id"))) {
                if (e.getAsJsonObject().get("community_id").getAsString().equals(req.p("community_id"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort((a, b) -> b.get("post_time").getAsString().compareTo(a.get("post_time").getAsString()));
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return ok(out);
        });
    
        // The city's services.
        ACTIONS.put("service/get_city_service", (req, s) -> ok(s.where("city_services", "city_id", req.p("city_id"))));
    
    }
}
