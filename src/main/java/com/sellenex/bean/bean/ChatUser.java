/*
 * Maps one contact to a row of the chat_user table through ORMLite, with string fields and a
 * database-generated key. Unlike Address and Community, it does not implement Serializable, so it
 * cannot be passed as a Serializable value as it stands.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A chat contact (friend_id_type "ME" is the member himself), stored by ChatUserDao. */
@DatabaseTable(tableName = "chat_user")
public class ChatUser {
    /**
     * Integer rather than int, so a new, unsaved contact has a null key until ORMLite creates the
     * row and fills it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String chat_account;
    /**
     * Free text with no set of allowed values enforced here. Code that picks out one type must
     * compare the strings exactly.
     */
    @DatabaseField
    private String friend_id_type;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String nick_name;
    @DatabaseField
    private String true_name;
    @DatabaseField
    private String sex;
    /**
     * A string flag with no default, so it is null until set.
     */
    @DatabaseField
    private String is_at;
    @DatabaseField
    private String signature;

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getFriend_id_type() {
        return friend_id_type;
    }

    public void setFriend_id_type(String friend_id_type) {
        this.friend_id_type = friend_id_type;
    }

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

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIs_at() {
        return is_at;
    }

    public void setIs_at(String is_at) {
        this.is_at = is_at;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
