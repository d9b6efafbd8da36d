/*
 * A getter and setter for each string field and nothing else. The length and cover size are text,
 * so callers parse them.
 */
package com.sellenex.lly;

/** The video of a neighbourhood post: file, cover image, length and cover size. */
public class Video {
    private String video_file;
    private String video_img;
    /**
     * Kept as the text given; no unit or format is enforced here.
     */
    private String video_time;
    /**
     * Together with ico_width, holds the cover's size as text, the same way Image does.
     */
    private String ico_height;
    private String ico_width;

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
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
