/*
 * Shows a prepayment for a bill passed in the launching Intent and lets the user pick a period and
 * invoice details before paying. init renders the Bill_data extra at once without any server call.
 * The four radio buttons set time to 1, 3, 6 or 12, and onActivityResult copies the invoice form
 * from FapiaoXinxiActivity into the fields and the shared Invoice object. Finish passes the bills
 * id, amount, invoice and time to JiaofeiActivity2 once an invoice choice exists.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

/**
 * 预付详情
 *
 */
public class BillYufuDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private Context context;
    /**
     * Read in init straight from the Intent, so the launching screen must supply a Bill_data with
     * at least two bill_contents entries.
     */
    Bill_data Bill_data;
    RadioButton radio1,radio2,radio3,radio4;
    TextView fapiao,zhangdan_id,address,yezhu_name,area,wuyefei,weishengfei,wuye_time,weisheng_time,total;
    /**
     * Chosen period as a string. It starts at 1, the same value radio1 sets.
     */
    String time = "1";
    /**
     * Collects the invoice choices; this same object is put into the payment Intent.
     */
    Invoice invoice = new Invoice();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billyufudetail_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.fapiao_info).setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
        radio4.setOnClickListener(this);
    }

    private void init() {
        context = this;
        findViewById(R.id.finish).setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        fapiao = (TextView) findViewById(R.id.fapiao);
        Intent intent = getIntent();
        Bill_data = (Bill_data)intent.getSerializableExtra("Bill_data");
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        zhangdan_id = (TextView) findViewById(R.id.zhangdanhao);
        address = (TextView) findViewById(R.id.address);
        yezhu_name = (TextView) findViewById(R.id.yezhu_name);
        area = (TextView) findViewById(R.id.area);
        wuyefei = (TextView) findViewById(R.id.wuyefei);
        weishengfei = (TextView) findViewById(R.id.weishengfei);
        wuye_time = (TextView) findViewById(R.id.wuye_time);
        weisheng_time = (TextView) findViewById(R.id.weisheng_time);
        total = (TextView) findViewById(R.id.total);
        // Here the bill number label shows getBills_id.
        zhangdan_id.setText("账单号:"+Bill_data.getBills_id());
        address.setText(Bill_data.getRoom_address());
        yezhu_name.setText(Bill_data.getOwner_name());
        area.setText("缴费面积:"+Bill_data.getBuilding_area());
        // Entries 0 and 1 are read without a size check and fill the wuyefei and weishengfei rows
        // respectively.
        Bill_content bill_content = Bill_data.getBill_contents().get(0);
        Bill_content bill_content2 = Bill_data.getBill_contents().get(1);
        wuyefei.setText(bill_content.getCost_name()+":"+bill_content.getCost_fee());
        weishengfei.setText(bill_content2.getCost_name()+":"+bill_content2.getCost_fee());
        wuye_time.setText(bill_content.getExpire_data()+"到期");
        weisheng_time.setText(bill_content2.getExpire_data()+"到期");
        total.setText(Bill_data.getAmount()+"元");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                // is_need_invoice stays null until the invoice form returns OK, so payment cannot
                // start before the user has filled in FapiaoXinxiActivity.
                if (TextUtils.isEmpty(is_need_invoice)) {
                    ToastUtil.show("没有发票信息");
                }else{
                    Intent intent = new Intent(context, JiaofeiActivity2.class);
                    intent.putExtra("bills_id", Bill_data.getBills_id())
                            .putExtra("amount", Bill_data.getAmount())
                            .putExtra("invoice", invoice)
                            .putExtra("time", time);
                    startActivity(intent);
                }
                break;
            case R.id.fapiao_info:
                Intent intent = new Intent(context, FapiaoXinxiActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.radio1:
                // Each radio case checks its own button and clears the other three by hand, so
                // only the tapped one stays checked.
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                time = "1";
                break;
            case R.id.radio2:
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);
                radio4.setChecked(false);
                time = "3";
                break;
            case R.id.radio3:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(true);
                radio4.setChecked(false);
                time = "6";
                break;
            case R.id.radio4:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(true);
                time = "12";
                break;
        }
    }
    /**
     * Copies of the invoice answers; only the Invoice object leaves this screen.
     */
    String is_need_invoice,invoice_type,invoice_title,contacts,telephone,delivery_way,delivery_time,address_id;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 101:
                    is_need_invoice = data.getStringExtra("is_need_invoice");
                    // Written into invoice at once. A later N choice updates this flag, but detail
                    // fields set by an earlier choice stay in invoice.
                    invoice.setIs_need_invoice(is_need_invoice);

                    if(is_need_invoice.equals("N")){
                        fapiao.setText("不需要发票");
                    }else{
                        fapiao.setText("需要发票");
                        invoice_type = data.getStringExtra("invoice_type");
                        invoice.setInvoice_type(invoice_type);
                        invoice_title = data.getStringExtra("invoice_title");
                        invoice.setInvoice_title(invoice_title);
                        contacts = data.getStringExtra("contacts");
                        invoice.setContacts(contacts);
                        telephone = data.getStringExtra("telephone");
                        invoice.setTelephone(telephone);
                        delivery_way = data.getStringExtra("delivery_way");
                        invoice.setDelivery_way(delivery_way);

                        // delivery_time is stored only for 送票上门 and address_id only for 快递; with
                        // other values both keep what they held before.
                        if(delivery_way.equals("送票上门")){
                            delivery_time = data.getStringExtra("delivery_time");
                            invoice.setDelivery_time(delivery_time);
                        }else if(delivery_way.equals("快递")){
                            address_id = data.getStringExtra("address_id");
                            invoice.setAddress_id(address_id);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
