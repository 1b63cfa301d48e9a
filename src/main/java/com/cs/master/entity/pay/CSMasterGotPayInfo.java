package com.cs.master.entity.pay;

/**
 * The order the master server made: its id and ext, a JSON string the channel pays with.
 */
public class CSMasterGotPayInfo {

    /**
     * Both are empty strings, not null, when the server's data lacks the field.
     */
    private final String orderId;
    private final String ext;

    public CSMasterGotPayInfo(String orderId, String ext) {
        this.orderId = orderId;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExt() {
        return ext;
    }
}
