/*
 * Shows one flea-market item passed in as a Parcelable. When the stored member_id equals the
 * item's poster, it also reveals a delete button. Deleting is a two-step chain through one
 * Handler. First a save-token request answers with what -10000. Its save_token then goes into a
 * del_market request, which answers with -136. The item field is set in onCreate and read again
 * when the second request is built.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 闲置详情: the flea-market item a list row hands over (extra data; tag 2 from both lists) with its
 * kind, text, price, who posted it, where and when. The poster may delete it: a save token
 * (-10000), then market/del_market (-136); success goes out as CacheMessage's houseDelete, which
 * reloads the second-hand list.
 */
public class FleaMarketDetails extends Activity {
    /**
     * Set once from the intent; the handler later takes flea_id from it.
     */
    private FleaMarketBean.ReturnDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_details);
        // The views below read this straight away, so the extra must be present; type Z reads as a
        // swap, any other type as a sale, and the price always gets the 元 suffix.
        data = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.tv_flea_kind)).setText("Z".equals(data.getType()) ? "二手置换" : "二手出售");
        ((TextView) findViewById(R.id.tv_flea_info)).setText(data.getInfo());
        ((TextView) findViewById(R.id.tv_flea_price)).setText(data.getPrice() + "元");
        ((TextView) findViewById(R.id.tv_flea_owner)).setText(data.getNick_name() + " · " + data.getCommunity_name());
        ((TextView) findViewById(R.id.tv_flea_time)).setText(data.getPost_time());
        View delete = findViewById(R.id.bt_flea_delete);
        // Only the poster gets the delete button; for anyone else it keeps whatever visibility the
        // layout gives it.
        if (SharedPreUtils.getString("member_id", "", this).equals(data.getMember_id())) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", FleaMarketDetails.this), handler, -10000);
                }
            });
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // A token reply whose state is not "1" matches neither branch, so nothing is sent and
            // nothing is shown.
            if (msg.what == -10000 && "1".equals(reply.optString("state"))) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "market", "del_market");
                map.put("user_id", SharedPreUtils.getString("member_id", "", FleaMarketDetails.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", FleaMarketDetails.this));
                // The token is taken from return_data.save_token of the first reply and passed on
                // in the delete request.
                map.put("save_token", reply.optJSONObject("return_data").optString("save_token"));
                map.put("flea_id", data.getFlea_id());
                Futil.xutils("https://api.example:9098/", map, handler, -136);
            } else if (msg.what == -136) {
                // The server's return_data text is toasted whatever the state; only state "1"
                // broadcasts houseDelete and closes the screen.
                ToastUtil.show(reply.optString("return_data"));
                if ("1".equals(reply.optString("state"))) {
                    sendBroadcast(new Intent(CacheMessage.ACTION).putExtra("houseDelete", true));
                    finish();
                }
            }
        }
    };
}
