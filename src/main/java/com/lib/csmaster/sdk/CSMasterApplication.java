/*
 * Application subclass that adds nothing beyond the platform base class's startup.
 */
package com.lib.csmaster.sdk;

import com.s.plugin.platform.SPlatformApplication;

public class CSMasterApplication extends SPlatformApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
