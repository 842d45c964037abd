/*
 * Reads the app's own versionName from the package manager and returns empty text when it is
 * missing or null.
 */
package com.fentenix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

	/** 应用的 versionName；取不到时为空串 */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			// Logged and mapped to empty text, the same result as a null versionName.
			LogUtil.e("app version not found " + e);
			return "";
		}
	}
}
