package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

/**
 * Result of an SDK call: a value on success, the error otherwise.
 */
public interface CSMasterCallBack<T> {

    /**
     * T is the result type, such as JSONObject for raw requests.
     */
    void onSuccess(T t);

    void onFailed(CSMasterErrorInfo errorInfo);
}
