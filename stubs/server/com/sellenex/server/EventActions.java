package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.fail;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BiPredicate;

/** The server stand-in's actions for my events (MyActivity) and my favourite events (CollectionMain). */
class EventActions {
    static void register() {
        // The community's events, ongoing then ended, that the member published or joined.
        write("activity/activity_my", (req, s) -> mine(req, s, (a, member) -> "Y".equals(a.get("is_me").getAsString())
                || listed(a.getAsJsonArray("entry_list"), member)));
        // The community's events, ongoing then ended, that the member favourited.
        write("activity/activity_myfav", (req, s) -> mine(req, s, (a, member) -> "Y".equals(a.get("is_fav").getAsString())));
    }

    /** The page of the community's events (shaped as activity/activity_list shapes them) that pass keep. */
    private static JsonObject mine(MeilinServer.Request req, MeilinServer.Store s, BiPredicate<JsonObject, String> keep) {
        String member = req.p("user_id");
        JsonArray rows = new JsonArray();
        for (String status : new String[]{"进行中", "已结束"}) {
            MeilinServer.Request all = new MeilinServer.Request();
            all.params.putAll(req.params);
            all.params.put("subd[type]", status);
            all.params.put("start_num", "0");
            all.params.put("per_pager_nums", String.valueOf(Integer.MAX_VALUE));
            JsonElement list = ACTIONS.get("activity/activity_list").handle(all, s).get("return_data");
            if (!list.isJsonArray()) {
                continue;
            }
            for (JsonElement e : list.getAsJsonArray()) {
                if (keep.test(e.getAsJsonObject(), member)) {
                    rows.add(e);
                }
            }
        }
        int start = Integer.parseInt(req.p("start_num").isEmpty() ? "0" : req.p("start_num"));
        int per = Integer.parseInt(req.p("per_pager_nums").isEmpty() ? "15" : req.p("per_pager_nums"));
        JsonArray page = new JsonArray();
        for (int i = start; i < rows.size() && i < start + per; i++) {
            page.add(rows.get(i));
        }
        return page.size() == 0 ? fail("暂无活动") : ok(page);
    }

    private static boolean listed(JsonArray people, String member) {
        for (JsonElement p : people) {
            if (member.equals(p.getAsJsonObject().get("member_id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
