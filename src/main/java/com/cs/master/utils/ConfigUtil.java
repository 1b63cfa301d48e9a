package com.cs.master.utils;

import android.content.Context;

import com.cs.master.entity.CSMasterSDKConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the master config, assets/sdk.properties.
 */
public class ConfigUtil {

    private static final String CONFIG_FILE = "sdk.properties";

    /**
     * Error code 0 and the given keys' values, or error code 1 when the file can't be read.
     */
    public static CSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
        // The file is read again on every call; nothing is cached.
        Properties properties = read(context);
        Map<String, String> map = new HashMap<>();
        if (properties == null) {
            return new CSMasterSDKConfigInfo(1, map);
        }
        for (String key : keys) {
            // Keys that are absent from the file map to null, not to an empty string.
            map.put(key, properties.getProperty(key));
        }
        return new CSMasterSDKConfigInfo(0, map);
    }

    /**
     * The game's app id on the master server, "" without a config.
     */
    public static String getAppgameAppId(Context context) {
        Properties properties = read(context);
        // Every request form calls this, so each request reads the file again.
        return properties == null ? "" : properties.getProperty("appId", "");
    }

    private static Properties read(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            // A UTF-8 reader lets values hold non-ASCII text directly; Properties.load on a plain
            // stream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return properties;
        } catch (IOException e) {
            LogUtil.e("can't read " + CONFIG_FILE + ": " + e);
            return null;
        }
    }
}
