/*
 * Displays six string extras from the starting Intent, each in its own TextView: lockSN, name,
 * identityId, lock_id, fingerprint_id and finge_no. It has no state or network calls. An extra
 * that was not supplied comes back as null from getStringExtra, and the TextView shows it as empty
 * text.
 */
package com.sellenex.zhineng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import com.sellenex.meilin.R;

/**
 * 指纹开锁. Opened from the places that start it; shows what it is given.
 */
public class ZhiwenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiwen_activity);
        ((TextView) findViewById(R.id.tv_locksn)).setText(getIntent().getStringExtra("lockSN"));
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_identityid)).setText(getIntent().getStringExtra("identityId"));
        ((TextView) findViewById(R.id.tv_lock_id)).setText(getIntent().getStringExtra("lock_id"));
        ((TextView) findViewById(R.id.tv_fingerprint_id)).setText(getIntent().getStringExtra("fingerprint_id"));
        ((TextView) findViewById(R.id.tv_finge_no)).setText(getIntent().getStringExtra("finge_no"));
    }
}
