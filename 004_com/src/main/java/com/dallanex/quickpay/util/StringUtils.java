package com.dallanex.quickpay.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public final class StringUtils {
		
	/**
	 * 得到去掉chars中包含的字符子串
	 * @param original	原始字符串
	 * @param chars		需要去掉的字符串
	 * @return	去掉后的字符串
	 */
    public static String trimChars(final String original, final String chars) {
        // chars must be non-null; trimChars("--ab-", "-") gives "ab", and a string made only of
        // chars gives "".
        if (original == null) return null;
        int start, end;
        start = 0;
        end = original.length() - 1;
        while ((start <= end) && (chars.indexOf(original.charAt(start)) >= 0)) {
            start++;
        }
        while ((end >= start) && (chars.indexOf(original.charAt(end)) >= 0)) {
            end--;
        }
        return original.substring(start, end + 1);
    }
    
    /**
     * 空字符串转换
     * @param arg	待转换字符串
     * @return	转换后的字符串
     */
	public static String nullToEmpty(String arg) {
        if (arg == null)
            return "";
        else
            return arg;
    }
    
	/**
	 * 添加参数到字符串缓冲
	 * @param strBuffer		字符串缓冲
	 * @param paramName		参数名
	 * @param paramValue	参数值
	 */
	public static void appendParam(StringBuffer strBuffer, String paramName, String paramValue)
	{
		// Null or empty values are skipped; each pair ends in "&", so ("a", "1") appends "a=1&"
		// and the built string ends in "&".
		if (TextUtils.isEmpty(paramValue)) return;
		
		strBuffer.append(paramName);
		strBuffer.append("=");
		strBuffer.append(paramValue);
		strBuffer.append("&");
	}
}
