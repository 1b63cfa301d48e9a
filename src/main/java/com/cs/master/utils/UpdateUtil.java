package com.cs.master.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterTypeCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.http.CSMasterHttp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the master server whether a newer version of the game is out.
 */
public class UpdateUtil {

    /**
     * onSuccess(type, url) when there is an update, onSuccess(type, null) when not, onCancel()
     * when the check fails.
     */
    public static void checkUpdate(Activity activity, String appId, final CSMasterTypeCallBack<String> callBack) {
        // The request form holds appId and the installed versionCode.
        Map<String, String> fields = new HashMap<>();
        fields.put("appId", appId);
        try {
            fields.put("versionCode", String.valueOf(activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, this counts as a failed check: onCancel()
            // is called and no request is sent.
            callBack.onCancel();
            return;
        }
        CSMasterHttp.post("update", fields, new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // An absent type gives 0 and an absent url gives null, which is the no-update case
                // of the contract above.
                callBack.onSuccess(data.optInt("type"), data.optString("url", null));
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                callBack.onCancel();
            }
        });
    }
}
