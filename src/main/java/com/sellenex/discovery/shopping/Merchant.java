package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 商家. Opened from the places that start it; shows what it is given.
 */
public class Merchant extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        ((TextView) findViewById(R.id.tv_gps_lat)).setText(getIntent().getStringExtra("gps_lat"));
        ((TextView) findViewById(R.id.tv_gps_lng)).setText(getIntent().getStringExtra("gps_lng"));
    }
}
