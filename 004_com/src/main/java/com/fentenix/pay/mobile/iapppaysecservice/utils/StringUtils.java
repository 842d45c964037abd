package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 操作字符串类
 * 
 */
public final class StringUtils {
	/** 字符表 */
	private static String charTable = "*abcdefghijklmnopqrstuvwxyz0123456789@";

	/**
	 * 判断字符串是否为空
	 * 
	 * @param string
	 *            字符串
	 * @return boolean true-空，false-非空
	 */
	public static boolean isEmpty(String string) {

		if (string == null || "".equals(string)) {
			return true;
		}

		return false;
	}

}
