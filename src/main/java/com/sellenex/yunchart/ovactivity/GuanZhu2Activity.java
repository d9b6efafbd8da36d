package com.sellenex.yunchart.ovactivity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;

import java.util.HashMap;

/**
 * 关注 / 粉丝: opened plain from the messages hub and pushes (the follow list), or through
 * start(context, type) from the Me tab's counts: 1 = the people I follow, 0 = my fans
 * (friend/follow_list), listed by name as NewLinActivity lists; a name opens his profile.
 */
public class GuanZhu2Activity extends NewLinActivity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, GuanZhu2Activity.class).putExtra("type", type));
    }

    @Override
    protected void ask(HashMap<String, String> map) {
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.title)).setText(type == 0 ? "粉丝" : "关注");
        Encrypt.setMap(map, "ml_api", "friend", "follow_list");
        map.put("type", String.valueOf(type));
    }
}
