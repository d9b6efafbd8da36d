package com.sellenex.yunchart.ovactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 新邻居. Opened from the places that start it; shows what it is given (nothing).
 */
public class NewLinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lin_activity);
    }
}
