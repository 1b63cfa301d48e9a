package com.cs.master.callback;

/**
 * Result that comes with a type code, or a cancel when there is no result.
 */
public interface CSMasterTypeCallBack<T> {

    /**
     * type is the code that tells what kind of result t is.
     */
    void onSuccess(int type, T t);

    void onCancel();
}
