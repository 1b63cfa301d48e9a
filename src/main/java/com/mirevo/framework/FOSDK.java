/*
 * Single entry object for the SDK: creating it loads the default plugins and creates the platform
 * and share singletons, and init then passes the settings map and the Activity to the plugin
 * layer.
 */
package com.mirevo.framework;

import android.app.Activity;

import com.mirevo.framework.platform.FOSDKPlatform;
import com.mirevo.framework.share.FOSDKShare;
import com.s.core.base.SDKContext;
import com.s.core.base.SDKInfo;
import com.s.core.config.SDKConfig;
import com.s.core.plugin.PluginManager;

import java.util.Map;

public final class FOSDK {

    private static FOSDK sInstance;
    
    private FOSDK() {
        PluginManager.getInstance().loadDefaultPlugins();
        
        FOSDKPlatform.getInstance();
        FOSDKShare.getInstance();
    }
    
    /**
     * Created on the first call and reused afterwards.
     */
    public static final FOSDK getInstance() {
        if (sInstance == null) {
            sInstance = new FOSDK();
        }
        return sInstance;
    }
    
    /**
     * A null map is rejected before any state changes; the config is set before attachActivity
     * runs.
     */
    public final void init(Activity activity, Map<String, String> map) {
        if (map == null) {
            throw new RuntimeException("初始化参数为空");
        }
        
        SDKContext.getInstance().setConfig(new SDKConfig(map));
        
        PluginManager.getInstance().attachActivity(activity);
    }
    
    public final void release() {
        PluginManager.getInstance().release();
    }
    
    public final void setDebug(boolean debug) {
        SDKContext.getInstance().setDebug(debug);
    }

    public final String getSDKVersion() {
        return SDKInfo.getSDKVersion();
    }
    
}
