/*
 * Holds one key application as the get_key_apply_list reply lists it. Gson fills it through the
 * field names face_img, room_add, time and zhuangtai, which equal the JSON keys. All four are
 * Strings, with no parsing or checks here.
 */
package com.sellenex.zhineng.bean;

/** One key record: visitor face image, room, time and state. */
public class YaoshiJiLu {
    private String face_img;
    private String room_add;
    private String time;
    private String zhuangtai;

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getRoom_add() {
        return room_add;
    }

    public void setRoom_add(String room_add) {
        this.room_add = room_add;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }
}
