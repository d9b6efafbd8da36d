// Stand-in for the Baidu location SDK (not served by any registry). There is no device here:
// each start() reports one fix, taken from the system property meilin.location ("lat,lng"),
// to the registered listeners on the main thread, as the SDK does after it has located. Without
// the property the fix is TypeCriteriaException (no position), with 4.9E-324 as lat/lng like the SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        final BDLocation location = current();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation current() {
        String s = System.getProperty("meilin.location");
        if (s != null && s.contains(",")) {
            String[] p = s.split(",");
            return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
        }
        return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE);
    }
}
