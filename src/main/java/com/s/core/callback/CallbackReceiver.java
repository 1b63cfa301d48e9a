package com.s.core.callback;

import com.mirevo.framework.FOSDKListener;

import java.util.Map;

/**
 * Receives the results of the plugins whose tag matches its own and hands them to its listener.
 */
public abstract class CallbackReceiver {

    /**
     * setListener replaces the listener rather than adding one, so only the last listener set gets
     * results.
     */
    private FOSDKListener listener;

    /**
     * Tag of the plugins this receiver takes results from.
     */
    protected abstract int getTag();

    public void setListener(FOSDKListener listener) {
        this.listener = listener;
    }

    /**
     * A result that arrives while no listener is set is dropped.
     */
    void onResult(int code, Map<String, String> map) {
        // Package-private, so only code in this package, such as CallbackDispatcher, delivers
        // results.
        if (listener != null) {
            listener.onCallBack(code, map);
        }
    }
}
