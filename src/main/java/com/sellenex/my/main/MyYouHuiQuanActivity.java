/*
 * Asks once, in onCreate, for the coupons the member has claimed. The whole reply is parsed with
 * Gson into CouponBean, and its return_data replaces mData, the list that SideDiscountAdapter
 * reads. A tap looks up its coupon in mData by position, so mData and the ListView must stay in
 * step. After every reply either the list or the empty text is shown.
 */
package com.sellenex.my.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.SideDiscountAdapter;
import com.sellenex.bean.bean.CouponBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券 (the Me tab's 优惠券): the coupons the member claimed (coupon/my_coupon), in the coupon
 * list's rows (SideDiscountAdapter); a row opens the coupon's seller, as a claimed coupon does in
 * the coupon list.
 */
public class MyYouHuiQuanActivity extends Activity {
    private final List<CouponBean.ReturnDataBean> mData = new ArrayList<>();
    private SideDiscountAdapter adapter;
    private ListView listView;
    private View empty;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            boolean ok = "1".equals(obj.optString("state"));
            if (ok) {
                // Replaced only on success; a failed reply keeps earlier rows in mData but still
                // hides the list below.
                mData.clear();
                mData.addAll(new Gson().fromJson(obj.toString(), CouponBean.class).getReturn_data());
                adapter.notifyDataSetChanged();
            }
            // The list shows only for a successful reply with at least one coupon; a failure or
            // zero coupons shows the empty text.
            boolean show = ok && !mData.isEmpty();
            listView.setVisibility(show ? View.VISIBLE : View.GONE);
            empty.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_you_hui_quan_activity);
        listView = (ListView) findViewById(R.id.lv_coupon);
        empty = findViewById(R.id.tv_empty);
        adapter = new SideDiscountAdapter(this, mData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, which works because the ListView has no header
                // rows.
                String seller_id = mData.get(position).getSeller_id();
                // A coupon without a seller id ignores the tap.
                if (TextUtils.isEmpty(seller_id)) {
                    return;
                }
                // A seller id of "0" opens Merchant, passing the stored lat1 and lng1 as gps_lat
                // and gps_lng; any other id opens that Store through sellerId.
                if (seller_id.equals("0")) {
                    Intent intent = new Intent(MyYouHuiQuanActivity.this, Merchant.class);
                    intent.putExtra("gps_lat", SharedPreUtils.getString("lat1", MyYouHuiQuanActivity.this));
                    intent.putExtra("gps_lng", SharedPreUtils.getString("lng1", MyYouHuiQuanActivity.this));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MyYouHuiQuanActivity.this, Store.class).putExtra("sellerId", seller_id));
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "coupon", "my_coupon");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // The reply comes back to handler with what -150.
        Futil.xutils("https://coupon-api.example:9098/", map, handler, -150);
    }
}
