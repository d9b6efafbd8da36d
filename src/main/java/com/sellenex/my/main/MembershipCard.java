/*
 * Fills the card in two phases: values kept on the device (prefs and the community table) are set
 * at once in onCreate, then balance and points are set when the user/home reply reaches the
 * handler. A pref that is missing shows as an empty string after its label.
 */
package com.sellenex.my.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 我的会员卡 (the Me tab's row): the member's card with what the Me tab knows of the member: avatar
 * and nickname (prefs), the 美邻号 kept at login, the room address of the current community, and
 * the balance and points (user/home, as the Me tab reads them).
 */
public class MembershipCard extends Activity {
    private TextView balance;
    private TextView integral;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // A failed reply leaves balance and points as the layout had them, with no message.
            if ("1".equals(obj.optString("state"))) {
                JSONObject data = obj.optJSONObject("return_data");
                // Values are shown as the server sent them: a balance of "12.50" becomes "余额 ￥
                // 12.50", and a missing key leaves only the prefix.
                balance.setText("余额 ￥ " + data.optString("balance"));
                integral.setText("积分 " + data.optString("integral"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_card);
        balance = (TextView) findViewById(R.id.tv_balance);
        integral = (TextView) findViewById(R.id.tv_integral);
        ImageLoader.getInstance().displayImage(SharedPreUtils.getString("avatar", "", this), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(SharedPreUtils.getString("nick_name", "", this));
        ((TextView) findViewById(R.id.tv_code)).setText("美邻号：" + SharedPreUtils.getString("meilin_code", "", this));
        TextView address = (TextView) findViewById(R.id.tv_address);
        try {
            List<Community> calls = CommunitDao.getInstance(this).getCalls();
            // With no community stored, the address keeps the layout's text; with one whose room
            // address is empty, the placeholder 暂无房间地址 shows.
            if (calls.size() > 0) {
                String room_address = calls.get(0).getRoom_address();
                address.setText(TextUtils.isEmpty(room_address) ? "暂无房间地址" : room_address);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "home");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.addCityIdAndCommCommunityID(map, this, false);
        // The reply reaches handler with what -41.
        Futil.xutils("https://api.example:9098/", map, handler, -41);
    }
}
