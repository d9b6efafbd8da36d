/*
 * Shows the community's open errands and lets the runner take one. onCreate requests
 * legwork/order_list (what 1), and the handler fills mOrders with the raw reply objects for the
 * list. A row's 接单 stores its order_id in mTaking and fetches a save token. The token reply (what
 * -10000) sends legwork/take_order (what 2) with that token and order_id. The take reply, whether
 * it succeeds or not, shows a toast and reloads the list, which is how a taken errand leaves it.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 跑腿接单: opened from Fragment1 (fragment1_shuiguo) for an approved runner; no extras. The open
 * errands of the community (legwork/order_list), each with 接单 (legwork/take_order); a taken
 * errand, or one another runner took first, leaves the list as it reloads.
 */
public class RunXiaDanServiceActivity extends BaseActivity {
    private final List<JSONObject> mOrders = new ArrayList<>();
    /**
     * order_id of the errand being taken. The row click sets it, and request reads it only when a
     * save token is passed; a second tap before the reply overwrites it.
     */
    private String mTaking;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the take listener is set anew on every bind, pointing at the
            // order now shown in that row.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_run_errand, parent, false);
            final JSONObject order = mOrders.get(position);
            ((TextView) view.findViewById(R.id.tv_errand_info)).setText(order.optString("content")
                    + "\n" + order.optString("address") + "  " + order.optString("service_time")
                    + "\n跑腿费 " + order.optString("fee") + " 元  " + order.optString("telephone"));
            view.findViewById(R.id.btn_errand_take).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTaking = order.optString("order_id");
                    getSave_Token(handler);
                }
            });
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_xia_dan_service);
        ((ListView) findViewById(R.id.lv_errands)).setAdapter(mAdapter);
        request("order_list", null, 1);
    }

    /**
     * Builds one legwork call. A null saveToken means a plain listing; a non-null one also sends
     * save_token and mTaking as order_id. The what value is the code the handler branches on.
     */
    private void request(String action, String saveToken, int what) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.addCityIdAndCommCommunityID(map, this, false);
        if (saveToken != null) {
            map.put("save_token", saveToken);
            map.put("order_id", mTaking);
        }
        Futil.xutils("https://api.example:9098/", map, handler, what);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            boolean ok = "1".equals(json.optString("state"));
            // The token reply is acted on only if its state is "1"; otherwise it falls to the last
            // branch and just shows the error text.
            if (msg.what == -10000 && ok) {
                request("take_order", json.optJSONObject("return_data").optString("save_token"), 2);
            } else if (msg.what == 1 && ok) {
                mOrders.clear();
                JSONArray rows = json.optJSONArray("return_data");
                for (int i = 0; i < rows.length(); i++) {
                    mOrders.add(rows.optJSONObject(i));
                }
                mAdapter.notifyDataSetChanged();
                // The empty-state text is visible exactly when the reply held no rows.
                findViewById(R.id.tv_errand_empty).setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // The last branch covers a failed list or token reply and both outcomes of
                // take_order. Only the take reply (what 2) triggers a reload, so a runner whose
                // take was refused sees the server's message and then the refreshed list.
                ToastUtil.show(ok ? "接单成功" : json.optString("return_data"));
                if (msg.what == 2) {
                    request("order_list", null, 1);
                }
            }
        }
    };
}
