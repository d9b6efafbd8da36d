/*
 * Holder for one scrolling notice, with a Gson helper that reads a JSON array into a list.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** One scrolling notice from the home reply's notice_bbs list: its text and the page it opens. */
public class WeatherBean {
    private String notice_content;
    private String show_url;

    /**
     * The TypeToken keeps the WeatherBean element type despite erasure. Malformed JSON throws
     * JsonSyntaxException, and a null str returns null.
     */
    public static List<WeatherBean> arrayWeatherBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<WeatherBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getShow_url() {
        return show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }
}
