package com.cs.master.entity.collect;

import com.cs.master.http.CSMasterHttp;

/**
 * Sends a role report to the master server; the game waits for nothing, so the answer is only
 * logged.
 */
public class CSMasterEnterDataTask {

    public static CSMasterEnterDataTask newInstance() {
        return new CSMasterEnterDataTask();
    }

    public void doRequest(CSMasterEnterDataChannel channel) {
        // A null callback makes CSMasterHttp only log the answer or error.
        CSMasterHttp.post("role", channel.getParams(), null);
    }
}
