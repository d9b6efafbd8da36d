/*
 * Lists the signed-in member's system messages and opens what a message refers to. onCreate sets
 * the click handler and posts message/system_list. The handler copies message, post_time, type and
 * id from each reply row into messages and binds a two-line SimpleAdapter. A tap wraps the row's
 * type and id in an AppBean, as app_home_id and open_url, and hands it to TiaoZhuanUtils.Go.
 */
package com.sellenex.yunchart.ovactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sellenex.applist.bean.AppBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息: the member's system messages (message/system_list), newest first, with their time; a
 * message is tapped to open what it tells of, by its push type and id (TiaoZhuanUtils).
 */
public class XiaoXiActivity extends Activity {
    /**
     * Each row map also holds type and id, which are not shown but are read by the click handler.
     */
    private final List<Map<String, String>> messages = new ArrayList<>();
    private ListView list;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            if (!"1".equals(json.optString("state"))) {
                // A failed state shows the server's message and leaves the list empty.
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            JSONArray rows = json.optJSONArray("return_data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.optJSONObject(i);
                Map<String, String> m = new HashMap<>();
                // optString gives "" for a missing field, so every map has all four keys.
                for (String f : new String[]{"message", "post_time", "type", "id"}) {
                    m.put(f, r.optString(f));
                }
                messages.add(m);
            }
            // text1 shows the message text and text2 its post_time; the adapter is rebuilt after
            // each reply.
            list.setAdapter(new SimpleAdapter(XiaoXiActivity.this, messages, android.R.layout.simple_list_item_2,
                    new String[]{"message", "post_time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi_activity);
        list = (ListView) findViewById(R.id.lv_xiaoxi);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppBean target = new AppBean();
                // The message type goes into app_home_id and the message id into open_url, the two
                // AppBean fields that TiaoZhuanUtils.Go receives here.
                target.setApp_home_id(messages.get(position).get("type"));
                target.setOpen_url(messages.get(position).get("id"));
                TiaoZhuanUtils.Go(XiaoXiActivity.this, target);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "message", "system_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }
}
