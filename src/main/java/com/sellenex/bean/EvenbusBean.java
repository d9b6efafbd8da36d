package com.sellenex.bean;

import com.sellenex.bean.bean.ActivityBean;

/** EventBus event sent back by the activity detail screen: which list it came from ("ing"/"end"), the row and the changed activity. */
public class EvenbusBean {
    private String from;
    private int pos;
    private ActivityBean.ReturnDataBean returnDataBean;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public ActivityBean.ReturnDataBean getReturnDataBean() {
        return returnDataBean;
    }

    public void setReturnDataBean(ActivityBean.ReturnDataBean returnDataBean) {
        this.returnDataBean = returnDataBean;
    }
}
