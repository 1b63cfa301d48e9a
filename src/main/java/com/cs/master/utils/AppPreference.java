/*
 * Single shared instance over one SharedPreferences file. Every getInstance call refreshes the
 * static context before returning, so each read or write uses whichever application context was
 * passed last. Writes use apply, which updates the in-memory values at once and saves to disk in
 * the background.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in the SharedPreferences file "csmaster". It keeps the application
 * context it was last given, which parts without a context of their own use.
 */
public class AppPreference {

    private static final AppPreference INSTANCE = new AppPreference();
    /**
     * Null until the first getInstance or initSharePreference call; getContext and sp() depend on
     * it being set.
     */
    private static Context mContext;

    public static AppPreference getInstance(Context context) {
        initSharePreference(context);
        return INSTANCE;
    }

    public static void initSharePreference(Context context) {
        // Stores the application context, not the caller's, so an Activity passed in is not kept
        // alive by this static field.
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Looked up on each call rather than cached; the platform hands back the same instance for the
     * same file name.
     */
    private SharedPreferences sp() {
        return mContext.getSharedPreferences("csmaster", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * True until an activation has succeeded.
     */
    public boolean isNeedActivation() {
        return getBoolean("needActivation", true);
    }

    public void setNeedActivation(boolean needActivation) {
        putBoolean("needActivation", needActivation);
    }

    public String getPlatformId() {
        // Empty string until a login has stored one; the role and order forms send it as it is.
        return getString("platformId", "");
    }

    public void setPlatformId(String platformId) {
        putString("platformId", platformId);
    }

    public void setUserName(String userName) {
        putString("userName", userName);
    }
}
