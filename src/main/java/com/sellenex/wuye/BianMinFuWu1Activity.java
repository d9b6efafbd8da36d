/*
 * Lists two sets of services on one screen: the community's own services in a four-column grid,
 * and the city's services in a second four-column grid. onCreate sends two requests that share one
 * handler, tagged 1 and 2. Each reply replaces the contents of its list and refreshes its adapter.
 * Tapping a city service opens its name and URL in PlayVideoActivityTwo.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.adapter.BianminfuwuAdapter;
import com.sellenex.adapter.CityLianAdapter;
import com.sellenex.bean.CityLianBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.bean.BianMinBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 便民服务: opened from Fragment1 (rr_more); the community's convenience services
 * (BianminfuwuAdapter) and the city's services (CityLianAdapter); a tap opens the service's page
 * in PlayVideoActivityTwo.
 */
public class BianMinFuWu1Activity extends BaseActivity {
    /**
     * Backing list owned by mAdapter; the handler clears it and refills it in place so the adapter
     * keeps the same list reference.
     */
    private final List<BianMinBean.ReturnDataBean.ServiceMoreBean> mServices = new ArrayList<>();
    private BianminfuwuAdapter mAdapter;
    /**
     * Backing list for mCityAdapter and for the click handler, which looks up taps by position in
     * this list.
     */
    private final List<CityLianBean> mCity = new ArrayList<>();
    private CityLianAdapter mCityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bianmin);
        ((TextView) findViewById(R.id.tv_title)).setText("便民服务");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(mAdapter = new BianminfuwuAdapter(this, mServices));
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "service", "get_service_more");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // Fills community and city fields into map; the city request below reads them back out of
        // this map, so this call must come first.
        Futil.addCityIdAndCommCommunityID(map, this, false);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
        RecyclerView city = (RecyclerView) findViewById(R.id.rv_city);
        city.setLayoutManager(new GridLayoutManager(this, 4));
        city.setAdapter(mCityAdapter = new CityLianAdapter(mCity, this));
        mCityAdapter.setOnClick(new CityLianAdapter.OnClick() {
            @Override
            public void click(int position, View view) {
                // The position indexes mCity as it stands when the tap happens, which is the list
                // from the latest city reply.
                startActivity(new Intent(BianMinFuWu1Activity.this, PlayVideoActivityTwo.class)
                        .putExtra("from", mCity.get(position).getService_name())
                        .putExtra("url", mCity.get(position).getService_url()));
            }
        });
        HashMap<String, String> cityMap = new HashMap<>();
        Encrypt.setMap(cityMap, "ml_api", "service", "get_city_service");
        cityMap.put("user_id", map.get("user_id"));
        cityMap.put("session_key", map.get("session_key"));
        // Copies whatever map holds under city_id after addCityIdAndCommCommunityID ran; if that
        // key is absent, HashMap.get returns null and null is put.
        cityMap.put("city_id", map.get("city_id"));
        Futil.xutils("https://api.example:9098/", cityMap, handler, 2);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // Tag 2 with state "1" is parsed as a bare JSON array of CityLianBean. Tag 2 with any
            // other state also fails the next test, so it changes nothing.
            if (msg.what == 2 && "1".equals(data.optString("state"))) {
                mCity.clear();
                mCity.addAll(new Gson().<List<CityLianBean>>fromJson(data.optJSONArray("return_data").toString(),
                        new TypeToken<List<CityLianBean>>() {}.getType()));
                mCityAdapter.notifyDataSetChanged();
            } else if ("1".equals(data.optString("state"))) {
                mServices.clear();
                mServices.addAll(new Gson().fromJson(data.toString(), BianMinBean.class).getReturn_data().getService_more());
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
