/*
 * Four string fields, each with a getter and setter. BinForNeighborhood keeps a list of these for
 * each post, and the lower-case class name is used as it stands as that list's element type.
 */
package com.sellenex.lly;

/** One member who liked a neighbourhood post. */
public class like_list {
    private String member_id;
    private String nick_name;
    private String sex;
    private String avatar;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
