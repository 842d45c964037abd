/*
 * Stand-in for the AppChina user SDK's account manager (the vendor jar is not shipped). Sign-in is a
 * service this project does not rebuild: no login screen opens and no callback fires, so the
 * cashier stays as it was.
 */
package com.appchina.usersdk;

import android.app.Activity;
import android.util.Log;

public class AccountManager {

	public static void openYYHLoginActivity(Activity activity, int flag, CallBackListener listener) {
		Log.i("AccountManager", "AppChina sign-in is not available in this build");
	}
}
