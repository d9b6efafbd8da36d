package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.fail;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server stand-in's actions for the start, login and home tabs: face enrolment and face login
 * (table faces), the friends list HomeActivity syncs, the "me" tab's summary and invite link, and
 * the property-service tab (tables properties, property_kefu; the menu from apps).
 *
 * A face is matched by its print: the stand-in has no face model, so the print of an uploaded
 * face image is the md5 of its bytes (the app re-encodes the camera frame as JPEG, so one face
 * image always gives the same print, and another image another).
 */
class HomeActions {
    private static final String[] USER_INFO = {"coupon_nums", "balance", "meilin_code", "member_id", "avatar",
            "my_qrcode", "nick_name", "true_name", "sex", "birthday", "integral", "idcard", "qq", "signature",
            "family_role", "owner_type", "mobile_phone", "phone_is_verify", "email", "email_is_verify",
            "is_receive_notice", "session_key", "chat_account", "chat_pwd", "is_true_name"};

    static void register() {
        // Enrol a face (FaceLivenessExpActivity): for member_id, or for the member with that phone;
        // an unknown phone registers a new member, with a chat account and password as the seed's
        // members have. The member's earlier face is replaced.
        ACTIONS.put("user/face_reg", (req, s) -> {
            String phone = req.p("mobile_phone");
            String print = req.fileMd5.get("face_img");
            if (phone.isEmpty()) {
                return fail("请输入手机号");
            }
            if (print == null) {
                return fail("请上传人脸照片");
            }
            JsonObject member = req.p("member_id").isEmpty()
                    ? s.find("members", "mobile_phone", phone) : s.find("members", "member_id", req.p("member_id"));
            if (member != null && !phone.equals(str(member, "mobile_phone"))) {
                return fail("手机号与账号不符");
            }
            if (member == null) {
                member = new JsonObject();
                String id = s.nextId("members", "member_id");
                member.addProperty("member_id", id);
                member.addProperty("mobile_phone", phone);
                member.addProperty("nick_name", phone.substring(Math.max(0, phone.length() - 4)));
                member.addProperty("session_key", "sk-" + id);
                member.addProperty("chat_account", "ml_" + id);
                member.addProperty("chat_pwd", "cp-" + id);
                member.addProperty("meilin_code", String.format("ML%04d", Integer.parseInt(id)));
                member.addProperty("balance", "0.00");
                member.addProperty("is_true_name", "N");
                s.table("members").add(member);
            }
            s.table("faces").remove(s.find("faces", "member_id", str(member, "member_id")));
            JsonObject face = new JsonObject();
            face.addProperty("member_id", str(member, "member_id"));
            face.addProperty("print", print);
            s.table("faces").add(face);
            return ok(new JsonPrimitive("人脸录入成功"));
        });
        // Face login (FaceLoginpActivity): the member with that phone (and member_id, when sent)
        // whose enrolled face has the uploaded image's print; replies with the member, the
        // member's communities (the current one, is_default Y, first) and addresses.
        ACTIONS.put("user/get_face_login", (req, s) -> {
            JsonObject member = s.find("members", "mobile_phone", req.p("mobile_phone"));
            if (member == null || !req.p("member_id").isEmpty() && !req.p("member_id").equals(str(member, "member_id"))) {
                return fail("该手机号未注册");
            }
            String id = str(member, "member_id");
            JsonObject face = s.find("faces", "member_id", id);
            if (face == null) {
                return fail("请先录入人脸");
            }
            String print = req.fileMd5.get("face_img");
            if (print == null || !print.equals(face.get("print").getAsString())) {
                return fail("人脸识别失败，请重试");
            }
            JsonObject info = new JsonObject();
            for (String f : USER_INFO) {
                info.addProperty(f, str(member, f));
            }
            info.addProperty("coupon_nums", String.valueOf(s.where("coupon_claims", "member_id", id).size()));
            info.addProperty("integral", String.valueOf(points(s, id)));
            JsonObject data = new JsonObject();
            data.addProperty("is_perfect_info", str(member, "true_name").isEmpty() ? "N" : "Y");
            data.add("user_info", info);
            data.add("my_community", myCommunities(s, id));
            data.add("address", s.where("addresses", "member_id", id));
            return ok(data);
        });
        // The chat contacts: the member's friends, with whether the member follows each.
        ACTIONS.put("user/friends_list", (req, s) -> {
            JsonObject me = member(req, s);
            if (me == null) {
                return kicked(req, s);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("friends", "member_id", req.p("user_id"))) {
                JsonObject friend = s.find("members", "member_id", str(e.getAsJsonObject(), "friend_id"));
                JsonObject row = new JsonObject();
                for (String f : new String[]{"chat_account", "avatar", "nick_name", "sex", "signature"}) {
                    row.addProperty(f, str(friend, f));
                }
                row.addProperty("is_at", follows(s, req.p("user_id"), str(friend, "member_id")) ? "Y" : "N");
                out.add(row);
            }
            return ok(out);
        });
        // The "me" tab: balance, points, coupons claimed, follows and fans, signature.
        ACTIONS.put("user/home", (req, s) -> {
            JsonObject me = member(req, s);
            if (me == null) {
                return kicked(req, s);
            }
            String id = req.p("user_id");
            JsonObject data = new JsonObject();
            JsonArray tasks = s.table("share_tasks");
            data.addProperty("share_txt", tasks.size() == 0 ? ""
                    : "邀请好友得" + str(tasks.get(0).getAsJsonObject(), "share_integral") + "积分");
            data.addProperty("balance", str(me, "balance").isEmpty() ? "0.00" : str(me, "balance"));
            data.addProperty("integral", String.valueOf(points(s, id)));
            data.addProperty("coupon", String.valueOf(s.where("coupon_claims", "member_id", id).size()));
            data.addProperty("is_true_name", str(me, "is_true_name").isEmpty() ? "N" : str(me, "is_true_name"));
            data.addProperty("at_nums", String.valueOf(s.where("follows", "member_id", id).size()));
            data.addProperty("fans", String.valueOf(s.where("follows", "at_member_id", id).size()));
            data.addProperty("signature", str(me, "signature"));
            return ok(data);
        });
        // 个人信息's 保存: the member's nickname, and the uploaded avatar (kept under its URL) when one is sent.
        ACTIONS.put("user/edit_info", (req, s) -> {
            JsonObject me = member(req, s);
            if (me == null) {
                return kicked(req, s);
            }
            if (req.p("nick_name").isEmpty()) {
                return fail("请填写昵称");
            }
            me.addProperty("nick_name", req.p("nick_name"));
            if (req.urls("avatar").size() > 0) {
                me.addProperty("avatar", req.urls("avatar").get(0).getAsString());
            }
            JsonObject data = new JsonObject();
            data.addProperty("nick_name", str(me, "nick_name"));
            data.addProperty("avatar", str(me, "avatar"));
            return ok(data);
        });
        // The invite page to share: the share task's text, with a link naming the inviting member.
        ACTIONS.put("share/share_reg", (req, s) -> {
            JsonObject me = member(req, s);
            if (me == null) {
                return kicked(req, s);
            }
            JsonArray tasks = s.table("share_tasks");
            if (tasks.size() == 0) {
                return fail("暂无分享内容");
            }
            JsonObject task = tasks.get(0).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("title", str(task, "share_title"));
            data.addProperty("content", str(task, "share_content"));
            data.addProperty("images", str(task, "share_images"));
            data.addProperty("url", str(task, "share_url") + "?invite=" + str(me, "meilin_code"));
            return ok(data);
        });
        // The property-service tab: the community's property company, its customer-service chat
        // accounts and the service menu (the shown apps grouped by nav_tag).
        ACTIONS.put("menu/menu_list", (req, s) -> {
            JsonObject community = s.find("communities", "community_id", req.p("community_id"));
            if (community == null) {
                return fail("小区不存在");
            }
            String propertyId = str(community, "property_id");
            JsonObject property = s.find("properties", "property_id", propertyId);
            JsonArray kefu = new JsonArray();
            for (JsonElement e : s.where("property_kefu", "property_id", propertyId)) {
                JsonObject k = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String f : new String[]{"chat_account", "nick_name", "avatar"}) {
                    row.addProperty(f, str(k, f));
                }
                kefu.add(row);
            }
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : s.where("apps", "is_show", "Y")) {
                groups.computeIfAbsent(str(e.getAsJsonObject(), "nav_tag"), k -> new JsonArray()).add(e);
            }
            JsonArray menu = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("tag_name", g.getKey());
                row.add("tag_data", g.getValue());
                menu.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("kefu_list", kefu);
            data.addProperty("service_tel", str(community, "property_telephone"));
            data.addProperty("property_full_name", str(community, "property_full_name"));
            data.addProperty("property_address", property == null ? "" : str(property, "property_address"));
            data.addProperty("property_logo", property == null ? "" : str(property, "property_logo"));
            data.add("menu_data", menu);
            return ok(data);
        });
    }

    /** The member sending the request, when its session_key is the member's; else null. */
    private static JsonObject member(MeilinServer.Request req, MeilinServer.Store s) {
        JsonObject m = s.find("members", "member_id", req.p("user_id"));
        return m != null && str(m, "session_key").equals(req.p("session_key")) ? m : null;
    }

    private static JsonObject kicked(MeilinServer.Request req, MeilinServer.Store s) {
        return s.find("members", "member_id", req.p("user_id")) == null
                ? fail("会员不存在！") : reply("405", new JsonPrimitive("您的账号已在其他设备登录"));
    }

    /** The member's rooms (my_communities) with their community's fields, the current one first. */
    private static JsonArray myCommunities(MeilinServer.Store s, String member) {
        JsonArray out = new JsonArray();
        for (String def : new String[]{"Y", "N"}) {
            for (JsonElement e : s.where("my_communities", "member_id", member)) {
                JsonObject row = e.getAsJsonObject();
                if (!def.equals(str(row, "is_default"))) {
                    continue;
                }
                JsonObject c = s.find("communities", "community_id", str(row, "community_id"));
                JsonObject o = c == null ? new JsonObject() : c.deepCopy();
                for (Map.Entry<String, JsonElement> f : row.entrySet()) {
                    o.add(f.getKey(), f.getValue());
                }
                JsonObject room = s.find("room_owners", "room_id", str(row, "room_id"));
                o.addProperty("room_address", str(room, "room_address"));
                out.add(o);
            }
        }
        return out;
    }

    private static boolean follows(MeilinServer.Store s, String member, String other) {
        for (JsonElement e : s.where("follows", "member_id", member)) {
            if (other.equals(str(e.getAsJsonObject(), "at_member_id"))) {
                return true;
            }
        }
        return false;
    }

    /** A member's points: what the sign-ins earned. */
    private static int points(MeilinServer.Store s, String member) {
        int sum = 0;
        for (JsonElement e : s.where("signs", "member_id", member)) {
            sum += Integer.parseInt(str(e.getAsJsonObject(), "points"));
        }
        return sum;
    }

    private static String str(JsonObject o, String f) {
        JsonElement v = o == null ? null : o.get(f);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
