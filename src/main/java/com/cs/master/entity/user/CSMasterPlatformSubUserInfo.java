package com.cs.master.entity.user;

/**
 * The role the game reports with submitUserInfo.
 */
public class CSMasterPlatformSubUserInfo extends CSMasterCpUserInfo {
}
