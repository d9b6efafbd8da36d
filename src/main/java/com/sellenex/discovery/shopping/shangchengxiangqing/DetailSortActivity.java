package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 商品详情. Opened from the places that start it; shows what it is given.
 */
public class DetailSortActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sort_activity);
        ((TextView) findViewById(R.id.tv_goods_id)).setText(getIntent().getStringExtra("goods_id"));
    }
}
