/*
 * Mirrors a reply whose return_data is a list of parcel entries, each a flat set of strings with
 * getters and setters. The field names match the reply's keys, so any mapper that binds by field
 * name can fill these classes. Renaming a field would break that mapping.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of the parcel list: the parcels waiting for or signed by the resident. */
public class ConsigneeBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Static, so it can be created without an enclosing ConsigneeBean, which reflective JSON
     * mappers need.
     */
    public static class ReturnDataBean {
        private String express_company_logo;
        private String express_company;
        private String courier_number;
        private String post_time;
        /**
         * is_sign is text, so the signed state is whatever string the reply holds. It is null if
         * never set.
         */
        private String is_sign;

        public String getExpress_company_logo() {
            return express_company_logo;
        }

        public void setExpress_company_logo(String express_company_logo) {
            this.express_company_logo = express_company_logo;
        }

        public String getExpress_company() {
            return express_company;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public String getCourier_number() {
            return courier_number;
        }

        public void setCourier_number(String courier_number) {
            this.courier_number = courier_number;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }
    }
}
