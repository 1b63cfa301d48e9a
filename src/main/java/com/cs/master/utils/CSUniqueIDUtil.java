package com.cs.master.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.cs.master.callback.CSMasterCallBack;

import java.util.UUID;

/**
 * The device id sent with activation: the stored one, else ANDROID_ID, else a random UUID. A new
 * id is stored under "deviceId".
 */
public class CSUniqueIDUtil {

    public static void getUniqueId(Context context, CSMasterCallBack<String> callBack) {
        AppPreference preference = AppPreference.getInstance(context);
        String id = preference.getString("deviceId", "");
        // The stored id wins, so the id stays the same across launches even if ANDROID_ID changes.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            preference.putString("deviceId", id);
        }
        // Called synchronously on the caller's thread before the method returns.
        callBack.onSuccess(id);
    }
}
