/*
 * Holds the community activity list reply as nested objects. ReturnDataBean and its three row
 * types implement Parcelable by hand, so an activity can travel between screens inside a Bundle or
 * Intent. In each class, writeToParcel and the Parcel constructor form a matched pair: the
 * constructor must read fields in exactly the order they were written. CREATOR is the static
 * factory Android uses to rebuild instances. The outer ActivityBean is not Parcelable; only single
 * activities are meant to be passed along.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of activity/activity_list: the community activities. */
public class ActivityBean {
    /**
     * Null until set. Each element is a full activity with its images, favourites and entrants.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One activity. EvenbusBean carries one of these back to the list screens. Twelve string
     * fields are followed by three typed lists, and that count and order is what the parcel format
     * below depends on.
     */
    public static class ReturnDataBean implements Parcelable {
        private String activity_id;
        private String subject;
        private String address;
        /**
         * Spelled pepole_limit, and its getter and setter keep that spelling. It is a string, so
         * any limit check must parse it first.
         */
        private String pepole_limit;
        private String content;
        private String start_time;
        private String end_time;
        private String post_time;
        /**
         * The four is_ flags are strings, not booleans, so callers compare their text. The parcel
         * writes them as strings too.
         */
        private String is_me;
        private String is_fav;
        private String is_check;
        private String is_free;
        /**
         * The three lists hold Parcelable row types, which writeTypedList needs. Adding a list of
         * another type means making that type Parcelable with its own CREATOR.
         */
        private List<ImagesJsonBean> images_json;
        private List<FavListBean> fav_list;
        private List<EntryListBean> entry_list;

