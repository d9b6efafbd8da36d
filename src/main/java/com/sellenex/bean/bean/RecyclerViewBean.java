package com.sellenex.bean.bean;

/** One named row of a simple list. */
public class RecyclerViewBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
