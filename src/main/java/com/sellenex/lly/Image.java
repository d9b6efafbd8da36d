/*
 * A plain holder with a getter and setter for each of its four string fields. The sizes are text,
 * so a caller laying out the small image must parse ico_height and ico_width itself.
 */
package com.sellenex.lly;

/** One image of a neighbourhood post: full and small image and the small one's size. */
public class Image {
    private String images_big;
    private String images_small;
    /**
     * Text rather than a number; empty or non-numeric values are left for the reader to handle.
     */
    private String ico_height;
    private String ico_width;

    public String getImages_big() {
        return images_big;
    }

    public void setImages_big(String images_big) {
        this.images_big = images_big;
    }

    public String getImages_small() {
        return images_small;
    }

    public void setImages_small(String images_small) {
        this.images_small = images_small;
    }

    public String getIco_height() {
        return ico_height;
    }

    public void setIco_height(String ico_height) {
        this.ico_height = ico_height;
    }

    public String getIco_width() {
        return ico_width;
    }

    public void setIco_width(String ico_width) {
        this.ico_width = ico_width;
    }
}
