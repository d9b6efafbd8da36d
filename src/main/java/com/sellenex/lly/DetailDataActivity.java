/*
 * Loads one member's profile with a single request on create and fills four views from the reply
 * in the handler. The request carries the signed-in user's member_id and session_key from
 * preferences, plus the member_id extra of the person to show.
 */
package com.sellenex.lly;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.xutlstools.httptools.LoadNetImageView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 个人资料: the profile of member member_id (CommentAdapter's avatar, the hub's people lists):
 * avatar, nick name, sex and signature (friend/member_info, which also records the visit that
 * 谁看过我 lists).
 */
public class DetailDataActivity extends BaseActivity {

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A failed state shows return_data and leaves the views as laid out.
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
                return;
            }
            // Each field below is read with optString, so a missing key shows as an empty string
            // rather than throwing.
            JSONObject m = json.optJSONObject("return_data");
            ((LoadNetImageView) findViewById(R.id.iv_detail_avatar)).setImageUrl(DetailDataActivity.this, m.optString("avatar"));
            ((TextView) findViewById(R.id.tv_detail_nick)).setText(m.optString("nick_name"));
            ((TextView) findViewById(R.id.tv_detail_sex)).setText(m.optString("sex"));
            ((TextView) findViewById(R.id.tv_detail_signature)).setText(m.optString("signature"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_data);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "friend", "member_info");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // getStringExtra returns null when no member_id extra was passed, and that null goes into
        // the map as it is.
        map.put("member_id", getIntent().getStringExtra("member_id"));
        // The handler never checks the what value 1; it treats every message it gets as this
        // reply.
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }
}
