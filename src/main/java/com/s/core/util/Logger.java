package com.s.core.util;

import android.util.Log;

import com.s.core.base.SDKContext;

/**
 * Framework log; writes only while the debug flag of SDKContext is on.
 */
public final class Logger {

    private static final String TAG = "FOSDK";

    public static void log(String msg) {
        // The flag is read on every call, so setDebug takes effect at once.
        if (SDKContext.getInstance().isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
