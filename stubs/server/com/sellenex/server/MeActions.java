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

import java.util.Locale;

/**
 * The server stand-in's actions for the Me tab's screens and the home tab's lottery: the coupons
 * a member claimed (coupon_claims), a balance top-up order (recharges; it stays unpaid, as payment
 * does here), and the red-packet draw of a community's session (hongbao, with the session's
 * packets in hongbao_prizes, handed out in order, and the draws in hongbao_draws; a packet is
 * added to the member's balance).
 */
class MeActions {

    static void register() {
        // 我的优惠券: the coupons the member claimed, as the coupon list shows them (is_get Y).
        ACTIONS.put("coupon/my_coupon", (req, s) -> {
            if (member(req, s) == null) {
                return kicked(req, s);
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.where("coupon_claims", "member_id", req.p("user_id"))) {
                JsonObject c = s.find("coupons", "coupon_id", str(e.getAsJsonObject(), "id"));
                if (c != null) {
                    JsonObject row = c.deepCopy();
                    row.addProperty("is_get", "Y");
                    rows.add(row);
                }
            }
            return rows.size() == 0 ? fail("暂无优惠券") : ok(rows);
        });
        // A top-up order for amount, unpaid until the bank says otherwise (it never does here).
        write("user/recharge", (req, s) -> {
            if (member(req, s) == null) {
                return kicked(req, s);
            }
            double amount;
            try {
                amount = Double.parseDouble(req.p("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                return fail("请输入充值金额");
            }
            JsonObject row = new JsonObject();
            String id = s.nextId("recharges", "recharge_id");
            row.addProperty("recharge_id", id);
            row.addProperty("order_sn", "CZ" + id);
            row.addProperty("member_id", req.p("user_id"));
            row.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
            row.addProperty("is_paid", "N");
            s.table("recharges").add(row);
            JsonObject data = new JsonObject();
            data.add("order_sn", row.get("order_sn"));
            data.add("amount", row.get("amount"));
            return ok(data);
        });
        // The community's red-packet session, with the packet the member drew in it ("" if none).
        ACTIONS.put("hongbao/hongbao_info", (req, s) -> {
            if (member(req, s) == null) {
                return kicked(req, s);
            }
            JsonObject hb = s.find("hongbao", "community_id", req.p("community_id"));
            if (hb == null || !"Y".equals(str(hb, "is_show_hongbao"))) {
                return fail("本小区暂无抽奖活动");
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_show_hongbao", str(hb, "is_show_hongbao"));
            data.addProperty("is_open", str(hb, "is_open"));
            data.addProperty("start_time", hb.get("start_time").getAsLong());
            data.addProperty("last_time", hb.get("last_time").getAsLong());
            JsonObject mine = drawOf(s, hb, req.p("user_id"));
            data.addProperty("amount", mine == null ? "" : str(mine, "amount"));
            return ok(data);
        });
        // Draw: once per member and session, between its start and end, while packets are left.
        write("hongbao/hongbao_draw", (req, s) -> {
            JsonObject me = member(req, s);
            if (me == null) {
                return kicked(req, s);
            }
            JsonObject hb = s.find("hongbao", "community_id", req.p("community_id"));
            if (hb == null || !"Y".equals(str(hb, "is_show_hongbao")) || !"Y".equals(str(hb, "is_open"))) {
                return fail("本小区暂无抽奖活动");
            }
            long now = System.currentTimeMillis() / 1000;
            if (now < hb.get("start_time").getAsLong()) {
                return fail("活动暂未开始");
            }
            if (now > hb.get("last_time").getAsLong()) {
                return fail("本场活动已结束");
            }
            if (drawOf(s, hb, req.p("user_id")) != null) {
                return fail("您已抽过本场红包");
            }
            int drawn = 0;
            for (JsonElement e : s.where("hongbao_draws", "community_id", str(hb, "community_id"))) {
                if (str(e.getAsJsonObject(), "start_time").equals(str(hb, "start_time"))) {
                    drawn++;
                }
            }
            JsonArray prizes = s.where("hongbao_prizes", "community_id", str(hb, "community_id"));
            if (drawn >= prizes.size()) {
                return fail("红包已抢完");
            }
            String amount = str(prizes.get(drawn).getAsJsonObject(), "amount");
            JsonObject draw = new JsonObject();
            draw.addProperty("community_id", str(hb, "community_id"));
            draw.addProperty("start_time", str(hb, "start_time"));
            draw.addProperty("member_id", req.p("user_id"));
            draw.addProperty("amount", amount);
            s.table("hongbao_draws").add(draw);
            double balance = (str(me, "balance").isEmpty() ? 0 : Double.parseDouble(str(me, "balance")))
                    + Double.parseDouble(amount);
            me.addProperty("balance", String.format(Locale.ROOT, "%.2f", balance));
            JsonObject data = new JsonObject();
            data.addProperty("amount", amount);
            data.add("balance", me.get("balance"));
            return ok(data);
        });
    }

    /** The member's draw in the community's current session, or null. */
    private static JsonObject drawOf(MeilinServer.Store s, JsonObject hb, String member) {
        for (JsonElement e : s.where("hongbao_draws", "member_id", member)) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "community_id").equals(str(hb, "community_id")) && str(d, "start_time").equals(str(hb, "start_time"))) {
                return d;
            }
        }
        return null;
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

    private static String str(JsonObject o, String f) {
        JsonElement v = o == null ? null : o.get(f);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
