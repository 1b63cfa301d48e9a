package com.cs.master.entity.user;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of the login check: app id, channel and the channel's login entries (userId,
 * token and whatever else it adds).
 */
public class CSMasterLoginChannel {

    private final Map<String, String> params = new HashMap<>();

    public CSMasterLoginChannel(Context context, String channel, Map<String, String> extra) {
        // extra must not be null. It is copied first, so any appId or channel entries in it get
        // overwritten.
        params.putAll(extra);
        params.put("appId", ConfigUtil.getAppgameAppId(context));
        params.put("channel", channel);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
