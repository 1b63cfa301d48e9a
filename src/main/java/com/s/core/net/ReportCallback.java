package com.s.core.net;

/**
 * Result of a ChannelReporter report.
 */
public interface ReportCallback {

    /**
     * @param result the whole answer body
     */
    void onSuccess(String result);

    /**
     * @param code the answer's code, the HTTP status, or -1 when the request failed
     */
    void onFailure(int code, String message);
}
