/*
 * Holds a parsed list of goods. The wrapper exposes return_data, each ReturnDataBean describes one
 * goods item entirely in String fields, and a nested SellerInfoBean groups the seller's id, name
 * and logo. The same item class carries money prices and a points cost, so one shape can hold
 * either kind of price. No getter or setter computes anything, and every value is returned exactly
 * as stored.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of a goods list (points mall, organic food, hot goods): each goods item with its seller. */
public class IntegralMallBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * No field has an initializer, so each one stays null until a setter or parser fills it, and
     * the getters pass that null on.
     */
    public static class ReturnDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        /**
         * vip_price, market_price and purchase_price are three separate strings. To show a saving
         * a caller must parse two of them, for example "99.00" and "79.00" give 20.00, and must
         * cope with null or non-numeric text.
         */
        private String vip_price;
        private String market_price;
        /**
         * goods_stock and number are text too; comparing a requested quantity with stock needs
         * parsing first, because string comparison would put "10" before "9".
         */
        private String goods_stock;
        private String number;
        private String expiration_date;
        /**
         * is_gifts, is_fav and audit_state hold flags or states as raw strings; this class does
         * not interpret their values, so any check has to compare the exact text.
         */
        private String is_gifts;
        private String purchase_price;
        /**
         * This seller_id is separate from seller_info.seller_id, and nothing here keeps the two
         * equal, so they can disagree if only one is set.
         */
        private String seller_id;
        private String need_points;
        private String standard;
        /**
         * May be null; check it before reading the seller's name or logo.
         */
        private SellerInfoBean seller_info;
        /**
         * courier_fee is text; adding it to a price requires parsing both values.
         */
        private String courier_fee;
        private String sold_nums;
        private String goods_intro;
        private String is_fav;
        private String audit_state;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getGoods_stock() {
            return goods_stock;
        }

        public void setGoods_stock(String goods_stock) {
            this.goods_stock = goods_stock;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public void setExpiration_date(String expiration_date) {
            this.expiration_date = expiration_date;
        }

        public String getIs_gifts() {
            return is_gifts;
        }

        public void setIs_gifts(String is_gifts) {
            this.is_gifts = is_gifts;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getNeed_points() {
            return need_points;
        }

        public void setNeed_points(String need_points) {
            this.need_points = need_points;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public void setSeller_info(SellerInfoBean seller_info) {
            this.seller_info = seller_info;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public void setCourier_fee(String courier_fee) {
            this.courier_fee = courier_fee;
        }

        public String getSold_nums() {
            return sold_nums;
        }

        public void setSold_nums(String sold_nums) {
            this.sold_nums = sold_nums;
        }

        public String getGoods_intro() {
            return goods_intro;
        }

        public void setGoods_intro(String goods_intro) {
            this.goods_intro = goods_intro;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public String getAudit_state() {
            return audit_state;
        }

        public void setAudit_state(String audit_state) {
            this.audit_state = audit_state;
        }

        public static class SellerInfoBean {
            private String seller_id;
            private String seller_name;
            private String seller_logo;

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public void setSeller_name(String seller_name) {
                this.seller_name = seller_name;
            }

            public String getSeller_logo() {
                return seller_logo;
            }

            public void setSeller_logo(String seller_logo) {
                this.seller_logo = seller_logo;
            }
        }
    }
}
