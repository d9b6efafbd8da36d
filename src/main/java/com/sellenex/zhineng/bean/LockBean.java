/*
 * Holds one lock record that is parsed from JSON with Gson and passed between Android components
 * as a Parcelable. The static factories parse either the whole JSON text or the value stored under
 * a named key, giving a single object or a list. writeToParcel, readFromParcel and the Parcel
 * constructor all move the same ten string fields in one fixed order. Any field that is added must
 * go into all three at the same position, or later fields will read shifted values. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package com.sellenex.zhineng.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LockBean implements Parcelable {

    private String lock_id;
    private String identityId;
    private String lockId;
    private String areaId;
    private String lock_name;
    /**
     * Maps the JSON key "UDID" to this field; without it Gson would only match a key spelled
     * "uDID".
     */
    @SerializedName("UDID")
    private String uDID;
    private String batteryPercentage;
    private String lockStatus;
    private String onlineStatus;
    private String allow_entry;

    /**
     * Gson fills fields by matching JSON key names, and any key missing from the input leaves its
     * field null.
     */
    public static LockBean objectFromData(String str) {

        return new Gson().fromJson(str, LockBean.class);
    }

    /**
     * Parses str as a JSON object and takes the value under key as text, which is then parsed
     * again by Gson. If str is malformed or the key is absent, the JSONException is caught and
     * null is returned. A Gson parse error on the inner text is not caught here.
     */
    public static LockBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), LockBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<LockBean>, so Gson builds
     * LockBean elements; a raw List type would give untyped maps instead.
     */
    public static List<LockBean> arrayLockBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<LockBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Works like the single-object variant, but on a JSONException it returns an empty list rather
     * than null.
     */
    public static List<LockBean> arrayLockBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<LockBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public String getLock_id() {
        return lock_id;
    }

    public void setLock_id(String lock_id) {
        this.lock_id = lock_id;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getLock_name() {
        return lock_name;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public String getUDID() {
        return uDID;
    }

    public void setUDID(String uDID) {
        this.uDID = uDID;
    }

    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getAllow_entry() {
        return allow_entry;
    }

    public void setAllow_entry(String allow_entry) {
        this.allow_entry = allow_entry;
    }

    /**
     * Returns 0 because none of the fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here sets the wire layout: lock_id first and allow_entry tenth. writeString
     * also accepts null, so unset fields travel as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lock_id);
        dest.writeString(this.identityId);
        dest.writeString(this.lockId);
        dest.writeString(this.areaId);
        dest.writeString(this.lock_name);
        dest.writeString(this.uDID);
        dest.writeString(this.batteryPercentage);
        dest.writeString(this.lockStatus);
        dest.writeString(this.onlineStatus);
        dest.writeString(this.allow_entry);
    }

    /**
     * Refills an existing instance in exactly the order writeToParcel used, repeating the Parcel
     * constructor's steps.
     */
    public void readFromParcel(Parcel source) {
        this.lock_id = source.readString();
        this.identityId = source.readString();
        this.lockId = source.readString();
        this.areaId = source.readString();
        this.lock_name = source.readString();
        this.uDID = source.readString();
        this.batteryPercentage = source.readString();
        this.lockStatus = source.readString();
        this.onlineStatus = source.readString();
        this.allow_entry = source.readString();
    }

    /**
     * A no-argument constructor lets Gson create instances directly before it fills their fields.
     */
    public LockBean() {
    }

    protected LockBean(Parcel in) {
        this.lock_id = in.readString();
        this.identityId = in.readString();
        this.lockId = in.readString();
        this.areaId = in.readString();
        this.lock_name = in.readString();
        this.uDID = in.readString();
        this.batteryPercentage = in.readString();
        this.lockStatus = in.readString();
        this.onlineStatus = in.readString();
        this.allow_entry = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling. newArray lets the framework
     * allocate typed arrays of LockBean.
     */
    public static final Parcelable.Creator<LockBean> CREATOR = new Parcelable.Creator<LockBean>() {
        @Override
        public LockBean createFromParcel(Parcel source) {
            return new LockBean(source);
        }

        @Override
        public LockBean[] newArray(int size) {
            return new LockBean[size];
        }
    };
}
