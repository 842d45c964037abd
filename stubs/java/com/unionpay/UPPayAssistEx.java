/*
 * Stand-in for UnionPay's UPPayAssistEx (the vendor jar is not shipped): startPayByJAR opens the given
 * plug-in Activity for a result, handing it the tn and the mode; the plug-in answers "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvide,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
