/*
 * Holds one start-up advert's image URL, target URL and open type, read from JSON by Gson into
 * plain fields.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Start-up advert from the home reply's boot_adv list; the image is preloaded and shown at the next start. */
public class BootAD {
    private String img_url;
    private String ad_url;
    private String open_type;

    public static List<BootAD> arrayBootADFromData(String str) {
        // The anonymous TypeToken subclass keeps the full ArrayList<BootAD> type, so Gson builds
        // BootAD objects rather than maps.
        Type listType = new TypeToken<ArrayList<BootAD>>() {
        }.getType();
        // The JSON keys must match the field names img_url, ad_url and open_type; keys that match
        // no field are ignored.
        return new Gson().fromJson(str, listType);
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }
}
