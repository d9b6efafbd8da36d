/*
 * Plain in-memory holder for one phone-book contact. The photo is kept as a decoded Bitmap rather
 * than a path, so each instance carries the image data itself.
 */
package com.sellenex.bean.DBbean;

import android.graphics.Bitmap;

/** One phone-book contact: display name, number and photo. */
public class Contact {
    private String displayName;
    private String number;
    private Bitmap photo;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
