/*
 * Plain holder for one notice category tab. Each getter returns what was last set; parent_id and
 * sort_id are kept as strings.
 */
package com.sellenex.bean;

/** One notice category tab: name, id and parent id. */
public class TopMenu {
    private String name;
    private String parent_id;
    private String sort_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }
}
