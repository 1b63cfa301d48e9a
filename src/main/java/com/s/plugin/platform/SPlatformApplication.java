package com.s.plugin.platform;

import android.app.Application;

/**
 * Application base of the platform plugin's host app.
 */
public class SPlatformApplication extends Application {
}
