// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry; its cloud and the
// door stations cannot be had). Calls stay in this process: a login is accepted at once and
// answered, as the SDK does, later on the main thread through the registered callback
// (onClientStateChange, then onLogin(true, 0)). A door station is another client in the process.
package com.zenrimex.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class JCClient {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int STATE_LOGOUTING = 4;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final JCClientCallback callback;
    private int state = STATE_IDLE;
    private String userId;

    private JCClient(JCClientCallback callback) {
        this.callback = callback;
    }

    public static JCClient create(Context context, String appKey, JCClientCallback callback, Object createParam) {
        return new JCClient(callback);
    }

    /** false when already logged in (or on the way) or without an account and password. */
    public boolean login(String userId, String password, String serverAddress, Object loginParam) {
        if (state != STATE_IDLE || TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            return false;
        }
        this.userId = userId;
        setState(STATE_LOGINING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_LOGINED);
                callback.onLogin(true, 0);
            }
        });
        return true;
    }

    public boolean logout() {
        if (state != STATE_LOGINED) {
            return false;
        }
        setState(STATE_LOGOUTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                userId = null;
                setState(STATE_IDLE);
                callback.onLogout(0);
            }
        });
        return true;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        callback.onClientStateChange(newState, old);
    }
}
