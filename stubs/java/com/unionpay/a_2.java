/*
 * Stand-in for the UnionPay plug-in's obfuscated launcher (the vendor jar is not shipped): like
 * UPPayAssistEx.startPayByJAR it opens the given plug-in Activity for result 10 with the tn and the
 * mode; the plug-in answers "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class a_2 {

	public static void a(Activity activity, Class<?> payActivity, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
	}

	/** The form with the merchant's extra data, which the plug-in passes back untouched. */
	public static void a(Activity activity, Class<?> payActivity, String tn, String mode, String extra) {
		a(activity, payActivity, tn, mode);
	}
}
