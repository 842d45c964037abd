/*
 * Stand-in for the WeChat OpenSDK's API factory (the obfuscated vendor jar is not shipped).
 */
package com.b.a.b.g;

import android.content.Context;

public final class c {

	/** The API handle for an app id. */
	public static a_2 a(Context context, String appId) {
		return new a_2(appId);
	}

	/** The same, as the callback screen asks for it. */
	public static a_2 b(Context context, String appId) {
		return new a_2(appId);
	}
}
