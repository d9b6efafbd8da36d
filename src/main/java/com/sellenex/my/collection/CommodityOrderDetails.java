package com.sellenex.my.collection;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;

/**
 * 订单详情. Opened from the places that start it; shows what it is given.
 */
public class CommodityOrderDetails extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_order_details);
        OrderListBean.ReturnDataBean data = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.tv_data)).setText(data.getGorder_id());
        ((TextView) findViewById(R.id.tv_jifen)).setText(String.valueOf(getIntent().getIntExtra("jifen", 0)));
    }
}
