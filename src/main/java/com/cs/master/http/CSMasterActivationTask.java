/*
 * Posts the activation form to the "activate" path and reports through the caller's callback; the
 * answer's data object is ignored, and on success the same CSMasterActivationInfo that was passed
 * in is handed back.
 */
package com.cs.master.http;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterErrorInfo;

import org.json.JSONObject;

/**
 * Reports this install's activation to the master server; success hands back the request.
 */
public class CSMasterActivationTask {

    public static CSMasterActivationTask newInstance() {
        return new CSMasterActivationTask();
    }

    public void doRequest(final CSMasterActivationInfo info, final CSMasterCallBack<CSMasterActivationInfo> callBack) {
        CSMasterHttp.post("activate", info.getParams(), new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callBack.onSuccess(info);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                // Errors pass through as CSMasterHttp made them: the HTTP status, the server's
                // non-zero code, or -1 for an exception.
                callBack.onFailed(errorInfo);
            }
        });
    }
}
