package com.s.core.callback;

import com.s.core.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Delivers plugin results to the registered receivers, in the calling thread.
 */
public final class CallbackDispatcher {

    private static CallbackDispatcher instance;

    /**
     * Receivers are called in registration order. None is ever removed, and a receiver registered
     * twice is called twice.
     */
    private final List<CallbackReceiver> receivers = new ArrayList<CallbackReceiver>();

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    public void register(CallbackReceiver receiver) {
        receivers.add(receiver);
    }

    /**
     * Hands the code and map to every receiver whose tag is the plugin's tag.
     */
    public void dispatch(Plugin plugin, int code, Map<String, String> map) {
        for (CallbackReceiver receiver : receivers) {
            // Only tags are compared. Every receiver with the plugin's tag gets the result, and
            // with no match the result goes nowhere.
            if (receiver.getTag() == plugin.getTag()) {
                receiver.onResult(code, map);
            }
        }
    }
}
