// Stand-in for the JPush client SDK (cn.jpush.android, not served by any registry).
// Only the calls the app makes. The push service itself is outside: a push reaches the app as
// the broadcast JPush would send to the app's manifest receiver (com.sellenex.receiver.MyMessageReceiver,
// action cn.jpush.android.intent.MESSAGE_RECEIVED with extras cn.jpush.android.MESSAGE and
// cn.jpush.android.EXTRA). Here the calls keep the stopped/started state and clear notifications.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static boolean sInited;
    private static boolean sStopped;

    public static void init(Context context) {
        sInited = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean getConnectionState(Context context) {
        return sInited && !sStopped;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The alias and tags are accepted as given; the callback hears result 0 (success). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
