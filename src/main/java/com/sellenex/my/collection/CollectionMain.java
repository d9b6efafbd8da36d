/*
 * Fetches a save token for the member on every resume; the token reply (-10000) sends
 * activity_myfav for the first stored community, and the list reply (-147) refills mData and
 * refreshes the adapter. The adapter and the row-click lambda read the same list, which is only
 * changed in place. A row passes its event, its position and "my" to DetailsActivity.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.ActivityAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.DetailsActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏, from the Me tab: the events of the current community that I favourited
 * (activity/activity_myfav), as ActivityAdapter rows; a row opens DetailsActivity, and the list
 * is loaded again on return, so an event no longer favourited there leaves it.
 */
public class CollectionMain extends Activity {
    private final List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
    private ActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_main);
        adapter = new ActivityAdapter(this, mData);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        adapter.setDetailsOnClickListenerOnClickListener(pos -> startActivity(new Intent(this, DetailsActivity.class)
                .putExtra("data", mData.get(pos)).putExtra("pos", pos).putExtra("from", "my")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume covers the first load and also refreshes the list after returning
        // from DetailsActivity.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // A token reply with any state other than "1" matches neither branch, so nothing is
            // loaded or cleared.
            if (msg.what == -10000 && "1".equals(reply.optString("state"))) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "activity", "activity_myfav");
                map.put("user_id", SharedPreUtils.getString("member_id", "", CollectionMain.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", CollectionMain.this));
                map.put("save_token", reply.optJSONObject("return_data").optString("save_token"));
                try {
                    // The community id is the first row of the local community table; if reading
                    // it fails or the table is empty, the trace is printed and the request is sent
                    // without subd[community_id].
                    map.put("subd[community_id]", CommunitDao.getInstance(CollectionMain.this).getCalls().get(0).getCommunity_id());
                } catch (SQLException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                Futil.xutils("https://api.example:9098/", map, this, -147);
            } else if (msg.what == -147) {
                // The list is cleared on every list reply, so a failed reply empties it and shows
                // return_data as the empty text.
                mData.clear();
                if ("1".equals(reply.optString("state"))) {
                    mData.addAll(new Gson().fromJson(reply.toString(), ActivityBean.class).getReturn_data());
                }
                ((TextView) findViewById(R.id.tv_empty)).setText(mData.isEmpty() ? reply.optString("return_data") : "");
                adapter.notifyDataSetChanged();
            }
        }
    };
}
