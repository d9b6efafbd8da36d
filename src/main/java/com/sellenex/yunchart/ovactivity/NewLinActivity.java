/*
 * Shows members by nick name from one server call and opens a member's profile on tap. onCreate
 * puts user_id and session_key in a map, lets ask() add the action and any filters, and posts it;
 * a subclass overrides ask() to change which list is fetched, as GuanZhu2Activity does. The
 * handler appends each reply row to two parallel lists: names feeds RecyclerViewAdapter, and ids
 * holds the matching member_id for the click.
 */
package com.sellenex.yunchart.ovactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * 新邻居: the members of the current community, the latest to join first
 * (friend/new_neighbours), by name (RecyclerViewAdapter); a name is tapped to open his profile.
 * GuanZhu2Activity lists follows the same way.
 */
public class NewLinActivity extends Activity {
    /**
     * Display beans for the adapter; index i here belongs to the same member as index i in ids.
     */
    private final List<RecyclerViewBean> names = new ArrayList<>();
    /**
     * member_id per row, added in the same loop step as names so both lists always have the same
     * length.
     */
    private final List<String> ids = new ArrayList<>();
    private RecyclerViewAdapter adapter;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A failed state shows the server's message and adds nothing.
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
            // The adapter holds the names list itself, so notifying is enough to show the new
            // rows.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lin_activity);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_new_lin);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapter(names, this);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes ids directly, which relies on the parallel order kept by
                // the handler.
                startActivity(new Intent(NewLinActivity.this, DetailDataActivity.class).putExtra("member_id", ids.get(position)));
            }
        });
        list.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // ask() runs after the shared keys are set and before the request is sent, so an override
        // can add keys or overwrite them.
        ask(map);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    /** Whom the list shows: the new neighbours of the current community; GuanZhu2Activity asks for follows. */
    protected void ask(HashMap<String, String> map) {
        Encrypt.setMap(map, "ml_api", "friend", "new_neighbours");
        // Futil adds the current city and community ids, which select whose neighbours come back.
        Futil.addCityIdAndCommCommunityID(map, this, false);
    }
}
