/*
 * Nested plain objects for a housekeeping shop's review list. The inner ReturnDataBean holds one
 * list of reviews, and each review is a flat set of strings. Nothing is computed; each getter
 * returns what was last set.
 */
package com.sellenex.bean;

import java.util.List;

/** Reply of a housekeeping shop's reviews. */
public class JiaZhengPingJiaBean {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * Null until set. An empty list and a missing list are different states here, so callers
         * check for null before size().
         */
        private List<ServiceCommentBean> service_comment;

        public List<ServiceCommentBean> getService_comment() {
            return service_comment;
        }

        public void setService_comment(List<ServiceCommentBean> service_comment) {
            this.service_comment = service_comment;
        }

        /**
         * One review. star is text, so an average over reviews such as 4 and 5 needs each value
         * parsed first; it would give 4.5.
         */
        public static class ServiceCommentBean {
            private String star;
            private String post_time;
            private String avatar;
            private String nick_name;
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
}
