package com.cs.master.callback;

/**
 * End of the update check; hasUpdate is true when the update dialog was shown.
 */
public interface CSMasterUpdateCallback {

    /**
     * Called once the check ends, whether or not there is an update.
     */
    void checkFinish(boolean hasUpdate);
}
