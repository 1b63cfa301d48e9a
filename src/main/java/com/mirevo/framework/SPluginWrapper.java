/*
 * Static hooks that a host Activity calls from its own lifecycle and callback methods; each one
 * passes its arguments unchanged to the PluginManager singleton and returns nothing.
 */
package com.mirevo.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.plugin.PluginManager;

/**
 * Has no fields; each method is a single forwarding call, so any handling of an event lives behind
 * PluginManager.
 */
public final class SPluginWrapper {

    public static final void onStart() {
        PluginManager.getInstance().onStart();
    }
    
    public static final void onPause() {
        PluginManager.getInstance().onPause();
    }
    
    public static final void onResume() {
        PluginManager.getInstance().onResume();
    }
    
    public static final void onStop() {
        PluginManager.getInstance().onStop();
    }
    
    public static final void onDestroy() {
        PluginManager.getInstance().onDestroy();
    }
    
    public static final void onRestart() {
        PluginManager.getInstance().onRestart();
    }
    
    /**
     * Passes the new Intent straight through; nothing here stores it.
     */
    public static final void onNewIntent(Intent intent) {
        PluginManager.getInstance().onNewIntent(intent);
    }
    
    /**
     * Passed as received, with no filtering by requestCode.
     */
    public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    public static final void onConfigurationChanged(Configuration newConfig) {
        PluginManager.getInstance().onConfigurationChanged(newConfig);
    }
    
    public static final void onWindowFocusChanged(boolean hasFocus) {
        PluginManager.getInstance().onWindowFocusChanged(hasFocus);
    }
    
    public static final void onSaveInstanceState(Bundle bundle) {
        PluginManager.getInstance().onSaveInstanceState(bundle);
    }
    
    public static final void onBackPressed() {
        PluginManager.getInstance().onBackPressed();
    }
    
    /**
     * Forwards every permission result with no filtering by requestCode; CSPermissionUtil's
     * handler, which reacts only to 1001, is a separate static entry point.
     */
    public static final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
