/*
 * Arrays of manifest permission names grouped by purpose, built from the platform's constants;
 * STORAGE and LOCATION hold two entries each, PHONE and MICROPHONE one.
 */
package com.cs.master.utils;

import android.Manifest;

/**
 * Permission groups CSPermissionUtil asks for, one group at a time.
 */
public class CSPermissionGroup {

    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
}
