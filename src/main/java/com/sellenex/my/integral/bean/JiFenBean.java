/*
 * Maps a JSON reply onto nested plain objects with Gson. JiFenBean holds state, data_ver, ico and
 * one ReturnDataBean, which in turn holds a ShareTaskBean and a list of ExchangeBean. Each of the
 * four classes repeats the same four static parsers: parse the whole string as one object or as an
 * array, or first open the string with org.json, take the value stored under a key and parse that
 * text again. No state is shared between calls, and each parser builds a fresh Gson instance.
 */
package com.sellenex.my.integral.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top level of the reply; the nested data sits in return_data, and the class has no behaviour
 * beyond parsing and field access.
 */
public class JiFenBean {

    /**
     * Gson matches fields to JSON keys by their exact names, since no field has a serialized-name
     * annotation, so renaming a field here or in the nested classes stops it being filled. A key
     * absent from the JSON leaves the field at its default: 0 for the ints, null for everything
     * else.
     */
    private int state;
    private int data_ver;
    private String ico;
    private ReturnDataBean return_data;

    /**
     * Parses str as a single JSON object. Malformed input surfaces as Gson's unchecked
     * JsonSyntaxException, which is not caught here, unlike the JSONException in the keyed
     * variant.
     */
    public static JiFenBean objectFromData(String str) {

        return new Gson().fromJson(str, JiFenBean.class);
    }

    /**
     * Two-stage parse: str is opened as a JSONObject, the value under key is read with getString,
     * and that text is handed to Gson. The value under key must therefore come back from getString
     * as the JSON text of this class, not just as any nested value.
     */
    public static JiFenBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), JiFenBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing key or malformed outer JSON is printed and turned into null, so callers must
        // null-check. Gson errors on the inner text are not caught and still propagate.
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the element type ArrayList<JiFenBean> at runtime
     * despite erasure. A plain List.class would give Gson no element type, and the elements would
     * not be JiFenBean instances.
     */
    public static List<JiFenBean> arrayJiFenBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<JiFenBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Keyed form of the list parser; the text under key must be a JSON array.
     */
    public static List<JiFenBean> arrayJiFenBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<JiFenBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On JSONException the caller gets an empty list rather than null, unlike the
        // single-object variant above. The raw ArrayList is unchecked but holds nothing.
        return new ArrayList();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Every count and flag here is typed String, so Gson stores it as text. Gson's string reading
     * also accepts JSON numbers, so callers must parse these values themselves before doing any
     * arithmetic.
     */
    public static class ReturnDataBean {
        private String tody_is_sign;
        private String tody_integral;
        private String consecutive_days;
        private String tomorrow_integral;
        private String total_integral;
        private String integral_ranking;
        private String next_level;
        private String also_need_integral;
        private String finish_task_integral;
        private ShareTaskBean share_task;
        /**
         * Stays null, not empty, when the JSON has no exchange key. Gson builds ExchangeBean
         * elements from the declared generic type of this field.
         */
        private List<ExchangeBean> exchange;

        /**
         * Same four parsers as in JiFenBean, targeting this class. On JSONException the keyed
         * single-object form returns null and the keyed list form returns an empty list.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        public static ReturnDataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ReturnDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getTody_is_sign() {
            return tody_is_sign;
        }

        public void setTody_is_sign(String tody_is_sign) {
            this.tody_is_sign = tody_is_sign;
        }

        public String getTody_integral() {
            return tody_integral;
        }

        public void setTody_integral(String tody_integral) {
            this.tody_integral = tody_integral;
        }

        public String getConsecutive_days() {
            return consecutive_days;
        }

        public void setConsecutive_days(String consecutive_days) {
            this.consecutive_days = consecutive_days;
        }

        public String getTomorrow_integral() {
            return tomorrow_integral;
        }

        public void setTomorrow_integral(String tomorrow_integral) {
            this.tomorrow_integral = tomorrow_integral;
        }

        public String getTotal_integral() {
            return total_integral;
        }

        public void setTotal_integral(String total_integral) {
            this.total_integral = total_integral;
        }

        public String getIntegral_ranking() {
            return integral_ranking;
        }

        public void setIntegral_ranking(String integral_ranking) {
            this.integral_ranking = integral_ranking;
        }

        public String getNext_level() {
            return next_level;
        }

        public void setNext_level(String next_level) {
            this.next_level = next_level;
        }

        public String getAlso_need_integral() {
            return also_need_integral;
        }

        public void setAlso_need_integral(String also_need_integral) {
            this.also_need_integral = also_need_integral;
        }

        public String getFinish_task_integral() {
            return finish_task_integral;
        }

        public void setFinish_task_integral(String finish_task_integral) {
            this.finish_task_integral = finish_task_integral;
        }

        public ShareTaskBean getShare_task() {
            return share_task;
        }

        public void setShare_task(ShareTaskBean share_task) {
            this.share_task = share_task;
        }

        public List<ExchangeBean> getExchange() {
            return exchange;
        }

        public void setExchange(List<ExchangeBean> exchange) {
            this.exchange = exchange;
        }

        /**
         * Each share field, including share_url and share_images, keeps the raw string from the
         * JSON; nothing here checks its format.
         */
        public static class ShareTaskBean {
            private String share_title;
            private String share_content;
            private String share_images;
            private String share_url;
            private String share_integral;
            private String share_integral_more;

            /**
             * Same parser pattern as the enclosing classes, producing ShareTaskBean instances.
             */
            public static ShareTaskBean objectFromData(String str) {

                return new Gson().fromJson(str, ShareTaskBean.class);
            }

            public static ShareTaskBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ShareTaskBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ShareTaskBean> arrayShareTaskBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ShareTaskBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ShareTaskBean> arrayShareTaskBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ShareTaskBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_images() {
                return share_images;
            }

            public void setShare_images(String share_images) {
                this.share_images = share_images;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_integral() {
                return share_integral;
            }

            public void setShare_integral(String share_integral) {
                this.share_integral = share_integral;
            }

            public String getShare_integral_more() {
                return share_integral_more;
            }

            public void setShare_integral_more(String share_integral_more) {
                this.share_integral_more = share_integral_more;
            }
        }

        /**
         * One element of ReturnDataBean's exchange array; like the other beans, it carries no
         * logic beyond parsing and field access.
         */
        public static class ExchangeBean {
            private String sort_name;
            private String sort_logo;
            private String intro;

            /**
             * Same parser pattern again; the keyed forms print a JSONException and return null or
             * an empty list.
             */
            public static ExchangeBean objectFromData(String str) {

                return new Gson().fromJson(str, ExchangeBean.class);
            }

            public static ExchangeBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ExchangeBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ExchangeBean> arrayExchangeBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ExchangeBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ExchangeBean> arrayExchangeBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ExchangeBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public String getSort_logo() {
                return sort_logo;
            }

            public void setSort_logo(String sort_logo) {
                this.sort_logo = sort_logo;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
