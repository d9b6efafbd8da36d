/*
 * Lets the user apply for a key to their room and lists their own key applications. onCreate loads
 * the first stored Community, binds mList to the adapter, and calls load(). The apply button posts
 * apply_key with that community's room_id. Replies reach mHandler by what code: -175 toasts the
 * outcome and then calls load() so the list refreshes, and -176 refills mList in place. baseMap
 * reads mCommunity, so the community must be loaded before any request is built.
 */
package com.sellenex.zhineng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.zhineng.adapter.YaoShiJiLuRecyclerViewAdapter;
import com.sellenex.zhineng.bean.YaoshiJiLu;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请钥匙 (from LockActivity and the keys screen): apply for a key to my room, and my key
 * applications with YaoShiJiLuRecyclerViewAdapter ("审核中" while pending).
 * Server: sde/apply_key (-175), sde/get_key_apply_list (-176, return_data[] of YaoshiJiLu).
 */
public class ShenQingYaoShiActivity extends Activity {

    private final List<YaoshiJiLu> mList = new ArrayList<>();
    private YaoShiJiLuRecyclerViewAdapter mAdapter;
    /**
     * Its room_id goes into apply_key, and its community_id goes into every request. It stays null
     * if the query throws SQLException.
     */
    private Community mCommunity;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            if (msg.what == -175) {
                // Reloads the application list after any apply reply, whether it succeeded or
                // failed.
                ToastUtil.show(json.optInt("state") == 1 ? "申请已提交" : json.optString("return_data"));
                load();
            } else if (msg.what == -176 && json.optInt("state") == 1) {
                mList.clear();
                List<YaoshiJiLu> list = new Gson().fromJson(json.optJSONArray("return_data").toString(),
                        new TypeToken<List<YaoshiJiLu>>() {
                        }.getType());
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_yao_shi);
        try {
            mCommunity = new CommunitDao(this).getCalls().get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_apply);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YaoShiJiLuRecyclerViewAdapter(this, mList);
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = baseMap("apply_key");
                map.put("room_id", mCommunity.getRoom_id());
                Futil.xutils("https://service-host.example:9098/", map, mHandler, -175);
            }
        });
        load();
    }

    /**
     * Kept as a method so onCreate and the -175 reply handler send the same list request.
     */
    private void load() {
        Futil.xutils("https://service-host.example:9098/", baseMap("get_key_apply_list"), mHandler, -176);
    }

    /**
     * Same parameters as the lock screen, but for the module sde; the community id comes from
     * mCommunity.
     */
    private HashMap<String, String> baseMap(String action) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sde", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("community_id", mCommunity.getCommunity_id());
        return map;
    }
}
