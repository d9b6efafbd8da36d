package com.sellenex.fragment;

import android.os.Bundle;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/** 消息: hosts MessageFragment, the messages hub (friend requests, follows, visitors, new neighbours). */
public class MessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbour_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_neighbour_host, new MessageFragment()).commit();
        }
    }
}
