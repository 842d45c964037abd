/*
 * Holds one app result callback in a static field; each setCallback replaces the previous one.
 */
package com.fentenix.interfaces.callback;

/** 保存本次支付的结果回调 */
public class CallbackUtil {

	private static IPayResultCallback callback;

	public static void setCallback(IPayResultCallback payResultCallback) {
		callback = payResultCallback;
	}

	public static IPayResultCallback getCallback() {
		return callback;
	}
}
