package com.s.core.base;

/**
 * Version of the plugin framework.
 */
public final class SDKInfo {

    /**
     * GameFlowTest expects FOSDK's getSDKVersion to give "1.0".
     */
    private static final String SDK_VERSION = "1.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
