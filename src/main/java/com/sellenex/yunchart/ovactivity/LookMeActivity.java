/*
 * Lists the members who viewed the signed-in member's profile. onCreate sets the item click, then
 * posts friend/look_me. The handler copies member_id, nick_name and post_time from each reply row
 * into visitors and builds a two-line SimpleAdapter showing name over time. A tap reads member_id
 * from the same list position and opens DetailDataActivity for that member.
 */
package com.sellenex.yunchart.ovactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sellenex.control.Futil;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谁看过我: the members who opened the member's profile (friend/look_me), latest visit first, with
 * its time; a visitor is tapped to open his profile.
 */
public class LookMeActivity extends Activity {
    /**
     * One map per visitor; positions line up with the rows because the adapter is built over this
     * very list.
     */
    private final List<Map<String, String>> visitors = new ArrayList<>();
    private ListView list;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A failed state shows the server's message and leaves the list empty.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            JSONArray rows = json.optJSONArray("return_data");
            for (int i = 0; i < rows.length(); i++) {
                Map<String, String> v = new HashMap<>();
                // member_id is stored though never displayed, because the click handler needs it.
                v.put("member_id", rows.optJSONObject(i).optString("member_id"));
                v.put("nick_name", rows.optJSONObject(i).optString("nick_name"));
                v.put("post_time", rows.optJSONObject(i).optString("post_time"));
                visitors.add(v);
            }
            // A new adapter is set after each reply, with text1 showing nick_name and text2
            // showing post_time.
            list.setAdapter(new SimpleAdapter(LookMeActivity.this, visitors, android.R.layout.simple_list_item_2,
                    new String[]{"nick_name", "post_time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_me_activity);
        list = (ListView) findViewById(R.id.lv_look_me);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // DetailDataActivity receives the visitor's member_id as the profile to show.
                startActivity(new Intent(LookMeActivity.this, DetailDataActivity.class)
                        .putExtra("member_id", visitors.get(position).get("member_id")));
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "friend", "look_me");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }
}
