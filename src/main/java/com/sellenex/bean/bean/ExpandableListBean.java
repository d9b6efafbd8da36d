/*
 * Forms a two-level tree of sorts: a group with its id, name and a list of NextBean children, each
 * carrying its own select flag. The flags on groups and children are independent. Nothing here
 * clears siblings or keeps a group in step with its children, so callers enforce single or
 * multiple choice themselves.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** One sort group with its sub-sorts, each of which can be chosen. */
public class ExpandableListBean {
    private String sort_id;
    private String sort_name;
    private boolean select;
    /**
     * Null until set, so code that iterates the sub-sorts must check for null or be given an empty
     * list.
     */
    private List<NextBean> next;

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<NextBean> getNext() {
        return next;
    }

    public void setNext(List<NextBean> next) {
        this.next = next;
    }

    public static class NextBean {
        private String sort_id;
        private String sort_name;
        private boolean select;

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
