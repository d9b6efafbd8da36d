/*
 * Collects an errand order from five text fields and submits it in two requests. The submit button
 * checks the fields in FIELDS order and stops at the first blank one with its HINTS message. When
 * all are filled, it asks for a save token with getSave_Token. The handler answers the token reply
 * (what -10000) by sending legwork/add_order with the token, the community ids and each field as
 * order[name]. The add_order reply (what 1) shows 下单成功 and closes the screen.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 跑腿服务: opened from Fragment1 (woyaoxiadan) and JiazhengfuwuMore; no extras. The member places an
 * errand for their community (what, where, when, fee, contact phone) with legwork/add_order; the
 * runners of the community take it in RunXiaDanServiceActivity.
 */
public class RunErrandsServiceActivity extends BaseActivity {
    /**
     * FIELDS, NAMES and HINTS are parallel arrays: index i pairs a view id with its order key and
     * its blank-field message, so all three must change together. For example, index 3 is
     * et_errand_fee, sent as order[fee] and hinted with 请填写跑腿费.
     */
    private static final int[] FIELDS = {R.id.et_errand_content, R.id.et_errand_address, R.id.et_errand_time,
            R.id.et_errand_fee, R.id.et_errand_phone};
    private static final String[] NAMES = {"content", "address", "service_time", "fee", "telephone"};
    private static final String[] HINTS = {"请填写要办的事", "请填写地点", "请填写时间", "请填写跑腿费", "请填写联系电话"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_errands_service);
        findViewById(R.id.btn_errand_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < FIELDS.length; i++) {
                    // Values are trimmed first, so a field holding only spaces counts as blank.
                    if (TextUtils.isEmpty(text(FIELDS[i]))) {
                        ToastUtil.show(HINTS[i]);
                        return;
                    }
                }
                getSave_Token(handler);
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A failed state on either reply shows return_data and stops there, leaving the screen
            // open.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
            } else if (msg.what == -10000) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "legwork", "add_order");
                map.put("user_id", SharedPreUtils.getString("member_id", "", RunErrandsServiceActivity.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", RunErrandsServiceActivity.this));
                map.put("save_token", json.optJSONObject("return_data").optString("save_token"));
                Futil.addCityIdAndCommCommunityID(map, RunErrandsServiceActivity.this, true);
                for (int i = 0; i < FIELDS.length; i++) {
                    // Texts are read from the views again when the token reply arrives, not at the
                    // click, so edits made while the token request runs are what get sent.
                    map.put("order[" + NAMES[i] + "]", text(FIELDS[i]));
                }
                Futil.xutils("https://api.example:9098/", map, handler, 1);
            } else if (msg.what == 1) {
                ToastUtil.show("下单成功");
                finish();
            }
        }
    };
}
