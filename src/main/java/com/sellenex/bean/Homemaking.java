/*
 * Nested plain objects for the shop list reply. The outer object wraps one ReturnDataBean, which
 * holds four separate lists: shops plus three filter lists. Only the three filter row types extend
 * ListBean, so they can share one list adapter; the shop rows do not. No method computes anything:
 * each getter returns what was last set, and a list never set stays null.
 */
package com.sellenex.bean;

import java.util.List;

/** Reply of the housekeeping shop list: the shops, and the sort, order-type and district filters. */
public class Homemaking {
    /**
     * Null until set, so code reaching a list through getReturn_data() must check this level
     * before the list itself.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Static nested, as are the row classes below, so each can be created without an enclosing
     * instance.
     */
    public static class ReturnDataBean {
        /**
         * The shops themselves. Nothing here ties a shop to a sort, order type or district; the
         * filter lists are siblings of this one.
         */
        private List<HsmchBean> hsmch;
        private List<CommSortBean> comm_sort;
        private List<OrderTypeBean> order_type;
        private List<DistListBean> dist_list;

        public List<HsmchBean> getHsmch() {
            return hsmch;
        }

        public void setHsmch(List<HsmchBean> hsmch) {
            this.hsmch = hsmch;
        }

        public List<CommSortBean> getComm_sort() {
            return comm_sort;
        }

        public void setComm_sort(List<CommSortBean> comm_sort) {
            this.comm_sort = comm_sort;
        }

        public List<OrderTypeBean> getOrder_type() {
            return order_type;
        }

        public void setOrder_type(List<OrderTypeBean> order_type) {
            this.order_type = order_type;
        }

        public List<DistListBean> getDist_list() {
            return dist_list;
        }

        public void setDist_list(List<DistListBean> dist_list) {
            this.dist_list = dist_list;
        }

        /**
         * One shop row. It does not extend ListBean, so it is not one of the row types the filter
         * adapter takes.
         */
        public static class HsmchBean {
            private String mch_id;
            private String mch_name;
            private String max_ico;
            /**
             * star and average_price are strings, so a value such as 4.5 has to be parsed before
             * it can be compared or averaged.
             */
            private String star;
            private String average_price;

            public String getMch_id() {
                return mch_id;
            }

            public void setMch_id(String mch_id) {
                this.mch_id = mch_id;
            }

            public String getMch_name() {
                return mch_name;
            }

            public void setMch_name(String mch_name) {
                this.mch_name = mch_name;
            }

            public String getMax_ico() {
                return max_ico;
            }

            public void setMax_ico(String max_ico) {
                this.max_ico = max_ico;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getAverage_price() {
                return average_price;
            }

            public void setAverage_price(String average_price) {
                this.average_price = average_price;
            }
        }

        /**
         * Extends ListBean only to share the adapter's row type; ListBean adds no fields or
         * methods. sort_id is the key and sort_name the caption.
         */
        public static class CommSortBean extends ListBean {
            private String sort_id;
            private String sort_name;

            public String getSort_id() {
                return sort_id;
            }

            public void setSort_id(String sort_id) {
                this.sort_id = sort_id;
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }
        }

        /**
         * Same pattern as CommSortBean: type is the key and name the caption, and both are plain
         * strings.
         */
        public static class OrderTypeBean extends ListBean {
            private String type;
            private String name;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Same key-and-caption pattern, with region_id as the key and region_name as the label
         * shown.
         */
        public static class DistListBean extends ListBean {
            private String region_id;
            private String region_name;

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }
        }
    }
}
