// Stand-in for the RongCloud push client (io.rong.push, not served by any registry): clearing
// the push notifications clears the app's notifications.
package io.rong.push;

import android.app.NotificationManager;
import android.content.Context;

public class RongPushClient {
    public static void clearAllPushNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
