package com.s.plugin.platform.config;

/**
 * The two options the plugin's dialogs offer.
 */
public final class SdkConfig {

    /**
     * Compile-time constants, so callers compiled against them inline the values.
     */
    public static final int OPTION = 1;

    public static final int SECOND_OPTION = 2;

    public static int getOption() {
        return OPTION;
    }

    public static int getSecondOption() {
        return SECOND_OPTION;
    }
}
