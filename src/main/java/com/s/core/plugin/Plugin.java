/*
 * Base type for plugins that follow an Activity's lifecycle. PluginManager hands each plugin the
 * Activity through attachActivity and then forwards the Activity callbacks to the matching
 * protected hooks here. Every hook in this class only logs the class name and the event, so a
 * subclass overrides the hooks it needs and can call super to keep the log line. getActivity
 * returns null until attachActivity has run.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.util.Logger;

public abstract class Plugin {

    /**
     * 当前在的Activity上下文
     */
    private Activity activity;

    /**
     * 得到插件的tag，主要用于寻找插件
     */
    public abstract int getTag();

    /**
     * 得到当前所在的Activity
     */
    protected Activity getActivity() {
        return activity;
    }

    /**
     * Replaces any Activity stored before; PluginManager calls this on every registered plugin, so
     * each one holds the latest Activity passed in.
     */
    protected void attachActivity(Activity activity) {
        this.activity = activity;

        Logger.log(getClass().getName() + "->init");
    }

    protected void onStart() {
        Logger.log(getClass().getName() + "->onStart");
    }

    protected void onPause() {
        Logger.log(getClass().getName() + "->onPause");
    }

    protected void onResume() {
        Logger.log(getClass().getName() + "->onResume");
    }

    protected void onStop() {
        Logger.log(getClass().getName() + "->onStop");
    }

    protected void onDestroy() {
        Logger.log(getClass().getName() + "->onDestroy");
    }

    protected void onRestart() {
        Logger.log(getClass().getName() + "->onRestart");
    }

    protected void onNewIntent(Intent newIntent) {
        Logger.log(getClass().getName() + "->onNewIntent");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        Logger.log(getClass().getName() + "->onActivityResult");
    }

    protected void onConfigurationChanged(Configuration newConfiguration) {
        Logger.log(getClass().getName() + "->onConfigurationChanged");
    }

    protected void onWindowFocusChanged(boolean focused) {
        Logger.log(getClass().getName() + "->onWindowFocusChanged");
    }

    protected void onSaveInstanceState(Bundle outState) {
        Logger.log(getClass().getName() + "->onSaveInstanceState");
    }

    protected void onBackPressed() {
        Logger.log(getClass().getName() + "->onBackPressed");
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log(getClass().getName() + "->onRequestPermissionsResult");
    }

    /**
     * Called from PluginManager.release; it is separate from onDestroy, which follows the
     * Activity's own callback.
     */
    protected void release() {
        Logger.log(getClass().getName() + "->release");
    }
}
