package com.sellenex.wuye;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.real.RepairBill;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 报修详情 of one of my repair orders: opened from HomeActivity, Fragment1, TiaoZhuanUtils and
 * RepairsbillActivity1 with extra repair_id. The order is fetched (repair/repair_info) and shown as
 * RepairInfoActivity shows a scanned one, its state taken from the status as Fragment1 maps it.
 */
public class RepairInfoActivity1 extends RepairInfoActivity {
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            if (!"1".equals(obj.optString("state"))) {
                ToastUtil.show(obj.optString("return_data"));
                return true;
            }
            RepairBill bill = new Gson().fromJson(obj.optJSONObject("return_data").toString(), RepairBill.class);
            String s = bill.getRepair_status();
            show(bill, s.equals("待处理") ? "1" : s.equals("处理中") || s.equals("已分配") ? "2" : s.equals("已处理") ? "3"
                    : s.equals("已完成") ? "4" : s.equals("已取消") || s.equals("已无效") ? "5" : "");
            return true;
        }
    });

    @Override
    protected void load() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "repair", "repair_info");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("repair_id", getIntent().getStringExtra("repair_id"));
        Futil.xutils("https://repair-api.example:9098/", map, handler, -1005);
    }
}
