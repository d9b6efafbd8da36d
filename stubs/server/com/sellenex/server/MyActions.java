package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.fail;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The server stand-in's actions for my community, flea market, houses, points, family, car. */
class MyActions {
    static void register() {
        // The known places (gps_places) nearest first from a position: name (street and number) and
        // address, for LocationActivity's pick of a nearby place.
        ACTIONS.put("region/nearby", (req, s) -> {
            double lat = Double.parseDouble(req.p("gps_lat")), lng = Double.parseDouble(req.p("gps_lng"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("gps_places")) {
                rows.add(e.getAsJsonObject());
            }
            rows.sort((a, b) -> Double.compare(dist(a, lat, lng), dist(b, lat, lng)));
            JsonArray out = new JsonArray();
            for (JsonObject p : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(p, "street") + str(p, "street_number"));
                o.addProperty("address", str(p, "address"));
                out.add(o);
            }
            return out.size() == 0 ? fail("无法定位") : ok(out);
        });
        // Flea-market items of one type (an empty type: all) in one community, newest first, paged
        // by item offset.
        ACTIONS.put("market/market_list", (req, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.where("flea_market", "community_id", req.p("subd[community_id]"))) {
                if (req.p("subd[type]").isEmpty() || str(e.getAsJsonObject(), "type").equals(req.p("subd[type]"))) {
                    rows.add(0, e.getAsJsonObject());
                }
            }
            JsonArray page = page(rows, req);
            return page.size() == 0 ? fail("暂无数据") : ok(page);
        });
        // Publish a flea-market item in a community the member lives in, with its photos ("images", each kept).
        write("market/add_market", (req, s) -> {
            JsonObject community = s.find("communities", "community_id", req.p("subd[community_id]"));
            if (community == null || !resident(s, req.p("user_id"), req.p("subd[community_id]"))) {
                return fail("不是本小区住户");
            }
            JsonObject member = s.find("members", "member_id", req.p("user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("flea_id", s.nextId("flea_market", "flea_id"));
            row.addProperty("member_id", req.p("user_id"));
            row.addProperty("nick_name", member == null ? "" : str(member, "nick_name"));
            row.addProperty("avatar", member == null ? "" : str(member, "avatar"));
            for (String f : new String[]{"type", "info", "price", "community_id"}) {
                row.addProperty(f, req.p("subd[" + f + "]"));
            }
            row.addProperty("community_name", str(community, "community_name"));
            row.addProperty("post_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16));
            row.add("images_json", req.fileRows("images"));
            s.table("flea_market").add(row);
            return ok(new JsonPrimitive("发布成功"));
        });
        // Delete one of the member's own flea-market items.
        write("market/del_market", (req, s) -> {
            JsonObject row = s.find("flea_market", "flea_id", req.p("flea_id"));
            if (row == null || !str(row, "member_id").equals(req.p("user_id"))) {
                return fail("无权删除");
            }
            s.table("flea_market").remove(row);
            return ok(new JsonPrimitive("删除成功"));
        });
        // Add a family member (a signed-up member, by mobile phone) to the asking member's home.
        write("family/add_family", (req, s) -> {
            JsonObject mine = home(s, req.p("user_id"), req.p("subd[community_id]"), req.p("subd[room_id]"));
            if (mine == null) {
                return fail("不是本房屋住户");
            }
            JsonObject member = s.find("members", "mobile_phone", req.p("subd[mobile_phone]"));
            if (member == null) {
                return fail("该手机号未注册");
            }
            String id = str(member, "member_id");
            if (home(s, id, str(mine, "community_id"), str(mine, "room_id")) != null) {
                return fail("已是家人");
            }
            JsonObject row = mine.deepCopy();
            row.addProperty("mycommunity_id", s.nextId("my_communities", "mycommunity_id"));
            row.addProperty("member_id", id);
            row.addProperty("is_default", s.where("my_communities", "member_id", id).size() == 0 ? "Y" : "N");
            s.table("my_communities").add(row);
            return ok(new JsonPrimitive("邀请成功"));
        });
        // The other members of the asking member's home.
        ACTIONS.put("family/family_list", (req, s) -> {
            if (home(s, req.p("user_id"), req.p("community_id"), req.p("room_id")) == null) {
                return fail("不是本房屋住户");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("my_communities", "room_id", req.p("room_id"))) {
                String id = str(e.getAsJsonObject(), "member_id");
                JsonObject member = s.find("members", "member_id", id);
                if (str(e.getAsJsonObject(), "community_id").equals(req.p("community_id")) && !id.equals(req.p("user_id")) && member != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("member_id", id);
                    o.addProperty("nick_name", str(member, "nick_name"));
                    o.addProperty("mobile_phone", str(member, "mobile_phone"));
                    out.add(o);
                }
            }
            return out.size() == 0 ? fail("暂无家人") : ok(out);
        });
        // The points page: today's sign-in, points from the sign-ins ("signs"), the share task,
        // the exchange sorts.
        ACTIONS.put("sign/info", (req, s) -> {
            String member = req.p("user_id");
            JsonObject data = new JsonObject();
            data.addProperty("tody_is_sign", signedOn(s, member, LocalDate.now()) ? "Y" : "N");
            int days = 0;
            for (LocalDate d = LocalDate.now(); signedOn(s, member, d); d = d.minusDays(1)) {
                days++;
            }
            data.addProperty("consecutive_days", String.valueOf(days));
            data.addProperty("tody_integral", String.valueOf(pointsOn(s, member, LocalDate.now())));
            data.addProperty("tomorrow_integral", "5");
            data.addProperty("total_integral", String.valueOf(points(s, member)));
            data.addProperty("integral_ranking", String.valueOf(rank(s, member)));
            data.add("share_task", s.table("share_tasks").get(0));
            data.add("exchange", s.table("exchange_sorts"));
            return ok(data);
        });
        // Members of a community ranked by points, and the asking member's own points.
        ACTIONS.put("integral/integral_ranking", (req, s) -> {
            List<String> members = new ArrayList<>();
            for (JsonElement e : s.where("my_communities", "community_id", req.p("community_id"))) {
                String m = str(e.getAsJsonObject(), "member_id");
                if (!members.contains(m)) {
                    members.add(m);
                }
            }
            members.sort((a, b) -> points(s, b) - points(s, a));
            JsonArray ranking = new JsonArray();
            for (String m : members) {
                JsonObject member = s.find("members", "member_id", m);
                JsonObject row = new JsonObject();
                row.addProperty("member_id", m);
                row.addProperty("nick_name", member == null ? "" : str(member, "nick_name"));
                row.addProperty("avatar", member == null ? "" : str(member, "avatar"));
                row.addProperty("total_integral", String.valueOf(points(s, m)));
                ranking.add(row);
            }
            String me = req.p("user_id");
            JsonObject mine = new JsonObject();
            mine.addProperty("total_integral", String.valueOf(points(s, me)));
            mine.addProperty("integral_ranking", String.valueOf(members.indexOf(me) + 1));
            mine.addProperty("next_level", String.valueOf(100 - points(s, me) % 100));
            mine.addProperty("tody_integral", String.valueOf(pointsOn(s, me, LocalDate.now())));
            mine.addProperty("tomorrow_integral", "5");
            JsonObject data = new JsonObject();
            data.add("integral_ranking", ranking);
            data.add("my_integral", mine);
            return ok(data);
        });
        // Add a car to the member's room, or change one of the member's cars.
        write("park/add_car", (req, s) -> {
            JsonObject row = new JsonObject();
            row.addProperty("mycar_id", s.nextId("cars", "mycar_id"));
            row.addProperty("member_id", req.p("user_id"));
            for (String f : new String[]{"property_id", "community_id", "room_id"}) {
                row.addProperty(f, req.p("subd[" + f + "]"));
            }
            car(row, req);
            s.table("cars").add(row);
            return ok(new JsonPrimitive("添加成功"));
        });
        write("park/edit_car", (req, s) -> {
            JsonObject row = s.find("cars", "mycar_id", req.p("mycar_id"));
            if (row == null || !str(row, "member_id").equals(req.p("user_id"))) {
                return fail("车辆不存在");
            }
            car(row, req);
            return ok(new JsonPrimitive("修改成功"));
        });
        // The member's cars, for the parking page to list and edit.
        ACTIONS.put("park/car_list", (req, s) -> ok(s.where("cars", "member_id", req.p("user_id"))));
        // House listings of a community, newest first: type Z (rental) or S (second-hand), empty
        // for all; tag the kind it was published as (1 出租/卖房, 2 求租/买房), empty for both.
        ACTIONS.put("house/house_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("houses", "community_id", req.p("subd[community_id]"))) {
                JsonObject h = e.getAsJsonObject();
                if ((req.p("subd[type]").isEmpty() || str(h, "type").equals(req.p("subd[type]")))
                        && (req.p("subd[tag]").isEmpty() || str(h, "tag").equals(req.p("subd[tag]")))) {
                    out.add(h);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) {
                newest.add(out.get(i));
            }
            return newest.size() == 0 ? fail("暂无房源") : ok(newest);
        });
        // Publish a house listing in a community the member belongs to.
        write("house/add_house", (req, s) -> {
            JsonObject community = s.find("communities", "community_id", req.p("subd[community_id]"));
            boolean member = false;
            for (JsonElement e : s.where("my_communities", "member_id", req.p("user_id"))) {
                member |= str(e.getAsJsonObject(), "community_id").equals(req.p("subd[community_id]"));
            }
            if (community == null || !member) {
                return fail("不是本小区住户");
            }
            JsonObject row = new JsonObject();
            row.addProperty("house_id", s.nextId("houses", "house_id"));
            row.addProperty("member_id", req.p("user_id"));
            row.addProperty("community_id", req.p("subd[community_id]"));
            row.addProperty("community_name", str(community, "community_name"));
            for (String f : new String[]{"type", "tag", "title", "price"}) {
                row.addProperty(f, req.p("subd[" + f + "]"));
            }
            row.addProperty("post_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            row.add("images_json", new JsonArray());
            s.table("houses").add(row);
            return ok(new JsonPrimitive("发布成功"));
        });
        // Show (is_show Y) or hide an app in the member's "my apps" (member_apps).
        write("menu/update_menu_list", (req, s) -> {
            if (s.find("apps", "menu_id", req.p("menu_id")) == null) {
                return fail("应用不存在");
            }
            JsonObject row = null;
            for (JsonElement e : s.where("member_apps", "member_id", req.p("user_id"))) {
                if (str(e.getAsJsonObject(), "menu_id").equals(req.p("menu_id"))) {
                    row = e.getAsJsonObject();
                }
            }
            if ("Y".equals(req.p("is_show")) && row == null) {
                row = new JsonObject();
                row.addProperty("member_id", req.p("user_id"));
                row.addProperty("menu_id", req.p("menu_id"));
                s.table("member_apps").add(row);
            } else if (!"Y".equals(req.p("is_show")) && row != null) {
                s.table("member_apps").remove(row);
            }
            return ok(new JsonPrimitive("设置成功"));
        });
    }

    /** The member's my_communities row for a room of a community, or null. */
    private static JsonObject home(MeilinServer.Store s, String member, String communityId, String roomId) {
        for (JsonElement e : s.where("my_communities", "member_id", member)) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "community_id").equals(communityId) && str(row, "room_id").equals(roomId)) {
                return row;
            }
        }
        return null;
    }

    /** Whether the member has a home in the community. */
    private static boolean resident(MeilinServer.Store s, String member, String communityId) {
        for (JsonElement e : s.where("my_communities", "member_id", member)) {
            if (str(e.getAsJsonObject(), "community_id").equals(communityId)) {
                return true;
            }
        }
        return false;
    }

    private static void car(JsonObject row, MeilinServer.Request req) {
        for (String f : new String[]{"color", "models", "plate_color", "plate_number"}) {
            row.addProperty(f, req.p("subd[" + f + "]"));
        }
    }

    private static JsonArray page(List<JsonObject> rows, MeilinServer.Request req) {
        int start = Integer.parseInt(req.p("start_num").isEmpty() ? "0" : req.p("start_num"));
        int per = Integer.parseInt(req.p("per_pager_nums").isEmpty() ? "15" : req.p("per_pager_nums"));
        JsonArray out = new JsonArray();
        for (int i = start; i < rows.size() && i < start + per; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean signedOn(MeilinServer.Store s, String member, LocalDate day) {
        for (JsonElement e : s.where("signs", "member_id", member)) {
            if (day.toString().equals(str(e.getAsJsonObject(), "sign_date"))) {
                return true;
            }
        }
        return false;
    }

    private static int pointsOn(MeilinServer.Store s, String member, LocalDate day) {
        int sum = 0;
        for (JsonElement e : s.where("signs", "member_id", member)) {
            if (day.toString().equals(str(e.getAsJsonObject(), "sign_date"))) {
                sum += Integer.parseInt(str(e.getAsJsonObject(), "points"));
            }
        }
        return sum;
    }

    /** A member's points: what the sign-ins earned. */
    private static int points(MeilinServer.Store s, String member) {
        int sum = 0;
        for (JsonElement e : s.where("signs", "member_id", member)) {
            sum += Integer.parseInt(str(e.getAsJsonObject(), "points"));
        }
        return sum;
    }

    /** A member's place among all members with sign-ins. */
    private static int rank(MeilinServer.Store s, String member) {
        int mine = points(s, member);
        List<String> ahead = new ArrayList<>();
        for (JsonElement e : s.table("signs")) {
            String m = str(e.getAsJsonObject(), "member_id");
            if (!ahead.contains(m) && points(s, m) > mine) {
                ahead.add(m);
            }
        }
        return ahead.size() + 1;
    }

    private static String str(JsonObject o, String f) {
        JsonElement v = o.get(f);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static double dist(JsonObject p, double lat, double lng) {
        return Math.pow(p.get("lat").getAsDouble() - lat, 2) + Math.pow(p.get("lng").getAsDouble() - lng, 2);
    }
}
