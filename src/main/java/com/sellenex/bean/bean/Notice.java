/*
 * Holds five text fields of one notice article behind plain getters and setters with no checks,
 * and an unset field reads as null. Implementing Serializable lets an instance go through standard
 * Java object serialization together with its String fields.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

/** One notice article: id, title, hits, time and page URL. */
public class Notice implements Serializable {
    private String article_id;
    private String article_title;
    /**
     * The hit count is kept as text, so sorting or adding by hits needs parsing first.
     */
    private String hits;
    private String post_time;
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

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
