package com.sellenex.yunchart.ovactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 关注 / 粉丝: opened plain from the messages hub and pushes (the follow list), or through
 * start(context, type) from the Me tab's counts: 1 = the people I follow, 0 = my fans.
 */
public class GuanZhu2Activity extends Activity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, GuanZhu2Activity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu2_activity);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getIntExtra("type", 1) == 0 ? "粉丝" : "关注");
    }
}
