/*
 * Holder for a recommended goods item, with a static helper that turns a JSON array into a list of
 * these through Gson.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** One recommended goods item from the home reply's hot_goods list. */
public class Shop {
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    /**
     * Prices are strings, so comparing vip_price with market_price needs parsing first.
     */
    private String vip_price;
    private String market_price;
    private String standard;

    /**
     * Gson maps each JSON object's keys to the same-named fields below, so a missing key leaves
     * that field null. Malformed JSON throws JsonSyntaxException, and a null str gives null rather
     * than an empty list.
     */
    public static List<Shop> arrayShopFromData(String str) {
        // The anonymous TypeToken subclass keeps the ArrayList<Shop> element type that erasure
        // would drop. Without it, Gson would build generic maps instead of Shop objects.
        Type listType = new TypeToken<ArrayList<Shop>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }
}
