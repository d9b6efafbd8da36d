package com.sellenex.my.district;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 发布闲置. Opened from the places that start it; shows what it is given.
 */
public class FleaMarketFabuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_fabu_activity);
        ((TextView) findViewById(R.id.tv_tag)).setText(String.valueOf(getIntent().getIntExtra("tag", 0)));
    }
}
