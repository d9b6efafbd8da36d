/*
 * Collects a real name, ID number and ID validity and submits them in two steps on one handler.
 * Submit validates the fields and asks getSave_Token for a token. The tag -10000 reply sends
 * legwork/add_leger tagged 1, and the tag 1 reply toasts and closes the screen. A failed reply at
 * either step only shows return_data.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.datepicker.DateTimePickDialogUtil4;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 身份认证: opened from Fragment1 (the errand runner's audit, not added or not passed); no extras.
 * The member's real name, ID number and the ID card's validity, picked as a date range
 * (DateTimePickDialogUtil4), go to the audit with legwork/add_leger.
 */
public class IdentityAuthenticationActivity extends BaseActivity {
    /**
     * Submit treats the validity as not picked while tv_validity shows exactly this text, so its
     * initial text must match this string.
     */
    private static final String NO_VALIDITY = "请选择身份证有效期";
    private TextView validity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);
        validity = (TextView) findViewById(R.id.tv_validity);
        validity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is handed the TextView itself, and what it writes there is what gets
                // validated and sent as leger[validity].
                new DateTimePickDialogUtil4(IdentityAuthenticationActivity.this, "").dateTimePicKDialog(validity);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text(R.id.et_true_name))) {
                    ToastUtil.show("请填写真实姓名");
                } else if (TextUtils.isEmpty(text(R.id.et_idcard))) {
                    ToastUtil.show("请填写身份证号");
                } else if (NO_VALIDITY.equals(validity.getText().toString())) {
                    ToastUtil.show(NO_VALIDITY);
                } else {
                    getSave_Token(handler);
                }
            }
        });
    }

    /**
     * Returns the field's trimmed text; used both for validation and for the values sent, so a
     * name of spaces is rejected.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
            } else if (msg.what == -10000) {
                // The fields are read again when the token reply arrives, so edits made while the
                // token request was in flight are included.
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "legwork", "add_leger");
                map.put("user_id", SharedPreUtils.getString("member_id", "", IdentityAuthenticationActivity.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", IdentityAuthenticationActivity.this));
                map.put("save_token", json.optJSONObject("return_data").optString("save_token"));
                Futil.addCityIdAndCommCommunityID(map, IdentityAuthenticationActivity.this, true);
                map.put("leger[true_name]", text(R.id.et_true_name));
                map.put("leger[idcard]", text(R.id.et_idcard));
                map.put("leger[validity]", validity.getText().toString());
                Futil.xutils("https://api.example:9098/", map, handler, 1);
            } else if (msg.what == 1) {
                ToastUtil.show(json.optString("return_data"));
                finish();
            }
        }
    };
}
