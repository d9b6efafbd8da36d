/*
 * Gathers the invoice choices as eight String fields whose getters and setters only store and
 * return values. Implementing Serializable is what allows the whole object to be written into an
 * extra.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

/** The invoice choices made for a payment; passed as an Intent extra to the payment screen. */
public class Invoice implements Serializable {
    /**
     * is_need_invoice is text, not a boolean, so checks must compare its exact value, and nothing
     * here ties the other fields to it. Every field is a String; adding a field of a
     * non-serializable type would make putting this object into an extra fail.
     */
    private String is_need_invoice;
    private String invoice_type;
    private String invoice_title;
    private String contacts;
    private String telephone;
    private String delivery_way;
    private String delivery_time;
    /**
     * Holds only an id as text; the address details themselves are not carried in this object.
     */
    private String address_id;

    public String getIs_need_invoice() {
        return is_need_invoice;
    }

    public void setIs_need_invoice(String is_need_invoice) {
        this.is_need_invoice = is_need_invoice;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDelivery_way() {
        return delivery_way;
    }

    public void setDelivery_way(String delivery_way) {
        this.delivery_way = delivery_way;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
