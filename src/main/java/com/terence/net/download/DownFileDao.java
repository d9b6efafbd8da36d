package com.terence.net.download;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand (set by the Application class).
 */
public class DownFileDao {
    public static Context mContext;
}
