/*
 * Holds one door-opening log record. Every field is a String, including is_success and post_time,
 * so turning them into booleans or times is left to whatever reads the record. The snake_case
 * field names equal the JSON keys, which lets Gson's default field naming fill them without
 * annotations.
 */
package com.sellenex.zhineng.bean;

/** One door-opening record. */
public class KMJiLu {
    private String door_eq_id;
    private String door_eq_name;
    private String dp_log_id;
    /**
     * Kept as raw text; nothing in this class interprets it.
     */
    private String is_success;
    private String link_type;
    private String open_type;
    private String post_time;

    public String getDoor_eq_id() {
        return door_eq_id;
    }

    public void setDoor_eq_id(String door_eq_id) {
        this.door_eq_id = door_eq_id;
    }

    public String getDoor_eq_name() {
        return door_eq_name;
    }

    public void setDoor_eq_name(String door_eq_name) {
        this.door_eq_name = door_eq_name;
    }

    public String getDp_log_id() {
        return dp_log_id;
    }

    public void setDp_log_id(String dp_log_id) {
        this.dp_log_id = dp_log_id;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
