/*
 * Holds a feedback entry as two strings plus a list of Reply_images, each a pair of file and
 * file_ico strings, with plain getters and setters and no parsing or checks.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** One feedback entry with the images of the reply. */
public class Feedback_list {
    private String remark;
    private String post_time;
    /**
     * Null until set. getReply_images hands out this very list, so a caller that changes it
     * changes the entry.
     */
    private List<Reply_images> reply_images;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public List<Reply_images> getReply_images() {
        return reply_images;
    }

    public void setReply_images(List<Reply_images> reply_images) {
        this.reply_images = reply_images;
    }

    public static class Reply_images {
        private String file;
        /**
         * A second string beside file; which of the two to load is left to the caller.
         */
        private String file_ico;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getFile_ico() {
            return file_ico;
        }

        public void setFile_ico(String file_ico) {
            this.file_ico = file_ico;
        }
    }
}
