/*
 * Holds a single bill as flat strings plus its list of Bill_content lines, with plain getters and
 * setters and no logic. Both this class and Bill_content are Serializable, so the bill and its
 * lines can be written out as one object graph. That holds only while the list implementation and
 * every element placed in bill_contents are serializable too.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;
import java.util.List;

/** One property bill with its room, owner and cost lines; passed whole as an Intent extra. */
public class Bill_data implements Serializable {
    /**
     * These property, community and room fields share names with fields of Community, but nothing
     * here links them to a Community or checks them against one.
     */
    private String property_id;
    private String property_full_name;
    private String community_id;
    private String community_name;
    private String room_address;
    private String owner_name;
    private String building_area;
    /**
     * Flags such as is_pay_all and is_paid are strings, so callers compare text rather than test
     * booleans. No default is set, so they stay null until set.
     */
    private String is_pay_all;
    private String bills_id;
    private String bill_no;
    private String bill_name;
    private String bill_data;
    /**
     * The amount is a string and is not derived from the cost lines. Nothing here checks that it
     * equals the sum of their cost_fee values.
     */
    private String amount;
    private String is_paid;
    private String paid_time;
    private String pay_type;
    /**
     * Null until set. getBill_contents returns the very list held here, so changes made through it
     * change this bill.
     */
    private List<Bill_content> bill_contents;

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

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getBuilding_area() {
        return building_area;
    }

    public void setBuilding_area(String building_area) {
        this.building_area = building_area;
    }

    public String getIs_pay_all() {
        return is_pay_all;
    }

    public void setIs_pay_all(String is_pay_all) {
        this.is_pay_all = is_pay_all;
    }

    public String getBills_id() {
        return bills_id;
    }

    public void setBills_id(String bills_id) {
        this.bills_id = bills_id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getBill_name() {
        return bill_name;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

    public String getBill_data() {
        return bill_data;
    }

    public void setBill_data(String bill_data) {
        this.bill_data = bill_data;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getPaid_time() {
        return paid_time;
    }

    public void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public List<Bill_content> getBill_contents() {
        return bill_contents;
    }

    public void setBill_contents(List<Bill_content> bill_contents) {
        this.bill_contents = bill_contents;
    }
}
