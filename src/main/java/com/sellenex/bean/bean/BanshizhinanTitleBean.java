package com.sellenex.bean.bean;

/** One tab title of the help-guide page and whether it is the chosen one. */
public class BanshizhinanTitleBean {
    private String title;
    private boolean selector;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
