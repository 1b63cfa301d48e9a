package com.cs.master.entity;

import android.content.Context;

import com.cs.master.utils.AppPreference;
import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of the activation request: app id, channel and the stored device id.
 */
public class CSMasterActivationInfo {

    private final Map<String, String> params = new HashMap<>();

    public CSMasterActivationInfo(Context context, String channel) {
        params.put("appId", ConfigUtil.getAppgameAppId(context));
        params.put("channel", channel);
        // Sends an empty deviceId until CSUniqueIDUtil has stored one, so run getUniqueId before
        // building this.
        params.put("deviceId", AppPreference.getInstance(context).getString("deviceId", ""));
    }

    public Map<String, String> getParams() {
        return params;
    }
}
