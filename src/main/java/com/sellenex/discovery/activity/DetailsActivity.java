package com.sellenex.discovery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import com.sellenex.adapter.JoinActivityAdapter;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.meilin.R;

/**
 * 活动详情. Opened from the places that start it; shows what it is given, with the event's
 * entries (the people who joined) in JoinActivityAdapter.
 */
public class DetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_activity);
        ActivityBean.ReturnDataBean data = getIntent().getParcelableExtra("data");
        if (data != null) {
            ((TextView) findViewById(R.id.tv_data)).setText(data.getSubject());
            ((ListView) findViewById(R.id.lv_entry)).setAdapter(new JoinActivityAdapter(data.getEntry_list(), this));
        }
        ((TextView) findViewById(R.id.tv_pos)).setText(String.valueOf(getIntent().getIntExtra("pos", 0)));
        ((TextView) findViewById(R.id.tv_from)).setText(getIntent().getStringExtra("from"));
    }
}
