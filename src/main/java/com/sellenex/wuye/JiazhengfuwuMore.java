/*
 * Shows a four-column grid of home services, each an icon and a name, and opens the matching
 * screen when one is tapped. NAMES, ICONS and SCREENS are parallel arrays, where entry i of each
 * describes the same service. onCreate builds one RunRecyclerViewBean per name, and the click
 * listener maps the tapped position to a screen class.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sellenex.adapter.RunRecyclerView;
import com.sellenex.bean.bean.RunRecyclerViewBean;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Views;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多家政: opened from Fragment1 (yujiaofei_img); the home services as an icon grid
 * (RunRecyclerView), a tap opens the service's screen.
 */
public class JiazhengfuwuMore extends BaseActivity {
    /**
     * The three arrays must keep the same length and order: the loop runs over NAMES and indexes
     * ICONS, and the click indexes SCREENS, so a shorter ICONS or SCREENS would throw.
     */
    private static final String[] NAMES = {"家政服务", "维修服务", "送水服务", "跑腿服务"};
    private static final int[] ICONS = {R.drawable.home_image1, R.drawable.home_image2, R.drawable.home_image4, R.drawable.home_image5};
    private static final Class<?>[] SCREENS = {JiazhengfuwuActivity.class, WeixiufuwuActivity.class,
            DeliverWaterServiceActivity.class, RunErrandsServiceActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists_recycler);
        ((TextView) findViewById(R.id.tv_title)).setText("更多家政");
        List<RunRecyclerViewBean> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            RunRecyclerViewBean bean = new RunRecyclerViewBean();
            bean.setId(ICONS[i]);
            bean.setName(NAMES[i]);
            items.add(bean);
        }
        RunRecyclerView adapter = new RunRecyclerView(this, items);
        adapter.setOnItemClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position maps straight into SCREENS; e.g. tapping position 1, 维修服务, opens
                // WeixiufuwuActivity.
                startActivity(new Intent(JiazhengfuwuMore.this, SCREENS[position]));
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(adapter);
    }
}
