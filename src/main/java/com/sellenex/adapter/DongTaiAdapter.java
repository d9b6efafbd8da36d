/*
 * Pages fragments from a list in list order, one page per element.
 */
package com.sellenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment2's pages (the neighbourhood feeds) in the given order.
 */
public class DongTaiAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept by reference, so the caller must change it only before a
     * notifyDataSetChanged call.
     */
    private ArrayList<Fragment> list;

    public DongTaiAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The page at position is the list element at that index, with no copy made.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
