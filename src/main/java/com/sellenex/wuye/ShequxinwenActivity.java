package com.sellenex.wuye;

import android.os.Bundle;
import android.widget.TextView;

import com.sellenex.bean.TopMenu;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.wuye.fragment.SheQuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区新闻: opened from Fragment1 (extras community_id, property_id). Hosts SheQuFragment, the
 * community's headlines by date (all sorts: sort_id 0); its first load is sent when it is shown (onStart).
 */
public class ShequxinwenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shequxinwen);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("社区新闻");
        List<TopMenu> menus = new ArrayList<>();
        TopMenu all = new TopMenu();
        all.setSort_id("0");
        all.setName("社区新闻");
        menus.add(all);
        fragment = new SheQuFragment(0, menus);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_news, fragment).commitNow();
    }

    private SheQuFragment fragment;

    /** The fragment's view exists from here on; it loads once, the first time it is shown. */
    @Override
    protected void onStart() {
        super.onStart();
        fragment.setUserVisibleHint(true);
    }
}
