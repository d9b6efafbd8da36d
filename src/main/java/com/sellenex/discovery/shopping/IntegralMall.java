/*
 * Shows the member's recommended goods and opens the points detail from tv_jifen. onCreate sends
 * shop/guess_like with the stored member id and session key. On state 1 the handler parses the
 * whole reply into Mall and puts a fresh MallItemFragment, fed through its arguments, into
 * fl_guess; otherwise it shows return_data as an error.
 */
package com.sellenex.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.sellenex.bean.bean.Mall;
import com.sellenex.control.Futil;
import com.sellenex.fragment.MallItemFragment;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 积分商城 (app key 200): the "guess you like" goods in MallItemFragment, and a link to the
 * points detail (JifenDetails). Server: shop/guess_like, reply -202 (Mall).
 */
public class IntegralMall extends FragmentActivity {

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -202) {
                JSONObject json = (JSONObject) msg.obj;
                if (json.optInt("state") == 1) {
                    // Gson reads the full reply, so Mall has to mirror its state and return_data
                    // shape.
                    Mall mall = new Gson().fromJson(json.toString(), Mall.class);
                    Bundle args = new Bundle();
                    // The list is copied into an ArrayList because a Bundle takes parcelable lists
                    // only as ArrayList. MallItemFragment reads it under the key list1.
                    args.putParcelableArrayList("list1", new ArrayList<>(mall.getReturn_data().getGuess_like()));
                    MallItemFragment fragment = new MallItemFragment();
                    fragment.setArguments(args);
                    // replace drops any earlier fragment in fl_guess. commitAllowingStateLoss lets
                    // a late reply commit even after the activity saved its state, where commit
                    // would throw.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_guess, fragment).commitAllowingStateLoss();
                } else {
                    Futil.showErrorMessage(IntegralMall.this, json.optString("return_data"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        findViewById(R.id.tv_jifen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralMall.this, JifenDetails.class));
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "guess_like");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -202);
    }
}
