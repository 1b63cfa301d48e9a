package com.cs.master.utils;

import android.app.Activity;

/**
 * Broadcast receivers of the SDK. This build registers none, so there is nothing to unregister.
 */
public class BroadCastUtils {

    /**
     * It only logs, so calling it any number of times changes nothing.
     */
    public static void destoryBroadcast(Activity activity) {
        LogUtil.i("destoryBroadcast: no receiver registered");
    }
}
