/*
 * Static check for status codes that carry no value.
 */
package com.fentenix.utils;

public class ResultCodeUtil {

	/** 第三方返回的状态码为空（null、空串或只有空白） */
	public static boolean isEmpty(String code) {
		return code == null || code.trim().length() == 0;
	}
}
