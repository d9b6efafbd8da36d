package com.sellenex.yunchart.ovactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellenex.adapter.RecyclerViewAdapter;
import com.sellenex.bean.bean.RecyclerViewBean;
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

/**
 * 关注 / 粉丝: opened plain from the messages hub and pushes (the follow list), or through
 * start(context, type) from the Me tab's counts: 1 = the people I follow, 0 = my fans
 * (friend/follow_list), by name; a name opens his profile.
 */
public class GuanZhu2Activity extends Activity {
    private final List<RecyclerViewBean> names = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();
    private RecyclerViewAdapter adapter;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            JSONArray rows = json.optJSONArray("return_data");
            for (int i = 0; i < rows.length(); i++) {
                RecyclerViewBean bean = new RecyclerViewBean();
                bean.setName(rows.optJSONObject(i).optString("nick_name"));
                names.add(bean);
                ids.add(rows.optJSONObject(i).optString("member_id"));
            }
            adapter.notifyDataSetChanged();
        }
    };

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, GuanZhu2Activity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu2_activity);
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.title)).setText(type == 0 ? "粉丝" : "关注");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_follows);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapter(names, this);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(GuanZhu2Activity.this, DetailDataActivity.class).putExtra("member_id", ids.get(position)));
            }
        });
        list.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "friend", "follow_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("type", String.valueOf(type));
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }
}
