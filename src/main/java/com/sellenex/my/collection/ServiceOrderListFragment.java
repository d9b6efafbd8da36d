/*
 * Base of the ServiceOrder tabs: each subclass passes a layout, a status and whether rows get a
 * button. onCreateView builds the adapter over mOrders and calls load(), whose reply (what 1)
 * replaces the list. A delete takes two requests on one handler: a save token (-10000), then
 * del_service (2), whose success reloads the list. A reply whose state isn't "1" only shows its
 * return_data as a toast.
 */
package com.sellenex.my.collection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.JiaZhengOrderAdapter;
import com.sellenex.bean.bean.HousekeepingOrderBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.HousekeepingOrderDetailsActivity1;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A tab of ServiceOrder: the member's service orders in one status (service/get_service_order_list;
 * an empty status lists them all) as JiaZhengOrderAdapter rows. A row opens the order's timeline
 * (HousekeepingOrderDetailsActivity1, by its hservice_id); where the tab gives the adapter its status, the row's button
 * pays (ProductPaymentActivity) or deletes the order (service/del_service).
 */
public abstract class ServiceOrderListFragment extends Fragment implements JiaZhengOrderAdapter.GoToPay {

    private final int mLayout;
    /**
     * Sent as the list request's status and, with mButton, given to the adapter; the "全部" tab
     * passes "".
     */
    private final String mStatus;
    private final boolean mButton;
    private final List<HousekeepingOrderBean.ReturnDataBean> mOrders = new ArrayList<>();
    private JiaZhengOrderAdapter mAdapter;
    /**
     * The order being deleted, held from the button press until the token reply sends del_service;
     * a second press before then replaces it.
     */
    private String mOrderId;

    /** layout holds lv_list; button: the rows offer the adapter's button for status. */
    ServiceOrderListFragment(int layout, String status, boolean button) {
        mLayout = layout;
        mStatus = status;
        mButton = button;
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            if (!"1".equals(json.optString("state"))) {
                ToastUtil.show(json.optString("return_data"));
            } else if (msg.what == 1) {
                mOrders.clear();
                mOrders.addAll(new Gson().fromJson(json.toString(), HousekeepingOrderBean.class).getReturn_data());
                mAdapter.notifyDataSetChanged();
            } else if (msg.what == -10000) {
                HashMap<String, String> map = login();
                Encrypt.setMap(map, "ml_api", "service", "del_service");
                map.put("save_token", json.optJSONObject("return_data").optString("save_token"));
                map.put("hservice_id", mOrderId);
                Futil.xutils("https://api.example:9098/", map, mHandler, 2);
            } else if (msg.what == 2) {
                // After a delete the list is fetched again, not trimmed locally.
                load();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayout, container, false);
        ListView list = (ListView) view.findViewById(R.id.lv_list);
        // Only tabs with a button give the adapter their status; the others use the three-argument
        // form.
        mAdapter = mButton ? new JiaZhengOrderAdapter(mOrders, mHandler, getActivity(), mStatus)
                : new JiaZhengOrderAdapter(mOrders, mHandler, getActivity());
        mAdapter.setGoToPay(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row passes just its hservice_id under "bean", not the order.
                startActivity(new Intent(getActivity(), HousekeepingOrderDetailsActivity1.class).putExtra("bean", mOrders.get(position).getHservice_id()));
            }
        });
        // Runs on every view creation, so the list is fetched again whenever the tab's view is
        // rebuilt.
        load();
        return view;
    }

    /**
     * Fields common to every call here: member id and session key from shared preferences, "" when
     * unset.
     */
    private HashMap<String, String> login() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
        map.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
        return map;
    }

    private void load() {
        HashMap<String, String> map = login();
        Encrypt.setMap(map, "ml_api", "service", "get_service_order_list");
        map.put("status", mStatus);
        Futil.xutils("https://api.example:9098/", map, mHandler, 1);
    }

    /** The adapter's button: "去支付(¥ fee)" pays the order, "删除订单" deletes it. */
    @Override
    public void onGoToPay(int postion, String state) {
        HousekeepingOrderBean.ReturnDataBean order = mOrders.get(postion);
        // Pay is matched by prefix because the label carries the fee, e.g. "去支付(¥ 50)"; total_fee
        // goes as jine and order_no as orderID. Any other label does nothing.
        if (state.startsWith("去支付")) {
            startActivity(new Intent(getActivity(), ProductPaymentActivity.class)
                    .putExtra("jine", order.getTotal_fee()).putExtra("orderID", order.getOrder_no()));
        } else if ("删除订单".equals(state)) {
            mOrderId = order.getHservice_id();
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), mHandler, -10000);
        }
    }
}
