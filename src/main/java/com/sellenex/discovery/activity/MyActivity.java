/*
 * Loads the member's events for one community in two steps. It asks for a save token on -10000,
 * then sends activity_my on -146. Only the first page is requested, starting at 0 with 15 rows,
 * and the rows are appended to mData. mData is the list the adapter shows and the list tapped rows
 * are taken from. A failed event request shows the server's return_data in the empty label
 * instead.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.ActivityAdapter;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Views;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的活动, opened from ActivityList's menu: the events of the community that I published or
 * joined (activity/activity_my), shown as ActivityAdapter rows; a row opens DetailsActivity.
 */
public class MyActivity extends Activity {
    /**
     * The list shared with ActivityAdapter. It only grows, so rows are added and never replaced.
     */
    private final List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
    private ActivityAdapter adapter;
    /**
     * Comes from the opening intent. It is used both as the label and as subd[community_id] in the
     * request.
     */
    private String community_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        community_id = getIntent().getStringExtra("community_id");
        ((TextView) findViewById(R.id.tv_community_id)).setText(community_id);
        adapter = new ActivityAdapter(this, mData);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        adapter.setDetailsOnClickListenerOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int pos) {
                // The cast picks the Parcelable overload of putExtra, which DetailsActivity reads
                // back with getParcelableExtra. The "my" tag and pos go into the event that
                // DetailsActivity posts back.
                startActivity(new Intent(MyActivity.this, DetailsActivity.class).putExtra("data", (Parcelable) mData.get(pos))
                        .putExtra("pos", pos).putExtra("from", "my"));
            }
        });
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
    }

    /**
     * Handles two replies: the token on -10000 and the event page on -146.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // A token reply whose state is not "1" matches neither branch, so nothing is requested
            // and nothing is shown.
            if (msg.what == -10000 && "1".equals(reply.optString("state"))) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "activity", "activity_my");
                map.put("user_id", SharedPreUtils.getString("member_id", "", MyActivity.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", MyActivity.this));
                map.put("save_token", reply.optJSONObject("return_data").optString("save_token"));
                map.put("subd[community_id]", community_id);
                // Only the first page is fetched: offset 0 with 15 per page.
                map.put("start_num", "0");
                map.put("per_pager_nums", "15");
                Futil.xutils("https://api.example:9098/", map, this, -146);
            } else if (msg.what == -146) {
                if ("1".equals(reply.optString("state"))) {
                    // Gson parses the whole reply again into ActivityBean. Its return_data list is
                    // appended to the rows already shown.
                    mData.addAll(new Gson().fromJson(reply.toString(), ActivityBean.class).getReturn_data());
                    adapter.notifyDataSetChanged();
                } else {
                    ((TextView) findViewById(R.id.tv_empty)).setText(reply.optString("return_data"));
                }
            }
        }
    };
}
