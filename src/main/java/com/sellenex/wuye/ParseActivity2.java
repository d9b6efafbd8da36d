/*
 * Shows the member's praises and complaints and lets one be opened for detail. load sends
 * feedback/get_feedback_list (what -236). The handler keeps each returned object in feedbacks and
 * a matching display string in rows, at the same index. The ArrayAdapter draws rows, and its
 * getView also reads feedbacks for the reply images. A tapped row opens ComplaintActivity for a
 * result with request code 100, and an OK result calls load again, refreshing the list.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.GridAdapter;
import com.sellenex.bean.bean.Feedback_list;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表扬与投诉 (DistrictMain): the member's complaints and praises (feedback/get_feedback_list); a row
 * opens ComplaintActivity (title, feedback_id, pos), and a rated one (RESULT_OK) reloads the list;
 * a row shows the images of the reply (GridAdapter).
 */
public class ParseActivity2 extends Activity {
    /**
     * Parallel to rows: index i of both is the same feedback, which getView and the click listener
     * rely on.
     */
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // A failed reply toasts its return_data and keeps the list that was showing.
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            JSONArray list = obj.optJSONArray("return_data");
            feedbacks.clear();
            rows.clear();
            // A missing or non-array return_data counts as empty; e.g. a reply of three items
            // gives three rows shaped like "[title] state" over the content.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject f = list.optJSONObject(i);
                feedbacks.add(f);
                rows.add("[" + f.optString("title") + "] " + f.optString("state") + "\n" + f.optString("content"));
            }
            adapter.notifyDataSetChanged();
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse_activity2);
        ListView list = (ListView) findViewById(R.id.lv_feedback);
        // Built over rows, so refilling rows in the handler and calling notifyDataSetChanged is
        // enough to redraw.
        adapter = new ArrayAdapter<String>(this, R.layout.feedback_item, R.id.text, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row shows the images of the property's reply (GridAdapter).
                View row = super.getView(position, convertView, parent);
                ((GridView) row.findViewById(R.id.gv_images)).setAdapter(new GridAdapter(ParseActivity2.this,
                        new Gson().fromJson(feedbacks.get(position).toString(), Feedback_list.class).getReply_images()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position goes out with the feedback as the pos extra.
                JSONObject f = feedbacks.get(position);
                startActivityForResult(new Intent(ParseActivity2.this, ComplaintActivity.class)
                        .putExtra("title", f.optString("title"))
                        .putExtra("feedback_id", f.optString("feedback_id"))
                        .putExtra("pos", position), 100);
            }
        });
        load();
    }

    private void load() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "feedback", "get_feedback_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://service.example:9098/", map, handler, -236);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK reloads; leaving ComplaintActivity with Back gives
        // RESULT_CANCELED and keeps the current list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            load();
        }
    }
}
