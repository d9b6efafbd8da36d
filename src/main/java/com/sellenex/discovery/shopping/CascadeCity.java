package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 选择地区. Opened from the places that start it; shows what it is given.
 */
public class CascadeCity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cascade_city);
        ((TextView) findViewById(R.id.tv_flag)).setText(getIntent().getStringExtra("flag"));
        ((TextView) findViewById(R.id.tv_province)).setText(getIntent().getStringExtra("province"));
        ((TextView) findViewById(R.id.tv_city)).setText(getIntent().getStringExtra("city"));
        ((TextView) findViewById(R.id.tv_area)).setText(getIntent().getStringExtra("area"));
    }
}
