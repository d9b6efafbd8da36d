/*
 * Loads the current community's red-packet session on open and lets the member draw. onCreate
 * sends hongbao_info (reply -70), which show() renders; the draw button asks for a save token, and
 * a successful token reply (-10000) calls draw(), which sends hongbao_draw (reply -71). Every
 * reply reaches one handler that branches on msg.what and the state field; the progress dialog
 * shown on click is dismissed only in its last branch.
 */
package com.sellenex.my.choujiang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellenex.bean.HomeRedBao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.choujiang.view.TimeView;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 抽奖 (the home tab's red-packet card, opened while a session runs): the current community's
 * session (hongbao/hongbao_info: its hour, its state as on the home card, shown by a countdown that
 * keeps the state's words until it runs out, and the packet drawn in it), and the draw (a save token, then hongbao/hongbao_draw), once a session;
 * the packet goes to the member's balance.
 */
public class ChouActivity extends BaseActivity {
    private TimeView daojishi;
    private TextView chang;
    private TextView result;

    /**
     * Branch order matters: -70 goes first, then a successful token reply; after that a state of
     * "4" from any other reply asks for a token again and leaves the dialog up, and everything
     * else dismisses the dialog.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            String state = obj.optString("state");
            if (msg.what == -70) {
                if ("1".equals(state)) {
                    show(obj.optJSONObject("return_data"));
                } else {
                    ToastUtil.show(obj.optString("return_data"));
                }
            } else if (msg.what == -10000 && "1".equals(state)) {
                draw(obj.optJSONObject("return_data").optString("save_token"));
            } else if ("4".equals(state)) {
                getSave_Token(handler);
            } else {
                dialog.dismiss();
                // Only a successful draw reply shows the amount; a failed draw, or a token reply
                // whose state is neither "1" nor "4", shows the server's return_data as a toast.
                if (msg.what == -71 && "1".equals(state)) {
                    result.setText("恭喜抽中红包 ￥" + obj.optJSONObject("return_data").optString("amount") + "，已存入余额");
                } else {
                    ToastUtil.show(obj.optString("return_data"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chou_activity);
        daojishi = (TimeView) findViewById(R.id.daojishi);
        chang = (TextView) findViewById(R.id.chang);
        result = (TextView) findViewById(R.id.tv_result);
        findViewById(R.id.btn_chou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        HashMap<String, String> map = request("hongbao_info");
        Futil.xutils("https://api.example:9098/", map, handler, -70);
    }

    /** The session's hour and state with its countdown (seconds in the reply, as on the home card), and the packet drawn. */
    private void show(JSONObject data) {
        HomeRedBao session = HomeRedBao.objectFromData(data.toString());
        // 1000L makes the product a long, e.g. 3600 becomes 3,600,000 ms.
        long start = session.getStart_time() * 1000L;
        long end = session.getLast_time() * 1000L;
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        chang.setText(calendar.get(Calendar.HOUR_OF_DAY) + "点场");
        // Compared with the device clock: with start 10:00, end 11:00 and now 10:30, the middle
        // case shows "活动进行中" and counts down 1,800,000 ms. After the end, the method returns
        // without starting the clock or showing the amount.
        if (now < start) {
            // Calling stop before setTime and reStart marks the label fresh, so it stays on screen
            // until the countdown reaches zero.
            daojishi.stop("活动暂未开始");
            daojishi.setTime(start - now);
        } else if (now <= end) {
            daojishi.stop("活动进行中");
            daojishi.setTime(end - now);
        } else {
            daojishi.stop("本场活动已结束");
            return;
        }
        daojishi.reStart();
        // optString gives "" for a missing amount, so the result text is left unchanged when
        // nothing was drawn.
        String amount = data.optString("amount");
        if (!TextUtils.isEmpty(amount)) {
            result.setText("本场已抽中红包 ￥" + amount);
        }
    }

    private void draw(String saveToken) {
        HashMap<String, String> map = request("hongbao_draw");
        map.put("save_token", saveToken);
        Futil.xutils("https://api.example:9098/", map, handler, -71);
    }

    /**
     * Shared fields of both hongbao calls: the API fields from Encrypt.setMap, the stored member
     * id and session key ("" if unset), and the city and community ids.
     */
    private HashMap<String, String> request(String action) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "hongbao", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.addCityIdAndCommCommunityID(map, this, false);
        return map;
    }
}
