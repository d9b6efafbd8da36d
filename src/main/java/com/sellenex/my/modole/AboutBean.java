/*
 * Holds four String fields with getters and setters and no logic; a field that is never set stays
 * null, and setters store null or empty values as given.
 */
package com.sellenex.my.modole;

/** One article of the "about" list: title, time, source and page URL. */
public class AboutBean {
    private String article_title;
    private String post_time;
    private String from;
    private String url;

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
