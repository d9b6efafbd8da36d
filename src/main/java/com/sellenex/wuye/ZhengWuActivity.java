package com.sellenex.wuye;

import android.os.Bundle;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * 政务服务: opened from ZhengWuAdapter (extras pos1, pos2). Plain form: the title and the extras it is given.
 */
public class ZhengWuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("政务服务");
        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(key).append(": ").append(extras.get(key)).append("\n");
            }
        }
        ((TextView) findViewById(R.id.tv_plain_extras)).setText(sb.toString());
    }
}
