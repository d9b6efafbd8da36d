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

/** The server stand-in's actions for neighbourhood posts, messages and chat. */
class NeighbourActions {
    static void register() {
        // Posts newest first: news_type 1 = the community's, 2 = the square (all); a page of
        // per_pager_nums from start_num. Posts the member hid (or whose author he hid) have nosee "Y".
        ACTIONS.put("news/news_list", (req, s) -> {
            String me = req.p("user_id");
            JsonArray all = new JsonArray();
            JsonArray rows = s.table("news");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject n = rows.get(i).getAsJsonObject();
                if ("2".equals(req.p("news_type")) || n.get("community_id").getAsString().equals(req.p("community_id"))) {
                    all.add(post(s, n, me));
                }
            }
            int start = Integer.parseInt(req.p("start_num")), per = Integer.parseInt(req.p("per_pager_nums"));
            JsonArray page = new JsonArray();
            for (int i = start; i < all.size() && i < start + per; i++) {
                page.add(all.get(i));
            }
            return ok(page);
        });
        // Like (is_like Y) or unlike (N) a post as the member.
        write("news/likes", (req, s) -> {
            String id = req.p("likes[news_id]"), me = req.p("user_id");
            if (s.find("news", "news_id", id) == null) {
                return fail("动态不存在");
            }
            JsonArray likes = s.table("news_likes");
            for (int i = likes.size() - 1; i >= 0; i--) {
                JsonObject l = likes.get(i).getAsJsonObject();
                if (l.get("news_id").getAsString().equals(id) && l.get("member_id").getAsString().equals(me)) {
                    likes.remove(i);
                }
            }
            if ("Y".equals(req.p("likes[is_like]"))) {
                likes.add(row("news_id", id, "member_id", me));
            }
            return ok(new JsonPrimitive("操作成功"));
        });
        // Hide one post from the member.
        write("news/nosee", (req, s) -> {
            s.table("news_hidden").add(row("member_id", req.p("user_id"), "news_id", req.p("news_id")));
            return ok(new JsonPrimitive("设置成功"));
        });
        // Hide every post of this post's author from the member.
        write("news/nosee2", (req, s) -> {
            JsonObject n = s.find("news", "news_id", req.p("news_id"));
            if (n == null) {
                return fail("动态不存在");
            }
            s.table("news_hidden_authors").add(row("member_id", req.p("user_id"), "author_id", n.get("member_id").getAsString()));
            return ok(new JsonPrimitive("设置成功"));
        });
        // Delete one of the member's own posts.
        write("news/news_del", (req, s) -> {
            JsonObject n = s.find("news", "news_id", req.p("news_id"));
            if (n == null || !n.get("member_id").getAsString().equals(req.p("user_id"))) {
                return fail("只能删除自己的动态");
            }
            s.table("news").remove(n);
            return ok(new JsonPrimitive("删除成功"));
        });
        // A comment (or a reply to reply_member_id) on a post.
        write("news/comment", (req, s) -> {
            if (s.find("news", "news_id", req.p("news_id")) == null) {
                return fail("动态不存在");
            }
            if (req.p("comment").isEmpty()) {
                return fail("请输入评论内容");
            }
            JsonObject c = row("newscom_id", s.nextId("news_comments", "newscom_id"), "news_id", req.p("news_id"),
                    "member_id", req.p("user_id"), "comment", req.p("comment"),
                    "reply_member_id", req.p("reply_member_id"), "post_time", now());
            s.table("news_comments").add(c);
            return ok(new JsonPrimitive("评论成功"));
        });
        // A new post: type IT with its image files ("images", each kept), or VIDEO with video_file and video_img.
        write("news/submit", (req, s) -> {
            if (req.p("news[news_content]").isEmpty() && req.files.isEmpty()) {
                return fail("请输入内容");
            }
            String id = s.nextId("news", "news_id");
            JsonObject n = row("news_id", id, "member_id", req.p("user_id"), "community_id", req.p("news[community_id]"),
                    "community_name", req.p("news[community_name]"), "post_location", req.p("news[post_location]"),
                    "news_content", req.p("news[news_content]"), "post_time", now(), "type", req.p("news[type]"),
                    "who_see", req.p("news[who_see]"));
            JsonArray images = new JsonArray(), videos = new JsonArray();
            JsonArray file = req.urls("video_file"), img = req.urls("video_img");
            if ("VIDEO".equals(req.p("news[type]")) && file.size() > 0) {
                videos.add(row("video_file", file.get(0).getAsString(), "video_img", img.size() > 0 ? img.get(0).getAsString() : "",
                        "video_time", req.p("vv[video_time]")));
            }
            for (JsonElement u : req.urls("images")) {
                images.add(row("images_big", u.getAsString(), "images_small", u.getAsString()));
            }
            n.add("images_json", images);
            n.add("video_json", videos);
            s.table("news").add(n);
            return ok(new JsonPrimitive("发布成功"));
        });
        messages();
    }

    /**
     * The messages hub's screens: friend requests to the member (friend_requests, state 0 pending,
     * 1 accepted; accepting makes both friends), who viewed the member (visits, recorded when a
     * member's profile is opened), new neighbours (the community's members, newest binding first),
     * finding members to follow (follows), and the member's system messages (system_messages,
     * member_id "" for everyone; type and id as the push that carried them).
     */
    private static void messages() {
        ACTIONS.put("friend/request_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(s.where("friend_requests", "to_member_id", req.p("user_id")))) {
                JsonObject r = e.getAsJsonObject(), o = person(s, r.get("member_id").getAsString(), req.p("user_id"));
                copy(r, o, "request_id", "message", "state", "post_time");
                out.add(o);
            }
            return ok(out);
        });
        write("friend/agree", (req, s) -> {
            JsonObject r = s.find("friend_requests", "request_id", req.p("request_id"));
            if (r == null || !r.get("to_member_id").getAsString().equals(req.p("user_id"))) {
                return fail("好友请求不存在");
            }
            if ("1".equals(r.get("state").getAsString())) {
                return fail("已经是好友了");
            }
            r.addProperty("state", "1");
            String me = req.p("user_id"), other = r.get("member_id").getAsString();
            s.table("friends").add(row("member_id", me, "friend_id", other));
            s.table("friends").add(row("member_id", other, "friend_id", me));
            return ok(new JsonPrimitive("已添加好友"));
        });
        // A member's profile; opening another member's records the visit (the latest one per visitor).
        ACTIONS.put("friend/member_info", (req, s) -> {
            String id = req.p("member_id"), me = req.p("user_id");
            if (s.find("members", "member_id", id) == null) {
                return fail("该用户不存在");
            }
            if (!id.equals(me)) {
                JsonArray visits = s.table("visits");
                for (int i = visits.size() - 1; i >= 0; i--) {
                    JsonObject v = visits.get(i).getAsJsonObject();
                    if (v.get("member_id").getAsString().equals(id) && v.get("visitor_id").getAsString().equals(me)) {
                        visits.remove(i);
                    }
                }
                visits.add(row("member_id", id, "visitor_id", me, "post_time", now()));
            }
            JsonObject o = person(s, id, me);
            o.addProperty("signature", str(s.find("members", "member_id", id), "signature"));
            return ok(o);
        });
        ACTIONS.put("friend/look_me", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(s.where("visits", "member_id", req.p("user_id")))) {
                JsonObject v = e.getAsJsonObject(), o = person(s, v.get("visitor_id").getAsString(), req.p("user_id"));
                copy(v, o, "post_time");
                out.add(o);
            }
            return ok(out);
        });
        // The people I follow (type 1) or my fans (type 0), GuanZhu2Activity.
        ACTIONS.put("friend/follow_list", (req, s) -> {
            boolean mine = !"0".equals(req.p("type"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.where("follows", mine ? "member_id" : "at_member_id", req.p("user_id"))) {
                out.add(person(s, str(e.getAsJsonObject(), mine ? "at_member_id" : "member_id"), req.p("user_id")));
            }
            return ok(out);
        });
        ACTIONS.put("friend/new_neighbours", (req, s) -> {
            JsonArray out = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            seen.add(req.p("user_id"));
            for (JsonElement e : reversed(s.where("my_communities", "community_id", req.p("community_id")))) {
                String id = e.getAsJsonObject().get("member_id").getAsString();
                if (seen.add(id) && s.find("members", "member_id", id) != null) {
                    out.add(person(s, id, req.p("user_id")));
                }
            }
            return ok(out);
        });
        // Members (not the asker) whose nick name holds the keyword, or whose phone or 美邻号 it is.
        ACTIONS.put("friend/search", (req, s) -> {
            String key = req.p("keyword").trim();
            if (key.isEmpty()) {
                return fail("请输入昵称或手机号");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("members")) {
                JsonObject m = e.getAsJsonObject();
                String id = str(m, "member_id");
                if (!id.equals(req.p("user_id")) && (str(m, "nick_name").contains(key)
                        || key.equals(str(m, "mobile_phone")) || key.equalsIgnoreCase(str(m, "meilin_code")))) {
                    out.add(person(s, id, req.p("user_id")));
                }
            }
            return ok(out);
        });
        write("friend/follow", (req, s) -> {
            String me = req.p("user_id"), at = req.p("at_member_id");
            if (s.find("members", "member_id", at) == null || at.equals(me)) {
                return fail("不能关注该用户");
            }
            if (!isFollowing(s, me, at)) {
                s.table("follows").add(row("member_id", me, "at_member_id", at));
            }
            return ok(new JsonPrimitive("关注成功"));
        });
        ACTIONS.put("message/system_list", (req, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(s.table("system_messages"))) {
                String to = e.getAsJsonObject().get("member_id").getAsString();
                if (to.isEmpty() || to.equals(req.p("user_id"))) {
                    out.add(e);
                }
            }
            return ok(out);
        });
    }

    private static JsonArray reversed(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean isFollowing(MeilinServer.Store s, String me, String other) {
        return hidden(s, "follows", "at_member_id", other, me);
    }

    /** A member as the hub's lists show one: member_id, nick_name, sex, avatar, and whether me follows him (is_at). */
    private static JsonObject person(MeilinServer.Store s, String id, String me) {
        JsonObject o = member(s, id);
        o.addProperty("member_id", id);
        o.addProperty("is_at", isFollowing(s, me, id) ? "Y" : "N");
        return o;
    }

    private static String str(JsonObject o, String f) {
        return o == null || !o.has(f) ? "" : o.get(f).getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A row of the given field, value pairs. */
    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String f : fields) {
            if (from.has(f)) {
                to.add(f, from.get(f));
            }
        }
    }

    /** A post as news_list replies it to member me. */
    private static JsonObject post(MeilinServer.Store s, JsonObject n, String me) {
        String id = n.get("news_id").getAsString(), author = n.get("member_id").getAsString();
        JsonObject o = new JsonObject();
        copy(n, o, "news_id", "member_id", "community_id", "community_name", "post_location", "news_content",
                "post_time", "images_json", "video_json");
        o.addProperty("nosee", hidden(s, "news_hidden", "news_id", id, me)
                || hidden(s, "news_hidden_authors", "author_id", author, me) ? "Y" : "N");
        copy(member(s, author), o, "nick_name", "sex", "avatar");
        JsonArray likeList = new JsonArray();
        boolean liked = false;
        for (JsonElement e : s.where("news_likes", "news_id", id)) {
            String who = e.getAsJsonObject().get("member_id").getAsString();
            liked |= who.equals(me);
            JsonObject l = member(s, who);
            l.addProperty("member_id", who);
            likeList.add(l);
        }
        o.addProperty("likes", String.valueOf(likeList.size()));
        o.addProperty("is_like", liked ? "Y" : "N");
        o.addProperty("is_me", author.equals(me) ? "Y" : "N");
        o.add("like_list", likeList);
        JsonArray comments = new JsonArray();
        for (JsonElement e : s.where("news_comments", "news_id", id)) {
            JsonObject c = e.getAsJsonObject(), out = member(s, c.get("member_id").getAsString());
            String to = c.get("reply_member_id").getAsString();
            copy(c, out, "newscom_id", "news_id", "member_id", "comment", "post_time", "reply_member_id");
            out.add("post_location", n.get("post_location"));
            out.addProperty("is_my_reply", c.get("member_id").getAsString().equals(me) ? "Y" : "N");
            out.addProperty("is_replay", to.isEmpty() ? "N" : "Y");
            out.addProperty("re_nick_name", to.isEmpty() ? "" : member(s, to).get("nick_name").getAsString());
            comments.add(out);
        }
        o.addProperty("comments", String.valueOf(comments.size()));
        o.add("comment_list", comments);
        o.add("share", row("content", n.get("who_see").getAsString(), "images", "",
                "title", n.get("news_content").getAsString(), "url", "http://127.0.0.1/news/" + id));
        return o;
    }

    private static boolean hidden(MeilinServer.Store s, String table, String field, String value, String me) {
        for (JsonElement e : s.where(table, "member_id", me)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A member's nick_name, sex and avatar ("" where the seed has none). */
    private static JsonObject member(MeilinServer.Store s, String id) {
        JsonObject m = s.find("members", "member_id", id);
        JsonObject o = new JsonObject();
        for (String f : new String[]{"nick_name", "sex", "avatar"}) {
            o.addProperty(f, m != null && m.has(f) ? m.get(f).getAsString() : "");
        }
        return o;
    }
}
