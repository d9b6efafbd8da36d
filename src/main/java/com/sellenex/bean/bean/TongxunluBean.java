/*
 * Holds contacts in two levels: a list of groups, each with a name, a select flag and a list of
 * contacts, and each contact with a name, a telephone and its own flag. The flags start false and
 * change only through their setters.
 */
package com.sellenex.bean.bean;

import java.util.List;

/** Reply of the community phone book: groups of contacts, each group and contact can be chosen. */
public class TongxunluBean {
    private List<ReturnDataBean> return_data;
    /**
     * Has a getter but no setter here, so it stays null unless the field is assigned some other
     * way.
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private String sort_name;
        /**
         * Separate from every contact's slecet flag; setting it here does not mark the contacts of
         * the group, so keeping the two in step falls to the caller.
         */
        private boolean select;
        private List<ContactsListBean> contacts_list;

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ContactsListBean> getContacts_list() {
            return contacts_list;
        }

        public void setContacts_list(List<ContactsListBean> contacts_list) {
            this.contacts_list = contacts_list;
        }

        public static class ContactsListBean {
            private String sort_name;
            private String telephone;
            private boolean slecet;

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public boolean getSlecet() {
                return slecet;
            }

            public void setSlecet(boolean slecet) {
                this.slecet = slecet;
            }
        }
    }
}
