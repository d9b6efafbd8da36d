/*
 * Lists the housekeeping merchants of the member's community in a RecyclerView and links to the
 * member's housekeeping orders. onCreate sends one get_hsmch_list request with the stored member
 * id, session key, a merchant type and the ids added by Futil.addCityIdAndCommCommunityID. The
 * reply comes back to the handler, which swaps the merchants into the list the adapter was built
 * over. title, mchType and adapter are the three package-visible hooks that the heading, the
 * request and the list are built from.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.JiaZhengShangJiaAdapter;
import com.sellenex.bean.Homemaking;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家政服务: opened from Fragment1 (ll_Housekeeping); the community's housekeeping merchants
 * (JiaZhengShangJiaAdapter), a tap opens JiaZhengStore; tv_orders opens the member's orders.
 */
public class JiazhengfuwuActivity extends BaseActivity {
    /**
     * Owned by the activity and shared with the adapter, so it is changed in place and never
     * replaced.
     */
    private final List<Homemaking.ReturnDataBean.HsmchBean> mHsmch = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangjia_list);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_shangjia);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Built through adapter() before the request is sent, so the handler has an adapter to
        // notify when the reply arrives.
        mAdapter = adapter(mHsmch);
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JiazhengfuwuActivity.this, JiaZhengOrderActivity.class));
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "service", "get_hsmch_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("mch_type", mchType());
        Futil.addCityIdAndCommCommunityID(map, this, false);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    String title() {
        return "家政服务";
    }

    /**
     * Sent as the mch_type field of the list request.
     */
    String mchType() {
        return "1";
    }

    RecyclerView.Adapter adapter(List<Homemaking.ReturnDataBean.HsmchBean> hsmch) {
        return new JiaZhengShangJiaAdapter(hsmch, this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // A reply with any other state leaves the previous list on screen, and no message is
            // shown.
            if ("1".equals(data.optString("state"))) {
                Homemaking homemaking = new Gson().fromJson(data.toString(), Homemaking.class);
                mHsmch.clear();
                mHsmch.addAll(homemaking.getReturn_data().getHsmch());
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
