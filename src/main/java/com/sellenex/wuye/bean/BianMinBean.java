/*
 * Data holder for a reply whose return_data carries a service_more list. Each ServiceMoreBean
 * holds one service's name, icon and url as plain strings. Field names keep the reply's snake_case
 * key names, and the accessors are plain get/set pairs with no checks.
 */
package com.sellenex.wuye.bean;

import java.util.List;

/** Reply of the convenience-services page; ServiceMoreBean is one service link. */
public class BianMinBean {
    /**
     * Nothing here creates a default, so this is null until it is set.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * No empty list is created, so readers should expect null when the list was never set.
         */
        private List<ServiceMoreBean> service_more;

        public List<ServiceMoreBean> getService_more() {
            return service_more;
        }

        public void setService_more(List<ServiceMoreBean> service_more) {
            this.service_more = service_more;
        }

        /**
         * A static nested class, so it can be built on its own without a ReturnDataBean instance.
         */
        public static class ServiceMoreBean {
            private String service_name;
            /**
             * The icon and url are kept as the raw strings received; nothing here parses or checks
             * them.
             */
            private String service_ico;
            private String service_url;

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getService_ico() {
                return service_ico;
            }

            public void setService_ico(String service_ico) {
                this.service_ico = service_ico;
            }

            public String getService_url() {
                return service_url;
            }

            public void setService_url(String service_url) {
                this.service_url = service_url;
            }
        }
    }
}
