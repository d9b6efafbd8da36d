package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 详情. Opened from the places that start it; shows what it is given.
 */
public class PlayVideoActivityTwo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_activity_two);
        ((TextView) findViewById(R.id.tv_from)).setText(getIntent().getStringExtra("from"));
        ((TextView) findViewById(R.id.tv_url)).setText(getIntent().getStringExtra("url"));
    }
}
