package com.sellenex.wuye;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * Pays a bill (extras bills_id, amount; BillDetailActivity). The payment services (Alipay,
 * WeChat, UnionPay, CCB) can't be had here, so this is a plain stand-in: it shows the bill and
 * the amount, and paying answers unpaid.
 */
public class JiaofeiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaofei);
        ((TextView) findViewById(R.id.tv_bills_id)).setText("账单：" + getIntent().getExtras().get("bills_id"));
        ((TextView) findViewById(R.id.tv_amount)).setText("金额：" + getIntent().getExtras().get("amount"));
        final TextView tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state.setText("待支付");
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_state.setText("未支付");
            }
        });
    }
}
