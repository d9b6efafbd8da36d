/*
 * Holds one housekeeping order. objectFromData uses Gson to turn a JSON string into this wrapper,
 * whose return_data object carries the order's details and a list of UpdateTimeBean progress
 * entries. Gson fills fields by matching JSON keys to these field names, so the snake_case names
 * must stay as they are.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;
import com.sellenex.bean.ListBean;
import java.util.List;

/** Reply of one housekeeping order with its progress updates. */
public class NewHousekeepingOrderBean {
    private ReturnDataBean return_data;

    /**
     * Creates a new Gson on each call. Text that is not valid JSON makes Gson throw
     * JsonSyntaxException, and keys with no matching field are ignored.
     */
    public static NewHousekeepingOrderBean objectFromData(String str) {
        return new Gson().fromJson(str, NewHousekeepingOrderBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private String order_no;
        private String contacts;
        private String tel;
        private String address_info;
        private String status;
        private String remarks;
        private String post_time;
        /**
         * Here update_time is a list of progress entries, not a single String as in
         * HousekeepingOrderBean, so values of the two classes' update_time fields are not
         * interchangeable.
         */
        private List<UpdateTimeBean> update_time;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public List<UpdateTimeBean> getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(List<UpdateTimeBean> update_time) {
            this.update_time = update_time;
        }

        /**
         * Each entry pairs an info text with its own post_time, separate from the order's
         * post_time, and the entries keep the order of the JSON array. Because Gson also fills
         * inherited fields, any fields of ListBean are set from matching keys.
         */
        public static class UpdateTimeBean extends ListBean {
            private String info;
            private String post_time;

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }
        }
    }
}
