package com.sellenex.bean;

/** One choice in a list of options: its text and whether it is chosen. */
public class XuanXiangBean {
    private String string;
    private boolean aBoolean;

    public boolean isBoolean() {
        return aBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
