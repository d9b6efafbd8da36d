/*
 * Shows the property name and weather text passed in by the caller, and wires three taps. The
 * notice tile opens NoticeListActivity titled 物业公告, the phone tile opens the dialer with the
 * property_telephone extra, and back closes the screen. Nothing is loaded from the network here.
 */
package com.sellenex.wuye;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * 物业服务: opened from Fragment1's notice tile and 物业管家 shortcut (extras tag, property_full_name,
 * property_telephone, weather_txt): the property and the day; its notices by category
 * (NoticeListActivity); a call to the office.
 */
public class WuyefuwuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuyefuwu);
        ((TextView) findViewById(R.id.tv_property)).setText(getIntent().getStringExtra("property_full_name"));
        ((TextView) findViewById(R.id.tv_weather)).setText(getIntent().getStringExtra("weather_txt"));
        findViewById(R.id.rl_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WuyefuwuActivity.this, NoticeListActivity.class).putExtra("title", "物业公告"));
            }
        });
        findViewById(R.id.rl_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed. If the
                // extra is missing, string concatenation gives the text "tel:null".
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getIntent().getStringExtra("property_telephone"))));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
