package com.sellenex.yunchart.ovactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 谁看过我. Opened from the places that start it; shows what it is given (nothing).
 */
public class LookMeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_me_activity);
    }
}
