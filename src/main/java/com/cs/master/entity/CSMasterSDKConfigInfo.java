package com.cs.master.entity;

import java.util.Map;

/**
 * The master config read from assets/sdk.properties: error code 0 and the asked keys, or a
 * non-zero error code when the file could not be read.
 */
public class CSMasterSDKConfigInfo {

    private final int errorCode;
    /**
     * Keys that are missing from the file map to null; with error code 1 the map is empty.
     */
    private final Map<String, String> sdkConfigMap;

    public CSMasterSDKConfigInfo(int errorCode, Map<String, String> sdkConfigMap) {
        this.errorCode = errorCode;
        this.sdkConfigMap = sdkConfigMap;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getSdkConfigMap() {
        return sdkConfigMap;
    }
}
