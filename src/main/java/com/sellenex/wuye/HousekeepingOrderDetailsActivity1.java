/*
 * Loads a housekeeping service order from the server by id and shows it, including its list of
 * update times. onCreate binds the views, reads the id from the string extra "bean" and calls
 * xUtils, whose reply arrives in the handler as -229. A state of "1" is parsed into
 * NewHousekeepingOrderBean, and initData copies it into the text views and the RecyclerView list.
 * The handler and two request methods also carry a cancel and delete exchange: a -10000 reply with
 * a save_token sends cancel_service or del_service depending on tag, and a -123 result shows a
 * toast and closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.ListRecAdapter;
import com.sellenex.bean.ListBean;
import com.sellenex.bean.bean.NewHousekeepingOrderBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务订单详情界面
 */

public class HousekeepingOrderDetailsActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageView back;
    /**
     * 所在的位置
     */
    private RelativeLayout llySelectReceive;
    private Activity context;
    private Gson gson;
    /**
     * 没有地址
     */
    private TextView tvNoAddress;
    /**
     * 收货信息
     */
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvOrderNumber;
    private TextView tvRemarks;
    private TextView tvState;
    /**
     * Order id taken from the "bean" extra, a plain string here, and sent as hservice_id with each
     * request.
     */
    private String service_id;
    /**
     * Chooses delete over cancel when a save-token reply arrives.
     */
    private boolean tag;
    /**
     * Backing rows of the update-time list; it is handed to mAdapter in initView and filled by
     * initData.
     */
    private List<ListBean> mListBeen;
    private ListRecAdapter mAdapter;
    /**
     * The latest order detail from the server; it stays null until a -229 reply succeeds.
     */
    private NewHousekeepingOrderBean.ReturnDataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details1);
        initView();
        addListener();
        service_id = getIntent().getStringExtra("bean");
        // The request goes out before the dialog is shown. The dialog only opens when a request
        // was actually sent, so the no-network toast path leaves no dialog open.
        xUtils();
        if (Futil.isNetworkConnected()) {
            dialog.show();
        }

    }

    /**
     * Runs only after a successful -229 reply whose return_data is not null.
     */
    private void initData() {
        tvName.setText(mData.getContacts());
        tvPhone.setText(mData.getTel());
        tvAddress.setText(mData.getAddress_info());
        tvState.setText("订单" + mData.getStatus());
        tvRemarks.setText(mData.getRemarks());
        tvTime.setText(mData.getPost_time());
        tvOrderNumber.setText(mData.getOrder_no());

        final List<NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean> update_time = mData.getUpdate_time();
        // Appends to the rows already in the list; UpdateTimeBean entries go into the ListBean
        // list, and then the adapter is told to redraw.
        mListBeen.addAll(update_time);
        mAdapter.notifyDataSetChanged();


    }

    /**
     * 添加监听
     */
    private void addListener() {
        back.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gson = new Gson();
        context = this;
        back = (ImageView) findViewById(R.id.back);
        llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
        // Here the update-time view is a RecyclerView; it starts empty and is filled once the
        // order detail arrives.
        RecyclerView tvUpdateTime = (RecyclerView) findViewById(R.id.tv_update_time);
        // The same new list is stored in mListBeen and passed to the adapter; the cast holds
        // because the list is created as an ArrayList.
        mAdapter = new ListRecAdapter((ArrayList<ListBean>) (mListBeen = new ArrayList<>()), context);
        tvUpdateTime.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Lets the RecyclerView measure itself to fit its rows.
        linearLayoutManager.setAutoMeasureEnabled(true);
        tvUpdateTime.setLayoutManager(linearLayoutManager);
    }

    /**
     * Handles three reply codes from Futil.xutils: -10000 for the save token, -123 for cancel or
     * delete, and -229 for the order detail.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject mData = (JSONObject) msg.obj;
                try {
                    // Only state "1" moves on to the cancel or delete request; any other state is
                    // ignored here.
                    if (mData.getString("state").equals("1")) {
                        JSONObject jsonObject = mData.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        if (tag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtilsCancel(save_token);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -123) {
                // The cancel or delete result: the dialog closes first, then state "1" shows the
                // toast chosen by tag and closes the screen.
                JSONObject mData = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (mData.getString("state").equals("1")) {
                        if (tag) {

                            ToastUtil.show("删除成功！");
                        } else {
                            ToastUtil.show("取消成功！");
                        }

                        finish();
                    } else {
                        Futil.showErrorMessage(context, "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (msg.what == -229) {
                JSONObject mData = (JSONObject) msg.obj;
                dialog.dismiss();
                // optString returns an empty string for a missing state, so such a reply falls to
                // the else branch instead of throwing.
                if (mData.optString("state").equals("1")) {
                    // The whole reply is parsed again from its string form into the bean; if
                    // return_data comes back null, the views stay as they were.
                    NewHousekeepingOrderBean newHousekeepingOrderBean = NewHousekeepingOrderBean.objectFromData(mData.toString());
                    HousekeepingOrderDetailsActivity1.this.mData = newHousekeepingOrderBean.getReturn_data();
                    if (HousekeepingOrderDetailsActivity1.this.mData != null) {
                        initData();
                    }
                } else {
                    // On failure, return_data is shown as the toast text.
                    ToastUtil.show(mData.optString("return_data"));
                }


            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends cancel_service with the stored member id, session key, save token and service_id; the
     * reply comes back as -123. With no network, only a toast appears.
     */
    private void xUtilsCancel(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            String api_code = "service";
            String api_method = "cancel_service";
            Encrypt.setMap(map, "ml_api", api_code, api_method);
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key",
                    SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("hservice_id", service_id);
            String url = "https://api.example:9098/";
            Futil.xutils(url, map, handler, -123);

        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Builds the same request as xUtilsCancel but calls del_service, and also adds city and
     * community ids through Futil.addCityIdAndCommCommunityID.
     */
    private void xUtilsDelete(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            String api_code = "service";
            String api_method = "del_service";
            Encrypt.setMap(map, "ml_api", api_code, api_method);
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key",
                    SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("hservice_id", service_id);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            String url = "https://api.example:9098/";
            Futil.xutils(url, map, handler, -123);

        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Fetches the order detail through get_service_order_info for service_id, using the stored
     * member id and session key; the reply is handled as -229.
     */
    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            String api_code = "service";
            String api_method = "get_service_order_info";
            Encrypt.setMap(map, "ml_api", api_code, api_method);
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key",
                    SharedPreUtils.getString("session_key", "", context));
            map.put("hservice_id", service_id);
            String url = "https://api.example:9098/";
            Futil.xutils(url, map, handler, -229);

        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onClick(View view) {


        // Only the back button has a case here.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
}
