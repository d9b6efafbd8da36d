/*
 * Asks once, in onCreate, for the member's friends; the reply fills friends, the list
 * RecyclerViewAdapter was given, and the empty text is shown or hidden to match.
 */
package com.sellenex.my.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellenex.adapter.RecyclerViewAdapter;
import com.sellenex.bean.bean.RecyclerViewBean;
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
 * 我的邻友 (the Me tab's row): the member's friends (user/friends_list, the list HomeActivity
 * syncs for chat), by nickname, in RecyclerViewAdapter's name rows.
 */
public class Friends extends Activity {
    private final List<RecyclerViewBean> friends = new ArrayList<>();
    private RecyclerViewAdapter adapter;
    private View empty;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // On failure the server's message is toasted, and the list and the empty view keep
            // their current state.
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return;
            }
            JSONArray rows = obj.optJSONArray("return_data");
            // Cleared only after a successful reply, so the new rows replace the old ones instead
            // of being appended.
            friends.clear();
            for (int i = 0; i < rows.length(); i++) {
                RecyclerViewBean bean = new RecyclerViewBean();
                // Only the nickname is copied into each bean; the row's other fields are not read.
                bean.setName(rows.optJSONObject(i).optString("nick_name"));
                friends.add(bean);
            }
            adapter.notifyDataSetChanged();
            // The empty text shows only when a successful reply has no rows.
            empty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        empty = findViewById(R.id.tv_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_friends);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapter(friends, this);
        list.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "friends_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://api.service.example:9098/", map, handler, -157);
    }
}
