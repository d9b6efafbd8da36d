/*
 * Shows the member's housekeeping orders for one status at a time. A tab tap reloads the list with
 * the tab's label as the status, and a row tap opens the order's details. The row button either
 * opens payment or runs cancel or delete. Cancel and delete store their action and order id, fetch
 * a save token, send the action on the token reply, and then reload the current tab. All requests
 * share one handler, told apart by msg.what: 1 list, -10000 token, 2 action.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.JiaZhengOrderAdapter;
import com.sellenex.bean.bean.HousekeepingOrderBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家政订单: opened from JiazhengfuwuActivity (tv_orders). The member's housekeeping orders of one
 * state (tabs 待处理, 待付款, 已完成, 已取消; JiaZhengOrderAdapter); a row opens
 * HousekeepingOrderDetailsActivity, the row's button cancels a pending order, pays an unpaid one
 * (ProductPaymentActivity) or deletes a finished or cancelled one.
 */
public class JiaZhengOrderActivity extends BaseActivity implements JiaZhengOrderAdapter.GoToPay {
    /**
     * Each tab's visible label is sent as the status value, so the labels must match what the
     * server accepts.
     */
    private static final int[] TABS = {R.id.tv_state1, R.id.tv_state2, R.id.tv_state3, R.id.tv_state4};
    private final List<HousekeepingOrderBean.ReturnDataBean> mOrders = new ArrayList<>();
    private ListView mList;
    /**
     * Last loaded status; reused to reload the same tab after a cancel or delete.
     */
    private String mState;
    /**
     * Pending action and order, set on a button tap and read when the token arrives. A second tap
     * before that reply overwrites them.
     */
    private String mAction;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiazheng_order);
        mList = (ListView) findViewById(R.id.lv_list);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load(((TextView) v).getText().toString());
                }
            });
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(JiaZhengOrderActivity.this, HousekeepingOrderDetailsActivity.class)
                        .putExtra("bean", mOrders.get(position)));
            }
        });
        load("待处理");
    }

    /**
     * A fresh adapter is built per status because it is given the state. It shares mOrders, which
     * the list reply clears and refills.
     */
    private void load(String state) {
        mState = state;
        JiaZhengOrderAdapter adapter = new JiaZhengOrderAdapter(mOrders, handler, this, state);
        adapter.setGoToPay(this);
        mList.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "service", "get_service_order_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("status", state);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    @Override
    public void onGoToPay(int postion, String state) {
        // Any label starting with 去支付 goes to payment with the order's total and number, and no
        // token is requested.
        if (state.startsWith("去支付")) {
            startActivity(new Intent(this, ProductPaymentActivity.class)
                    .putExtra("jine", mOrders.get(postion).getTotal_fee()).putExtra("orderID", mOrders.get(postion).getOrder_no()));
            return;
        }
        mOrderId = mOrders.get(postion).getHservice_id();
        // Only 取消订单 and 删除订单 map to an action; any other label sets mAction to null and nothing is
        // sent.
        mAction = "取消订单".equals(state) ? "cancel_service" : "删除订单".equals(state) ? "del_service" : null;
        if (mAction != null) {
            getSave_Token(handler);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // A failed list reply empties the current tab. A failed token or action reply is
            // ignored without a message.
            if (!"1".equals(data.optString("state"))) {
                if (msg.what == 1) {
                    mOrders.clear();
                    ((JiaZhengOrderAdapter) mList.getAdapter()).notifyDataSetChanged();
                }
                return;
            }
            if (msg.what == 1) {
                mOrders.clear();
                mOrders.addAll(new Gson().fromJson(data.toString(), HousekeepingOrderBean.class).getReturn_data());
                ((JiaZhengOrderAdapter) mList.getAdapter()).notifyDataSetChanged();
            } else if (msg.what == -10000) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "service", mAction);
                map.put("user_id", SharedPreUtils.getString("member_id", "", JiaZhengOrderActivity.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", JiaZhengOrderActivity.this));
                map.put("save_token", data.optJSONObject("return_data").optString("save_token"));
                map.put("hservice_id", mOrderId);
                Futil.xutils("https://api.example:9098/", map, handler, 2);
            } else if (msg.what == 2) {
                // After a successful cancel or delete the current status is loaded again,
                // rebuilding the adapter.
                load(mState);
            }
        }
    };
}
