/*
 * Lists the member's parcels held at a community. onCreate sends one express/express_list request
 * with the stored member id, session key and the community_id extra. The handler replaces the
 * shared parcel list with the reply's return_data and refreshes the ListView. The same handler is
 * also handed to ConsigneeAdapter.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.ConsigneeAdapter;
import com.sellenex.bean.bean.ConsigneeBean;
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
 * 快递: opened from Fragment1 (ll_express, extra community_id); the member's parcels kept at the
 * community (ConsigneeAdapter), signed for or not.
 */
public class KuaidiActivity extends BaseActivity {
    private final List<ConsigneeBean.ReturnDataBean> mParcels = new ArrayList<>();
    private ConsigneeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists_listview);
        ((TextView) findViewById(R.id.tv_title)).setText("快递");
        mAdapter = new ConsigneeAdapter(this, handler, mParcels);
        ((ListView) findViewById(R.id.lv_list)).setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "express", "express_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("community_id", getIntent().getStringExtra("community_id"));
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // Only what 1 with state 1 changes the list; a message with any other what or state
            // changes nothing here.
            if (msg.what == 1 && "1".equals(data.optString("state"))) {
                // Cleared and refilled in place because the adapter holds this same list.
                mParcels.clear();
                mParcels.addAll(new Gson().fromJson(data.toString(), ConsigneeBean.class).getReturn_data());
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
