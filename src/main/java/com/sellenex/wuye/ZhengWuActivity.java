/*
 * Shows one sort of the government guide. onCreate requests gov/get_gov_index for the current
 * community. On a state of "1", the handler maps the whole reply through Gson, takes the sort at
 * index pos1, builds one title per entry in its next list and calls choose with pos2. choose is
 * the one place selection changes: it marks exactly one title, refreshes the list and loads that
 * entry's url in the WebView. It serves both the first pick and later taps.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.Banshizhinan1Adapter;
import com.sellenex.bean.ZhengWuBean;
import com.sellenex.bean.bean.BanshizhinanTitleBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 办事指南: opened from ZhengWuAdapter (pos1 the sort, pos2 the entry). The sort's entries as titles
 * (Banshizhinan1Adapter), the chosen one marked and its page shown; a tap on a title chooses it.
 */
public class ZhengWuActivity extends BaseActivity {
    private final List<BanshizhinanTitleBean> mTitles = new ArrayList<>();
    /**
     * Set only by the handler, and mTitles is built from it one to one, so a title position is
     * also an index into this list.
     */
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> mEntries;
    private Banshizhinan1Adapter mAdapter;
    private WebView mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengwu_guide);
        mWeb = (WebView) findViewById(R.id.web);
        ListView titles = (ListView) findViewById(R.id.lv_titles);
        titles.setAdapter(mAdapter = new Banshizhinan1Adapter(mTitles, this));
        titles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "gov", "get_gov_index");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.addCityIdAndCommCommunityID(map, this, false);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    private void choose(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setSelector(i == position);
        }
        mAdapter.notifyDataSetChanged();
        // This relies on mEntries and mTitles sharing one order, which holds because the handler
        // builds the titles from the entries.
        mWeb.loadUrl(mEntries.get(position).getUrl());
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // Any other state does nothing, and the list stays empty.
            if ("1".equals(data.optString("state"))) {
                ZhengWuBean.ReturnDataBean bean = new Gson().fromJson(data.toString(), ZhengWuBean.class).getReturn_data();
                // pos1 defaults to 0, so with no extra the first sort is shown; pos1 2 with pos2 1
                // shows the third sort with its second entry selected.
                mEntries = bean.getSort_data().get(getIntent().getIntExtra("pos1", 0)).getNext();
                mTitles.clear();
                for (ZhengWuBean.ReturnDataBean.SortDataBean.NextBean entry : mEntries) {
                    BanshizhinanTitleBean title = new BanshizhinanTitleBean();
                    title.setTitle(entry.getSort_name());
                    mTitles.add(title);
                }
                choose(getIntent().getIntExtra("pos2", 0));
            }
        }
    };
}
