/*
 * Posts a login form to the "login" path and turns the answer's data into a CSMasterGotUserInfo.
 * On success it writes platformId and userName to AppPreference before calling back, so code run
 * from the callback already sees the new platform id; a failure leaves the stored values as they
 * were.
 */
package com.cs.master.http;

import android.content.Context;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.utils.AppPreference;

import org.json.JSONObject;

/**
 * Has the master server check a channel login; the checked account is stored in AppPreference
 * and handed on.
 */
public class CSMasterGotUserTask {

    /**
     * Held so the success callback, which runs later on the main thread, can reach AppPreference.
     */
    private final Context context;

    private CSMasterGotUserTask(Context context) {
        this.context = context;
    }

    public static CSMasterGotUserTask newInstance(Context context) {
        return new CSMasterGotUserTask(context);
    }

    public void doRequest(CSMasterLoginChannel channel, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        CSMasterHttp.post("login", channel.getParams(), new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives "" for a missing key, so a reply without platformId stores an
                // empty platform id.
                CSMasterGotUserInfo user = new CSMasterGotUserInfo(data.optString("platformId"),
                        data.optString("userName"), data.optString("token"));
                AppPreference.getInstance(context).setPlatformId(user.getPlatformId());
                AppPreference.getInstance(context).setUserName(user.getUserName());
                callBack.onSuccess(user);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                callBack.onFailed(errorInfo);
            }
        });
    }
}
