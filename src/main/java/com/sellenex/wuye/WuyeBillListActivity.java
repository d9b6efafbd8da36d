/*
 * Lists the member's property bills for one community. onCreate titles the screen from the title
 * extra and reads the community id from the first row CommunitDao returns. It then sends
 * bill/bill_list with that id and the stored member credentials. The handler rebuilds bills from
 * the return_data array through Gson, and a tap passes that row's bills_id to BillDetailActivity
 * as bill_id.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.WuyeListAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * 物业账单 (TiaoZhuanUtils.tiaoWuYe, extra title): the member's property bills in the current community
 * (bill/bill_list) in
 * WuyeListAdapter rows; a row opens BillDetailActivity with its bill_id.
 */
public class WuyeBillListActivity extends BaseActivity {
    /**
     * WuyeListAdapter and the click listener share this list, so list positions index it directly;
     * it is only cleared and refilled in place.
     */
    private final List<Bill_data> bills = new ArrayList<>();
    private WuyeListAdapter adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // A failed state shows return_data as text and keeps the old rows.
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            JSONArray list = obj.optJSONArray("return_data");
            bills.clear();
            // A missing return_data array leaves the list empty rather than failing.
            for (int i = 0; list != null && i < list.length(); i++) {
                bills.add(new Gson().fromJson(list.optJSONObject(i).toString(), Bill_data.class));
            }
            adapter.notifyDataSetChanged();
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuye_bill_list);
        ((TextView) findViewById(R.id.tv_plain_title)).setText(getIntent().getStringExtra("title"));
        ListView list = (ListView) findViewById(R.id.lv_bills);
        adapter = new WuyeListAdapter(bills, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(WuyeBillListActivity.this, BillDetailActivity.class)
                        .putExtra("bill_id", bills.get(position).getBills_id()));
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "bill", "bill_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // If the database read throws SQLException, the trace is printed and the request still
        // goes out, without community_id.
        try {
            // The community DistrictMain's row was let through for.
            map.put("community_id", new CommunitDao(this).getCalls().get(0).getCommunity_id());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The handler ignores msg.what, so -179 has no effect on how the reply is handled.
        Futil.xutils("https://api.example:9098/", map, handler, -179);
    }
}
