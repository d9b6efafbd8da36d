// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry): the network
// monitor. Calls stay in this process, so the network is always there and never changes.
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.List;

public class JCNet {
    private static final JCNet INSTANCE = new JCNet();
    private final List<JCNetCallback> callbacks = new ArrayList<>();

    public static JCNet getInstance() {
        return INSTANCE;
    }

    public void addCallback(JCNetCallback callback) {
        callbacks.add(callback);
    }

    public boolean hasNet() {
        return true;
    }
}
