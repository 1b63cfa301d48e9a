/*
 * Process-wide registry of Plugin instances that fans Activity lifecycle events out to them.
 * Plugins enter through addPlugin, loadPlugin or loadDefaultPlugins, which creates the fixed class
 * names by reflection and skips any class that is absent. A plugin class is held at most once,
 * matched by class name, and the list keeps insertion order, so lookups return the first match and
 * every forwarded event reaches plugins in the order they were added. attachActivity should run
 * after the plugins are loaded, because plugins added later get no Activity.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理器
 */
public final class PluginManager {

    /**
     * Created on the first getInstance call; nothing in this class clears it afterwards.
     */
    private static PluginManager instance;

    /**
     * 默认加载的几个插件
     */
    private final String[] pluginClassNames = {
            "com.s.plugin.platform.SPlatformWrapper",
            "com.s.plugin.share.SShareWrapper"
    };

    /**
     * 插件容器
     */
    private List<Plugin> plugins = new ArrayList<Plugin>();

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private PluginManager() {

    }

    /**
     * The first call creates the manager; every later call returns that same object.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 加载一个插件
     */
    public boolean addPlugin(Plugin plugin) {
        // Rejects null and any plugin whose class name is already registered; otherwise it returns
        // the result of List.add, which is true for an ArrayList.
        if (plugin != null && getPluginByClass(plugin.getClass()) == null) {
            return plugins.add(plugin);
        }
        return false;
    }

    /**
     * 通过插件类加载
     */
    public boolean loadPlugin(Class<?> clazz) {
        boolean isLoadSuccessful = false;
        // Checking first avoids constructing a second object of a class that is already
        // registered.
        if (clazz != null && getPluginByClass(clazz) == null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; a class that is
                // not a Plugin fails the cast with ClassCastException, which the catch handles
                // like any other creation error, so the result stays false.
                Object object = clazz.newInstance();
                isLoadSuccessful = addPlugin((Plugin) object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isLoadSuccessful;
    }

    /**
     * 通过插件类得到插件
     */
    public Plugin getPluginByClass(Class<?> clazz) {
        for (Plugin plugin : plugins) {
            // Compares class names rather than Class objects; clazz must not be null, or getName
            // throws NullPointerException.
            if (plugin.getClass().getName().equals(clazz.getName())) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 通过插件类名得到插件
     */
    public Plugin getPluginByName(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getClass().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 通过一条父类的接口去得到插件(同一父类接口暂只支持单例)
     */
    public Plugin getPluginByType(Class<?> type) {
        for (Plugin plugin : plugins) {
            // Matches subclasses and implementers as well, so when two plugins share a parent type
            // only the one added first is returned.
            if (type.isAssignableFrom(plugin.getClass())) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 通过插件类型标签tag得到插件
     */
    public Plugin getPluginByTag(int tag) {
        for (Plugin plugin : plugins) {
            // Tags can repeat (every PlatformPlugin subclass that keeps the default reports 0), so
            // the first plugin in insertion order wins.
            if (tag == plugin.getTag()) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * 关联所有插件与一个Activity
     */
    public void attachActivity(Activity activity) {
        // Only plugins already in the list receive the Activity; any plugin added later keeps a
        // null Activity until this runs again.
        for (Plugin plugin : plugins) {
            plugin.attachActivity(activity);
        }
    }

    /**
     * 加载默认的插件列表
     */
    public void loadDefaultPlugins() {
        for(String pluginClassName : pluginClassNames) {
            // The name check lets this method be called more than once without creating
            // duplicates; a creation error inside loadPlugin is printed and that class is skipped
            // too.
            if (getPluginByName(pluginClassName) == null) {
                try {
                    loadPlugin(Class.forName(pluginClassName));
                } catch (ClassNotFoundException e) {
                    // 插件类不存在时跳过
                }
            }
        }
    }

    /**
     * 接收生命周期事件：onStart
     */
    public void onStart() {
        // Each forwarding method walks the list in insertion order; a hook that throws stops
        // delivery to the plugins after it.
        for (Plugin plugin : plugins) {
            plugin.onStart();
        }
    }

    /**
     * 接收生命周期事件：onPause
     */
    public void onPause() {
        for (Plugin plugin : plugins) {
            plugin.onPause();
        }
    }

    /**
     * 接收生命周期事件：onResume
     */
    public void onResume() {
        for (Plugin plugin : plugins) {
            plugin.onResume();
        }
    }

    /**
     * 接收生命周期事件：onStop
     */
    public void onStop() {
        for (Plugin plugin : plugins) {
            plugin.onStop();
        }
    }

    /**
     * 接收生命周期事件：onDestroy
     */
    public void onDestroy() {
        for (Plugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    /**
     * 接收生命周期事件：onRestart
     */
    public void onRestart() {
        for (Plugin plugin : plugins) {
            plugin.onRestart();
        }
    }

    /**
     * 接收生命周期事件：onNewIntent
     */
    public void onNewIntent(Intent newIntent) {
        for (Plugin plugin : plugins) {
            plugin.onNewIntent(newIntent);
        }
    }

    /**
     * 接收生命周期事件：onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        for (Plugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    /**
     * 接收生命周期事件：onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration newConfiguration) {
        for (Plugin plugin : plugins) {
            plugin.onConfigurationChanged(newConfiguration);
        }
    }

    /**
     * 接收生命周期事件：onWindowFocusChanged
     */
    public void onWindowFocusChanged(boolean focused) {
        for (Plugin plugin : plugins) {
            plugin.onWindowFocusChanged(focused);
        }
    }

    /**
     * 接收生命周期事件：onSaveInstanceState
     */
    public void onSaveInstanceState(Bundle outState) {
        for (Plugin plugin : plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    /**
     * 接收生命周期事件：onBackPressed
     */
    public void onBackPressed() {
        for (Plugin plugin : plugins) {
            plugin.onBackPressed();
        }
    }

    /**
     * Passes the permission result unchanged to every plugin, so each plugin has to check
     * requestCode itself to tell whether the request was its own.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Plugin plugin : plugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 释放资源事件
     */
    public void release() {
        // The list is not cleared, so after release the same plugin objects stay registered and
        // still receive later events.
        for (Plugin plugin : plugins) {
            plugin.release();
        }
    }
}
