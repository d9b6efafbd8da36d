/*
 * Carries the parsed housekeeping order list. The wrapper holds return_data, and each
 * ReturnDataBean is one order whose thirteen String fields can be flattened into an Android Parcel
 * and rebuilt from it. writeToParcel and the Parcel constructor walk the fields in the same fixed
 * order, and CREATOR links the two so an order can travel in an Intent or Bundle.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of the housekeeping order list. */
public class HousekeepingOrderBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Parcelable is implemented on the single order only, so an order can be handed between
     * components but the wrapper list class cannot.
     */
    public static class ReturnDataBean implements Parcelable {
        private String hservice_id;
        private String order_no;
        private String service_type;
        private String service_name;
        /**
         * order_times and total_fee are text like the other fields; any arithmetic on them needs
         * parsing by the caller first.
         */
        private String order_times;
        private String total_fee;
        private String contacts;
        private String tel;
        private String address_info;
        private String status;
        private String remarks;
        private String post_time;
        private String update_time;

        /**
         * Declared explicitly because writing the protected Parcel constructor removes Java's
         * implicit no-argument constructor; without this one, plain new ReturnDataBean() calls
         * would stop compiling.
         */
        public ReturnDataBean() {
        }

        public String getHservice_id() {
            return hservice_id;
        }

        public void setHservice_id(String hservice_id) {
            this.hservice_id = hservice_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getService_type() {
            return service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getOrder_times() {
            return order_times;
        }

        public void setOrder_times(String order_times) {
            this.order_times = order_times;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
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

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.hservice_id);
            dest.writeString(this.order_no);
            dest.writeString(this.service_type);
            dest.writeString(this.service_name);
            dest.writeString(this.order_times);
            dest.writeString(this.total_fee);
            dest.writeString(this.contacts);
            dest.writeString(this.tel);
            dest.writeString(this.address_info);
            dest.writeString(this.status);
            dest.writeString(this.remarks);
            dest.writeString(this.post_time);
            dest.writeString(this.update_time);
        }

        /**
         * Reads the strings back in exactly the order writeToParcel wrote them; a null field
         * survives the round trip because writeString and readString both carry null.
         */
        protected ReturnDataBean(Parcel in) {
            this.hservice_id = in.readString();
            this.order_no = in.readString();
            this.service_type = in.readString();
            this.service_name = in.readString();
            this.order_times = in.readString();
            this.total_fee = in.readString();
            this.contacts = in.readString();
            this.tel = in.readString();
            this.address_info = in.readString();
            this.status = in.readString();
            this.remarks = in.readString();
            this.post_time = in.readString();
            this.update_time = in.readString();
        }

        /**
         * Android reads this static field to rebuild orders: createFromParcel hands the parcel to
         * the constructor above, and newArray allocates typed arrays.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };
    }
}
