/*
 * Gson turns the property company page reply into this tree: the root holds return_data, and
 * return_data holds kefu_list, a list of chat accounts with nickname and avatar. The fields have
 * the same names as the JSON keys because Gson maps keys to field names by default.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Reply of the property company page; PropertyKefuBean is one customer-service chat account. */
public class property_fullBean {
    /**
     * Gson leaves this null when the reply has no "return_data" key, so check it before calling
     * getKefu_list().
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        /**
         * This is null when the key is missing and empty when the server sends [].
         */
        private List<PropertyKefuBean> kefu_list;

        public List<PropertyKefuBean> getKefu_list() {
            return kefu_list;
        }

        public void setKefu_list(List<PropertyKefuBean> kefu_list) {
            this.kefu_list = kefu_list;
        }

        public static class PropertyKefuBean {
            private String chat_account;
            private String nick_name;
            private String avatar;

            /**
             * Parses a bare JSON array of account objects. Gson returns null for null input and
             * throws JsonSyntaxException for malformed text.
             */
            public static List<PropertyKefuBean> arrayPropertyKefuBeanFromData(String str) {
                // The anonymous TypeToken subclass keeps the generic element type, which erasure
                // would otherwise lose. Without it Gson would fill the list with maps instead of
                // PropertyKefuBean objects.
                Type listType = new TypeToken<ArrayList<PropertyKefuBean>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            public String getChat_account() {
                return chat_account;
            }

            public void setChat_account(String chat_account) {
                this.chat_account = chat_account;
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
        }
    }
}
