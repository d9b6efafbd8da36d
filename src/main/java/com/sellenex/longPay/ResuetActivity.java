/*
 * Shows the outcome of a payment from the CCBPARAM string extra of the launching Intent. onCreate
 * rewrites that key=value&key=value text into a single-quoted object literal and parses it with
 * ResusltBean.objectFromData. It shows success and the amount only when SUCCESS equals "Y". A
 * missing or empty extra, or any other SUCCESS value, shows failure and hides the amount.
 */
package com.sellenex.longPay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;

public class ResuetActivity extends AppCompatActivity {

    private TextView mJIeGuo;
    private TextView mMoney;
    private TextView mViewById;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resuet);
        initView();
        StringBuilder sb = new StringBuilder();
        sb.append("{'");
        String extra = getIntent().getStringExtra("CCBPARAM");
        if (!TextUtils.isEmpty(extra)) {
            // Each '=' becomes ':' and each '&' becomes ',' with quotes on both sides, so
            // 'SUCCESS=Y&PAYMENT=1.00' turns into {'SUCCESS':'Y','PAYMENT':'1.00'}. A '=' or '&'
            // inside a value is rewritten the same way.
            String replace = extra.replaceAll("=", "':'").replaceAll("&", "','");
            sb.append(replace + "'}");
            ResusltBean resusltBean = ResusltBean.objectFromData(sb.toString());
            if (resusltBean.getSUCCESS().equals("Y")) {
                mJIeGuo.setText("支付成功");
                mViewById.setText("支付成功");
                mMoney.setVisibility(View.VISIBLE);
                mMoney.setText("￥" + resusltBean.getPAYMENT());
            } else {
                mJIeGuo.setText("支付失败");
                mViewById.setText("支付失败");
                mMoney.setVisibility(View.GONE);
            }
        } else {
            mJIeGuo.setText("支付失败");
            mViewById.setText("支付失败");
            mMoney.setVisibility(View.GONE);
        }
    }
    private void initView() {
        mJIeGuo = (TextView) findViewById(R.id.resure);
        mMoney = (TextView) findViewById(R.id.tv_money);
        mViewById = (TextView) findViewById(R.id.tv_state);
        // fanhui opens CommodityOrder and closes this screen; back only closes it.
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResuetActivity.this, CommodityOrder.class));
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
