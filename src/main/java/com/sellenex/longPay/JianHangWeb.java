package com.sellenex.longPay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellenex.meilin.BaseActivity;

/**
 * The CCB (Jianhang) payment page that LongActivity opens with the signed order url. The bank's
 * page can't be had here: this plain stand-in answers unpaid, handing no CCBPARAM to the result screen.
 */
public class JianHangWeb extends BaseActivity {

    public static void toOpen(Context context, String url) {
        context.startActivity(new Intent(context, JianHangWeb.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ResuetActivity.class));
        finish();
    }
}
