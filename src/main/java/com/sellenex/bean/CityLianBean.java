/*
 * Holds one city-link service entry, its icon, name and URL, as plain fields with getters and
 * setters.
 */
package com.sellenex.bean;

/** One city-link service entry: icon and name. */
public class CityLianBean {
    private String service_ico;
    private String service_name;
    /**
     * The URL is kept with the entry, unlike the icon and name shown.
     */
    private String service_url;

    public String getService_ico() {
        return service_ico;
    }

    public void setService_ico(String service_ico) {
        this.service_ico = service_ico;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }
}
