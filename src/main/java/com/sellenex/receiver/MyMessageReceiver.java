package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.util.SharedPreUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's push receiver (registered in the manifest). It passes what arrives on to the screens
 * registered with setOnMessage:
 * - a JPush custom message (cn.jpush.android.intent.MESSAGE_RECEIVED, extras
 *   cn.jpush.android.MESSAGE and cn.jpush.android.EXTRA) becomes the broadcast
 *   com.example.jpushdemo.MESSAGE_RECEIVED_ACTION with extras message and extras, which HomeActivity's
 *   receiver acts on, and goes to each listener's Receiver(Context, Intent);
 * - a JPush notification (cn.jpush.android.intent.NOTIFICATION_RECEIVED, extra
 *   cn.jpush.android.ALERT) counts one more system message (prefs notificationNum and
 *   notificationAlert, which the conversation list shows and clears), posts the sticky RedDotBean
 *   that lights the home screen's red dot, and calls Receiver();
 * - a location (com.sellenex.application.AppcationHome, extras lat and lng) goes to Receiver(Context, Intent);
 * - a login (dengluchenggong) goes to dengluReceiver(Context, Intent).
 */
public class MyMessageReceiver extends BroadcastReceiver {
    public static final String JPUSH_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String JPUSH_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String JPUSH_EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String JPUSH_EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String JPUSH_EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String LOCATION_ACTION = "com.sellenex.application.AppcationHome";
    public static final String LOGIN_ACTION = "dengluchenggong";
    public static final String PERMISSION = "com.meilin.cpprh.permission.MeiLinReceiver";

    private static final List<OnMessage> sListeners = new ArrayList<>();

    public interface OnMessage {
        void Receiver(Context context, Intent intent);

        void Receiver();

        void dengluReceiver(Context context, Intent intent);
    }

    public static void setOnMessage(OnMessage listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeOnMessage(OnMessage listener) {
        sListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPUSH_MESSAGE_RECEIVED.equals(action)) {
            Intent message = new Intent(MESSAGE_RECEIVED_ACTION);
            message.putExtra("message", intent.getStringExtra(JPUSH_EXTRA_MESSAGE));
            message.putExtra("extras", intent.getStringExtra(JPUSH_EXTRA_EXTRA));
            context.sendBroadcast(message, PERMISSION);
            for (OnMessage listener : new ArrayList<>(sListeners)) {
                listener.Receiver(context, message);
            }
        } else if (JPUSH_NOTIFICATION_RECEIVED.equals(action)) {
            int num = SharedPreUtils.getInt("notificationNum", context) + 1;
            String alert = intent.getStringExtra(JPUSH_EXTRA_ALERT);
            SharedPreUtils.putInt("notificationNum", num, context);
            SharedPreUtils.putString("notificationAlert", alert, context);
            RedDotBean dot = new RedDotBean();
            dot.setNum(num);
            dot.setAlert(alert);
            dot.setIsRead("N");
            EventBus.getDefault().postSticky(dot);
            for (OnMessage listener : new ArrayList<>(sListeners)) {
                listener.Receiver();
            }
        } else if (LOCATION_ACTION.equals(action)) {
            for (OnMessage listener : new ArrayList<>(sListeners)) {
                listener.Receiver(context, intent);
            }
        } else if (LOGIN_ACTION.equals(action)) {
            for (OnMessage listener : new ArrayList<>(sListeners)) {
                listener.dengluReceiver(context, intent);
            }
        }
    }
}
