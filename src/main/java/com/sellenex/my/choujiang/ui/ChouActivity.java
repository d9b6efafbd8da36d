package com.sellenex.my.choujiang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 抽奖. Opened from the places that start it; shows what it is given (nothing).
 */
public class ChouActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chou_activity);
    }
}
