package com.sellenex.my.collection.pingjiaactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;

/**
 * 评价. Opened from the places that start it; shows what it is given.
 */
public class EvaluateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_activity);
        OrderListBean.ReturnDataBean shopList = getIntent().getParcelableExtra("shopList");
        ((TextView) findViewById(R.id.tv_shoplist)).setText(shopList.getGorder_id());
    }
}
