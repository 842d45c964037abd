/*
 * Stand-in for the WeChat pay plug-in core's context holder (the plug-in is not shipped): the
 * application context the plug-in's helpers read.
 */
package com.bramelio.plugin.core;

import android.content.Context;

public final class ContextHolder {

	private static Context context;

	public static void setContext(Context value) {
		context = value.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
