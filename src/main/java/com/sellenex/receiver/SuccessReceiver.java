package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the end of a post upload, com.sellenex.application.success (extras result: 0 images,
 * 1 video; state: "success" or "failed"), and passes it to the registered listeners.
 */
public class SuccessReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.sellenex.application.success";

    private static final List<Update> sListeners = new ArrayList<>();

    public interface Update {
        void ReceiveSucc(Context context, Intent intent);
    }

    public static void setSuccessReceiveer(Update listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeReceive(Update listener) {
        sListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            for (Update listener : new ArrayList<>(sListeners)) {
                listener.ReceiveSucc(context, intent);
            }
        }
    }
}
