/*
 * Nested plain objects for one housekeeping shop's reply. The inner ReturnDataBean carries two
 * sibling lists: a two-level sort tree and a flat list of services. No field on a service names
 * its sort, so grouping services under sorts is left to whoever uses these objects. Every getter
 * returns what was last set, and unset fields stay null.
 */
package com.sellenex.bean;

import java.util.List;

/** Reply of a housekeeping shop: its service sorts (with sub-sorts) and its services. */
public class JiaZhengBean {
    /**
     * Null until set, so reach the two lists only after checking this.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Static nested, as are the row classes below it, so each can be built on its own.
     */
    public static class ReturnDataBean {
        /**
         * First level of the sort tree. Each entry may hold a list of sub-sorts in next_sort.
         */
        private List<HsserviceSortListBean> hsservice_sort_list;
        private List<HsserviceGoodsListBean> hsservice_goods_list;

        public List<HsserviceSortListBean> getHsservice_sort_list() {
            return hsservice_sort_list;
        }

        public void setHsservice_sort_list(List<HsserviceSortListBean> hsservice_sort_list) {
            this.hsservice_sort_list = hsservice_sort_list;
        }

        public List<HsserviceGoodsListBean> getHsservice_goods_list() {
            return hsservice_goods_list;
        }

        public void setHsservice_goods_list(List<HsserviceGoodsListBean> hsservice_goods_list) {
            this.hsservice_goods_list = hsservice_goods_list;
        }

        /**
         * A top-level sort. It shares sort_id and sort_name with NextSortBean, but only this class
         * has a child list.
         */
        public static class HsserviceSortListBean {
            private String sort_id;
            private String sort_name;
            /**
             * Null when never set, and may be empty. The tree stops here, because NextSortBean has
             * no next_sort of its own.
             */
            private List<NextSortBean> next_sort;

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

            public List<NextSortBean> getNext_sort() {
                return next_sort;
            }

            public void setNext_sort(List<NextSortBean> next_sort) {
                this.next_sort = next_sort;
            }

            /**
             * A second-level sort: the leaf of the tree, with the same id and name pair as its
             * parent type but no children.
             */
            public static class NextSortBean {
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
        }

        /**
         * One bookable service. Its price and standard are strings, so any sum such as 2 x 30.00
         * must parse service_price first.
         */
        public static class HsserviceGoodsListBean {
            /**
             * Spelled hservice_id, unlike the hsservice prefix of the list names; the getter and
             * setter keep that spelling.
             */
            private String hservice_id;
            private String service_name;
            private String logo;
            private String service_price;
            private String standard;

            public String getHservice_id() {
                return hservice_id;
            }

            public void setHservice_id(String hservice_id) {
                this.hservice_id = hservice_id;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getService_price() {
                return service_price;
            }

            public void setService_price(String service_price) {
                this.service_price = service_price;
            }

            public String getStandard() {
                return standard;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }
        }
    }
}
