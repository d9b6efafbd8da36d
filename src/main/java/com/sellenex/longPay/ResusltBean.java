package com.sellenex.longPay;

import com.google.gson.Gson;

/** The CCB payment result carried back in the return URL: SUCCESS ("Y"/"N") and PAYMENT (the amount). */
public class ResusltBean {
    private String SUCCESS;
    private String PAYMENT;

    public static ResusltBean objectFromData(String str) {
        return new Gson().fromJson(str, ResusltBean.class);
    }

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }

    public String getPAYMENT() {
        return PAYMENT;
    }

    public void setPAYMENT(String PAYMENT) {
        this.PAYMENT = PAYMENT;
    }
}
