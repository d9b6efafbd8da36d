package com.sellenex.yunchart.modle;

/** EventBus event (sticky) for a door-station call: the room to join (content) and whether the call is closed. */
public class CallDoorBean {
    private String close;
    private String content;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
