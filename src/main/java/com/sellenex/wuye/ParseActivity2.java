package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 表扬与投诉. Opened from the places that start it; shows what it is given (nothing).
 */
public class ParseActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse_activity2);
    }
}
