/*
 * Carries a boolean, an int count and two strings behind plain getters and setters; a new instance
 * holds false, 0 and two nulls until set.
 */
package com.sellenex.bean.bean;

/** EventBus event (sticky) carrying the unread-message badge: count, last alert and read state. */
public class RedDotBean {
    private boolean chartNum;
    private int num;
    private String alert;
    /**
     * Kept as a string, not a boolean, so read state has to be compared by value with equals.
     */
    private String isRead;

    public boolean isChartNum() {
        return chartNum;
    }

    public void setChartNum(boolean chartNum) {
        this.chartNum = chartNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
