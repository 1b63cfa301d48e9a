/*
 * Builds the order form from the channel's custom entries first and the fixed fields after.
 * Because a HashMap keeps one value per key, a custom entry named like a fixed field, such as
 * "amount", is overwritten. CSMasterGotPayOrderTask posts the result.
 */
package com.cs.master.entity.pay;

import android.content.Context;

import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of the order request: app id, channel, the logged-in platform id, the product and
 * the paying role, plus the channel's custom entries.
 */
public class CSMasterPayChannel {

    private final Map<String, String> params = new HashMap<>();

    public CSMasterPayChannel(Context context, String channel, CSMasterCpPayInfo payInfo, Map<String, Object> customInfo) {
        // Each value becomes text through String.valueOf, so an Integer 3 is sent as "3" and a
        // null value as the string "null", not dropped.
        for (Map.Entry<String, Object> entry : customInfo.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        params.put("appId", ConfigUtil.getAppgameAppId(context));
        params.put("channel", channel);
        // Empty when no login has stored a platform id.
        params.put("platformId", AppPreference.getInstance(context).getPlatformId());
        params.put("productId", payInfo.getProductId());
        params.put("productName", payInfo.getProductName());
        params.put("amount", payInfo.getAmount());
        params.put("ratio", String.valueOf(payInfo.getRatio()));
        // The role's levels are not copied; only the id, name and zone fields go into an order.
        CSMasterCpUserInfo user = payInfo.getCpUserInfo();
        params.put("roleId", user.getRoleId());
        params.put("roleName", user.getRoleName());
        params.put("zoneId", user.getZoneId());
        params.put("zoneName", user.getZoneName());
    }

    public Map<String, String> getParams() {
        return params;
    }
}
