package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Tells whether a pay client app (Alipay, the Tenpay service) is installed, which decides
 * between its client path and its WAP path.
 */
public final class AlipayInstallChecker {

	/** A plain notice with an OK button (the demo's result and error messages). */
	public static void showAlert(Activity activity, String title, String message, Drawable icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static ProgressDialog showProgress(Context context, CharSequence message) {
		return ProgressDialog.show(context, null, message, false, true);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
