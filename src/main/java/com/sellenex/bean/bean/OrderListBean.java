/*
 * Models a goods order list as a tree: the top bean holds a list of orders, each order holds seven
 * text fields plus one product-info bean and one refund-info bean, and the product info holds a
 * count and a list of goods lines. Every type below the top one implements Parcelable, writing its
 * fields in a fixed order in writeToParcel and reading them back in that same order in a protected
 * Parcel constructor that its CREATOR calls. Nested beans are written and read through their own
 * Parcelable methods, so one order can be passed through a Parcel.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of the goods order list: each order with its goods and refund state. */
public class OrderListBean {
    /**
     * The list of orders; the holder bean is not Parcelable, so to pass orders through a Parcel
     * each ReturnDataBean is written on its own.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean implements Parcelable {
        private String gorder_id;
        private String seller_id;
        private String seller_name;
        private String order_status;
        private String discount_fee;
        private String courier_fee;
        private String total_price;
        private ProductInfoBean product_info;
        private RefundInfoBean refund_info;

        /**
         * Declaring the Parcel constructor removes Java's implicit one, so this empty constructor
         * keeps a no-argument way to create the bean.
         */
        public ReturnDataBean() {
        }

        public String getGorder_id() {
            return gorder_id;
        }

        public void setGorder_id(String gorder_id) {
            this.gorder_id = gorder_id;
        }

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

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getDiscount_fee() {
            return discount_fee;
        }

        public void setDiscount_fee(String discount_fee) {
            this.discount_fee = discount_fee;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public void setCourier_fee(String courier_fee) {
            this.courier_fee = courier_fee;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoBean product_info) {
            this.product_info = product_info;
        }

        public RefundInfoBean getRefund_info() {
            return refund_info;
        }

        public void setRefund_info(RefundInfoBean refund_info) {
            this.refund_info = refund_info;
        }

        @Override
        public int describeContents() {
            // Zero tells Android the parcel holds no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings go out in declaration order; writeString accepts null, and readString gives
            // null back for it.
            dest.writeString(this.gorder_id);
            dest.writeString(this.seller_id);
            dest.writeString(this.seller_name);
            dest.writeString(this.order_status);
            dest.writeString(this.discount_fee);
            dest.writeString(this.courier_fee);
            dest.writeString(this.total_price);
            // writeParcelable records the class name before the nested bean's own fields, or a
            // null marker when the field is null, so a missing product or refund info comes back
            // as null.
            dest.writeParcelable(this.product_info, flags);
            dest.writeParcelable(this.refund_info, flags);
        }

        /**
         * Must read in exactly the order writeToParcel wrote: since the first seven fields are all
         * strings, swapping two reads (say seller_id and seller_name) would not fail but would
         * silently put each value in the other field. A field added to one method must go in the
         * same place in the other.
         */
        protected ReturnDataBean(Parcel in) {
            this.gorder_id = in.readString();
            this.seller_id = in.readString();
            this.seller_name = in.readString();
            this.order_status = in.readString();
            this.discount_fee = in.readString();
            this.courier_fee = in.readString();
            this.total_price = in.readString();
            // The class loader lets readParcelable find the class whose name writeParcelable
            // stored and reach its CREATOR.
            this.product_info = in.readParcelable(ProductInfoBean.class.getClassLoader());
            this.refund_info = in.readParcelable(RefundInfoBean.class.getClassLoader());
        }

        /**
         * Android finds this static field by the name CREATOR when rebuilding the bean;
         * createFromParcel hands the parcel to the protected constructor and newArray serves typed
         * arrays.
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

        /**
         * Goods of one order; parceled inside ReturnDataBean with writeParcelable.
         */
        public static class ProductInfoBean implements Parcelable {
            /**
             * Set on its own, apart from product_list; nothing here ties it to the list's size.
             */
            private int total_nums;
            private List<ProductListBean> product_list;

            public ProductInfoBean() {
            }

            public int getTotal_nums() {
                return total_nums;
            }

            public void setTotal_nums(int total_nums) {
                this.total_nums = total_nums;
            }

            public List<ProductListBean> getProduct_list() {
                return product_list;
            }

            public void setProduct_list(List<ProductListBean> product_list) {
                this.product_list = product_list;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The int goes before the list; reversing these two here without doing so in the
                // constructor would misread both.
                dest.writeInt(this.total_nums);
                // writeTypedList writes the size and then each element's own fields without class
                // names, which is why the reader has to be given ProductListBean.CREATOR; a null
                // list is written as size -1.
                dest.writeTypedList(this.product_list);
            }

            protected ProductInfoBean(Parcel in) {
                this.total_nums = in.readInt();
                // createTypedArrayList builds each element through the given CREATOR and returns
                // null when the stored size is -1, so a null list stays null.
                this.product_list = in.createTypedArrayList(ProductListBean.CREATOR);
            }

            public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
                @Override
                public ProductInfoBean createFromParcel(Parcel source) {
                    return new ProductInfoBean(source);
                }

                @Override
                public ProductInfoBean[] newArray(int size) {
                    return new ProductInfoBean[size];
                }
            };

            /**
             * One goods line with six text fields; goods_num and goods_price are strings, so any
             * sum over lines needs them parsed first.
             */
            public static class ProductListBean implements Parcelable {
                private String goods_id;
                private String goods_name;
                private String goods_thumb;
                private String standard;
                private String goods_num;
                private String goods_price;

                public ProductListBean() {
                }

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

                public String getGoods_num() {
                    return goods_num;
                }

                public void setGoods_num(String goods_num) {
                    this.goods_num = goods_num;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Order here must match the reads in the Parcel constructor field by field.
                    dest.writeString(this.goods_id);
                    dest.writeString(this.goods_name);
                    dest.writeString(this.goods_thumb);
                    dest.writeString(this.standard);
                    dest.writeString(this.goods_num);
                    dest.writeString(this.goods_price);
                }

                protected ProductListBean(Parcel in) {
                    this.goods_id = in.readString();
                    this.goods_name = in.readString();
                    this.goods_thumb = in.readString();
                    this.standard = in.readString();
                    this.goods_num = in.readString();
                    this.goods_price = in.readString();
                }

                public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
                    @Override
                    public ProductListBean createFromParcel(Parcel source) {
                        return new ProductListBean(source);
                    }

                    @Override
                    public ProductListBean[] newArray(int size) {
                        return new ProductListBean[size];
                    }
                };
            }
        }

        /**
         * Refund state of one order, held as a single type string; it travels inside
         * ReturnDataBean through writeParcelable.
         */
        public static class RefundInfoBean implements Parcelable {
            private String type;

            public RefundInfoBean() {
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The only field, so writing and reading it needs no order to be kept beyond this
                // single string.
                dest.writeString(this.type);
            }

            protected RefundInfoBean(Parcel in) {
                this.type = in.readString();
            }

            public static final Creator<RefundInfoBean> CREATOR = new Creator<RefundInfoBean>() {
                @Override
                public RefundInfoBean createFromParcel(Parcel source) {
                    return new RefundInfoBean(source);
                }

                @Override
                public RefundInfoBean[] newArray(int size) {
                    return new RefundInfoBean[size];
                }
            };
        }
    }
}
