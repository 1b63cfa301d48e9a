package com.cs.master.http;

import android.content.Context;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;

import org.json.JSONObject;

/**
 * Has the master server make an order; hands on its id and ext.
 */
public class CSMasterGotPayOrderTask {

    public static CSMasterGotPayOrderTask newInstance(Context context) {
        // the order needs nothing from the context beyond what CSMasterPayChannel already read
        return new CSMasterGotPayOrderTask();
    }

    public void doRequest(CSMasterPayChannel channel, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        // The request runs asynchronously, and the callback fires on the main thread.
        CSMasterHttp.post("order", channel.getParams(), new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optString gives empty strings, not null, when orderId or ext is missing, and no
                // check for an empty id happens here.
                callBack.onSuccess(new CSMasterGotPayInfo(data.optString("orderId"), data.optString("ext")));
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                callBack.onFailed(errorInfo);
            }
        });
    }
}
