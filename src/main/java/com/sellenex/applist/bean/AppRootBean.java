/*
 * Holds one named group of apps parsed from JSON by Gson. tag_name is the group title, and
 * tag_data is parsed into AppBean objects by the same key-to-field matching. The factories mirror
 * those in AppBean and return null or an empty list when the outer JSON or the key is bad.
 */
package com.sellenex.applist.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRootBean {

    private String tag_name;
    /**
     * Gson reads the element type from this field's generic signature.
     */
    private List<AppBean> tag_data;

    public static AppRootBean objectFromData(String str) {

        return new Gson().fromJson(str, AppRootBean.class);
    }

    /**
     * Returns null when str is not a JSON object or lacks key.
     */
    public static AppRootBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AppRootBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AppRootBean> arrayAppRootBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<AppRootBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list, not null, when str is not a JSON object or lacks key.
     */
    public static List<AppRootBean> arrayAppRootBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AppRootBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }




    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * Null when the JSON has no tag_data; AppRootAdapter then gives AppAdapter an empty list.
     */
    public List<AppBean> getTag_data() {
        return tag_data;
    }

    public void setTag_data(List<AppBean> tag_data) {
        this.tag_data = tag_data;
    }


}
