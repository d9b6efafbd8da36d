/*
 * Asks prepay_info about the first stored community's room and keeps the parsed Bill_data in a
 * field. The prepay button does nothing until that reply has arrived and set the field. On a reply
 * whose state is not 1, the server's return_data is toasted and bill stays null.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.BillYufuDetailActivity;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * 预缴费 (DistrictMain): the current room's fees to prepay (bill/prepay_info by room_id); 预缴 opens
 * BillYufuDetailActivity with them as its Bill_data.
 */
public class PrePayment extends Activity {
    /**
     * Null until a good reply arrives; the button checks it before opening the detail.
     */
    private Bill_data bill;

    /**
     * Each message is reported as handled by returning true, whatever its state.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            // return_data is parsed whole into Bill_data; only the room address is shown here, and
            // the rest goes to the detail screen.
            bill = new Gson().fromJson(obj.optJSONObject("return_data").toString(), Bill_data.class);
            ((TextView) findViewById(R.id.tv_address)).setText(bill.getRoom_address());
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_payment);
        findViewById(R.id.btn_prepay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bill != null) {
                    startActivity(new Intent(PrePayment.this, BillYufuDetailActivity.class).putExtra("Bill_data", bill));
                }
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "bill", "prepay_info");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        try {
            // The room DistrictMain's row was let through for.
            map.put("room_id", new CommunitDao(this).getCalls().get(0).getRoom_id());
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Sent even when room_id could not be added, because no room was stored or the query
        // failed.
        Futil.xutils("https://api.example:9098/", map, handler, -180);
    }
}