        /**
         * Once the Parcel constructor exists, Java no longer supplies a default constructor, so
         * this explicit no-arg one keeps new ReturnDataBean() and reflective creation working.
         */
        public ReturnDataBean() {
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPepole_limit() {
            return pepole_limit;
        }

        public void setPepole_limit(String pepole_limit) {
            this.pepole_limit = pepole_limit;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getIs_me() {
            return is_me;
        }

        public void setIs_me(String is_me) {
            this.is_me = is_me;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }

        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        public List<FavListBean> getFav_list() {
            return fav_list;
        }

        public void setFav_list(List<FavListBean> fav_list) {
            this.fav_list = fav_list;
        }

        public List<EntryListBean> getEntry_list() {
            return entry_list;
        }

        public void setEntry_list(List<EntryListBean> entry_list) {
            this.entry_list = entry_list;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is the format. A reader that takes is_check and is_free in swapped order
         * would fill each with the other's value without any error, since both are strings. Any
         * new field must be added at the same position here and in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.activity_id);
            dest.writeString(this.subject);
            dest.writeString(this.address);
            dest.writeString(this.pepole_limit);
            dest.writeString(this.content);
            dest.writeString(this.start_time);
            dest.writeString(this.end_time);
            dest.writeString(this.post_time);
            dest.writeString(this.is_me);
            dest.writeString(this.is_fav);
            dest.writeString(this.is_check);
            dest.writeString(this.is_free);
            // A null list is written as the marker -1, so it comes back null rather than empty. An
            // empty list comes back as an empty list.
            dest.writeTypedList(this.images_json);
            dest.writeTypedList(this.fav_list);
            dest.writeTypedList(this.entry_list);
        }

        /**
         * Reads back the twelve strings and then the three lists, in the same order writeToParcel
         * used. Protected, so outside code goes through CREATOR.
         */
        protected ReturnDataBean(Parcel in) {
            this.activity_id = in.readString();
            this.subject = in.readString();
            this.address = in.readString();
            this.pepole_limit = in.readString();
            this.content = in.readString();
            this.start_time = in.readString();
            this.end_time = in.readString();
            this.post_time = in.readString();
            this.is_me = in.readString();
            this.is_fav = in.readString();
            this.is_check = in.readString();
            this.is_free = in.readString();
            // Each list is rebuilt with its element class's CREATOR. If the -1 null marker was
            // written, the field ends up null, so callers must still check before iterating.
            this.images_json = in.createTypedArrayList(ImagesJsonBean.CREATOR);
            this.fav_list = in.createTypedArrayList(FavListBean.CREATOR);
            this.entry_list = in.createTypedArrayList(EntryListBean.CREATOR);
        }

        /**
         * Android looks up this public static final field by the name CREATOR when unparcelling.
         * Renaming it or making it non-static stops Bundles from rebuilding the activity.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Gives arrays of the right element type for parcel code that reads arrays of
                // activities.
                return new ReturnDataBean[size];
            }
        };

        /**
         * An image of the activity, with the full file and a small icon. Parcelable so it can sit
         * inside the activity's typed list.
         */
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

            /**
             * Two strings, file then file_ico; the Parcel constructor below reads them in the same
             * order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.file);
                dest.writeString(this.file_ico);
            }

            protected ImagesJsonBean(Parcel in) {
                this.file = in.readString();
                this.file_ico = in.readString();
            }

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

        /**
         * A member who favourited the activity. It has the same fields as EntryListBean but is a
         * separate type, so each list is rebuilt with its own CREATOR.
         */
        public static class FavListBean implements Parcelable {
            private String sex;
            private String member_id;
            private String nick_name;
            private String avatar;
            private String community_name;

            public FavListBean() {
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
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

            public String getCommunity_name() {
                return community_name;
            }

            public void setCommunity_name(String community_name) {
                this.community_name = community_name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes five strings in a fixed order: sex, member_id, nick_name, avatar,
             * community_name. The Parcel constructor mirrors it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.sex);
                dest.writeString(this.member_id);
                dest.writeString(this.nick_name);
                dest.writeString(this.avatar);
                dest.writeString(this.community_name);
            }

            protected FavListBean(Parcel in) {
                this.sex = in.readString();
                this.member_id = in.readString();
                this.nick_name = in.readString();
                this.avatar = in.readString();
                this.community_name = in.readString();
            }

            /**
             * Used by createTypedArrayList when the favourites list is read back from a parcel.
             */
            public static final Creator<FavListBean> CREATOR = new Creator<FavListBean>() {
                @Override
                public FavListBean createFromParcel(Parcel source) {
                    return new FavListBean(source);
                }

                @Override
                public FavListBean[] newArray(int size) {
                    return new FavListBean[size];
                }
            };
        }

        /**
         * A member who signed up for the activity. Its parcel layout matches FavListBean field for
         * field, but the two lists are kept apart in the parcel.
         */
        public static class EntryListBean implements Parcelable {
            private String sex;
            private String member_id;
            private String nick_name;
            private String avatar;
            private String community_name;

            public EntryListBean() {
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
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

            public String getCommunity_name() {
                return community_name;
            }

            public void setCommunity_name(String community_name) {
                this.community_name = community_name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Same five-string order as FavListBean. Changing one class's order without the other
             * is fine, as long as each class's own writer and reader stay matched.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.sex);
                dest.writeString(this.member_id);
                dest.writeString(this.nick_name);
                dest.writeString(this.avatar);
                dest.writeString(this.community_name);
            }

            protected EntryListBean(Parcel in) {
                this.sex = in.readString();
                this.member_id = in.readString();
                this.nick_name = in.readString();
                this.avatar = in.readString();
                this.community_name = in.readString();
            }

            /**
             * Used by createTypedArrayList to rebuild entry_list when the activity is unparcelled.
             */
            public static final Creator<EntryListBean> CREATOR = new Creator<EntryListBean>() {
                @Override
                public EntryListBean createFromParcel(Parcel source) {
                    return new EntryListBean(source);
                }

                @Override
                public EntryListBean[] newArray(int size) {
                    return new EntryListBean[size];
                }
            };
        }
    }
}
