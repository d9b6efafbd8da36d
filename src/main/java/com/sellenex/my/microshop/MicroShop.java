package com.sellenex.my.microshop;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 微店. Opened from the places that start it; shows what it is given (nothing).
 */
public class MicroShop extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_shop);
    }
}
