package com.sellenex.qr_codescan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * The QR scanner (extra id 520). There is no camera here, so this plain stand-in reads the
 * scanned text from the system property meilin.scan and hands it back as "result". A text of the
 * form key=...&pwd=... (a visitor pass, read by Fragment1) also comes back as "key" and "pwd".
 */
public class MipcaActivityCapture extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        final String text = System.getProperty("meilin.scan", "");
        ((TextView) findViewById(R.id.tv_result)).setText(text);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result", text);
                for (String pair : text.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2 && (kv[0].equals("key") || kv[0].equals("pwd"))) {
                        data.putExtra(kv[0], kv[1]);
                    }
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
