package com.sellenex.my.main;

import android.os.Bundle;

import com.sellenex.bean.CommunitDao;

import java.sql.SQLException;

/**
 * 我的活动, from the Me tab: the events of the current community that I published or joined, as
 * ActivityList's menu shows them (discovery.activity.MyActivity); a row opens DetailsActivity.
 */
public class MyActivity extends com.sellenex.discovery.activity.MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            if (!CommunitDao.getInstance(this).getCalls().isEmpty()) {
                getIntent().putExtra("community_id", CommunitDao.getInstance(this).getCalls().get(0).getCommunity_id());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }
}
