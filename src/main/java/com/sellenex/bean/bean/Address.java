/*
 * Holds one address row as plain string fields that ORMLite maps to columns of the address table,
 * with a getter and setter for every field except the key. Nothing is checked or converted, so
 * whatever string is set is what gets written. Because the class is Serializable, a whole instance
 * can be passed as one value.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** A delivery address of the member, stored by Address_Dao. */
@DatabaseTable(tableName = "address")
public class Address implements Serializable {
    /**
     * ORMLite fills this key when the row is created, so a new instance holds 0 until then. It has
     * no accessor; ORMLite reads and writes it through reflection.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String address_id;
    @DatabaseField
    private String consignee;
    @DatabaseField
    private String contact;
    @DatabaseField
    private String province;
    @DatabaseField
    private String city;
    @DatabaseField
    private String area;
    @DatabaseField
    private String detailed;
    /**
     * Kept as a string, not a boolean, so it holds whatever value the caller stores; nothing here
     * parses it.
     */
    @DatabaseField
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

}
