/*
 * Shows one bill's breakdown. The bill_id extra is sent as bills_id to the bill detail call. The
 * handler fills the header, the total and one text row per cost line in a simple ArrayAdapter. A
 * reply whose state is not "1" shows return_data as a toast and leaves the screen empty.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
 * 账单明细 (BillDetailActivity's 查明细, extra bill_id): the bill's name and month, each of its cost
 * lines (bill/bill_detail's bill_content) with its period, fee and expiry, and the total.
 */
public class BillDetail2Activity extends BaseActivity {
    /**
     * Plain string rows; each entry is one cost line already formatted by the handler.
     */
    private ArrayAdapter<String> lines;
    private TextView name, total;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // Any state other than "1" counts as a failure, and the reply's return_data is shown
            // as the message.
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            JSONObject bill = obj.optJSONObject("return_data").optJSONObject("bill_data");
            // Bill name with its period in full-width brackets, e.g. bill_name "A" and bill_data
            // "B" give "A（B）".
            name.setText(bill.optString("bill_name") + "（" + bill.optString("bill_data") + "）");
            total.setText("合计：￥" + bill.optString("amount") + "元");
            JSONArray content = bill.optJSONArray("bill_content");
            // Cleared before refilling, so a repeated reply replaces the rows instead of appending
            // to them.
            lines.clear();
            // The null check means a bill without bill_content shows no rows but still shows its
            // header and total.
            for (int i = 0; content != null && i < content.length(); i++) {
                JSONObject c = content.optJSONObject(i);
                // One row per cost, e.g. cost_name "A", cost_data "B", cost_fee "30", expire_data
                // "C" gives "A  B  ￥30  C到期".
                lines.add(c.optString("cost_name") + "  " + c.optString("cost_data") + "  ￥" + c.optString("cost_fee")
                        + "  " + c.optString("expire_data") + "到期");
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail2);
        name = (TextView) findViewById(R.id.tv_bill_name);
        total = (TextView) findViewById(R.id.total);
        lines = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_bill_lines)).setAdapter(lines);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "bill", "bill_detail");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("bills_id", getIntent().getStringExtra("bill_id"));
        // The handler never reads msg.what, so this tag only labels the request.
        Futil.xutils("https://api.example:9098/", map, handler, -178);
    }
}
