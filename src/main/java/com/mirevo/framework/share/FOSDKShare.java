package com.mirevo.framework.share;

import com.s.core.callback.CallbackDispatcher;
import com.s.core.callback.CallbackReceiver;

/**
 * Facade over the share plugin (not in this build). Building it registers it with
 * CallbackDispatcher.
 */
public final class FOSDKShare extends CallbackReceiver {

    private static FOSDKShare instance;

    /**
     * The constructor registers the instance, so a second instance would make every share result
     * arrive twice.
     */
    private FOSDKShare() {
        CallbackDispatcher.getInstance().register(this);
    }

    @Override
    protected int getTag() {
        // Tag 1 is the share plugins' tag; platform plugins use 0.
        return 1;
    }

    public static FOSDKShare getInstance() {
        if (instance == null) {
            instance = new FOSDKShare();
        }
        return instance;
    }
}
