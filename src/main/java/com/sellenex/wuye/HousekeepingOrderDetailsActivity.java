/*
 * Shows one housekeeping service order passed in through the intent and lets the user cancel it,
 * or delete it if it is already cancelled. initData fills the views from the parcelable "bean" and
 * sets tag, which decides both the button label and which request follows. Pressing the button
 * calls getSave_Token with the shared handler and shows the dialog. The handler's -10000 branch
 * reads save_token from the reply and sends either the cancel or the delete request, whose result
 * comes back as -123. A successful result shows a toast and closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.HousekeepingOrderBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务订单详情界面
 */

public class HousekeepingOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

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
    private TextView tvUpdateTime;
    private Button button;
    /**
     * Order id from the intent bean, sent as hservice_id with both the cancel and the delete
     * request.
     */
    private String service_id;
    /**
     * True when the order status is the cancelled state; the button then deletes instead of
     * cancelling.
     */
    private boolean tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details);
        initView();
        addListener();
        initData();


    }

    private void initData() {
        // The bean must be present in the intent; its fields are copied directly into the views.
        HousekeepingOrderBean.ReturnDataBean returnDataBean = getIntent().getParcelableExtra("bean");
        service_id = returnDataBean.getHservice_id();
        tvName.setText(returnDataBean.getContacts());
        tvPhone.setText(returnDataBean.getTel());
        tvAddress.setText(returnDataBean.getAddress_info());
        // The status is shown with a prefix; the same value then decides tag below.
        tvState.setText("订单" + returnDataBean.getStatus());
        tvRemarks.setText(returnDataBean.getRemarks());
        tvTime.setText(returnDataBean.getPost_time());
        tvOrderNumber.setText(returnDataBean.getOrder_no());
        // Only a cancelled order shows its update time; any other status hides that view.
        if (returnDataBean.getStatus().equals("已取消")) {
            button.setText("删除订单");
            tag = true;

            tvUpdateTime.setVisibility(View.VISIBLE);
            tvUpdateTime.setText(returnDataBean.getUpdate_time());

        } else {
            tag = false;
            tvUpdateTime.setVisibility(View.GONE);
            button.setText("取消订单");
        }
    }

    /**
     * 添加监听
     */
    private void addListener() {
        back.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        button.setOnClickListener(this);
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
        button = (Button) findViewById(R.id.button);
        tvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);


    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity and
     * handles replies from Futil.xutils there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -10000 carries the save-token reply; state "1" means return_data holds a save_token,
            // which is forwarded to the cancel or delete request.
            if (msg.what == -10000) {
                JSONObject mData = (JSONObject) msg.obj;
                try {
                    if (mData.getString("state").equals("1")) {
                        JSONObject jsonObject = mData.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        if (tag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtilsCancel(save_token);
                        }
                    } else {
                        // The token request failed, so the dialog closes and the failure text
                        // chosen by tag is shown.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, tag ? "删除失败!" : "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -123) {
                // -123 is the result of the cancel or delete call sent through Futil.xutils below;
                // the dialog closes before the state is checked.
                JSONObject mData = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (mData.getString("state").equals("1")) {
                        if (tag) {

                            ToastUtil.show("删除成功！");
                        } else {
                            ToastUtil.show("取消成功！");
                        }

                        // On success the screen closes after the toast.
                        finish();
                    } else {
                        Futil.showErrorMessage(context, "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends cancel_service for service_id with the member id and session key from preferences,
     * plus the save token; missing preferences become empty strings. The result returns to handler
     * as -123.
     */
    private void xUtilsCancel(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            String api_code = "service";
            String api_method = "cancel_service";
            Encrypt.setMap(map, "ml_api", api_code, api_method);
            // The request's user_id is the stored member_id.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key",
                    SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("hservice_id", service_id);
            String url = "https://api.example:9098/";
            Futil.xutils(url, map, handler, -123);

        } else {
            // With no network nothing is sent, so the dialog opened by onClick is closed here
            // instead of by a reply.
            dialog.dismiss();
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
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Asks for a save token first; the actual cancel or delete is sent from the handler
            // once the token reply arrives.
            case R.id.button:
                getSave_Token(handler);
                dialog.show();
                break;

        }
    }
}
