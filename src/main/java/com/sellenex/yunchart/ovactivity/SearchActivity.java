/*
 * Searches members by keyword and lets the signed-in member follow one. The search button posts
 * friend/search with the typed keyword under code 1; the reply replaces found and redraws, with a
 * toast when nothing matched. A row's 关注 keeps that row's JSONObject in following and asks Futil
 * for a save token. The -10000 reply posts friend/follow with the token and the row's member_id
 * under code 2, and on success is_at is set to "Y" in that same object so the redrawn row shows
 * 已关注 without searching again.
 */
package com.sellenex.yunchart.ovactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 关注 (the "+" menu): finds members by nick name, phone or 美邻号 (friend/search); 关注 on one
 * follows him (friend/follow, with a save token) and the row then shows 已关注.
 */
public class SearchActivity extends Activity {
    /**
     * Replaced by each search reply; its rows are the reply's own objects, which the follow step
     * edits in place.
     */
    private JSONArray found = new JSONArray();
    /**
     * The same object that sits in found, so putting is_at on it changes the row the list shows.
     */
    private JSONObject following;
    private EditText keyword;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return found.length();
        }

        @Override
        public Object getItem(int position) {
            return found.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when given; the name, button state and listener are all set
            // again below.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_search_member, parent, false);
            final JSONObject m = found.optJSONObject(position);
            ((TextView) row.findViewById(R.id.tv_search_name)).setText(m.optString("nick_name"));
            Button follow = (Button) row.findViewById(R.id.btn_search_follow);
            // is_at "Y" means already followed; the button is then disabled so the same row cannot
            // send a second follow.
            boolean at = "Y".equals(m.optString("is_at"));
            follow.setText(at ? "已关注" : "关注");
            follow.setEnabled(!at);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the row is kept here; the follow request waits for the save token that
                    // comes back to handler.
                    following = m;
                    Futil.getSave_Token(handler, SearchActivity.this);
                }
            });
            return row;
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // Any failed reply, from search, token or follow, ends here as a toast of its
            // return_data.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
            } else if (msg.what == -10000) {
                HashMap<String, String> map = map("follow");
                map.put("save_token", json.optJSONObject("return_data").optString("save_token"));
                map.put("at_member_id", following.optString("member_id"));
                Futil.xutils("https://api.example:9098/", map, handler, 2);
            } else if (msg.what == 2) {
                ToastUtil.show(json.optString("return_data"));
                try {
                    // The checked exception cannot arise for this literal key and value, so it is
                    // dropped.
                    following.put("is_at", "Y");
                } catch (JSONException ignored) {
                }
                adapter.notifyDataSetChanged();
            } else {
                found = json.optJSONArray("return_data");
                adapter.notifyDataSetChanged();
                // An empty result clears the list and also tells the user that no one was found.
                if (found.length() == 0) {
                    ToastUtil.show("没有找到该用户");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunchart_search);
        keyword = (EditText) findViewById(R.id.et_search_key);
        ((ListView) findViewById(R.id.lv_search)).setAdapter(adapter);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = map("search");
                // Sent exactly as typed, an empty field included.
                map.put("keyword", keyword.getText().toString());
                Futil.xutils("https://api.example:9098/", map, handler, 1);
            }
        });
    }

    /**
     * Shared parameters for every friend call: the ml_api / friend / action routing from
     * Encrypt.setMap, then the stored member_id and session_key.
     */
    private HashMap<String, String> map(String action) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "friend", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        return map;
    }
}
