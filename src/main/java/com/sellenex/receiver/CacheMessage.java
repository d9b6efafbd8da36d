package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.sellenex.application.cache (extra cache: "success" once a cached upload went up,
 * anything else when it failed) and passes it to the one listener last set.
 */
public class CacheMessage extends BroadcastReceiver {
    public static final String ACTION = "com.sellenex.application.cache";

    private static OnCacheMessage sListener;

    public interface OnCacheMessage {
        void Receive(Context context, Intent intent);
    }

    public static void setOnCacheMessage(OnCacheMessage listener) {
        sListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction()) && sListener != null) {
            sListener.Receive(context, intent);
        }
    }
}
