package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.sellenex.longPay.LongActivity;
import com.sellenex.meilin.R;

/**
 * 订单支付. Opened from the places that start it; shows what it is given.
 */
public class ProductPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_payment_activity);
        ((TextView) findViewById(R.id.tv_jine)).setText(getIntent().getStringExtra("jine"));
        ((TextView) findViewById(R.id.tv_orderid)).setText(getIntent().getStringExtra("orderID"));
        findViewById(R.id.pay_ccb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongActivity.click(ProductPaymentActivity.this, getIntent().getStringExtra("orderID"), getIntent().getStringExtra("jine"));
            }
        });
    }
}
