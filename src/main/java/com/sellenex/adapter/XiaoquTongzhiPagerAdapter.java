package com.sellenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice categories of NotificationFragment and NoticeListActivity: one fragment per
 * category, titled by the matching entry of titles. The callers refill both lists and call
 * notifyDataSetChanged, so pages are recreated (POSITION_NONE).
 */
public class XiaoquTongzhiPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private ArrayList<String> titles;

    public XiaoquTongzhiPagerAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
