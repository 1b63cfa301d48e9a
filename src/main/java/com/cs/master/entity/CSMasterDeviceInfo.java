package com.cs.master.entity;

/**
 * Device details kept by the base SDK; nothing in this build fills them, so it is a type only.
 */
public class CSMasterDeviceInfo {
}
