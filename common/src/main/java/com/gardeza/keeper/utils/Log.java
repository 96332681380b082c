package com.gardeza.keeper.utils;

/**
 * Logcat with a tag that is either a String or the object that logs (its class name).
 */
public class Log {

    private static final String APP_TAG = "Keeper";

    public static void d(Object tag, String message) {
        android.util.Log.d(APP_TAG, tag(tag) + ": " + message);
    }

    public static void w(Object tag, String message) {
        android.util.Log.w(APP_TAG, tag(tag) + ": " + message);
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getName();
    }
}
