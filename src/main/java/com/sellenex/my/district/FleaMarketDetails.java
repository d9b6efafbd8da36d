package com.sellenex.my.district;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.meilin.R;

/**
 * 闲置详情. Opened from the places that start it; shows what it is given.
 */
public class FleaMarketDetails extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_details);
        FleaMarketBean.ReturnDataBean data = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.tv_data)).setText(data.getType());
        ((TextView) findViewById(R.id.tv_tag)).setText(String.valueOf(getIntent().getIntExtra("tag", 0)));
    }
}
