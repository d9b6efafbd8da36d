package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.fail;
import static com.sellenex.server.MeilinServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server stand-in's actions for door opening, keys, locks, cameras. Tables: door_keys (a
 * member's keys, YaoShi fields), open_logs, key_applies, smart_locks (LockBean fields), lock_pwds,
 * fingerprints, cameras (CameraBean fields). None of these requests carries a save token.
 */
class DoorActions {
    static void register() {
        // My keys in the community.
        ACTIONS.put("sde/get_key_list", (req, s) -> ok(mine(s, "door_keys", req)));
        // Open a door with one of my keys; the open is logged.
        ACTIONS.put("sde/remote_open", (req, s) -> {
            JsonObject key = null;
            for (JsonElement e : mine(s, "door_keys", req)) {
                if (req.p("key_id").equals(e.getAsJsonObject().get("key_id").getAsString())) {
                    key = e.getAsJsonObject();
                }
            }
            if (key == null) {
                return fail("钥匙不存在");
            }
            if (!"Y".equals(key.get("is_oneline").getAsString())) {
                return fail("设备已离线");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject log = new JsonObject();
            log.addProperty("dp_log_id", s.nextId("open_logs", "dp_log_id"));
            log.addProperty("member_id", req.p("user_id"));
            log.addProperty("community_id", req.p("community_id"));
            log.addProperty("door_eq_id", key.get("door_eq_id").getAsString());
            log.addProperty("door_eq_name", key.get("door_eq_name").getAsString());
            log.addProperty("open_type", req.p("open_type"));
            log.addProperty("link_type", req.p("link_type"));
            log.addProperty("post_time", now);
            log.addProperty("is_success", "Y");
            s.table("open_logs").add(log);
            key.addProperty("last_open_time", now);
            return ok(log);
        });
        // My door-opening log, newest first, a page of per_pager_nums from start_num.
        ACTIONS.put("sde/get_open_log", (req, s) -> {
            JsonArray rows = mine(s, "open_logs", req);
            int start = Integer.parseInt(req.p("start_num"));
            int per = Integer.parseInt(req.p("per_pager_nums"));
            JsonArray page = new JsonArray();
            for (int i = rows.size() - 1 - start; i >= 0 && page.size() < per; i--) {
                page.add(rows.get(i));
            }
            return ok(page);
        });
        // Apply for a key to my room (one of my homes in my_communities): pending ("N") until the property checks it.
        ACTIONS.put("sde/apply_key", (req, s) -> {
            boolean mine = false;
            for (JsonElement e : mine(s, "my_communities", req)) {
                mine |= req.p("room_id").equals(e.getAsJsonObject().get("room_id").getAsString());
            }
            if (!mine) {
                return fail("房间不存在");
            }
            JsonObject room = s.find("room_owners", "room_id", req.p("room_id"));
            JsonObject row = new JsonObject();
            row.addProperty("apply_id", s.nextId("key_applies", "apply_id"));
            row.addProperty("member_id", req.p("user_id"));
            row.addProperty("community_id", req.p("community_id"));
            row.addProperty("room_id", req.p("room_id"));
            row.addProperty("room_add", room == null ? "" : room.get("room_address").getAsString());
            row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            row.addProperty("zhuangtai", "N");
            row.addProperty("face_img", "");
            s.table("key_applies").add(row);
            return ok(row);
        });
        ACTIONS.put("sde/get_key_apply_list", (req, s) -> ok(mine(s, "key_applies", req)));

        // The community's smart locks and cameras.
        ACTIONS.put("smart_lock/get_lock_list", (req, s) -> ok(s.where("smart_locks", "community_id", req.p("community_id"))));
        ACTIONS.put("smart_lock/get_camera_list", (req, s) -> ok(s.where("cameras", "community_id", req.p("community_id"))));
        // Open a lock of the community: it then reads open ("1").
        ACTIONS.put("smart_lock/open_lock", (req, s) -> {
            JsonObject lock = s.find("smart_locks", "lock_id", req.p("lock_id"));
            if (lock == null || !req.p("community_id").equals(lock.get("community_id").getAsString())) {
                return fail("门锁不存在");
            }
            if (!"1".equals(lock.get("onlineStatus").getAsString())) {
                return fail("门锁已离线");
            }
            lock.addProperty("lockStatus", "1");
            return ok(lock);
        });
        // My temporary passwords and fingerprints of a lock.
        ACTIONS.put("smart_lock/get_smart_lock_pwd", (req, s) -> ok(ofLock(s, "lock_pwds", req)));
        ACTIONS.put("smart_lock/get_fingerprint_list", (req, s) -> ok(ofLock(s, "fingerprints", req)));
    }

    /** Rows of table of the member (user_id) in the community (community_id). */
    private static JsonArray mine(MeilinServer.Store s, String table, MeilinServer.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where(table, "member_id", req.p("user_id"))) {
            if (req.p("community_id").equals(e.getAsJsonObject().get("community_id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** Rows of table of the member (user_id) for the lock (lock_id). */
    private static JsonArray ofLock(MeilinServer.Store s, String table, MeilinServer.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where(table, "member_id", req.p("user_id"))) {
            if (req.p("lock_id").equals(e.getAsJsonObject().get("lock_id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }
}
