/*
 * Holds one camera entry of the get_camera_list reply, filled by Gson through field names that
 * match the JSON keys. LuruActivity reads status 0 as offline and shows channelName for any other
 * value.
 */
package com.sellenex.zhineng.bean;

/** One camera channel: name, preview picture and status (0 offline). */
public class CameraBean {
    private String channelName;
    private String picUrl;
    private int status;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
