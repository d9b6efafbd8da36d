/*
 * Lists the member's gift exchange records. onCreate sends shop/exchange_record with the stored
 * member id and session key. The handler then fills mList, which ExchangeRecordAdapter reads, and
 * refreshes it. A failing reply shows its return_data as an error instead.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.sellenex.adapter.ExchangeRecordAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼品兑换 (from JifenDetails): the member's gift exchange records in ExchangeRecordAdapter's
 * expandable rows. Server: shop/exchange_record, reply -203 (a list of records).
 */
public class GiftExchange extends Activity {

    /**
     * Shared with ExchangeRecordAdapter, so it is changed in place and never replaced.
     */
    private final List<String> mList = new ArrayList<>();
    private ExchangeRecordAdapter mAdapter;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -203) {
                JSONObject json = (JSONObject) msg.obj;
                JSONArray rows = json.optJSONArray("return_data");
                // Only state 1 with an array counts as success; otherwise return_data is taken as
                // the error text.
                if (json.optInt("state") == 1 && rows != null) {
                    mList.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        // Each record is kept as its JSON text, since optString turns an object
                        // row into its string form.
                        mList.add(rows.optString(i));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Futil.showErrorMessage(GiftExchange.this, json.optString("return_data"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_exchange);
        // The adapter has to exist before the request is sent, because the handler calls
        // notifyDataSetChanged on it.
        mAdapter = new ExchangeRecordAdapter(mList, this);
        ((ListView) findViewById(R.id.lv_record)).setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "exchange_record");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -203);
    }
}
