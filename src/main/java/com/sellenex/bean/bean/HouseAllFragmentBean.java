/*
 * Holds a parsed list of house listings. The wrapper exposes return_data, each ReturnDataBean
 * describes one listing in String fields, and each listing nests its own list of ImagesJsonBean
 * entries. None of these classes is Serializable or Parcelable, so as they stand they cannot be
 * put into an Intent as an extra.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of the house rent/sale list: each listing with its images. */
public class HouseAllFragmentBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private String house_id;
        private String type;
        private String title;
        /**
         * price is text, not a number; callers that compare or total prices must parse it and
         * handle a null or non-numeric value themselves.
         */
        private String price;
        private String community_name;
        private String post_time;
        /**
         * May be null or empty; code that shows a first image must check both before indexing.
         */
        private List<ImagesJsonBean> images_json;

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        /**
         * Each image entry holds two file strings, file and file_ico; nothing here links them, so
         * either one may be null on its own.
         */
        public static class ImagesJsonBean {
            private String file;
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
}
