/*
 * Stand-in for the UnionPay UPOMP plug-in's utilities (the plug-in is not shipped): the resource
 * lookup by name in the plug-in's context, the keyboard on screen, and the user-activity mark the
 * plug-in's session timeout reads.
 */
package com.unionpay.upomp.bypay.util;

import android.app.Dialog;
import android.content.Context;

public final class Utils {

	public static Context resourceContext;
	public static Dialog currentKeyboard;
	/** When the user last touched a plug-in screen. */
	public static long lastUserAction;

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void onUserAction() {
		lastUserAction = System.currentTimeMillis();
	}

	/** The host app's package, which the plug-in's screens are started in. */
	public static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
