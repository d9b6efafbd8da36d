/*
 * Registers list handlers into the shared ACTIONS map by action path, so they exist only once
 * register() has run. Each handler reads request parameters through req.p, filters and joins rows
 * of the Store's tables with where and find, and wraps the JSON it builds in ok, or in fail when a
 * news post or room is not found. Hot goods are ordered by sold_nums descending, while about
 * articles and parcels are ordered by post_time compared as strings, newest first. Grouped lists
 * use LinkedHashMap, so groups keep the order in which their first row appears. Only
 * user/edit_home changes stored data, setting the member's home_room_id.
 */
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
    
        // A shop's details: its goods by sales (hot_goods), its selected goods (top_goods), its reviews
        // and its service chat accounts (kefu_list).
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
            data.add("kefu_list", s.where("seller_kefu", "seller_id", req.p("seller_id")));
            return ok(data);
        });
    
        // The member's housekeeping orders in one status.
        ACTIONS.put("service/get_service_order_list", (req, s) -> {
            JsonArray orders = new JsonArray();
            for (JsonElement e : s.where("service_orders", "member_id", req.p("user_id"))) {
                JsonObject o = e.getAsJsonObject();
                if (req.p("status").isEmpty() || o.get("status").getAsString().equals(req.p("status"))) {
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

        // PersonalInformation: the rooms of a community, and making one of them the member's home.
        ACTIONS.put("community/room_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("rooms", "community_id", req.p("community_id"))) {
                JsonObject room = new JsonObject();
                room.add("room_id", e.getAsJsonObject().get("room_id"));
                room.add("room_number", e.getAsJsonObject().get("room_number"));
                out.add(room);
            }
            return ok(out);
        });
        // LianXiRenActivity: the community's phone book, its entries grouped by category (sort_name) in seed order.
        ACTIONS.put("community/phone_book", (req, s) -> {
            java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
            for (JsonElement e : s.where("phone_book", "community_id", req.p("community_id"))) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject contact = new JsonObject();
                contact.add("sort_name", entry.get("name"));
                contact.add("telephone", entry.get("telephone"));
                groups.computeIfAbsent(entry.get("sort_name").getAsString(), k -> new JsonArray()).add(contact);
            }
            JsonArray out = new JsonArray();
            groups.forEach((name, list) -> {
                JsonObject group = new JsonObject();
                group.addProperty("sort_name", name);
                group.add("contacts_list", list);
                out.add(group);
            });
            return ok(out);
        });
        // LlyVipDetailActivity: a post with its author and its comments (is_replay Y: a reply to re_nick_name).
        ACTIONS.put("news/news_detail", (req, s) -> {
            JsonObject n = s.find("news", "news_id", req.p("news_id"));
            if (n == null) {
                return MeilinServer.fail("动态不存在");
            }
            JsonObject data = new JsonObject();
            data.add("news_id", n.get("news_id"));
            data.add("news_content", n.get("news_content"));
            data.addProperty("nick_name", nick(s, n.get("member_id").getAsString()));
            JsonArray comments = new JsonArray();
            for (JsonElement e : s.where("news_comments", "news_id", req.p("news_id"))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject m = s.find("members", "member_id", c.get("member_id").getAsString());
                String to = c.get("reply_member_id").getAsString();
                JsonObject out = new JsonObject();
                for (String f : new String[]{"news_id", "member_id", "comment", "post_time", "reply_member_id"}) {
                    out.add(f, c.get(f));
                }
                for (String f : new String[]{"nick_name", "sex", "avatar"}) {
                    out.addProperty(f, m != null && m.has(f) ? m.get(f).getAsString() : "");
                }
                out.addProperty("is_replay", to.isEmpty() ? "N" : "Y");
                out.addProperty("re_nick_name", to.isEmpty() ? "" : nick(s, to));
                comments.add(out);
            }
            data.add("comment_list", comments);
            return ok(data);
        });
        ACTIONS.put("user/edit_home", (req, s) -> {
            JsonObject room = s.find("rooms", "room_id", req.p("room_id"));
            JsonObject member = s.find("members", "member_id", req.p("user_id"));
            if (room == null || member == null || !room.get("community_id").getAsString().equals(req.p("community_id"))) {
                return MeilinServer.fail("房间不存在");
            }
            member.addProperty("home_room_id", req.p("room_id"));
            String name = s.find("communities", "community_id", req.p("community_id")).get("community_name").getAsString();
            return ok(new com.google.gson.JsonPrimitive(name + room.get("room_number").getAsString()));
        });
    
    }

    private static String nick(MeilinServer.Store s, String memberId) {
        JsonObject m = s.find("members", "member_id", memberId);
        return m == null ? "" : m.get("nick_name").getAsString();
    }
}
