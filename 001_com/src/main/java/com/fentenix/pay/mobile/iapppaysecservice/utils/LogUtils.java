package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * LogUtil 的别名，另加 error
 */
public final class LogUtils extends LogUtil {

	public static void error(String tag, String msg) {
		log(tag, "error", msg);
	}
}
