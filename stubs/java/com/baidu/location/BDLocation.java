// Stand-in for the Baidu location SDK (not served by any registry): a position fix, with the
// members the app calls.
package com.baidu.location;

public class BDLocation {
    /** A GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network (cell towers or Wi-Fi). */
    public static final int TypeNetWorkLocation = 161;
    /** A fix from the offline cache. */
    public static final int TypeOffLineLocation = 66;
    /** No fix could be made. */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
