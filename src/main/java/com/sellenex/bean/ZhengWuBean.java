/*
 * Nested plain objects for the government-affairs reply. The inner ReturnDataBean holds two
 * sibling lists: a two-level sort tree whose leaves carry an icon and a link, and a flat list of
 * news articles. Sorts and news share no key here, so they are read independently. Each getter
 * returns what was last set, and fields never set stay null.
 */
package com.sellenex.bean;

import java.util.List;

/** Reply of the government-affairs page: service sorts (with sub-entries) and government news. */
public class ZhengWuBean {
    /**
     * Null until set, so check it before reaching either list.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * Top level of the sort tree. Each entry's next list holds the clickable entries under it.
         */
        private List<SortDataBean> sort_data;
        private List<GovNewsDataBean> gov_news_data;

        public List<SortDataBean> getSort_data() {
            return sort_data;
        }

        public void setSort_data(List<SortDataBean> sort_data) {
            this.sort_data = sort_data;
        }

        public List<GovNewsDataBean> getGov_news_data() {
            return gov_news_data;
        }

        public void setGov_news_data(List<GovNewsDataBean> gov_news_data) {
            this.gov_news_data = gov_news_data;
        }

        /**
         * A top-level sort. It carries only a name and an id; the icon and link live on its
         * children.
         */
        public static class SortDataBean {
            private String sort_id;
            private String sort_name;
            /**
             * Null when never set, and possibly empty. The tree ends at NextBean, which has no
             * list of its own.
             */
            private List<NextBean> next;

            public String getSort_id() {
                return sort_id;
            }

            public void setSort_id(String sort_id) {
                this.sort_id = sort_id;
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public List<NextBean> getNext() {
                return next;
            }

            public void setNext(List<NextBean> next) {
                this.next = next;
            }

            /**
             * A leaf entry. Besides the id and name it repeats from its parent type, it adds
             * show_ico for display and url for the page it opens.
             */
            public static class NextBean {
                private String sort_id;
                private String sort_name;
                private String show_ico;
                private String url;

                public String getSort_id() {
                    return sort_id;
                }

                public void setSort_id(String sort_id) {
                    this.sort_id = sort_id;
                }

                public String getSort_name() {
                    return sort_name;
                }

                public void setSort_name(String sort_name) {
                    this.sort_name = sort_name;
                }

                public String getShow_ico() {
                    return show_ico;
                }

                public void setShow_ico(String show_ico) {
                    this.show_ico = show_ico;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * One news article. All fields are strings, including post_time and the hit count.
         */
        public static class GovNewsDataBean {
            private String article_id;
            private String article_title;
            private String big_cover_photo;
            private String post_time;
            /**
             * Kept as text, so sorting by popularity needs each value parsed. For example,
             * comparing "9" with "10" as text would wrongly put "9" first.
             */
            private String article_hits;
            private String url;

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getArticle_title() {
                return article_title;
            }

            public void setArticle_title(String article_title) {
                this.article_title = article_title;
            }

            public String getBig_cover_photo() {
                return big_cover_photo;
            }

            public void setBig_cover_photo(String big_cover_photo) {
                this.big_cover_photo = big_cover_photo;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }

            public String getArticle_hits() {
                return article_hits;
            }

            public void setArticle_hits(String article_hits) {
                this.article_hits = article_hits;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
