/*
 * Holds one community parsed from a community_list reply; PersonalInformation fills its id and
 * name from each JSON entry, and the search matches against the name.
 */
package com.sellenex.my.personalinformation;

/** One community to choose from: its id and name. */
public class YZCommnuitBean {
    private String community_id;
    private String community_name;

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }
}
