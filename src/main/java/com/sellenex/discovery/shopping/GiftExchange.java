package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 礼品兑换. Opened from the places that start it; shows what it is given (nothing).
 */
public class GiftExchange extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_exchange);
    }
}
