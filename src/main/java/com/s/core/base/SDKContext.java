/*
 * Lazily created shared holder of the SDKConfig and the debug flag. getConfig returns null until
 * setConfig is called, and debug starts false.
 */
package com.s.core.base;

import com.s.core.config.SDKConfig;

/**
 * Holds the config given to FOSDK.init and the debug flag.
 */
public final class SDKContext {

    private static SDKContext instance;

    private SDKConfig config;

    private boolean debug;

    public static SDKContext getInstance() {
        if (instance == null) {
            instance = new SDKContext();
        }
        return instance;
    }

    public void setConfig(SDKConfig config) {
        this.config = config;
    }

    public SDKConfig getConfig() {
        return config;
    }

    /**
     * Logger reads this flag on every call, so a change affects the next log line.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
