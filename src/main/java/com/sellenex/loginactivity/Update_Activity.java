package com.sellenex.loginactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.ToastUtil;

/**
 * 版本更新: the update screen Fragment1 opens with the download url (extra url). It shows the title and
 * the extras it is given and starts the download, as HomeActivity's update prompt does; the service
 * hands the APK to the package installer.
 */
public class Update_Activity extends BaseActivity {
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownAPKService.WHAT_DONE) {
                finish();
            } else if (msg.what == DownAPKService.WHAT_FAILED) {
                ToastUtil.show("下载失败，请稍后再试");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("版本更新");
        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(key).append(": ").append(extras.get(key)).append("\n");
            }
        }
        ((TextView) findViewById(R.id.tv_plain_extras)).setText(sb.toString());
        if (!Futil.isServiceRunning()) {
            Intent downloadIntent = new Intent(this, DownAPKService.class);
            downloadIntent.putExtra("messenger", new Messenger(handler));
            downloadIntent.putExtra("apk_url", getIntent().getStringExtra("url"));
            startService(downloadIntent);
        }
    }
}
