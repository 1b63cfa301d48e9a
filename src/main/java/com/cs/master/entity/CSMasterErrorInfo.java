/*
 * Immutable pair of a numeric code and a message.
 */
package com.cs.master.entity;

/**
 * Error code and message handed to onFailed.
 */
public class CSMasterErrorInfo {

    private final int code;
    private final String msg;

    public CSMasterErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For example, code 404 with "HTTP 404" gives "404: HTTP 404", which is what
        // CSMasterHttp's log line prints for a failure.
        return code + ": " + msg;
    }
}
