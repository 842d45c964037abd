/*
 * Stand-in for the UnionPay UPOMP plug-in's session state (the plug-in is not shipped): the
 * plug-in's context and the secure keyboard's shift state.
 */
package com.unionpay.upomp.bypay.other;

import android.content.Context;

public final class SessionState {

	public static Context context;
	public static boolean upperCase;
}
