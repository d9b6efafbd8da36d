package com.sellenex.testcontact;

import com.sellenex.bean.DBbean.Contact;
import com.sellenex.control.Futil;

import java.util.Comparator;

/**
 * Orders contacts by the first-spell (pinyin initials) form of their display names, so
 * Contact2Adapter's letter groups follow one another; names not starting with a letter go last.
 */
public class PinyinComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        String s1 = Futil.converterToFirstSpell(o1.getDisplayName()).toUpperCase();
        String s2 = Futil.converterToFirstSpell(o2.getDisplayName()).toUpperCase();
        boolean l1 = !s1.isEmpty() && Character.isLetter(s1.charAt(0));
        boolean l2 = !s2.isEmpty() && Character.isLetter(s2.charAt(0));
        if (l1 != l2) {
            return l1 ? -1 : 1;
        }
        return s1.compareTo(s2);
    }
}
