/*
 * Holds one app or menu entry parsed from JSON by Gson, which fills each field whose name matches
 * a JSON key. Every field is a String, including ids and flags. The static factories parse either
 * a whole string or the value stored under one key of an outer object, into a single bean or a
 * list.
 */
package com.sellenex.applist.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBean {

    private String menu_id;
    private String app_home_menu;
    private String img;
    private String nav_tag;
    private String app_home_id;
    private String open_type;
    private String open_url;
    private String need_real_name;
    private String is_show;

    public static AppBean objectFromData(String str) {

        return new Gson().fromJson(str, AppBean.class);
    }

    /**
     * Parses str as an object, reads the value under key as text and parses that. A missing key or
     * malformed outer JSON yields null rather than an exception.
     */
    public static AppBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AppBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The TypeToken subclass keeps the element type, which erasure would otherwise lose, so Gson
     * builds AppBean objects rather than maps.
     */
    public static List<AppBean> arrayAppBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<AppBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * For str {"list":[{"menu_id":"1"}]} and key "list", the result is one AppBean with menu_id
     * "1". A missing key or malformed outer JSON returns an empty list instead of null.
     */
    public static List<AppBean> arrayAppBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AppBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }



    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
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

    public String getNav_tag() {
        return nav_tag;
    }

    public void setNav_tag(String nav_tag) {
        this.nav_tag = nav_tag;
    }

    public String getApp_home_id() {
        return app_home_id;
    }

    public void setApp_home_id(String app_home_id) {
        this.app_home_id = app_home_id;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    public String getNeed_real_name() {
        return need_real_name;
    }

    public void setNeed_real_name(String need_real_name) {
        this.need_real_name = need_real_name;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
