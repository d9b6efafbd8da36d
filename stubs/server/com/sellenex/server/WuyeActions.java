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
import java.util.UUID;

/** The server stand-in's actions for property services: bills, utilities, complaints, repairs, notices. */
class WuyeActions {
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject copy(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                o.add(f, from.get(f));
            }
        }
        return o;
    }

    static int num(String s, int dflt) {
        return s.isEmpty() ? dflt : Integer.parseInt(s);
    }

    static void register() {
        // A property bill: its room and its lines (bills).
        ACTIONS.put("bill/bill_detail", (req, s) -> {
            JsonObject b = s.find("bills", "bills_id", req.p("bills_id"));
            if (b == null) {
                return fail("账单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("room_data", copy(b, "property_id", "property_full_name", "community_id", "community_name",
                    "room_address", "owner_name", "building_area", "is_pay_all"));
            data.add("bill_data", copy(b, "bills_id", "bill_no", "bill_name", "bill_data", "amount", "is_paid",
                    "paid_time", "pay_type", "bill_content"));
            return ok(data);
        });
        // The invoice asked for with a bill, kept on the bill until it is paid.
        write("bill/do_invoice", (req, s) -> {
            JsonObject b = s.find("bills", "bills_id", req.p("bill[bills_id]"));
            if (b == null) {
                return fail("账单不存在");
            }
            JsonObject invoice = new JsonObject();
            for (String f : new String[]{"is_need_invoice", "invoice_type", "title_type", "invoice_title", "contacts",
                    "telephone", "delivery_way", "delivery_time", "address_id", "Tax_ID_Number", "invoice_fee"}) {
                invoice.addProperty(f, req.p("bill[" + f + "]"));
            }
            b.add("invoice", invoice);
            return ok(new JsonPrimitive("提交成功"));
        });
        // The member's property bills in a community, newest month first (WuyeBillListActivity).
        ACTIONS.put("bill/bill_list", (req, s) -> {
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : s.where("bills", "member_id", req.p("user_id"))) {
                if (e.getAsJsonObject().get("community_id").getAsString().equals(req.p("community_id"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort((a, b) -> b.get("bill_data").getAsString().compareTo(a.get("bill_data").getAsString()));
            JsonArray out = new JsonArray();
            for (JsonObject b : rows) {
                out.add(copy(b, "bills_id", "bill_no", "bill_name", "bill_data"));
            }
            return ok(out);
        });
        // What a room prepays (PrePayment): its owner and address, and the fee lines, area and
        // monthly amount of its latest bill.
        ACTIONS.put("bill/prepay_info", (req, s) -> {
            JsonObject r = s.find("room_owners", "room_id", req.p("room_id"));
            if (r == null) {
                return fail("没有该房间的信息");
            }
            JsonObject latest = null;
            for (JsonElement e : s.where("bills", "room_id", req.p("room_id"))) {
                JsonObject b = e.getAsJsonObject();
                if (latest == null || b.get("bill_data").getAsString().compareTo(latest.get("bill_data").getAsString()) > 0) {
                    latest = b;
                }
            }
            if (latest == null) {
                return fail("该房间还没有账单");
            }
            JsonObject data = copy(r, "room_id", "community_id", "owner_name", "room_address");
            for (String f : new String[]{"property_id", "property_full_name", "community_name", "building_area", "bills_id", "amount"}) {
                data.add(f, latest.get(f));
            }
            data.add("bill_contents", latest.get("bill_content"));
            return ok(data);
        });
        // The owner and address of a room, with a fresh save token for the utility submit.
        ACTIONS.put("user/get_room_info", (req, s) -> {
            JsonObject r = s.find("room_owners", "room_id", req.p("room_id"));
            if (r == null) {
                return fail("没有该房间的信息");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            s.saveTokens.put(token, req.p("user_id"));
            JsonObject data = new JsonObject();
            data.add("room_data", copy(r, "owner_name", "room_address"));
            data.addProperty("save_token", token);
            return ok(data);
        });
        // A water, power or gas bill to pay: replies with its bills_id.
        write("bill/utilities_submit", (req, s) -> {
            if (s.find("room_owners", "room_id", req.p("bill[room_id]")) == null) {
                return fail("没有该房间的信息");
            }
            JsonObject row = new JsonObject();
            row.addProperty("bills_id", s.nextId("utility_bills", "bills_id"));
            row.addProperty("member_id", req.p("user_id"));
            for (String f : new String[]{"room_id", "community_id", "bill_no", "pay_amount"}) {
                row.addProperty(f, req.p("bill[" + f + "]"));
            }
            row.addProperty("is_paid", "N");
            row.addProperty("post_time", now());
            s.table("utility_bills").add(row);
            return ok(row.get("bills_id"));
        });
        // The member's water, power and gas bills with their room, newest first (HydropowerCoalCaptureHistory).
        ACTIONS.put("bill/utilities_list", (req, s) -> {
            JsonArray out = new JsonArray();
            JsonArray mine = s.where("utility_bills", "member_id", req.p("user_id"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject b = mine.get(i).getAsJsonObject();
                JsonObject row = copy(b, "bills_id", "bill_no", "pay_amount", "is_paid", "post_time");
                JsonObject room = s.find("room_owners", "room_id", b.get("room_id").getAsString());
                row.addProperty("room_address", room == null ? "" : room.get("room_address").getAsString());
                out.add(row);
            }
            return ok(out);
        });
        // The repair charge standards of a community (ShoufeiBiaozhunActivity).
        ACTIONS.put("repair/charge_standard", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("repair_charges", "community_id", req.p("community_id"))) {
                out.add(copy(e.getAsJsonObject(), "charge_name", "charge_fee", "unit"));
            }
            return ok(out);
        });
        // A scanned repair-order QR code (type R) gives the order with its media, costs and room
        // (Fragment1 opens RepairInfoActivity); a visitor pass (type V) is FragmentOneActions.visitorPass.
        write("qrc/auto_qrc", (req, s) -> {
            if ("V".equals(req.p("subd[qr_type]"))) {
                return FragmentOneActions.visitorPass(req, s);
            }
            JsonObject r = "R".equals(req.p("subd[qr_type]")) ? s.find("repairs", "repair_qrcode", req.p("subd[qr_code]")) : null;
            if (r == null) {
                return fail("无效的二维码");
            }
            JsonObject data = copy(r, "repair_id", "repair_no", "repair_status", "repair_time", "serving_time", "sort_class",
                    "parent_class", "description", "pay_type", "paid_fee", "paid_time", "is_paid", "room_id", "cancel_reason",
                    "repair_qrcode", "ivv_json", "repaird");
            JsonObject owner = s.find("room_owners", "room_id", r.get("room_id").getAsString());
            JsonObject community = s.find("communities", "community_id", owner.get("community_id").getAsString());
            JsonObject room = copy(owner, "room_id", "owner_name", "room_address");
            room.add("community_name", community.get("community_name"));
            room.add("city_name", community.get("city_name"));
            data.add("room_info", room);
            return ok(data);
        });
        // A report of a house listing (JubaoListActivity) or a notice (LlyReportActivity): its reason and words are kept.
        write("report/do_report", (req, s) -> {
            if (req.p("report[reason]").isEmpty()) {
                return fail("请选择举报原因");
            }
            JsonObject row = new JsonObject();
            row.addProperty("report_id", s.nextId("reports", "report_id"));
            row.addProperty("member_id", req.p("user_id"));
            for (String f : new String[]{"type", "id", "reason", "content"}) {
                row.addProperty(f, req.p("report[" + f + "]"));
            }
            row.addProperty("post_time", now());
            s.table("reports").add(row);
            return ok(new JsonPrimitive("举报成功"));
        });
        // The member's complaints and praises (ParseActivity2).
        ACTIONS.put("feedback/get_feedback_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("feedbacks", "member_id", req.p("user_id"))) {
                out.add(copy(e.getAsJsonObject(), "feedback_id", "title", "content", "state", "post_time", "reply_images"));
            }
            return ok(out);
        });
        ACTIONS.put("feedback/get_feedback_info", (req, s) -> {
            JsonObject f = s.find("feedbacks", "feedback_id", req.p("feedback_id"));
            return f == null ? fail("反馈不存在") : ok(f);
        });
        // Rating the handling: kept on the complaint, which then reads 已评价.
        write("feedback/submit_feedback_comment", (req, s) -> {
            JsonObject f = s.find("feedbacks", "feedback_id", req.p("subd[feedback_id]"));
            if (f == null) {
                return fail("反馈不存在");
            }
            JsonObject c = new JsonObject();
            for (String k : new String[]{"service_speed", "service_quality", "satisfied", "contents"}) {
                c.addProperty(k, req.p("subd[" + k + "]"));
            }
            f.add("comment", c);
            f.addProperty("state", "已评价");
            JsonObject h = new JsonObject();
            h.addProperty("post_time", now());
            h.addProperty("state", "已评价");
            h.addProperty("remark", req.p("subd[contents]"));
            f.getAsJsonArray("feedback_history").add(h);
            return ok(new JsonPrimitive("评价成功"));
        });
        // A repair request: text, photos, voice or video. It gets a number and a QR code; the kept files
        // go into ivv_json as the scanned order carries them (qrc/auto_qrc), and their count into files.
        write("repair/do_repair", (req, s) -> {
            JsonObject row = new JsonObject();
            String id = s.nextId("repairs", "repair_id");
            row.addProperty("repair_id", id);
            row.addProperty("repair_no", "BX" + new SimpleDateFormat("yyyyMM").format(new Date()) + String.format("%04d", Long.parseLong(id)));
            row.addProperty("repair_qrcode", "RQ-" + id);
            row.addProperty("member_id", req.p("user_id"));
            for (String f : new String[]{"property_id", "community_id", "room_id", "parent_class", "sort_class", "name",
                    "contact", "position", "repair_time", "serving_time", "description"}) {
                row.addProperty(f, req.p("repair[" + f + "]"));
            }
            if (req.p("repair[serving_time]").isEmpty() && "尽快".equals(req.p("repair[repair_time]"))) {
                row.addProperty("serving_time", "尽快");
            }
            // Pending, as RepairsActivity's cache holds one: unpaid, with no costs, visit or master yet.
            for (String f : new String[]{"pay_type", "paid_fee", "paid_time", "cancel_reason"}) {
                row.addProperty(f, "");
            }
            row.addProperty("is_paid", "N");
            JsonObject repaird = new JsonObject();
            for (String f : new String[]{"come_in_time", "come_out_time", "service_charge", "total_cost", "repair_master_name",
                    "finished_time", "material_fee", "owner_cost"}) {
                repaird.addProperty(f, "");
            }
            row.add("repaird", repaird);
            row.addProperty("voice_time", req.p("voice_time[0]"));
            row.addProperty("files", req.files.size());
            JsonObject ivv = new JsonObject();
            for (String kind : new String[]{"voice", "images", "video"}) {
                JsonArray list = new JsonArray();
                for (JsonElement url : req.urls(kind)) {
                    JsonObject f = new JsonObject();
                    f.add(kind, url);
                    if (kind.equals("voice")) {
                        f.addProperty("voice_time", req.p("voice_time[" + list.size() + "]"));
                    } else if (kind.equals("video")) {
                        JsonArray img = req.urls("video_img");
                        f.add("video_img", img.size() > 0 ? img.get(0) : new JsonPrimitive(""));
                    }
                    list.add(f);
                }
                ivv.add(kind, list);
            }
            row.add("ivv_json", ivv);
            row.addProperty("repair_status", "待处理");
            row.addProperty("post_time", now());
            s.table("repairs").add(row);
            return ok(row.get("repair_id"));
        });
        // The member's repair orders, newest first (RepairsbillActivity1).
        ACTIONS.put("repair/get_repair_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("repairs", "member_id", req.p("user_id"))) {
                out.add(copy(e.getAsJsonObject(), "repair_id", "repair_status", "serving_time", "repair_time",
                        "parent_class", "sort_class", "description", "room_id", "post_time"));
            }
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) {
                newest.add(out.get(i));
            }
            return ok(newest);
        });
        // One of the member's repair orders, flat as RepairBill holds it (RepairInfoActivity1).
        ACTIONS.put("repair/repair_info", (req, s) -> {
            JsonObject r = s.find("repairs", "repair_id", req.p("repair_id"));
            if (r == null || !req.p("user_id").equals(r.get("member_id").getAsString())) {
                return fail("报修单不存在");
            }
            JsonObject data = copy(r, "repair_id", "repair_no", "repair_status", "repair_time", "serving_time", "sort_class",
                    "parent_class", "description", "pay_type", "paid_fee", "paid_time", "is_paid", "room_id", "cancel_reason",
                    "repair_qrcode", "voice_time");
            // The media of ivv_json, flat: all images, the last voice and video (as Fragment1 reads them).
            JsonArray images = new JsonArray();
            if (r.has("ivv_json")) {
                JsonObject ivv = r.getAsJsonObject("ivv_json");
                for (JsonElement e : ivv.getAsJsonArray("images")) {
                    images.add(e.getAsJsonObject().get("images"));
                }
                for (JsonElement e : ivv.getAsJsonArray("voice")) {
                    data.add("voice", e.getAsJsonObject().get("voice"));
                    data.add("voice_time", e.getAsJsonObject().get("voice_time"));
                }
                for (JsonElement e : ivv.getAsJsonArray("video")) {
                    data.add("video", e.getAsJsonObject().get("video"));
                    data.add("video_img", e.getAsJsonObject().get("video_img"));
                }
            }
            data.add("images", images);
            if (r.has("repaird")) {
                for (String k : r.getAsJsonObject("repaird").keySet()) {
                    data.add(k, r.getAsJsonObject("repaird").get(k));
                }
            }
            JsonObject owner = s.find("room_owners", "room_id", r.get("room_id").getAsString());
            JsonObject community = s.find("communities", "community_id", owner.get("community_id").getAsString());
            data.add("owner_name", owner.get("owner_name"));
            data.add("room_address", owner.get("room_address"));
            data.add("community_name", community.get("community_name"));
            data.add("city_name", community.get("city_name"));
            return ok(data);
        });
        // The address of the nearest known place to a position.
        ACTIONS.put("region/gps2add", (req, s) -> {
            double lat = Double.parseDouble(req.p("gps_lat")), lng = Double.parseDouble(req.p("gps_lng"));
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonElement e : s.table("gps_places")) {
                JsonObject p = e.getAsJsonObject();
                double d = Math.pow(p.get("lat").getAsDouble() - lat, 2) + Math.pow(p.get("lng").getAsDouble() - lng, 2);
                if (d < bestD) {
                    bestD = d;
                    best = p;
                }
            }
            if (best == null) {
                return fail("无法定位");
            }
            JsonObject data = new JsonObject();
            data.add("address", best.get("address"));
            data.add("street", best.get("street"));
            data.add("street_number", best.get("street_number"));
            return ok(data);
        });
        // A location QR code names a place of gps_places by its location_no.
        ACTIONS.put("repair/QRC_location", (req, s) -> {
            JsonObject p = s.find("gps_places", "location_no", req.p("location_no"));
            return p == null ? fail("无效的二维码") : ok(copy(p, "address"));
        });
        // Notices of a community: its categories, and a page of one category (sort_id 0: all).
        ACTIONS.put("article/notice_list", (req, s) -> {
            String community = req.p("community_id");
            JsonArray sorts = new JsonArray();
            for (JsonElement e : s.where("notice_sorts", "community_id", community)) {
                sorts.add(e);
            }
            JsonArray notices = new JsonArray();
            int start = num(req.p("start_num"), 0), per = num(req.p("per_pager_nums"), 10), i = 0;
            for (JsonElement e : s.where("notices", "community_id", community)) {
                JsonObject n = e.getAsJsonObject();
                if (("0".equals(req.p("sort_id")) || n.get("sort_id").getAsString().equals(req.p("sort_id")))
                        && i++ >= start && notices.size() < per) {
                    notices.add(copy(n, "article_id", "article_title", "hits", "post_time", "url"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("sort", sorts);
            data.add("notice", notices);
            return ok(data);
        });
        // One notice; reading it counts a hit.
        ACTIONS.put("article/notice_info", (req, s) -> {
            JsonObject n = s.find("notices", "article_id", req.p("article_id"));
            if (n == null) {
                return fail("公告不存在");
            }
            n.addProperty("hits", String.valueOf(n.get("hits").getAsInt() + 1));
            return ok(copy(n, "article_id", "article_title", "hits", "post_time", "url"));
        });
        // Community headlines, grouped by date: [{"<date>": [headline, ...]}, ...], pages of 10.
        ACTIONS.put("news/headlines_more", (req, s) -> {
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            String date = null;
            int start = num(req.p("start_num"), 0), i = 0, n = 0;
            for (JsonElement e : s.where("headlines", "community_id", req.p("community_id"))) {
                JsonObject h = e.getAsJsonObject();
                if (i++ < start || n >= 10) {
                    continue;
                }
                n++;
                if (!h.get("date").getAsString().equals(date)) {
                    date = h.get("date").getAsString();
                    group = new JsonObject();
                    group.add(date, new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray(date).add(h);
            }
            JsonObject data = new JsonObject();
            data.add("headlines", groups);
            return ok(data);
        });
        // Housekeeping orders: one order, cancel (the timeline grows), delete a cancelled one.
        ACTIONS.put("service/get_service_order_info", (req, s) -> {
            JsonObject o = s.find("service_orders", "hservice_id", req.p("hservice_id"));
            return o == null ? fail("订单不存在") : ok(o);
        });
        write("service/cancel_service", (req, s) -> {
            JsonObject o = s.find("service_orders", "hservice_id", req.p("hservice_id"));
            if (o == null) {
                return fail("订单不存在");
            }
            o.addProperty("status", "已取消");
            JsonObject u = new JsonObject();
            u.addProperty("info", "订单已取消");
            u.addProperty("post_time", now());
            o.getAsJsonArray("update_time").add(u);
            return ok(new JsonPrimitive("取消成功"));
        });
        write("service/del_service", (req, s) -> {
            JsonObject o = s.find("service_orders", "hservice_id", req.p("hservice_id"));
            if (o == null || !("已取消".equals(o.get("status").getAsString()) || "已完成".equals(o.get("status").getAsString()))) {
                return fail("删除失败");
            }
            s.table("service_orders").remove(o);
            return ok(new JsonPrimitive("删除成功"));
        });
    }
}
