package com.sellenex.yunchart.ovactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 系统消息. Opened from the places that start it; shows what it is given (nothing).
 */
public class XiaoXiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi_activity);
    }
}
