/*
 * Shows one property bill and starts its online payment. getdata takes the bill from the launching
 * Intent, either as a Bill_data object or as a bill_id string, and in both cases xutils1 asks the
 * server for the full detail. The handler's -178 branch parses that reply into a new Bill_data and
 * setdata renders it. Tapping finish calls getSave_Token; a save_token arriving in the -10000
 * branch goes to xutils, which submits the bill id with the invoice choices, and a state 1 answer
 * in the -60 branch opens JiaofeiActivity. Invoice fields come back from FapiaoXinxiActivity
 * through onActivityResult.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单详情
 *
 */
public class BillDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView mFinish;
    private Context context;
    /**
     * Bottom pay bar; setdata shows it for an unpaid bill and hides it for a paid one, always the
     * opposite of mYiJiao.
     */
    private RelativeLayout mJiao;
    TextView fapiao,zhangdan_id,address,yezhu_name,area,wuyefei,weishengfei,wuye_time,weisheng_time,total;
    /**
     * Bill currently shown. It is null until the Intent supplies one or a detail reply arrives,
     * and each -178 reply replaces it with a fresh object.
     */
    Bill_data Bill_data;
    private RelativeLayout mYiJiao;
    /**
     * Set only by onActivityResult and sent with the invoice request in xutils.
     */
    private String title_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billdetail_activity);
        mGson = new Gson();
        // init sets context, which xutils1 reads for the stored member_id and session_key, so it
        // has to run before getdata.
        init();
        getdata();
        setListener();
    }

    /**
     * Renders Bill_data into the views. Only the first two bill_contents entries are shown, the
     * first in the wuyefei row and the second in the weishengfei row, and later entries are
     * ignored. A bill with one entry, for example, leaves weishengfei and weisheng_time as the
     * layout defines them.
     */
    private void setdata() {
        zhangdan_id.setText("账单号:"+Bill_data.getBill_no());
        address.setText(Bill_data.getRoom_address());
        yezhu_name.setText(Bill_data.getOwner_name());
        area.setText("缴费面积:"+Bill_data.getBuilding_area()+"平米");
        List<Bill_content> bill_contents = Bill_data.getBill_contents();
        if(bill_contents.size() > 0){
            Bill_content bill_content = bill_contents.get(0);
            wuyefei.setText(bill_content.getCost_name()+":"+bill_content.getCost_fee());
            wuye_time.setText(bill_content.getExpire_data()+"到期");
        }
        if(bill_contents.size() > 1){
            Bill_content bill_content = bill_contents.get(1);
            weishengfei.setText(bill_content.getCost_name()+":"+bill_content.getCost_fee());
            weisheng_time.setText(bill_content.getExpire_data()+"到期");
        }
        total.setText("￥"+ Bill_data.getAmount()+"元");
        // Each render resets the invoice choice to N. That makes is_need_invoice non-empty, so the
        // finish check passes even if the user never opens the invoice screen.
        is_need_invoice = "N";
        fapiao.setText("不需要发票");
        // Only an is_paid of exactly Y swaps the pay bar for the paid marker; any other value
        // keeps the pay bar visible.
        if (Bill_data.getIs_paid().equals("Y")) {
            mJiao.setVisibility(View.GONE);
            mYiJiao.setVisibility(View.VISIBLE);
        }else{
            mJiao.setVisibility(View.VISIBLE);
            mYiJiao.setVisibility(View.GONE);
        }
    }

    /**
     * A Bill_data extra takes precedence over bill_id. Either way only its id is used, to fetch
     * fresh detail, so nothing is rendered until the reply arrives. With neither extra, no request
     * is made and the screen stays empty.
     */
    private void getdata() {
        Intent intent = getIntent();
        Bill_data = (Bill_data)intent.getSerializableExtra("Bill_data");
        String bill_id = intent.getStringExtra("bill_id");

        if(Bill_data != null){
            xutils1(Bill_data.getBills_id());
            // The loading dialog is shown only when online, the same condition under which xutils1
            // sends the request; the -178 branch dismisses it.
            if (Futil.isNetworkConnected()) {
                dialog.show();
            }
        }else{
            if(!TextUtils.isEmpty(bill_id)){
                xutils1(bill_id);
                if (Futil.isNetworkConnected()) {
                    dialog.show();
                }
            }
        }

    }

    /**
     * Requests bill detail for bill_id, handing the map to Encrypt.setMap with ml_api, bill and
     * bill_detail. The -178 passed to Futil.xutils is the code the handler's detail branch
     * matches.
     */
    public void xutils1(String bill_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "bill", "bill_detail");
            // An absent member_id or session_key is sent as an empty string.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("bills_id", bill_id);
            Futil.xutils("https://api.example:9098/", map, handler, -178);
        } else {
            ToastUtil.show( "无网络");
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.fapiao_info).setOnClickListener(this);
    }

    private void init() {
        context = this;
        mFinish = (TextView) findViewById(R.id.finish);
        mFinish.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        fapiao = (TextView) findViewById(R.id.fapiao);
        zhangdan_id = (TextView) findViewById(R.id.tv_date);
        address = (TextView) findViewById(R.id.address);
        yezhu_name = (TextView) findViewById(R.id.yezhu_name);
        area = (TextView) findViewById(R.id.area);
        wuyefei = (TextView) findViewById(R.id.wuyefei);
        weishengfei = (TextView) findViewById(R.id.weishengfei);
        wuye_time = (TextView) findViewById(R.id.wuye_time);
        weisheng_time = (TextView) findViewById(R.id.weisheng_time);
        total = (TextView) findViewById(R.id.total);
        mJiao = (RelativeLayout) findViewById(R.id.relativelayout_bottom);
        mYiJiao = (RelativeLayout) findViewById(R.id.rl_yijiao);
        findViewById(R.id.chaming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bill data is not loaded yet
                if(Bill_data == null){
                    return;
                }
                String bills_id = Bill_data.getBills_id();
                // An empty bills_id also leaves the tap ignored, so BillDetail2Activity always
                // receives a non-empty bill_id.
                if(!TextUtils.isEmpty(bills_id)){
                    Intent intent = new Intent(BillDetailActivity.this,BillDetail2Activity.class);
                    intent.putExtra("bill_id", bills_id);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Both finish and fapiao_info require is_pay_all to be exactly N. A missing bill, an empty
     * flag or any other value shows a no-permission toast instead.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                if(Bill_data != null && !TextUtils.isEmpty(Bill_data.getIs_pay_all()) && Bill_data.getIs_pay_all().equals("N")){

                    // is_need_invoice is empty when a bill came from the Intent but setdata has
                    // not run yet; then no token is fetched.
                    if(TextUtils.isEmpty(is_need_invoice)){
                        ToastUtil.show("没有发票信息");
                    }else {
                        // The payment continues in handler: a save_token delivered under -10000 is
                        // passed to xutils.
                        getSave_Token(handler);
                    }
                }else{
                    ToastUtil.show( "抱歉!您没有在线缴费权限,请到物业办公室缴费");
                }

                break;

            case R.id.fapiao_info:
                if(Bill_data != null && !TextUtils.isEmpty(Bill_data.getIs_pay_all()) && Bill_data.getIs_pay_all().equals("N")){
                    Intent intent = new Intent(context, FapiaoXinxiActivity.class);
                    // Request code 101 is the one onActivityResult matches to read the invoice
                    // form.
                    startActivityForResult(intent, 101);
                }else{
                    ToastUtil.show( "抱歉!您没有在线缴费权限");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * Invoice choices from FapiaoXinxiActivity. Each stays null until that screen returns it, and
     * all are put into the request by xutils whether set or not.
     */
    String is_need_invoice,invoice_type,invoice_title,contacts,telephone,delivery_way,delivery_time,address_id,Tax_ID_Number;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return is read; a cancelled form leaves the previous choices unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 101:
                    is_need_invoice = data.getStringExtra("is_need_invoice");
                    // Choosing N only updates the label and the flag. Fields from an earlier
                    // invoice choice are kept and still go out with the next submit.
                    if(is_need_invoice.equals("N")){
                        fapiao.setText("不需要发票");
                    }else{
                        fapiao.setText("需要发票");
                        invoice_type = data.getStringExtra("invoice_type");
                        title_type = data.getStringExtra("title_type");
                        invoice_title = data.getStringExtra("invoice_title");
                        contacts = data.getStringExtra("contacts");
                        telephone = data.getStringExtra("telephone");
                        delivery_way = data.getStringExtra("delivery_way");

                        // delivery_time is read only for 送票上门 and address_id only for 快递; with any
                        // other delivery_way both keep their earlier values.
                        if(delivery_way.equals("送票上门")){
                            delivery_time = data.getStringExtra("delivery_time");
                        }else if(delivery_way.equals("快递")){
                            address_id = data.getStringExtra("address_id");
                        }

                        Tax_ID_Number = data.getStringExtra("Tax_ID_Number");

                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private Gson mGson;
    /**
     * Submits the invoice request for the current bill with the save token. Invoice fields go
     * under bill[...] keys and invoice_fee is the bill amount. Encrypt.setMap is called only after
     * every entry has been put, and the reply is matched by the handler's -60 branch.
     */
    public void xutils(String save) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save);
            map.put("bill[bills_id]", Bill_data.getBills_id());
            map.put("bill[is_need_invoice]", is_need_invoice);
            map.put("bill[invoice_type]",invoice_type);
            map.put("bill[title_type]",title_type);
            map.put("bill[invoice_title]", invoice_title);
            map.put("bill[contacts]", contacts);
            map.put("bill[telephone]", telephone);
            map.put("bill[delivery_way]",delivery_way);
            map.put("bill[delivery_time]",delivery_time);
            map.put("bill[address_id]",address_id);
            map.put("bill[Tax_ID_Number]",Tax_ID_Number);
            map.put("bill[invoice_fee]",Bill_data.getAmount());
            Encrypt.setMap(map, "ml_api", "bill", "do_invoice");
            Futil.xutils("https://api.example:9098/", map, handler,-60);
        } else {
            ToastUtil.show("无网络");
        }
    }
    /**
     * Dispatches server replies by msg.what. Each branch casts msg.obj to JSONObject, and a
     * JSONException is only printed, which leaves the screen as it was.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -60) {
                JSONObject bean = (JSONObject) msg.obj;
                try {
                    // state is compared as a string. 1 opens JiaofeiActivity with the bill id and
                    // amount and closes this screen, 4 fetches a new token so the submit is
                    // retried, and any other value is ignored.
                    String state = bean.getInt("state") + "";
                    if (state.equals("1")) {

                        startActivity(new Intent(context, JiaofeiActivity.class)
                                .putExtra("bills_id", Bill_data.getBills_id())
                                .putExtra("amount", Bill_data.getAmount()));
                        finish();
                    }else if(state.equals("4")){
                        getSave_Token(handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(msg.what == -10000){
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    int state = jsonObject.getInt("state");
                    if (state == 1) {

                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        xutils(save_token);
                    } else if (state == 4) {
                        getSave_Token(handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what == -178){
                JSONObject jsonObject = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it closes even when the JSON lacks a
                // key.
                dialog.dismiss();
                try {
                    JSONObject return_data = jsonObject.getJSONObject("return_data");
                    JSONObject room_data = return_data.getJSONObject("room_data");
                    JSONObject bill_data = return_data.getJSONObject("bill_data");
                    // A new Bill_data replaces whatever came from the Intent. Only is_pay_all uses
                    // optString, so a reply without it yields an empty flag that blocks payment,
                    // while any other missing key throws and skips setdata.
                    Bill_data = new Bill_data();
                    Bill_data.setProperty_id(room_data.getString("property_id"));
                    Bill_data.setProperty_full_name(room_data.getString("property_full_name"));
                    Bill_data.setCommunity_id(room_data.getString("community_id"));
                    Bill_data.setCommunity_name(room_data.getString("community_name"));
                    Bill_data.setRoom_address(room_data.getString("room_address"));
                    Bill_data.setOwner_name(room_data.getString("owner_name"));
                    Bill_data.setBuilding_area(room_data.getString("building_area"));
                    Bill_data.setIs_pay_all(room_data.optString("is_pay_all"));
                    Bill_data.setBills_id(bill_data.getString("bills_id"));
                    Bill_data.setBill_no(bill_data.getString("bill_no"));
                    Bill_data.setBill_name(bill_data.getString("bill_name"));
                    Bill_data.setBill_data(bill_data.getString("bill_data"));
                    Bill_data.setAmount(bill_data.getString("amount"));
                    Bill_data.setIs_paid(bill_data.getString("is_paid"));
                    Bill_data.setPaid_time(bill_data.getString("paid_time"));
                    Bill_data.setPay_type(bill_data.getString("pay_type"));

                    // Each bill_content element becomes one Bill_content, in order; setdata
                    // displays only the first two.
                    List<Bill_content> contents = new ArrayList<Bill_content>();
                    JSONArray bill_contents = bill_data.getJSONArray("bill_content");
                    for (int y = 0; y < bill_contents.length(); y++) {
                        JSONObject o = bill_contents.getJSONObject(y);
                        Bill_content bill_content = new Bill_content();
                        bill_content.setCost_data(o.getString("cost_data"));
                        bill_content.setCost_name(o.getString("cost_name"));
                        bill_content.setCost_fee(o.getString("cost_fee"));
                        bill_content.setExpire_data(o.getString("expire_data"));
                        contents.add(bill_content);
                    }

                    Bill_data.setBill_contents(contents);
                    setdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        };

    };

}
