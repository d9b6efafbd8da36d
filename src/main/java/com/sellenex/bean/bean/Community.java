/*
 * fromJson copies each known key of a server JSON object into the field of the same name, and
 * ORMLite later writes those fields as columns, with the key filled by the database. All values
 * stay strings, including the payment fields and the fee rate. Callers therefore parse them
 * wherever a number or a flag is needed.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One of the member's communities (a room in a community), stored by CommunitDao; the first stored
 * one is the current community.
 */
@DatabaseTable(tableName = "community")
public class Community implements Serializable {
    /**
     * A local key generated by the database. fromJson never sets it, so a parsed instance has id 0
     * until ORMLite inserts it. It is separate from the server-side community_id and
     * mycommunity_id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String city_id;
    @DatabaseField
    private String city_name;
    @DatabaseField
    private String community_id;
    @DatabaseField
    private String community_name;
    /**
     * is_default and is_real are kept as received text; nothing in this class interprets them.
     */
    @DatabaseField
    private String is_default;
    @DatabaseField
    private String is_real;
    @DatabaseField
    private String mycommunity_id;
    @DatabaseField
    private String room_address;
    @DatabaseField
    private String room_id;
    @DatabaseField
    private String verify_type;
    /**
     * These fields share names with fields of Bill_data, but nothing here links the two classes or
     * checks that the values agree.
     */
    @DatabaseField
    private String property_id;
    @DatabaseField
    private String property_full_name;
    @DatabaseField
    private String is_pay;
    @DatabaseField
    private String show_smart_lock;
    /**
     * The rate is stored as text, exactly as the server sent it. A caller computing a fee must
     * parse it and also handle a missing key, for which optString gives an empty string rather
     * than null.
     */
    @DatabaseField
    private String counter_fee_rate;
    @DatabaseField
    private String agent_id;
    /**
     * The four payment fields alipay, wxpay, unionpay and longpay are plain strings, and this
     * class does not interpret them.
     */
    @DatabaseField
    private String alipay;
    @DatabaseField
    private String wxpay;
    @DatabaseField
    private String unionpay;
    @DatabaseField
    private String longpay;
    @DatabaseField
    private String community_no;
    @DatabaseField
    private String building_id;
    @DatabaseField
    private String unit_number;

    /** A community as the server sends it (my_community items). */
    public static Community fromJson(JSONObject o) {
        // optString returns an empty string when a key is absent, so each field of the result is
        // non-null even for a sparse object, unlike a Community filled through the setters. A
        // value of another JSON type is stored as its text; for example, is_pay: 1 becomes the
        // string "1". A null o throws NullPointerException at the first optString call.
        Community c = new Community();
        c.city_id = o.optString("city_id");
        c.city_name = o.optString("city_name");
        c.community_id = o.optString("community_id");
        c.community_name = o.optString("community_name");
        c.is_default = o.optString("is_default");
        c.is_real = o.optString("is_real");
        c.mycommunity_id = o.optString("mycommunity_id");
        c.room_address = o.optString("room_address");
        c.room_id = o.optString("room_id");
        c.verify_type = o.optString("verify_type");
        c.property_id = o.optString("property_id");
        c.property_full_name = o.optString("property_full_name");
        c.is_pay = o.optString("is_pay");
        c.show_smart_lock = o.optString("show_smart_lock");
        c.counter_fee_rate = o.optString("counter_fee_rate");
        c.agent_id = o.optString("agent_id");
        c.alipay = o.optString("alipay");
        c.wxpay = o.optString("wxpay");
        c.unionpay = o.optString("unionpay");
        c.longpay = o.optString("longpay");
        c.community_no = o.optString("community_no");
        c.building_id = o.optString("building_id");
        // Any key the server sends that is not copied here is dropped. A new column must be added
        // both as an annotated field and as a line in this method.
        c.unit_number = o.optString("unit_number");
        return c;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getIs_real() {
        return is_real;
    }

    public void setIs_real(String is_real) {
        this.is_real = is_real;
    }

    public String getMycommunity_id() {
        return mycommunity_id;
    }

    public void setMycommunity_id(String mycommunity_id) {
        this.mycommunity_id = mycommunity_id;
    }

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_full_name() {
        return property_full_name;
    }

    public void setProperty_full_name(String property_full_name) {
        this.property_full_name = property_full_name;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getShow_smart_lock() {
        return show_smart_lock;
    }

    public void setShow_smart_lock(String show_smart_lock) {
        this.show_smart_lock = show_smart_lock;
    }

    public String getCounter_fee_rate() {
        return counter_fee_rate;
    }

    public void setCounter_fee_rate(String counter_fee_rate) {
        this.counter_fee_rate = counter_fee_rate;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getWxpay() {
        return wxpay;
    }

    public void setWxpay(String wxpay) {
        this.wxpay = wxpay;
    }

    public String getUnionpay() {
        return unionpay;
    }

    public void setUnionpay(String unionpay) {
        this.unionpay = unionpay;
    }

    public String getLongpay() {
        return longpay;
    }

    public void setLongpay(String longpay) {
        this.longpay = longpay;
    }

    public String getCommunity_no() {
        return community_no;
    }

    public void setCommunity_no(String community_no) {
        this.community_no = community_no;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

}
