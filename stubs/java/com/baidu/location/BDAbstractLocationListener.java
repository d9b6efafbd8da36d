// Stand-in for the Baidu location SDK (not served by any registry): the listener a
// LocationClient hands its fixes to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
