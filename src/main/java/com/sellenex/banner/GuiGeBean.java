/*
 * Holds a product spec entry parsed from JSON by Gson: an id, attr_keys text and a list of
 * AttrValuesBean rows. Each row has its own id, a second standard value, a price, a stock and a
 * sold count. Both classes offer the same four factories, which parse a whole string or the value
 * under one key of an outer object, into one bean or a list. Numeric values stay Strings, so
 * callers must parse them before arithmetic.
 */
package com.sellenex.banner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuiGeBean {

    private String standard_id;
    private String attr_keys;
    /**
     * Filled from a nested JSON array. For {"attr_values":[{"price":"9.90"},{"price":"12"}]} it
     * holds two AttrValuesBean objects with those price strings. It stays null when the key is
     * absent.
     */
    private List<AttrValuesBean> attr_values;

    public static GuiGeBean objectFromData(String str) {

        return new Gson().fromJson(str, GuiGeBean.class);
    }

    /**
     * Returns null when str is not a JSON object or has no entry for key.
     */
    public static GuiGeBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), GuiGeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<GuiGeBean> arrayGuiGeBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<GuiGeBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * On the same failures it falls back to an empty list instead of null.
     */
    public static List<GuiGeBean> arrayGuiGeBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<GuiGeBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }


    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getAttr_keys() {
        return attr_keys;
    }

    public void setAttr_keys(String attr_keys) {
        this.attr_keys = attr_keys;
    }

    public List<AttrValuesBean> getAttr_values() {
        return attr_values;
    }

    public void setAttr_values(List<AttrValuesBean> attr_values) {
        this.attr_values = attr_values;
    }

    /**
     * Static, so Gson can create it without an enclosing GuiGeBean instance.
     */
    public static class AttrValuesBean {

        private String standard_id;
        private String standard2;
        /**
         * Kept as text, for example "9.90"; convert it before comparing or summing.
         */
        private String price;
        private String good_stocks;
        private String total_sold_nums;

        public static AttrValuesBean objectFromData(String str) {

            return new Gson().fromJson(str, AttrValuesBean.class);
        }

        public static AttrValuesBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), AttrValuesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Parses a bare JSON array. Malformed input is not caught here and surfaces as a Gson
         * exception.
         */
        public static List<AttrValuesBean> arrayAttrValuesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<AttrValuesBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Reads the array under key. A missing key or malformed outer JSON gives an empty list.
         */
        public static List<AttrValuesBean> arrayAttrValuesBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<AttrValuesBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }


        public String getStandard_id() {
            return standard_id;
        }

        public void setStandard_id(String standard_id) {
            this.standard_id = standard_id;
        }

        public String getStandard2() {
            return standard2;
        }

        public void setStandard2(String standard2) {
            this.standard2 = standard2;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGood_stocks() {
            return good_stocks;
        }

        public void setGood_stocks(String good_stocks) {
            this.good_stocks = good_stocks;
        }

        public String getTotal_sold_nums() {
            return total_sold_nums;
        }

        public void setTotal_sold_nums(String total_sold_nums) {
            this.total_sold_nums = total_sold_nums;
        }
    }

}
