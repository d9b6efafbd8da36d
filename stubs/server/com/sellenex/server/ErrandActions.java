package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.fail;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server stand-in's errands (跑腿): a resident places one for their community (table errands,
 * status "open"), an approved runner (legers row with audit_result "Y") of that community sees the
 * open ones and takes one (status "taken", runner_id). A member applies to be a runner (legers row
 * with audit_result "A" until audited).
 */
class ErrandActions {
    static void register() {
        // Apply to be a runner (IdentityAuthenticationActivity): name, ID number and the ID card's
        // validity; the application (or a refused one sent again) waits for the audit (audit_result "A").
        write("legwork/add_leger", (req, s) -> {
            for (String f : new String[]{"true_name", "idcard", "validity"}) {
                if (req.p("leger[" + f + "]").isEmpty()) {
                    return fail("请填写完整的身份信息");
                }
            }
            JsonObject row = s.find("legers", "member_id", req.p("user_id"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("member_id", req.p("user_id"));
                s.table("legers").add(row);
            }
            row.addProperty("community_id", req.p("community_id"));
            for (String f : new String[]{"true_name", "idcard", "validity"}) {
                row.addProperty(f, req.p("leger[" + f + "]"));
            }
            row.addProperty("audit_result", "A");
            return ok(new JsonPrimitive("已提交审核"));
        });
        // Place an errand: what to do, where, when, the fee offered and a contact phone.
        write("legwork/add_order", (req, s) -> {
            JsonObject row = new JsonObject();
            row.addProperty("order_id", s.nextId("errands", "order_id"));
            row.addProperty("member_id", req.p("user_id"));
            row.addProperty("community_id", req.p("community_id"));
            for (String f : new String[]{"content", "address", "service_time", "fee", "telephone"}) {
                row.addProperty(f, req.p("order[" + f + "]"));
            }
            row.addProperty("status", "open");
            row.addProperty("runner_id", "");
            row.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.table("errands").add(row);
            return ok(row);
        });
        // The open errands of the runner's community, newest first.
        ACTIONS.put("legwork/order_list", (req, s) -> {
            if (!approved(s, req.p("user_id"))) {
                return fail("您还不是飞人");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("errands", "community_id", req.p("community_id"))) {
                if ("open".equals(e.getAsJsonObject().get("status").getAsString())) {
                    out.add(e);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) {
                newestFirst.add(out.get(i));
            }
            return ok(newestFirst);
        });
        // Take an open errand; one already taken is refused.
        write("legwork/take_order", (req, s) -> {
            if (!approved(s, req.p("user_id"))) {
                return fail("您还不是飞人");
            }
            JsonObject row = s.find("errands", "order_id", req.p("order_id"));
            if (row == null || !"open".equals(row.get("status").getAsString())) {
                return fail("该订单已被接走");
            }
            row.addProperty("status", "taken");
            row.addProperty("runner_id", req.p("user_id"));
            return ok(row);
        });
    }

    private static boolean approved(MeilinServer.Store s, String member) {
        JsonObject leger = s.find("legers", "member_id", member);
        return leger != null && "Y".equals(leger.get("audit_result").getAsString());
    }
}
