/*
 * Front object for login, payment, role and exit calls: each call looks up the loaded
 * PlatformPlugin through PluginManager and forwards to it. Constructing it registers it with
 * CallbackDispatcher as a receiver, tagged 0 through getTag. FOSDK's constructor creates it after
 * loading the default plugins, and getPlugin throws if no PlatformPlugin has been loaded by the
 * time a call is forwarded.
 */
package com.mirevo.framework.platform;

import android.util.Log;

import com.s.core.callback.CallbackDispatcher;
import com.s.core.callback.CallbackReceiver;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.plugin.platform.SIPlatformFinal;

import java.util.Map;

public final class FOSDKPlatform extends CallbackReceiver implements SIPlatformFinal {

    public FOSDKPlatform() {
        CallbackDispatcher.getInstance().register(this);
    }
    
    @Override
    protected int getTag() {
        return 0;
    }

    /**
     * Looked up on each call rather than cached, so it follows whatever plugin PluginManager holds
     * now; a missing plugin raises a RuntimeException instead of returning null.
     */
    private PlatformPlugin getPlugin() {
        PlatformPlugin plugin = (PlatformPlugin) PluginManager.getInstance().getPluginByType(PlatformPlugin.class);
        if (plugin == null) throw new RuntimeException("SPluginPlatform未初始化");
        return plugin;
    }
    
    private static FOSDKPlatform instance;
    
    /**
     * The constructor is public too, and each instance it makes registers with CallbackDispatcher
     * again.
     */
    public static FOSDKPlatform getInstance() {
        if (instance == null) {
            instance = new FOSDKPlatform();
        }
        return instance;
    }
    
    @Override
    public void doLogin() {
        getPlugin().doLogin();
    }
    
    @Override
    public void doAccountSwitch() {
        getPlugin().doAccountSwitch();
    }

    @Override
    public void onRoleLevelUpgrade(int level) {
        getPlugin().onRoleLevelUpgrade(level);
    }

    @Override
    public void onRoleNameUpdate(String name) {
        getPlugin().onRoleNameUpdate(name);
    }

    @Override
    public void doPay(Map<String, String> map) {
    	// Logs the calling thread's id before forwarding.
    	Log.e("tagdebug", "1111>>>>>>>: "+ Thread.currentThread().getId());
        getPlugin().doPay(map);
    }

    @Override
    public void doExit() {
        getPlugin().doExit();
    }

    @Override
    public void doAntiAddictionQuery() {
        getPlugin().doAntiAddictionQuery();
    }

    @Override
    public void doEnterPlatform() {
        getPlugin().doEnterPlatform();
    }
    
    @Override
    public void setRoleInfo(Map<String, String> map) {
        getPlugin().setRoleInfo(map);
    }

    @Override
    public void setHoverButtonLocation(int location) {
        getPlugin().setHoverButtonLocation(location);
    }

    @Override
    public void setHoverButtonHidden(Boolean hide) {
        getPlugin().setHoverButtonHidden(hide);
    }

    public Map<String, String> getUser() {
        return getPlugin().getUser();
    }
    
    /**
     * True whenever the plugin returns any non-null map, even an empty one.
     */
    public boolean isLogined() {
        return getUser() != null;
    }
    
    public String getPlatformSDKVersion() {
        return getPlugin().getPlatformSDKVersion();
    }

    /**
     * Old name kept as an alias of hasPlatformUserCenter.
     */
    @Deprecated
    public boolean hasPlatformUserEnter() {
        return hasPlatformUserCenter();
    }

    @Override
    public boolean hasPlatformUserCenter() {
        return getPlugin().hasPlatformUserCenter();
    }
}
