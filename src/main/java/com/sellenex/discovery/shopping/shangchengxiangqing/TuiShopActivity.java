/*
 * Collects a refund type and reason and submits a refund for an order in two server steps. Submit
 * first checks the reason, then asks Encrypt.GetSaveToken for a save token under reply -10000. The
 * handler feeds that token into refund(), which posts the order, seller, goods, amount, chosen
 * type and reason under reply -109. A successful -109 finishes the activity with RESULT_OK. A
 * failed step shows the server's return_data text and keeps the screen open.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 申请退款, opened for a result (100) by the goods-order lists (CommodityOrderFragment2 / 21) with
 * the refund amount "jine", the order's goods_id ("a|b"), order_id, seller_id and the row "pos".
 * The refund (type as MyOrderAdapter1 reads refund_info.type, and a reason) goes up with a save
 * token as shop/refund_order, reply -109; on success the row's pos comes back with RESULT_OK.
 */
public class TuiShopActivity extends Activity {

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // Step one: the token comes nested in return_data and triggers the refund request.
            if (msg.what == -10000 && json.optInt("state") == 1) {
                refund(json.optJSONObject("return_data").optString("save_token"));
            } else if (msg.what == -109 && json.optInt("state") == 1) {
                ToastUtil.show("申请成功");
                // pos is passed back unchanged from the caller's extra, or -1 if it was absent, so
                // the caller can update that row.
                setResult(RESULT_OK, new Intent().putExtra("pos", getIntent().getIntExtra("pos", -1)));
                finish();
            } else {
                Futil.showErrorMessage(TuiShopActivity.this, json.optString("return_data"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_shop_activity);
        ((TextView) findViewById(R.id.tv_jine)).setText("退款金额:¥" + getIntent().getStringExtra("jine"));
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed first, so a reason of only spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(reason())) {
                    ToastUtil.show("请填写退款原因");
                    return;
                }
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", TuiShopActivity.this), mHandler, -10000);
            }
        });
    }

    /**
     * Reads the field fresh on each call, so refund() sends the text as it stands when the token
     * reply arrives.
     */
    private String reason() {
        return ((EditText) findViewById(R.id.et_reason)).getText().toString().trim();
    }

    private void refund(String save_token) {
        RadioGroup type = (RadioGroup) findViewById(R.id.rg_type);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "refund_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("save_token", save_token);
        map.put("order_id", getIntent().getStringExtra("order_id"));
        map.put("seller_id", getIntent().getStringExtra("seller_id"));
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        // The refund fee is the same jine string shown at the top, not an amount the user types.
        map.put("refund_fee", getIntent().getStringExtra("jine"));
        // The type sent is the label text of the checked radio button.
        map.put("type", ((RadioButton) findViewById(type.getCheckedRadioButtonId())).getText().toString());
        map.put("reason", reason());
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -109);
    }
}
