/*
 * Shows the stored city and community with the current verification state. On submit it sends the
 * trimmed owner name and the stored community id in one request. The handler closes the progress
 * dialog, and on state "1" it writes verify_type "Y", updates the label and sends the broadcast.
 * The reply's return_data is shown as a toast whether or not the request succeeded.
 */
package com.sellenex.loginactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Verifies the community the caller just wrote to preferences (VillageName, cityNmamw,
 * mycommunity_ids, verify_type): the owner's name goes to community/verify_community; on success
 * the home page reloads through the "shaxinshouye" broadcast.
 */
public class IdChangeActivity extends BaseActivity {
    private EditText et_name;
    private TextView tv_state;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first for success and failure alike, closing the dialog shown just before the
            // request.
            dialog.dismiss();
            JSONObject obj = (JSONObject) msg.obj;
            // optString returns an empty string when state is absent, so a reply without it counts
            // as a failure.
            if (obj.optString("state").equals("1")) {
                SharedPreUtils.putString("verify_type", "Y", IdChangeActivity.this);
                tv_state.setText("已认证");
                sendBroadcast(new android.content.Intent("shaxinshouye"));
            }
            ToastUtil.show(obj.optString("return_data"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_change);
        ((TextView) findViewById(R.id.tv_community)).setText(SharedPreUtils.getString("cityNmamw", "", this)
                + " " + SharedPreUtils.getString("VillageName", "", this));
        tv_state = (TextView) findViewById(R.id.tv_state);
        // Only the exact value "Y" reads as 已认证; an empty or any other value shows 未认证.
        tv_state.setText("Y".equals(SharedPreUtils.getString("verify_type", "", this)) ? "已认证" : "未认证");
        et_name = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                // The name is trimmed first, so a name made only of spaces is refused.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入业主姓名");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "community", "verify_community");
                map.put("user_id", SharedPreUtils.getString("member_id", "", IdChangeActivity.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", IdChangeActivity.this));
                // Read from the preference mycommunity_ids but sent as mycommunity_id. An empty
                // string is sent if the preference was never written.
                map.put("mycommunity_id", SharedPreUtils.getString("mycommunity_ids", "", IdChangeActivity.this));
                map.put("true_name", name);
                // Shown before the request so the handler's dismiss has a visible dialog to close.
                dialog.show();
                Futil.xutils("https://api.example:9098/", map, handler, 1);
            }
        });
    }
}
