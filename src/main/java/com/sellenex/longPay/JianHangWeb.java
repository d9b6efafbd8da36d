package com.sellenex.longPay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * The CCB (Jianhang) payment page that LongActivity opens with the signed order url. The bank's
 * page can't be had here: this plain stand-in shows the url and answers unpaid.
 */
public class JianHangWeb extends BaseActivity {

    public static void toOpen(Context context, String url) {
        context.startActivity(new Intent(context, JianHangWeb.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("建行支付：未支付");
        ((TextView) findViewById(R.id.tv_plain_extras)).setText(getIntent().getStringExtra("url"));
    }
}
