package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether a pay client app (Alipay, the Tenpay service) is installed, which decides
 * between its client path and its WAP path.
 */
public final class AlipayInstallChecker {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
