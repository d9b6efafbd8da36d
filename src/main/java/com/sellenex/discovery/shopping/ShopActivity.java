package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 商城. Opened from the places that start it; shows what it is given (nothing).
 */
public class ShopActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_activity);
    }
}
