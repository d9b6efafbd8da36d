/*
 * Loads the repair charge standard for the community given in the community_id extra, using one
 * repair/charge_standard request. Each charge is shown as a single text line in a plain
 * ArrayAdapter list. The reply is not mapped to a bean; the handler reads the three fields
 * straight from each JSON object.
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
 * 收费标准 (RepairsActivity's weixiu_button, extra community_id): the community's repair charges
 * (repair/charge_standard), one line each: the work, its fee and unit.
 */
public class ShoufeiBiaozhunActivity extends BaseActivity {
    /**
     * Created in onCreate before the request is sent, so it exists by the time the handler fills
     * it.
     */
    private ArrayAdapter<String> charges;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // On a failed state the message is toasted and the list keeps what it had.
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            JSONArray list = obj.optJSONArray("return_data");
            charges.clear();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject c = list.optJSONObject(i);
                // Fee and unit are joined with no space: name 换灯泡, fee 10 and unit 元/次 give "换灯泡
                // 10元/次". ArrayAdapter.add refreshes the list by itself, so no notify call is
                // needed.
                charges.add(c.optString("charge_name") + "  " + c.optString("charge_fee") + c.optString("unit"));
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoufei_biaozhun);
        charges = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_charges)).setAdapter(charges);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "repair", "charge_standard");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("community_id", getIntent().getStringExtra("community_id"));
        Futil.xutils("https://repair-api.example:9098/", map, handler, -134);
    }
}
