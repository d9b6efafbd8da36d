/*
 * Models one step of a complaint's handling history and turns a JSON array of such steps into a
 * list with Gson, whose field-name mapping ties each private field to a JSON key of the same name.
 */
package com.sellenex.wuye.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** One entry of a complaint's handling history: time, state and remark. */
public class FeedbackHistoryBean {
    private String post_time;
    private String state;
    private String remark;

    /**
     * A null string yields null rather than an empty list, and malformed JSON makes Gson throw
     * instead of returning anything.
     */
    public static List<FeedbackHistoryBean> arrayFeedbackHistoryBeanFromData(String str) {
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds FeedbackHistoryBean items instead of generic maps.
        Type listType = new TypeToken<ArrayList<FeedbackHistoryBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
