/*
 * Holds one post as string fields plus a share card and lists of videos, images, likes and
 * comments, with one getter and setter per field and no other logic. Nothing checks or converts
 * values, so counts such as likes and comments, and flags such as is_like, is_me and nosee, stay
 * as text for callers to parse or compare. Each list setter stores the list it is given, so later
 * changes to that list show through the matching getter.
 */
package com.sellenex.lly;

import java.util.List;

/** One neighbourhood post with its author, text, media, share card, likes and comments; also kept as JSON in the upload cache. */
public class BinForNeighborhood {
    /**
     * Identifies the post. The comment entries in comment_list2 carry the same value in their own
     * news_id.
     */
    private String news_id;
    private String member_id;
    private String nick_name;
    private String sex;
    private String avatar;
    private String city_id;
    private String property_id;
    private String community_id;
    private String community_name;
    private String post_location;
    /**
     * Kept as the text given; no date parsing or format check happens here.
     */
    private String post_time;
    private String news_content;
    private String nosee;
    /**
     * A count held as text. A caller that changes it must parse it, adjust it and write back a
     * string.
     */
    private String likes;
    private String is_like;
    private String is_me;
    /**
     * Like likes, a count held as text. It is kept apart from comment_list2, so the two can differ
     * if only one is updated.
     */
    private String comments;
    /**
     * Null until set; nothing here creates an empty Share.
     */
    private Share share;
    /**
     * Null until set; nothing here creates an empty list, so callers must check for null before
     * iterating.
     */
    private List<Video> videos;
    private List<Image> images;
    /**
     * Uses the lower-case class like_list as its element type under the same name as the field.
     */
    private List<like_list> like_list;
    /**
     * Holds comment_list2 entries, which carry more fields than LlyVipDetailBean's comment rows.
     */
    private List<comment_list2> comment_list2;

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

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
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

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public String getNosee() {
        return nosee;
    }

    public void setNosee(String nosee) {
        this.nosee = nosee;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_me() {
        return is_me;
    }

    public void setIs_me(String is_me) {
        this.is_me = is_me;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<like_list> getLike_list() {
        return like_list;
    }

    public void setLike_list(List<like_list> like_list) {
        this.like_list = like_list;
    }

    public List<comment_list2> getComment_list2() {
        return comment_list2;
    }

    public void setComment_list2(List<comment_list2> comment_list2) {
        this.comment_list2 = comment_list2;
    }
}
