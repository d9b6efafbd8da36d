package com.sellenex.bean.bean;

/** One errand-service entry: its drawable resource id and name. */
public class RunRecyclerViewBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
