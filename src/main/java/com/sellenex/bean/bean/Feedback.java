/*
 * Wraps a nested reply return_data, then ivv_json, then images, each level its own static class so
 * a mapper can build it from the matching JSON object. The images are reached with
 * getReturn_data().getIvv_json().getImages(). Any level left null by the reply makes that chain
 * throw NullPointerException.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Complaint/feedback data; ivv_json holds the attached images (each a full image and its thumbnail). */
public class Feedback {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private IvvJsonBean ivv_json;

        public IvvJsonBean getIvv_json() {
            return ivv_json;
        }

        public void setIvv_json(IvvJsonBean ivv_json) {
            this.ivv_json = ivv_json;
        }

        public static class IvvJsonBean {
            private List<ImagesBean> images;

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public static class ImagesBean {
                /**
                 * Has the same name as the list field in IvvJsonBean, but here it is one string
                 * per image.
                 */
                private String images;
                private String images_ico;

                public String getImages() {
                    return images;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public String getImages_ico() {
                    return images_ico;
                }

                public void setImages_ico(String images_ico) {
                    this.images_ico = images_ico;
                }
            }
        }
    }
}
