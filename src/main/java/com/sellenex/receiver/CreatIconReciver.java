package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

/**
 * Called back by the launcher once the "一键开门" shortcut is pinned (HomeActivity's request):
 * remembers it (pref isadd) so it is not requested again.
 */
public class CreatIconReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreUtils.putBoolean("isadd", true, context);
        ToastUtil.show("已添加一键开门到桌面");
    }
}
