package com.s.core.config;

import java.util.Map;

/**
 * The app info map given to FOSDK.init (name, shortName, direction).
 */
public final class SDKConfig {

    /**
     * Kept as given, not copied. get gives whatever the map returns for a missing key.
     */
    private final Map<String, String> map;

    public SDKConfig(Map<String, String> map) {
        this.map = map;
    }

    public String get(String key) {
        return map.get(key);
    }
}
