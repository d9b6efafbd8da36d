package com.sellenex.banner;

/** One banner page: the image URL and its caption. */
public class BannerItem {
    public String imgUrl;
    public String title;
}
