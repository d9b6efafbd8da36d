/*
 * Holds a list of recommended goods, each with five text fields behind plain getters and setters;
 * the list is null until set.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of a store's recommended goods. */
public class StoreRecomandBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Same fields as StoreDetailBean.HotGoodsBean yet a separate type with no shared parent, so
     * one can't be passed where the other is expected without copying each field.
     */
    public static class ReturnDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String standard;
        /**
         * Price as text, so comparing or sorting by it needs parsing first; as strings, "9.90"
         * sorts after "10.00".
         */
        private String vip_price;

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

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }
    }
}
