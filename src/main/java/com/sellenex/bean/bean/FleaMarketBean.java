/*
 * Holds a flea-market list reply whose entries are Parcelable, so one item and its images can go
 * into a Bundle or Intent and be rebuilt on the other side. ReturnDataBean writes its nine strings
 * and then its image list, and its Parcel constructor reads them back in the same order.
 * ImagesJsonBean does the same for its two strings and supplies the CREATOR that reading the list
 * needs. The outer FleaMarketBean itself is not Parcelable.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of the flea-market list: each item (type, text, price, images, community). */
public class FleaMarketBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean implements Parcelable {
        private String flea_id;
        private String member_id;
        private String nick_name;
        private String avatar;
        private String type;
        private String info;
        private String price;
        private String community_name;
        private String post_time;
        private List<ImagesJsonBean> images_json;

        /**
         * This no-argument constructor must be declared because the Parcel constructor removes the
         * implicit default one. Mappers and callers that build instances through setters need it.
         */
        public ReturnDataBean() {
        }

        public String getFlea_id() {
            return flea_id;
        }

        public void setFlea_id(String flea_id) {
            this.flea_id = flea_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is a contract with the Parcel constructor, because Parcel stores
            // values by position, not by name. Swapping two writeString calls here without doing
            // the same there would, for example, exchange nick_name and avatar on the receiving
            // side.
            dest.writeString(this.flea_id);
            dest.writeString(this.member_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.avatar);
            dest.writeString(this.type);
            dest.writeString(this.info);
            dest.writeString(this.price);
            dest.writeString(this.community_name);
            dest.writeString(this.post_time);
            // writeTypedList writes the size and then each element through
            // ImagesJsonBean.writeToParcel. A null list is written as a marker that
            // createTypedArrayList turns back into null.
            dest.writeTypedList(this.images_json);
        }

        /**
         * Protected, so outside code goes through CREATOR; it reads the fields in exactly the
         * order writeToParcel wrote them.
         */
        protected ReturnDataBean(Parcel in) {
            this.flea_id = in.readString();
            this.member_id = in.readString();
            this.nick_name = in.readString();
            this.avatar = in.readString();
            this.type = in.readString();
            this.info = in.readString();
            this.price = in.readString();
            this.community_name = in.readString();
            this.post_time = in.readString();
            // Uses ImagesJsonBean.CREATOR to rebuild each element, so any change to
            // ImagesJsonBean's parcel format affects this read.
            this.images_json = in.createTypedArrayList(ImagesJsonBean.CREATOR);
        }

        /**
         * Must be a public static field named CREATOR, because Android looks it up by that name
         * when reading this type from a Parcel, for example through getParcelableExtra.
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

        public static class ImagesJsonBean implements Parcelable {
            private String file;
            private String file_ico;

            public ImagesJsonBean() {
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getFile_ico() {
                return file_ico;
            }

            public void setFile_ico(String file_ico) {
                this.file_ico = file_ico;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes file, then file_ico; the Parcel constructor reads them in this same
                // order.
                dest.writeString(this.file);
                dest.writeString(this.file_ico);
            }

            protected ImagesJsonBean(Parcel in) {
                this.file = in.readString();
                this.file_ico = in.readString();
            }

            /**
             * Used by createTypedArrayList in the outer class; without it the image list could not
             * be read back.
             */
            public static final Creator<ImagesJsonBean> CREATOR = new Creator<ImagesJsonBean>() {
                @Override
                public ImagesJsonBean createFromParcel(Parcel source) {
                    return new ImagesJsonBean(source);
                }

                @Override
                public ImagesJsonBean[] newArray(int size) {
                    return new ImagesJsonBean[size];
                }
            };
        }
    }
}
