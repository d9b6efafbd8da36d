/*
 * Walks the user down three levels of regions with one list. Each load() asks region/region_list
 * for the names under the chosen province and city, and the handler refills the adapter. A tap
 * fills the first empty level and reloads, so the list moves from provinces to cities to areas. A
 * tap on an area returns all three names with RESULT_OK and closes the screen.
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

/**
 * 选择地区, for NewReceivingAddress (request 101): pick a province, then its city, then its area
 * (region/region_list); the area ends it with mCurrentProviceName, mCurrentCityName and
 * mCurrentAreaName. Editing (flag "1") shows the address's current province, city and area.
 */
public class CascadeCity extends Activity {
    /**
     * Empty means the level is not chosen yet. The click listener tests them in order, so the
     * province is always set before the city.
     */
    private String mCurrentProviceName = "", mCurrentCityName = "";
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cascade_city);
        if ("1".equals(getIntent().getStringExtra("flag"))) {
            ((TextView) findViewById(R.id.tv_current)).setText("当前：" + getIntent().getStringExtra("province")
                    + getIntent().getStringExtra("city") + getIntent().getStringExtra("area"));
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            // With both names empty the tap is a province, and with only the city empty it is a
            // city. Otherwise the list holds areas, so the tap finishes.
            if (mCurrentProviceName.isEmpty()) {
                mCurrentProviceName = name;
                load();
            } else if (mCurrentCityName.isEmpty()) {
                mCurrentCityName = name;
                load();
            } else {
                setResult(RESULT_OK, new Intent().putExtra("mCurrentProviceName", mCurrentProviceName)
                        .putExtra("mCurrentCityName", mCurrentCityName).putExtra("mCurrentAreaName", name));
                finish();
            }
        });
        load();
    }

    /** The provinces, the chosen province's cities, or the chosen city's areas. */
    private void load() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "region", "region_list");
        // Both are sent even when empty, so the first call, with both empty, asks for provinces.
        map.put("province", mCurrentProviceName);
        map.put("city", mCurrentCityName);
        Futil.xutils("https://api.example:9098/", map, handler, -149);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONArray names = ((JSONObject) msg.obj).optJSONArray("return_data");
            // The previous level's names are dropped, and a reply without return_data leaves the
            // list empty.
            adapter.clear();
            for (int i = 0; names != null && i < names.length(); i++) {
                adapter.add(names.optString(i));
            }
        }
    };
}
