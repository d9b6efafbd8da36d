/*
 * Lists the logged-in member's repair orders. onCreate sends one repair/get_repair_list request
 * with the stored member_id and session_key, and the handler refills bills from the reply's
 * return_data array through Gson, then tells the adapter. The adapter and the row click share the
 * bills list, so a tapped position maps straight to the RepairBill whose repair_id goes to
 * RepairInfoActivity1. The 报修 button opens RepairsActivity.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.PraseAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.real.RepairBill;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的报修 (RepairsActivity, DistrictMain): the member's repair orders (repair/get_repair_list) in
 * PraseAdapter rows; a row opens RepairInfoActivity1 with its repair_id; 报修 opens RepairsActivity.
 */
public class RepairsbillActivity1 extends BaseActivity {
    /**
     * Backing list handed to PraseAdapter. It is cleared and refilled in place and never replaced,
     * so the adapter always sees the same list object.
     */
    private final List<RepairBill> bills = new ArrayList<>();
    private PraseAdapter adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // Any state other than "1" shows return_data as the message and leaves the current
            // rows untouched.
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            JSONArray list = obj.optJSONArray("return_data");
            bills.clear();
            // A missing or non-array return_data gives null here, so the list just ends up empty;
            // three objects in the array become three RepairBill rows.
            for (int i = 0; list != null && i < list.length(); i++) {
                bills.add(new Gson().fromJson(list.optJSONObject(i).toString(), RepairBill.class));
            }
            adapter.notifyDataSetChanged();
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairsbill1);
        findViewById(R.id.btn_repair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RepairsbillActivity1.this, RepairsActivity.class));
            }
        });
        ListView list = (ListView) findViewById(R.id.lv_repairs);
        adapter = new PraseAdapter(bills, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(RepairsbillActivity1.this, RepairInfoActivity1.class)
                        .putExtra("repair_id", bills.get(position).getRepair_id()));
            }
        });
        // The request is sent only from onCreate, so coming back from RepairsActivity does not
        // reload the list.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "repair", "get_repair_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // The handler never looks at msg.what, so the -1004 code passed here plays no part in how
        // the reply is handled.
        Futil.xutils("https://repair-api.example:9098/", map, handler, -1004);
    }
}
