/*
 * Holds a parsed list of water cards, each ReturnDataBean keeping logo, remarks, price and nums as
 * plain Strings with getters and setters that only pass values through.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of the member's water cards. */
public class MyWaterCardListBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * No field has an initializer, so a card missing any value keeps null for it.
     */
    public static class ReturnDataBean {
        private String water_logo;
        private String remarks;
        /**
         * price and nums are text; any arithmetic on them needs parsing and a null check first.
         */
        private String price;
        private String nums;

        public String getWater_logo() {
            return water_logo;
        }

        public void setWater_logo(String water_logo) {
            this.water_logo = water_logo;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }
    }
}
