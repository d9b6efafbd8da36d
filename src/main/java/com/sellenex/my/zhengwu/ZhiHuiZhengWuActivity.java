package com.sellenex.my.zhengwu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 智慧政务. Opened from the places that start it; shows what it is given (nothing).
 */
public class ZhiHuiZhengWuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_hui_zheng_wu_activity);
    }
}
