/*
 * Shows one housekeeping merchant's screen: its service sorts in an expandable list, the services
 * of the current sort in a list, and the reviews below them. onCreate builds the three adapters
 * over three lists that the activity owns. It then sends two requests through Futil.xutils:
 * get_mch_service with an empty sort_id (what 1) and get_service_comment (what 2). Both replies
 * come back to the one handler, which tells them apart by msg.what and refills the matching list
 * in place, so the adapters, holding the same list objects, only need notifying. A tap on a sort
 * sends get_mch_service again with that sort's id.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.ExpandbleAdapter;
import com.sellenex.adapter.JiaZhengItemAdapter;
import com.sellenex.adapter.PingLunRecyclerviewAdapter1;
import com.sellenex.bean.JiaZhengBean;
import com.sellenex.bean.JiaZhengPingJiaBean;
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
 * 家政商家: opened from JiaZhengShangJiaAdapter (extra sellerId). The merchant's service sorts
 * (ExpandbleAdapter; a tap on a sort shows its services), its services (JiaZhengItemAdapter)
 * and the reviews of its services (PingLunRecyclerviewAdapter1).
 */
public class JiaZhengStore extends BaseActivity {
    /**
     * Filled only from the first get_mch_service reply and left alone afterwards, so group
     * positions keep matching the sorts the click listener indexes.
     */
    private final List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> mSorts = new ArrayList<>();
    private final List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> mGoods = new ArrayList<>();
    private final List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mComments = new ArrayList<>();
    private ExpandbleAdapter mSortAdapter;
    private JiaZhengItemAdapter mGoodsAdapter;
    private PingLunRecyclerviewAdapter1 mCommentAdapter;
    private String sellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiazheng_store);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        // Read before any request is built, since map() sends it as mch_id; a missing extra leaves
        // it null, and null is passed on as is.
        sellerId = getIntent().getStringExtra("sellerId");
        ExpandableListView sorts = (ExpandableListView) findViewById(R.id.elv_sort);
        sorts.setAdapter(mSortAdapter = new ExpandbleAdapter(this, mSorts));
        sorts.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group position indexes mSorts directly; returning false lets the list still
                // expand or collapse the group in its usual way.
                loadServices(mSorts.get(groupPosition).getSort_id());
                return false;
            }
        });
        ((ListView) findViewById(R.id.lv_goods)).setAdapter(mGoodsAdapter = new JiaZhengItemAdapter(mGoods, this));
        RecyclerView comments = (RecyclerView) findViewById(R.id.rv_comment);
        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setAdapter(mCommentAdapter = new PingLunRecyclerviewAdapter1(this, mComments));
        // The first services load sends an empty sort_id; its reply is also the one that fills
        // mSorts, because mSorts is empty only then.
        loadServices("");
        HashMap<String, String> map = map("get_service_comment");
        Futil.xutils("https://api.example:9098/", map, handler, 2);
    }

    /**
     * A method with package access rather than a constant, so the heading can be overridden;
     * onCreate reads it once.
     */
    String title() {
        return "家政商家";
    }

    /**
     * Common request fields: Encrypt.setMap is handed ml_api, service and the action, then the
     * stored member id and session key (empty strings when absent) and the merchant id are added.
     */
    private HashMap<String, String> map(String action) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "service", action);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("mch_id", sellerId);
        return map;
    }

    private void loadServices(String sortId) {
        HashMap<String, String> map = map("get_mch_service");
        map.put("sort_id", sortId);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            // A reply whose state is not the string 1 is dropped silently, and every list keeps
            // what it showed before.
            if (!"1".equals(data.optString("state"))) {
                return;
            }
            if (msg.what == 1) {
                JiaZhengBean.ReturnDataBean bean = new Gson().fromJson(data.toString(), JiaZhengBean.class).getReturn_data();
                // Sorts are taken only while mSorts is empty, so the first reply decides them and
                // later sort-filtered replies only replace the goods.
                if (mSorts.isEmpty()) {
                    mSorts.addAll(bean.getHsservice_sort_list());
                    mSortAdapter.notifyDataSetChanged();
                }
                // Replaced rather than appended: clear then addAll keeps the same list object the
                // adapter was built over.
                mGoods.clear();
                mGoods.addAll(bean.getHsservice_goods_list());
                mGoodsAdapter.notifyDataSetChanged();
            } else {
                mComments.clear();
                mComments.addAll(new Gson().fromJson(data.toString(), JiaZhengPingJiaBean.class).getReturn_data().getService_comment());
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    };
}
