package com.sellenex.wuye;

import android.os.Bundle;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.math.BigDecimal;

/**
 * Prepays property fees (extras bills_id, amount, invoice, time; BillYufuDetailActivity).
 * The same payment stand-in as JiaofeiActivity: paying answers unpaid. It shows the months chosen
 * (time) and their total, amount being one month's.
 */
public class JiaofeiActivity2 extends JiaofeiActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String time = getIntent().getStringExtra("time");
        BigDecimal total = new BigDecimal(getIntent().getStringExtra("amount")).multiply(new BigDecimal(time));
        ((TextView) findViewById(R.id.tv_amount)).setText("预缴" + time + "个月  金额：" + total.toPlainString());
    }
}
