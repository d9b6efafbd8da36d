// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry): client events.
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);
}
