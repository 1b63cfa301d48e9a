/*
 * Thin wrappers over android.util.Log that write every line under one fixed tag.
 */
package com.cs.master.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag "libMaster".
 */
public class LogUtil {

    private static final String TAG = "libMaster";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Only this overload takes the caller's tag, so its lines do not show up when filtering on the
     * SDK's tag.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
