/*
 * Holds three text fields of a member plus a selected flag, each behind a plain getter and setter.
 */
package com.sellenex.bean.bean;

/** One recommended neighbour (home reply's recom_at_freinds) that can be picked for an @-mention. */
public class RecomFreinds {
    private String avatar;
    private String member_id;
    private String nick_name;
    /**
     * Starts false on every new instance and changes only through setSelected; it is not tied to
     * any of the text fields.
     */
    private boolean selected;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
