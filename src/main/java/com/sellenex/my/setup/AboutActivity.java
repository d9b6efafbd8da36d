/*
 * Shows a list of articles fetched once when the screen is created. onCreate sets up the
 * RecyclerView over mArticles, then sends an article/about_list request whose reply reaches
 * handler with what 1. The handler replaces the contents of that same list with the Gson-parsed
 * return_data array and tells the adapter to redraw, so the adapter and the handler share one list
 * instance.
 */
package com.sellenex.my.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.adapter.AboutViewAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.modole.AboutBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于我们: opened from SetupMain (tv_about); the app's articles (AboutViewAdapter), a tap opens
 * the article's page in PlayVideoActivityTwo.
 */
public class AboutActivity extends BaseActivity {
    private final List<AboutBean> mArticles = new ArrayList<>();
    private AboutViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists_recycler);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter = new AboutViewAdapter(this, mArticles));
        HashMap<String, String> map = new HashMap<>();
        // Encrypt.setMap receives the map before user_id and session_key are added from the prefs;
        // both are empty strings if nothing was stored.
        Encrypt.setMap(map, "ml_api", "article", "about_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // Only a state of "1" updates the list; any other reply leaves the current list (empty
            // at first) in place and shows no message.
            if ("1".equals(data.optString("state"))) {
                mArticles.clear();
                mArticles.addAll(new Gson().<List<AboutBean>>fromJson(data.optJSONArray("return_data").toString(),
                        new TypeToken<List<AboutBean>>() {}.getType()));
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
