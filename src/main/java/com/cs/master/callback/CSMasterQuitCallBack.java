package com.cs.master.callback;

/**
 * Answer of the quit confirmation: quit the game or go on playing.
 */
public interface CSMasterQuitCallBack {

    void quit();

    /**
     * Called instead of quit when the player keeps on playing.
     */
    void cancel();
}
