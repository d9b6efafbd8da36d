// Stand-in for the com.zenrimex.cloud video-call SDK (not served by any registry): network changes.
package com.zenrimex.cloud;

public interface JCNetCallback {
    void onNetChange(int newNetType, int oldNetType);
}
