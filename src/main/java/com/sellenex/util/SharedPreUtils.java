/*
 * Reads and writes string, int and boolean values in the private "meilin" preferences file through
 * any Context; the overloads without a default fall back to "", 0 or false.
 */
package com.sellenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one SharedPreferences file, "meilin".
 */
public class SharedPreUtils {
    private static SharedPreferences sp(Context context) {
        // Looked up on each call; the platform caches one instance per file name per process.
        return context.getSharedPreferences("meilin", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static String getString(String key, Context context) {
        return sp(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, Context context) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
