/*
 * Mirrors the shape of the post-detail reply that LlyVipDetailActivity parses with Gson: an outer
 * object with return_data, which holds comment_list, whose entries carry one comment's fields as
 * strings. Gson matches fields by name, so each field name must equal its JSON key. Keys in the
 * reply that these classes lack, such as state, are ignored.
 */
package com.sellenex.lly;

import java.util.List;

/** Reply of a neighbourhood post's detail: its comments. */
public class LlyVipDetailBean {
    /**
     * Stays null when the reply has no return_data object, and then getReturn_data returns null.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Declared static so Gson can create it without an enclosing LlyVipDetailBean.
     */
    public static class ReturnDataBean {
        /**
         * Null if the key is absent. An empty JSON array gives an empty list that can be added to,
         * which LlyVipDetailActivity needs when it adds its 无评论 row.
         */
        private List<CommentListBean> comment_list;

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentListBean> comment_list) {
            this.comment_list = comment_list;
        }

        /**
         * Its implicit no-argument constructor is also what LlyVipDetailActivity calls to build
         * its 无评论 row.
         */
        public static class CommentListBean {
            private String news_id;
            private String member_id;
            private String nick_name;
            private String avatar;
            private String sex;
            private String post_time;
            private String comment;
            /**
             * The spelling must match the JSON key, or Gson leaves the field null.
             */
            private String is_replay;
            private String re_nick_name;
            private String reply_member_id;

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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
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
        }
    }
}
