/*
 * Holds one entry of a post's comment list as thirteen string fields, each with a getter and
 * setter and no checks. It shares most fields with LlyVipDetailBean's CommentListBean but adds
 * newscom_id, post_location and is_my_reply, so the two types are not interchangeable. Flags such
 * as is_replay and is_my_reply stay as text for callers to compare.
 */
package com.sellenex.lly;

/** One comment (or reply) under a neighbourhood post. */
public class comment_list2 {
    /**
     * The only id of the comment itself; news_id names the post it belongs to.
     */
    private String newscom_id;
    private String news_id;
    private String member_id;
    private String nick_name;
    private String sex;
    private String avatar;
    private String post_location;
    private String post_time;
    private String comment;
    /**
     * Kept with the same spelling as CommentListBean's field of the same name.
     */
    private String is_replay;
    private String re_nick_name;
    private String reply_member_id;
    /**
     * Text, not a boolean; this class does not say which value means true.
     */
    private String is_my_reply;

    public String getNewscom_id() {
        return newscom_id;
    }

    public void setNewscom_id(String newscom_id) {
        this.newscom_id = newscom_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPost_location() {
        return post_location;
    }

    public void setPost_location(String post_location) {
        this.post_location = post_location;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getRe_nick_name() {
        return re_nick_name;
    }

    public void setRe_nick_name(String re_nick_name) {
        this.re_nick_name = re_nick_name;
    }

    public String getReply_member_id() {
        return reply_member_id;
    }

    public void setReply_member_id(String reply_member_id) {
        this.reply_member_id = reply_member_id;
    }

    public String getIs_my_reply() {
        return is_my_reply;
    }

    public void setIs_my_reply(String is_my_reply) {
        this.is_my_reply = is_my_reply;
    }
}
