/*
 * Holds one parsed list of headline articles. The outer object carries only the return_data list,
 * and each ReturnDataBean item keeps every article attribute as a String, with getters and setters
 * that just read and write the fields. Only the item class is Serializable, so single articles can
 * go through Java serialization while the wrapper cannot.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;
import java.util.List;

/** One group of headline articles (the home page's headlines_news, a community news page). */
public class HeadlinesBean {
    /**
     * Has no initializer, so it stays null until set; callers must check for null before iterating
     * the items.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Every field is a String, which keeps Java serialization of an item working; adding a field
     * of a non-serializable type would make writing the item fail with NotSerializableException.
     */
    public static class ReturnDataBean implements Serializable {
        private String tag;
        private String article_id;
        private String article_title;
        private String cover_photo;
        private String article_url;
        private String article_content;
        /**
         * post_time and date are two separate text fields; nothing here parses them or relates one
         * to the other, so any date formatting is left to the code that reads them.
         */
        private String post_time;
        private String big_cover_photo;
        private String big_title;
        private String date;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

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

        public String getCover_photo() {
            return cover_photo;
        }

        public void setCover_photo(String cover_photo) {
            this.cover_photo = cover_photo;
        }

        public String getArticle_url() {
            return article_url;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }

        public String getArticle_content() {
            return article_content;
        }

        public void setArticle_content(String article_content) {
            this.article_content = article_content;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getBig_cover_photo() {
            return big_cover_photo;
        }

        public void setBig_cover_photo(String big_cover_photo) {
            this.big_cover_photo = big_cover_photo;
        }

        public String getBig_title() {
            return big_title;
        }

        public void setBig_title(String big_title) {
            this.big_title = big_title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
