/*
 * Lists the shops near a given position. onCreate sends shop/seller_nearby with the gps_lat and
 * gps_lng extras. The handler adds one text row per shop and keeps its seller id at the same index
 * in sellerIds. A tap looks up the id by position and opens Store with it.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家, opened from a platform coupon (seller_id "0") with the user's position (gps_lat, gps_lng):
 * the shops near it (shop/seller_nearby), nearest first; a row opens that shop (Store).
 */
public class Merchant extends Activity {
    /**
     * Runs parallel to the adapter's rows: the same index is the same shop, so both lists are
     * added to together.
     */
    private final List<String> sellerIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, Store.class).putExtra("sellerId", sellerIds.get(position))));
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "seller_nearby");
        map.put("gps_lat", getIntent().getStringExtra("gps_lat"));
        map.put("gps_lng", getIntent().getStringExtra("gps_lng"));
        Futil.xutils("https://api.example:9098/", map, handler, -148);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            JSONArray rows = reply.optJSONArray("return_data");
            // state is compared as text, so both a numeric 1 and a string "1" pass. On failure,
            // return_data becomes the empty-view message.
            if (!"1".equals(reply.optString("state")) || rows == null) {
                ((TextView) findViewById(R.id.tv_empty)).setText(reply.optString("return_data"));
                return;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject seller = rows.optJSONObject(i);
                sellerIds.add(seller.optString("seller_id"));
                // A row is the name, two spaces, the distance and km; for example, a shop at 1.2
                // shows as its name followed by 1.2km.
                adapter.add(seller.optString("seller_name") + "  " + seller.optString("distance") + "km");
            }
        }
    };
}
