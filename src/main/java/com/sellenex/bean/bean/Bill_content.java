/*
 * Carries four string values with plain getters and setters and no logic. Being Serializable lets
 * it travel inside a serialized Bill_data.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

/** One cost line of a property bill: name, fee, period and expiry. */
public class Bill_content implements Serializable {
    private String cost_data;
    private String cost_name;
    /**
     * Held as text, so any sum over several lines must parse each fee first.
     */
    private String cost_fee;
    private String expire_data;

    public String getCost_data() {
        return cost_data;
    }

    public void setCost_data(String cost_data) {
        this.cost_data = cost_data;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public String getCost_fee() {
        return cost_fee;
    }

    public void setCost_fee(String cost_fee) {
        this.cost_fee = cost_fee;
    }

    public String getExpire_data() {
        return expire_data;
    }

    public void setExpire_data(String expire_data) {
        this.expire_data = expire_data;
    }
}
