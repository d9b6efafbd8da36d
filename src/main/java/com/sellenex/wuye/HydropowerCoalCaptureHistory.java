/*
 * Lists the member's utility bills as text rows. One request is sent on create. A successful reply
 * replaces every row; a failed reply shows return_data as a toast. Rows appear in the order the
 * server returns them.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 缴费记录 (HydropowerCoalCapture's commit_text): the member's water, power and gas bills
 * (bill/utilities_list, the bills utilities_submit keeps), newest first: room, bill number,
 * amount, whether it is paid, and when it was submitted.
 */
public class HydropowerCoalCaptureHistory extends BaseActivity {
    /**
     * One formatted string per bill; filled only by the handler.
     */
    private ArrayAdapter<String> records;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // Any state other than "1" shows return_data as a toast and leaves the rows as they
            // were.
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            JSONArray list = obj.optJSONArray("return_data");
            records.clear();
            // A missing return_data array leaves the list empty instead of failing.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject b = list.optJSONObject(i);
                // Only is_paid "Y" counts as paid, and a missing value reads as unpaid. For
                // example, room "3-201", bill "B1", amount "50" and "Y" give "3-201  B1  ￥50
                // 已缴费", with post_time on the next line.
                records.add(b.optString("room_address") + "  " + b.optString("bill_no") + "  ￥" + b.optString("pay_amount")
                        + "  " + ("Y".equals(b.optString("is_paid")) ? "已缴费" : "未缴费") + "\n" + b.optString("post_time"));
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hydropower_history);
        records = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_records)).setAdapter(records);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "bill", "utilities_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // The handler never reads msg.what, so this tag only labels the request.
        Futil.xutils("https://api.example:9098/", map, handler, -72);
    }
}
