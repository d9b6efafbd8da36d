package com.sellenex.yunchart.ovactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 联系人. Opened from the places that start it; shows what it is given (nothing).
 */
public class LianXiRenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_xi_ren_activity);
    }
}
