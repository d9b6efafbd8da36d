/*
 * Shows the member's balance and runs a top-up as a chain of requests whose replies all reach one
 * Handler, told apart by msg.what. onResume requests the balance each time the screen comes back.
 * The top-up button first asks for a save token; a reply tagged -10000 passes that token to
 * recharge, and the -72 reply hands order_sn and amount to LongActivity. The dialog shown on tap
 * is dismissed on the reply that ends the chain.
 */
package com.sellenex.yue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.longPay.LongActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 余额 (the Me tab's balance): the member's balance (user/home, as the Me tab reads it) and a
 * top-up: an amount, a top-up order (a save token, then user/recharge), paid through the bank's
 * page (LongActivity), which here answers unpaid, so the balance stays.
 */
public class YuEActivity extends BaseActivity {
    private TextView balance;
    private EditText money;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply is cast to a JSONObject; state "1" is the only value that lets a step go
            // on.
            JSONObject obj = (JSONObject) msg.obj;
            String state = obj.optString("state");
            // Balance replies never touch the dialog or show a toast, so a failed load silently
            // keeps the old text.
            if (msg.what == -41) {
                if ("1".equals(state)) {
                    balance.setText("￥ " + obj.optJSONObject("return_data").optString("balance"));
                }
            } else if (msg.what == -10000 && "1".equals(state)) {
                recharge(obj.optJSONObject("return_data").optString("save_token"));
            } else if ("4".equals(state)) {
                getSave_Token(handler);
            } else {
                // Reached for a failed token reply or any other recharge reply: the dialog closes,
                // then either the payment page opens or return_data is shown as the message.
                dialog.dismiss();
                if (msg.what == -72 && "1".equals(state)) {
                    JSONObject order = obj.optJSONObject("return_data");
                    LongActivity.click(YuEActivity.this, order.optString("order_sn"), order.optString("amount"));
                } else {
                    ToastUtil.show(obj.optString("return_data"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_e);
        balance = (TextView) findViewById(R.id.tv_balance);
        money = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.btn_chongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a blank amount is stopped here; any other text goes on as entered.
                if (TextUtils.isEmpty(money.getText().toString().trim())) {
                    ToastUtil.show("请输入充值金额");
                    return;
                }
                getSave_Token(handler);
                dialog.show();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance refreshes after the payment page closes.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "home");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.addCityIdAndCommCommunityID(map, this, false);
        Futil.xutils("https://api.example:9098/", map, handler, -41);
    }

    private void recharge(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "recharge");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // The amount is read again at this point, so edits made while the token was pending are
        // the ones sent.
        map.put("save_token", saveToken);
        map.put("amount", money.getText().toString().trim());
        Futil.xutils("https://api.example:9098/", map, handler, -72);
    }
}
