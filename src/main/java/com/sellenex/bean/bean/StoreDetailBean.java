/*
 * Gathers four lists for a store page: hot goods, top goods and comments use types nested here,
 * and kefu_list uses ShangBean. Each nested type is a set of text fields behind plain getters and
 * setters. kefu_list has a getter but no setter, so it holds null unless its field is set
 * directly.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of a store's detail page: hot goods, top goods, comments and the shop's service accounts. */
public class StoreDetailBean {
    /**
     * Lists are null until set, not empty, so iterating an unset one throws NullPointerException.
     */
    private List<HotGoodsBean> hot_goods;
    private List<TopGoodsBean> top_goods;
    private List<CommentCommentBean> comment;
    private List<ShangBean> kefu_list;

    public List<ShangBean> getKefu_list() {
        return kefu_list;
    }

    public List<HotGoodsBean> getHot_goods() {
        return hot_goods;
    }

    public void setHot_goods(List<HotGoodsBean> hot_goods) {
        this.hot_goods = hot_goods;
    }

    public List<TopGoodsBean> getTop_goods() {
        return top_goods;
    }

    public void setTop_goods(List<TopGoodsBean> top_goods) {
        this.top_goods = top_goods;
    }

    public List<CommentCommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentCommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Has the same five text fields as StoreRecomandBean.ReturnDataBean, but the two share no
     * type, so moving data between them means copying field by field.
     */
    public static class HotGoodsBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String standard;
        /**
         * Price kept as text; showing or comparing it needs parsing.
         */
        private String vip_price;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }
    }

    /**
     * Only an id and a thumbnail, fewer fields than HotGoodsBean.
     */
    public static class TopGoodsBean {
        private String goods_id;
        private String goods_thumb;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }
    }

    /**
     * One comment entry; the star rating is a string, so it has to be parsed before being used as
     * a number.
     */
    public static class CommentCommentBean {
        private String star;
        /**
         * Post time kept as text in whatever form it arrives; nothing here parses it.
         */
        private String post_time;
        private String avatar;
        private String nick_name;
        /**
         * A single comment's text, not to be confused with the outer comment field, which is the
         * list of these entries.
         */
        private String comment;

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
