/*
 * Shows the member's water cards in a ListView. One request is sent when the screen is created. A
 * successful reply replaces the card list in place and refreshes MyWaterCardAdapter. The adapter
 * is given the same handler, so any message it sends also arrives in handleMessage.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.MyWaterCardAdapter;
import com.sellenex.bean.bean.MyWaterCardListBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 送水服务: opened from Fragment1 (ll_deliverWater); the member's water cards (MyWaterCardAdapter)
 * with their remaining counts.
 */
public class DeliverWaterServiceActivity extends BaseActivity {
    /**
     * Handed to the adapter by reference; it is only changed by clearing and refilling it.
     */
    private final List<MyWaterCardListBean.ReturnDataBean> mCards = new ArrayList<>();
    private MyWaterCardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists_listview);
        ((TextView) findViewById(R.id.tv_title)).setText("送水服务");
        // The adapter shares this activity's handler.
        mAdapter = new MyWaterCardAdapter(mCards, handler, this, ImageLoader.getImageLoader());
        ((ListView) findViewById(R.id.lv_list)).setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "water", "my_water_card");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.addCityIdAndCommCommunityID(map, this, false);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // Only tag 1 with state "1" updates the cards. Failed replies and other tags are
            // dropped, and the previous list stays on screen.
            if (msg.what == 1 && "1".equals(data.optString("state"))) {
                mCards.clear();
                mCards.addAll(new Gson().fromJson(data.toString(), MyWaterCardListBean.class).getReturn_data());
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
