package com.sellenex.lly;

import com.sellenex.wuye.JubaoListActivity;

import java.util.HashMap;

/**
 * 举报 of a notice, opened from NoticeDetailActivity (extras id, tip_title, tip_url, tag 100): the
 * report screen of JubaoListActivity, sent with the notice's id.
 */
public class LlyReportActivity extends JubaoListActivity {
    @Override
    protected void putSubject(HashMap<String, String> map) {
        map.put("report[type]", "notice");
        map.put("report[id]", getIntent().getStringExtra("id"));
    }
}
