/*
 * Orders records by sort letter: equal letters compare as 0, "@" comes before everything and "#"
 * after everything, and other letters follow String.compareTo.
 */
package com.sellenex.adapter;

import com.sellenex.bean.bean.TongxunluBean;

import java.util.Comparator;

public class TongxunluPinyin implements Comparator<TongxunluBean> {
    @Override
    public int compare(TongxunluBean o1, TongxunluBean o2) {
        // A null sort letter on either record throws NullPointerException here.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }

    }
}
