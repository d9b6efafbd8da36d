/*
 * Holds three text fields of one contact behind plain getters and setters; besides avatar and nick
 * name it carries chat_account, and StoreDetailBean's kefu_list is a list of these.
 */
package com.sellenex.bean.bean;

/** One merchant contact: avatar and nick name. */
public class ShangBean {
    private String avatar;
    private String nick_name;
    private String chat_account;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }
}
