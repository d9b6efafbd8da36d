package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.sellenex.longPay.LongActivity;
import com.sellenex.meilin.R;

/**
 * 订单支付: the payment step of an order (from the order confirmation ShoppingCartYes, the goods
 * orders' 代付款 rows and the service orders' 待付款 rows): the amount (jine) and order (orderID),
 * paid with CCB Long Pay (LongActivity), whose result screen (ResuetActivity) tells how it went.
 */
public class ProductPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_payment_activity);
        ((TextView) findViewById(R.id.tv_jine)).setText("¥" + getIntent().getStringExtra("jine"));
        ((TextView) findViewById(R.id.tv_orderid)).setText(getIntent().getStringExtra("orderID"));
        findViewById(R.id.pay_ccb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongActivity.click(ProductPaymentActivity.this, getIntent().getStringExtra("orderID"), getIntent().getStringExtra("jine"));
            }
        });
    }
}
