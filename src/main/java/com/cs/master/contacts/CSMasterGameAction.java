package com.cs.master.contacts;

/**
 * Game events reported with submitUserInfo.
 */
public enum CSMasterGameAction {
    /**
     * Each value names one moment at which the role is reported.
     */
    ENTER_SERVER,
    CREATE_ROLE,
    LEVEL_UP
}
