/*
 * Holds the parsed mall-home reply: return_data is one object whose guess_like list carries
 * GuessLikeBean goods items. Only GuessLikeBean is Parcelable, so a single item can be placed in
 * an Intent while the wrapper classes cannot. Its writeToParcel and Parcel constructor walk the
 * five fields in one shared order.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of the mall home: the "guess you like" goods. */
public class Mall {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * Null until set; callers must check it before iterating.
         */
        private List<GuessLikeBean> guess_like;

        public List<GuessLikeBean> getGuess_like() {
            return guess_like;
        }

        public void setGuess_like(List<GuessLikeBean> guess_like) {
            this.guess_like = guess_like;
        }

        public static class GuessLikeBean implements Parcelable {
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            /**
             * vip_price and market_price are text and pass through the parcel unchanged, so any
             * formatting or parsing is left to the caller.
             */
            private String vip_price;
            private String market_price;

            /**
             * Needed because declaring the protected Parcel constructor removes Java's implicit
             * no-argument constructor.
             */
            public GuessLikeBean() {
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.goods_id);
                dest.writeString(this.goods_name);
                dest.writeString(this.goods_thumb);
                dest.writeString(this.vip_price);
                dest.writeString(this.market_price);
            }

            protected GuessLikeBean(Parcel in) {
                this.goods_id = in.readString();
                this.goods_name = in.readString();
                this.goods_thumb = in.readString();
                this.vip_price = in.readString();
                this.market_price = in.readString();
            }

            /**
             * Android reads this static CREATOR to rebuild items: createFromParcel calls the
             * Parcel constructor, and newArray allocates typed arrays.
             */
            public static final Creator<GuessLikeBean> CREATOR = new Creator<GuessLikeBean>() {
                @Override
                public GuessLikeBean createFromParcel(Parcel source) {
                    return new GuessLikeBean(source);
                }

                @Override
                public GuessLikeBean[] newArray(int size) {
                    return new GuessLikeBean[size];
                }
            };
        }
    }
}
