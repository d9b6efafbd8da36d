/*
 * Plain holder for the red-packet settings, built from JSON by Gson. Gson matches the JSON keys to
 * the field names here by name.
 */
package com.sellenex.bean;

import com.google.gson.Gson;

/** The home reply's hongbao object: whether the red-packet draw shows, whether it is open, and its start and end (seconds). */
public class HomeRedBao {
    private String is_show_hongbao;
    private String is_open;
    /**
     * Declared long, so Gson accepts a JSON number here. Arithmetic such as last_time - start_time
     * needs no parsing.
     */
    private long start_time;
    private long last_time;

    /**
     * Gson fills fields by reflection, so a key missing from str leaves its String null or its
     * long 0. Malformed JSON throws JsonSyntaxException.
     */
    public static HomeRedBao objectFromData(String str) {
        return new Gson().fromJson(str, HomeRedBao.class);
    }

    public String getIs_show_hongbao() {
        return is_show_hongbao;
    }

    public void setIs_show_hongbao(String is_show_hongbao) {
        this.is_show_hongbao = is_show_hongbao;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }
}
