package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 申请退款. Opened from the places that start it; shows what it is given.
 */
public class TuiShopActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_shop_activity);
        ((TextView) findViewById(R.id.tv_flag)).setText(String.valueOf(getIntent().getIntExtra("flag", 0)));
        ((TextView) findViewById(R.id.tv_jine)).setText(getIntent().getStringExtra("jine"));
        ((TextView) findViewById(R.id.tv_goods_id)).setText(getIntent().getStringExtra("goods_id"));
        ((TextView) findViewById(R.id.tv_order_id)).setText(getIntent().getStringExtra("order_id"));
        ((TextView) findViewById(R.id.tv_seller_id)).setText(getIntent().getStringExtra("seller_id"));
        ((TextView) findViewById(R.id.tv_pos)).setText(String.valueOf(getIntent().getIntExtra("pos", 0)));
    }
}
