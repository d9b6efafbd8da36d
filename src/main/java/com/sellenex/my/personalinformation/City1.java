/*
 * One ListView serves both steps: it first shows city names, and once a city's communities arrive
 * its adapter is swapped for YZCommnuitAdapter, whose presence also decides how taps are read. All
 * three requests go through request() and come back to one handler, told apart by what: 1 for
 * cities, 2 for communities, 3 for the bind result. communities holds the full list and found
 * holds the search matches, and both are handed to the adapter.
 */
package com.sellenex.my.personalinformation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.YZCommnuitAdapter;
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
 * 选择城市, then 选择小区 (Fragment1's "绑定新小区"): the cities, the communities of the chosen city
 * (YZCommnuitAdapter, with a search), and a tap binds that community
 * (community/add_community); the home page then reloads through the "shaxinshouye" broadcast.
 */
public class City1 extends Activity {
    /**
     * cityIds and cityNames are parallel: index i in both is the same city, so a tap's position
     * picks the id that belongs to the name shown.
     */
    private final List<String> cityIds = new ArrayList<>();
    private final List<String> cityNames = new ArrayList<>();
    private final List<YZCommnuitBean> communities = new ArrayList<>();
    /**
     * Refilled by the search watcher; the adapter is told through notifyDataSetChanged(boolean)
     * whether a search is active.
     */
    private final List<YZCommnuitBean> found = new ArrayList<>();
    private ListView listView;
    private TextView title;
    private EditText search;
    private YZCommnuitAdapter communityAdapter;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A failed reply at any step only toasts the server's message; the screen stays on its
            // current step.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            JSONArray array = json.optJSONArray("return_data");
            if (msg.what == 1) {
                // Appends without clearing, since city_list is requested only once, from onCreate.
                for (int i = 0; i < array.length(); i++) {
                    cityIds.add(array.optJSONObject(i).optString("city_id"));
                    cityNames.add(array.optJSONObject(i).optString("city_name"));
                }
                listView.setAdapter(new ArrayAdapter<>(City1.this, android.R.layout.simple_list_item_1, cityNames));
            } else if (msg.what == 2) {
                communities.clear();
                for (int i = 0; i < array.length(); i++) {
                    YZCommnuitBean bean = new YZCommnuitBean();
                    bean.setCommunity_id(array.optJSONObject(i).optString("community_id"));
                    bean.setCommunity_name(array.optJSONObject(i).optString("community_name"));
                    communities.add(bean);
                }
                // A new adapter is built for each community reply, and a non-null communityAdapter
                // marks that the list now shows communities.
                communityAdapter = new YZCommnuitAdapter(City1.this, communities, found);
                listView.setAdapter(communityAdapter);
                // The search box is revealed only now, so the watcher never runs before
                // communityAdapter exists.
                search.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {
                // Bind reply: the message is shown, the home page is told to reload, and this
                // screen closes.
                ToastUtil.show(json.optString("return_data"));
                sendBroadcast(new Intent("shaxinshouye"));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city1);
        title = (TextView) findViewById(R.id.title);
        search = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While communityAdapter is null the list still shows cities: tapping position 2
                // puts cityNames[2] in the title and asks for communities with cityIds[2].
                if (communityAdapter == null) {
                    title.setText(cityNames.get(position));
                    request("community_list", 2, "city_id", cityIds.get(position));
                } else {
                    // The bean is taken from the adapter, which holds both communities and found,
                    // rather than from communities directly.
                    YZCommnuitBean bean = (YZCommnuitBean) communityAdapter.getItem(position);
                    request("add_community", 3, "community_id", bean.getCommunity_id());
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit: found gets each community whose name contains the
                // trimmed text, so "花园" matches "阳光花园".
                found.clear();
                for (YZCommnuitBean bean : communities) {
                    if (bean.getCommunity_name().contains(s.toString().trim())) {
                        found.add(bean);
                    }
                }
                // true is passed only while the trimmed text is non-empty; clearing the box passes
                // false.
                communityAdapter.notifyDataSetChanged(s.toString().trim().length() > 0);
            }
        });
        request("city_list", 1, null, null);
    }

    /**
     * Builds one request in the community module; key and value are added only when key is
     * non-null, so city_list carries just the user and session, and the reply comes back to
     * handler with the given what.
     */
    private void request(String action, int what, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "community", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        if (key != null) {
            map.put(key, value);
        }
        Futil.xutils("https://api.example:9098/", map, handler, what);
    }
}
