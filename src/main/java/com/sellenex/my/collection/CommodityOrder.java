package com.sellenex.my.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单: the goods orders by state, one pager page each. 待发货 and 待收货 have their own
 * fragments; the other states are CommodityOrderFragment6 with the state it lists.
 * Started from the "我的订单" row of the Me tab, the order-centre, banners and pushes (no extras).
 */
public class CommodityOrder extends FragmentActivity {

    static final String[] TITLES = {"代付款", "待发货", "待收货", "待评价", "已完成", "已取消"};

    private ViewPager mPager;
    private LinearLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_commodity_order);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommodityOrderFragment6.initFragment(TITLES[0]));
        fragments.add(new CommodityOrderFragment21());
        fragments.add(new CommodityOrderFragment2());
        fragments.add(CommodityOrderFragment6.initFragment(TITLES[3]));
        fragments.add(CommodityOrderFragment6.initFragment(TITLES[4]));
        fragments.add(CommodityOrderFragment6.initFragment(TITLES[5]));
        mPager = (ViewPager) findViewById(R.id.vPager);
        // Every page's view exists before its tab is chosen: the goods-order fragments load when
        // they become visible, and only once they have a view.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mTabs = (LinearLayout) findViewById(R.id.ll_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setPadding(12, 12, 12, 12);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
            mTabs.addView(tab);
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }
}
