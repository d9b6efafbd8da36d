package com.sellenex.util;

/**
 * Process-wide settings. mCityid holds the community id whose data was last requested.
 */
public class ShareConfig {
    public static String mCityid = "";
}
