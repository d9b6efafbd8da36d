/*
 * Nests a store's goods list two levels deep: the reply holds one data object rather than a list,
 * and that object holds the list of goods.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of a store's goods list. */
public class Product {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private List<ProductBean> product;

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * Inherits all fields and accessors of IntegralMallBean.ReturnDataBean and adds only
         * goods_type, so an entry can be used wherever that parent type is expected.
         */
        public static class ProductBean extends IntegralMallBean.ReturnDataBean {
            private String goods_type;

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }
        }
    }
}
