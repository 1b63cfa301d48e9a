package com.cs.master.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * 权限申请工具类 默认申请存储(STORAGE)、手机(PHONE)、麦克风(MICROPHONE)和位置(LOCATION)权限。 若要添加权限，调用
 * addPermissionGroup(String[] groupPermission)方法
 * 可在CSPermissionGroup中查看权限组。
 *
 */

public class CSPermissionUtil {

	/**
	 * Each entry is one permission group; a whole group is requested as soon as any one of its
	 * permissions is found denied.
	 */
	private static ArrayList<String[]> permissionGroups = new ArrayList<>();
	private static boolean inited = false;
	private static int groupIndex = 0;
	private static int permissionIndex = 0;

	private static boolean requesting = false;

	static {
		if (!inited) {
			permissionGroups.add(CSPermissionGroup.STORAGE);
			permissionGroups.add(CSPermissionGroup.PHONE);
			permissionGroups.add(CSPermissionGroup.MICROPHONE);
			permissionGroups.add(CSPermissionGroup.LOCATION);
			inited = true;
		}
	}

	/**
	 * 初始化App权限，仅在6.0及以上执行。 从上次的位置继续逐个检查权限，
	 * 遇到未授权的权限时申请其所在的整组权限
	 * 
	 * @param activity
	 */
	public static void initPermission(Activity activity) {
		// The requesting flag keeps a second call from starting another request before the result
		// callback clears it.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !requesting) {
			String[] permissions;
			for (int i = groupIndex; i < permissionGroups.size(); i++) {
				permissions = permissionGroups.get(i);
				// groupIndex and permissionIndex hold the resume point, so a later call picks up
				// right after the last permission checked. With a 3-item group, checking j=2 sets
				// permissionIndex to 3, which moves groupIndex on and resets permissionIndex to 0.
				// A requested group is done as a whole, so the resume point moves to the next group.
				for (int j = permissionIndex; j < permissions.length; j++) {
					permissionIndex++;
					if (permissionIndex >= permissions.length) {
						groupIndex++;
						permissionIndex = 0;
					}
					if (!checkPermission(activity, permissions[j])) {
						groupIndex = i + 1;
						permissionIndex = 0;
						requestPermission(activity, permissions);
						requesting = true;
						return;
					}
				}
			}
		}
	}

	/**
	 * 添加权限
	 *
	 * @param groupPermission 添加的权限
	 */
	public static void addPermissionGroup(String[] groupPermission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissionGroups.add(groupPermission);
		}
	}

	public static boolean checkPermission(Activity activity, String permission) {
		int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
		return permissionCheck == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(Activity activity, String[] permission) {
		// The request code 1001 has to match the case in onRequestPermissionsResult, or the chain
		// of requests stops.
		ActivityCompat.requestPermissions(activity, permission, 1001);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[],
			int[] grantResults) {

		switch (requestCode) {

		case 1001:
			// Only the first result is logged; the chain carries on whether or not the group was
			// granted.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				Log.i("libMaster", "同意授权");
			} else {
				Log.i("libMaster", "不同意授权");
			}
			
			// Clear the flag before calling initPermission again, or that call returns without
			// doing anything.
			requesting = false;
			initPermission(activity);

			break;
		}
	}
}
