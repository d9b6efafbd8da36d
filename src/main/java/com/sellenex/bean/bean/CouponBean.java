/*
 * Follows the same list-reply shape: return_data holds coupon entries whose string fields share
 * names with the reply's keys. No field is numeric, so comparing coupon_amount with
 * min_user_limit, or nums with issued_nums, needs the caller to parse them first.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of the coupon list: each coupon with its amount, limits, stock and whether it is claimed. */
public class CouponBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Static nested, so a mapper or other code can build it without an enclosing CouponBean.
     */
    public static class ReturnDataBean {
        private String coupon_id;
        private String coupon_type;
        private String coupon_name;
        private String coupon_amount;
        /**
         * min_user_limit and coupon_amount are strings. For example, a caller checking whether a
         * 30 order meets a limit of "50" must parse "50" first, and a non-numeric value would make
         * Double.parseDouble throw NumberFormatException.
         */
        private String min_user_limit;
        private String min_ico;
        /**
         * nums and issued_nums are kept separate, and nothing here derives the remaining count.
         * For example, nums "100" and issued_nums "98" leave 2 only after the caller parses both
         * and subtracts.
         */
        private String nums;
        private String issued_nums;
        private String is_get;
        private String seller_id;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public void setCoupon_type(String coupon_type) {
            this.coupon_type = coupon_type;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getMin_user_limit() {
            return min_user_limit;
        }

        public void setMin_user_limit(String min_user_limit) {
            this.min_user_limit = min_user_limit;
        }

        public String getMin_ico() {
            return min_ico;
        }

        public void setMin_ico(String min_ico) {
            this.min_ico = min_ico;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getIssued_nums() {
            return issued_nums;
        }

        public void setIssued_nums(String issued_nums) {
            this.issued_nums = issued_nums;
        }

        public String getIs_get() {
            return is_get;
        }

        public void setIs_get(String is_get) {
            this.is_get = is_get;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }
    }
}
