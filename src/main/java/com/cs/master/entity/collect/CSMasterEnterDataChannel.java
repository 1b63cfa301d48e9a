/*
 * Builds the role report form by copying all six role fields out of a CSMasterPlatformSubUserInfo
 * and adding the app id from sdk.properties and the platform id stored at login.
 */
package com.cs.master.entity.collect;

import android.content.Context;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of the role report: app id, the logged-in platform id and the role.
 */
public class CSMasterEnterDataChannel {

    private final Map<String, String> params = new HashMap<>();

    public CSMasterEnterDataChannel(Context context, CSMasterPlatformSubUserInfo info) {
        params.put("appId", ConfigUtil.getAppgameAppId(context));
        // Empty string when no login has stored a platform id yet, and it is still sent that way.
        params.put("platformId", AppPreference.getInstance(context).getPlatformId());
        // A role getter returns null for a field the game never set; CSMasterHttp drops null
        // entries, so such a field is left out instead of sent as "null".
        params.put("roleId", info.getRoleId());
        params.put("roleName", info.getRoleName());
        params.put("zoneId", info.getZoneId());
        params.put("zoneName", info.getZoneName());
        params.put("level", info.getGameLevel());
        params.put("vipLevel", info.getVipLevel());
    }

    public Map<String, String> getParams() {
        return params;
    }
}
