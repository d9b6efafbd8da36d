package com.sellenex.yunchart.ui;

import android.app.NotificationManager;
import android.content.Context;

/** Clears the call notifications still showing once a call screen is up. */
public class RongPushClient {

    public static void clearAllPushNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
