package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.fail;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.reply;
import static com.sellenex.server.MeilinServer.write;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The server stand-in's actions for the home tab (Fragment1) and the screens it opens: the member's
 * communities (list, switch, unbind, bind through City1, verify through IdChangeActivity), the home
 * page data, "my apps", daily sign-in and the errand-runner check.
 */
class FragmentOneActions {

    static void register() {
        // The member's communities, the current one (is_default Y) first.
        ACTIONS.put("community/my_community", (req, s) -> {
            JsonObject member = s.find("members", "member_id", req.p("user_id"));
            if (member == null) {
                return fail("会员不存在！");
            }
            if (!str(member, "session_key").equals(req.p("session_key"))) {
                return reply("405", new JsonPrimitive("您的账号已在其他设备登录"));
            }
            JsonArray out = new JsonArray();
            for (String def : new String[]{"Y", "N"}) {
                for (JsonElement e : s.where("my_communities", "member_id", req.p("user_id"))) {
                    if (def.equals(str(e.getAsJsonObject(), "is_default"))) {
                        out.add(myCommunity(s, e.getAsJsonObject()));
                    }
                }
            }
            return ok(out);
        });
        // Make one of the member's communities the current one.
        ACTIONS.put("community/change_community", (req, s) -> {
            JsonObject row = own(s, req.p("user_id"), req.p("comn[mycommunity_id]"));
            if (row == null || !str(row, "community_id").equals(req.p("comn[community_id]"))) {
                return fail("小区不存在");
            }
            for (JsonElement e : s.where("my_communities", "member_id", req.p("user_id"))) {
                e.getAsJsonObject().addProperty("is_default", e == row ? "Y" : "N");
            }
            return ok(new JsonPrimitive("切换成功"));
        });
        // Unbind an unverified community; the member keeps at least one.
        ACTIONS.put("community/del_my_community", (req, s) -> {
            JsonObject row = own(s, req.p("user_id"), req.p("mycommunity_id"));
            if (row == null) {
                return fail("小区不存在");
            }
            if ("Y".equals(str(row, "is_real"))) {
                return fail("认证小区不能解绑");
            }
            if (s.where("my_communities", "member_id", req.p("user_id")).size() < 2) {
                return fail("不能解绑全部小区");
            }
            s.table("my_communities").remove(row);
            if ("Y".equals(str(row, "is_default"))) {
                s.where("my_communities", "member_id", req.p("user_id")).get(0).getAsJsonObject().addProperty("is_default", "Y");
            }
            return ok(new JsonPrimitive("解绑成功"));
        });
        // City1: the cities, the communities of a city, and binding one (it becomes the current one).
        ACTIONS.put("community/city_list", (req, s) -> ok(s.table("cities")));
        ACTIONS.put("community/community_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("communities", "city_id", req.p("city_id"))) {
                out.add(copy(e.getAsJsonObject(), "community_id", "community_name"));
            }
            return ok(out);
        });
        ACTIONS.put("community/add_community", (req, s) -> {
            String user = req.p("user_id");
            if (s.find("communities", "community_id", req.p("community_id")) == null) {
                return fail("小区不存在");
            }
            for (JsonElement e : s.where("my_communities", "member_id", user)) {
                if (str(e.getAsJsonObject(), "community_id").equals(req.p("community_id"))) {
                    return fail("您已绑定该小区");
                }
            }
            for (JsonElement e : s.where("my_communities", "member_id", user)) {
                e.getAsJsonObject().addProperty("is_default", "N");
            }
            JsonObject row = new JsonObject();
            row.addProperty("mycommunity_id", s.nextId("my_communities", "mycommunity_id"));
            row.addProperty("member_id", user);
            row.addProperty("community_id", req.p("community_id"));
            for (String f : new String[]{"room_id", "building_id", "unit_number"}) {
                row.addProperty(f, "");
            }
            row.addProperty("is_real", "N");
            row.addProperty("verify_type", "N");
            row.addProperty("is_default", "Y");
            s.table("my_communities").add(row);
            return ok(new JsonPrimitive("绑定成功"));
        });
        // IdChangeActivity: the owner's name of a room of that community verifies the member there.
        ACTIONS.put("community/verify_community", (req, s) -> {
            JsonObject row = own(s, req.p("user_id"), req.p("mycommunity_id"));
            if (row == null) {
                return fail("小区不存在");
            }
            for (JsonElement e : s.where("room_owners", "community_id", str(row, "community_id"))) {
                JsonObject room = e.getAsJsonObject();
                if (str(room, "owner_name").equals(req.p("true_name"))) {
                    row.addProperty("room_id", str(room, "room_id"));
                    row.addProperty("is_real", "Y");
                    row.addProperty("verify_type", "Y");
                    return ok(new JsonPrimitive("认证成功"));
                }
            }
            return fail("姓名与业主信息不符");
        });
        // The member's "my apps" strip.
        ACTIONS.put("menu/my_menu_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("member_apps", "member_id", req.p("user_id"))) {
                JsonObject app = s.find("apps", "menu_id", str(e.getAsJsonObject(), "menu_id"));
                if (app != null) {
                    out.add(app);
                }
            }
            return ok(out);
        });
        // The home page of a community.
        ACTIONS.put("user/meilin", (req, s) -> {
            String cid = req.p("community_id");
            JsonObject com = s.find("communities", "community_id", cid);
            if (com == null) {
                return fail("小区不存在");
            }
            JsonObject data = new JsonObject();
            JsonObject hcmenu = new JsonObject();
            hcmenu.addProperty("is_show_service", str(com, "is_show_service"));
            hcmenu.addProperty("is_show_help", str(com, "is_show_help"));
            data.add("hcmenu", hcmenu);
            data.add("boot_adv", new JsonArray());
            JsonObject w = s.find("weather", "city_id", req.p("city_id"));
            if (w != null) {
                data.add("weadata", copy(w, "temp1", "weather", "pol", "img1"));
                data.addProperty("week_data", str(w, "week_data"));
                data.addProperty("car_limit", str(w, "car_limit"));
                data.addProperty("lunar_data", str(w, "lunar_data"));
            }
            data.add("any_notice", s.where("help_notices", "community_id", cid));
            JsonObject hb = s.find("hongbao", "community_id", cid);
            if (hb != null) {
                JsonObject h = copy(hb, "is_show_hongbao", "is_open");
                h.addProperty("start_time", hb.get("start_time").getAsLong());
                h.addProperty("last_time", hb.get("last_time").getAsLong());
                data.add("hongbao", h);
            }
            JsonObject community = copy(com, "property_id", "property_full_name");
            community.add("app_home_menu", s.where("home_menu", "community_id", cid));
            data.add("community", community);
            data.add("hot_goods", s.table("hot_goods"));
            data.add("notice_bbs", s.where("notice_bbs", "community_id", cid));
            data.add("adv_list", s.where("ads", "community_id", cid));
            // Neighbours to @: other members of the community whom the asker does not follow yet.
            JsonArray recom = new JsonArray();
            List<String> skip = new ArrayList<>(List.of(req.p("user_id")));
            for (JsonElement e : s.where("follows", "member_id", req.p("user_id"))) {
                skip.add(str(e.getAsJsonObject(), "at_member_id"));
            }
            for (JsonElement e : s.where("my_communities", "community_id", cid)) {
                JsonObject m = s.find("members", "member_id", str(e.getAsJsonObject(), "member_id"));
                if (m != null && !skip.contains(str(m, "member_id"))) {
                    skip.add(str(m, "member_id"));
                    recom.add(copy(m, "member_id", "nick_name", "avatar"));
                }
            }
            data.addProperty("is_show_at_freinds", recom.size() > 0 ? "Y" : "N");
            data.add("recom_at_freinds", recom);
            data.add("headlines_news", s.where("headlines", "community_id", cid));
            return ok(data);
        });
        // Daily sign-in: once a day, 5 points.
        write("sign/sign_on", (req, s) -> {
            String today = LocalDate.now().toString();
            for (JsonElement e : s.where("signs", "member_id", req.p("user_id"))) {
                if (today.equals(str(e.getAsJsonObject(), "sign_date"))) {
                    return fail("您今天已经签到过了");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("member_id", req.p("user_id"));
            row.addProperty("sign_date", today);
            row.addProperty("points", "5");
            row.addProperty("lng", req.p("sign[lng]"));
            row.addProperty("lat", req.p("sign[lat]"));
            s.table("signs").add(row);
            return ok(new JsonPrimitive("签到成功，获得5积分"));
        });
        // The errand-runner's audit: NO when the member never applied.
        ACTIONS.put("legwork/leger_home", (req, s) -> {
            JsonObject leger = s.find("legers", "member_id", req.p("user_id"));
            JsonObject data = new JsonObject();
            data.addProperty("audit_result", leger == null ? "NO" : str(leger, "audit_result"));
            return ok(data);
        });
    }

    /** A scanned visitor pass (qrc/auto_qrc, type V): the visitor_passes row of the code, with its room; else refused. */
    static JsonObject visitorPass(MeilinServer.Request req, MeilinServer.Store s) {
        JsonObject pass = s.find("visitor_passes", "qr_code", req.p("subd[qr_code]"));
        if (pass == null) {
            return fail("无效的二维码");
        }
        JsonObject data = copy(pass, "visitor_name", "visitor_phone", "visit_time");
        JsonObject room = s.find("room_owners", "room_id", str(pass, "room_id"));
        data.addProperty("room_address", room == null ? "" : str(room, "room_address"));
        data.addProperty("owner_name", room == null ? "" : str(room, "owner_name"));
        return ok(data);
    }

    /** A my_communities row joined with its community and room, as community/my_community sends it. */
    private static JsonObject myCommunity(MeilinServer.Store s, JsonObject row) {
        JsonObject com = s.find("communities", "community_id", str(row, "community_id"));
        JsonObject out = copy(com, "city_id", "city_name", "community_id", "community_name", "property_id",
                "property_full_name", "property_telephone", "show_smart_lock", "is_pay", "agent_id", "community_no");
        for (String f : new String[]{"mycommunity_id", "room_id", "building_id", "unit_number", "is_real", "verify_type", "is_default"}) {
            out.addProperty(f, str(row, f));
        }
        JsonObject room = s.find("room_owners", "room_id", str(row, "room_id"));
        out.addProperty("room_address", room == null ? "" : str(room, "room_address"));
        return out;
    }

    private static JsonObject own(MeilinServer.Store s, String member, String mycommunityId) {
        JsonObject row = s.find("my_communities", "mycommunity_id", mycommunityId);
        return row != null && str(row, "member_id").equals(member) ? row : null;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, str(from, f));
        }
        return o;
    }

    private static String str(JsonObject o, String f) {
        JsonElement v = o.get(f);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
