/*
 * Plain holder for one help article, with every field a String. Because it implements Serializable
 * and holds only Strings, the whole object can go into an Intent extra and be read back with no
 * custom code.
 */
package com.sellenex.bean;

import java.io.Serializable;

/** One "办事指南" (help) article from the home reply's any_notice list; passed whole as an Intent extra. */
public class HelpBean implements Serializable {
    private String article_id;
    private String article_title;
    private String article_url;
    private String remarks;
    private String adress;
    private String cover_photo;
    private String post_time;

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

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
