package com.sellenex.my.personalinformation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 选择城市. Opened from the places that start it; shows what it is given (nothing).
 */
public class City1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city1);
    }
}
