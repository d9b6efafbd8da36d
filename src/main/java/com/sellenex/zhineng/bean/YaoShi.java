/*
 * Holds one key record as twenty string fields with a getter and setter each and no other logic.
 * Being Serializable, an instance can be written whole with Java serialization, for example into a
 * Bundle, and every field goes with it. Values that look like flags, times or identifiers are all
 * kept as raw text. Nothing here parses, checks or converts them, so that work falls to whatever
 * code reads these getters.
 */
package com.sellenex.zhineng.bean;

import java.io.Serializable;

public class YaoShi implements Serializable {

    private String key_id;
    private String door_eq_id;
    private String door_eq_name;
    private String device_sncode;
    private String deviceId;
    private String sdkKey;
    /**
     * Like last_open_time and expires_time, this time value is plain text, and no format, zone or
     * parsing is applied here.
     */
    private String sdkKey_time;
    /**
     * These flags are strings, not booleans, so any test on them is a text comparison made by the
     * caller.
     */
    private String is_WIFI;
    private String is_Bluetooth;
    private String is_QRC;
    private String is_NFC;
    private String last_open_time;
    /**
     * The spelling is_oneline is used as is; the getter and setter names follow it.
     */
    private String is_oneline;
    private String is_used;
    private String bluetooth_mac;
    /**
     * Stored and returned unchanged, with no encoding or masking in this class.
     */
    private String smd_opwd;
    private String expires_time;
    private String chat_account;
    private String chat_pwd;
    private String door_type;

    public String getExpires_time() {
        return expires_time;
    }

    /**
     * Like every setter in this class, this one stores the argument as given, so null or blank
     * values pass through unchecked.
     */
    public void setExpires_time(String expires_time) {
        this.expires_time = expires_time;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getChat_pwd() {
        return chat_pwd;
    }

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }

    public String getSmd_opwd() {
        return smd_opwd;
    }

    public void setSmd_opwd(String smd_opwd) {
        this.smd_opwd = smd_opwd;
    }

    public String getBluetooth_mac() {
        return bluetooth_mac;
    }

    public void setBluetooth_mac(String bluetooth_mac) {
        this.bluetooth_mac = bluetooth_mac;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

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

    public String getDevice_sncode() {
        return device_sncode;
    }

    public void setDevice_sncode(String device_sncode) {
        this.device_sncode = device_sncode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getIs_WIFI() {
        return is_WIFI;
    }

    public void setIs_WIFI(String is_WIFI) {
        this.is_WIFI = is_WIFI;
    }

    public String getIs_Bluetooth() {
        return is_Bluetooth;
    }

    public void setIs_Bluetooth(String is_Bluetooth) {
        this.is_Bluetooth = is_Bluetooth;
    }

    public String getIs_QRC() {
        return is_QRC;
    }

    public void setIs_QRC(String is_QRC) {
        this.is_QRC = is_QRC;
    }

    public String getIs_NFC() {
        return is_NFC;
    }

    public void setIs_NFC(String is_NFC) {
        this.is_NFC = is_NFC;
    }

    public String getSdkKey_time() {
        return sdkKey_time;
    }

    public void setSdkKey_time(String sdkKey_time) {
        this.sdkKey_time = sdkKey_time;
    }

    public String getLast_open_time() {
        return last_open_time;
    }

    public void setLast_open_time(String last_open_time) {
        this.last_open_time = last_open_time;
    }

    public String getDoor_type() {
        return door_type;
    }

    public void setDoor_type(String door_type) {
        this.door_type = door_type;
    }

    public String getIs_oneline() {
        return is_oneline;
    }

    public void setIs_oneline(String is_oneline) {
        this.is_oneline = is_oneline;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }
}
