package com.sellenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments in the given order (RepairsActivity: voice, text, video; Store: products,
 * shop details).
 */
public class ProductFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public ProductFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
