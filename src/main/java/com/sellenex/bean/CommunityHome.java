/*
 * Plain holder for one home-menu entry. Nothing is computed: each getter returns exactly what its
 * setter last stored, and a fresh object has every field null.
 */
package com.sellenex.bean;

/** One home-menu entry from community.app_home_menu: its key (app_home_id), caption, image and whether it needs real-name verification. */
public class CommunityHome {
    private String app_home_id;
    private String app_home_menu;
    private String img;
    /**
     * Stored as text, not a boolean, so callers compare the string itself. Nothing here checks or
     * converts the value.
     */
    private String need_real_name;

    public String getApp_home_id() {
        return app_home_id;
    }

    public void setApp_home_id(String app_home_id) {
        this.app_home_id = app_home_id;
    }

    public String getApp_home_menu() {
        return app_home_menu;
    }

    public void setApp_home_menu(String app_home_menu) {
        this.app_home_menu = app_home_menu;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNeed_real_name() {
        return need_real_name;
    }

    public void setNeed_real_name(String need_real_name) {
        this.need_real_name = need_real_name;
    }
}
