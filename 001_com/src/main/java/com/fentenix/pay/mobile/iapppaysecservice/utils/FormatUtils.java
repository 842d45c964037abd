/*
 * Static string helpers with no shared state: blank checks, current-time stamps, cent amounts
 * shown in yuan with trailing zeros trimmed, an HTML font-colour wrapper and the last four
 * characters of a card number.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class FormatUtils
{
	/**
	 * 检查字符串是否为空或只含空白
	 * 
	 * @param s 字符串
	 * @return 为空返回true, 否则false
	 */
	public static boolean isBlank(String s)
	{
		return (s == null) || (s.trim().length() <= 0);
	}
	
	/**
	 * 将当前时间转为按小时格式的时间戳
	 * 
	 * @return String 当前时间转换为按小时进行格式化后的时间戳
	 */
	public static String getHourTimestamp()
	{
		// Ten digits of year, month, day and hour, where "hh" is the 12-hour clock field.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhh");
		String s = sdf.format(new Date());
		return s;
	}
	
	/**
	 * 分转为元
	 * @param cent 金额，单位为分
	 * @param priceCurrency 货币单位，可为空
	 * @return 转换为元后的金额字符串
	 */
	public static String formatAmount(int cent, String priceCurrency) {
		// E.g. 150 gives "1.50", trimmed to "1.5"; 100 gives "1.00", trimmed to "1"; a currency,
		// if given, follows after a space.
		double result = (double) (cent * 1.00D / 100.0D);
		String amount = String.format("%2.2f", new Object[] { Double.valueOf(result) });

		if (amount.endsWith("00"))
			amount = amount.substring(0, amount.length() - 3);
		else if (amount.endsWith("0")) {
			amount = amount.substring(0, amount.length() - 1);
		}
		if (TextUtils.isEmpty(priceCurrency))
			return amount;
		amount = amount + " " + priceCurrency;
		return amount;
	}
	
	/**
	 * 去掉金额后面的0，例如1.00修改为1
	 *
	 * @param price 金额
	 * @return 去除后面0的金额
	 */
	public static String stripTrailingZeros(String price) {
		String value = price;
		// Only strings holding a dot are trimmed, so "100" stays whole while "1.50" gives "1.5"
		// and "1.00" gives "1".
		if ((!TextUtils.isEmpty(price)) && (value.indexOf(".") != -1)) {
			while (value.endsWith("0")) {
				value = value.substring(0, value.length() - 1);
			}
			if (value.endsWith("."))
				value = value.substring(0, value.length() - 1);
		}

		return value;
	}

	/**
	 * 获取当前日期
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(new Date());
		return dateString;
	}
	
	
	public static String highlight(String t) {
		return "<Font color=\"#ff6600\">" + t + "</Font>";
	}

	
	/**
	 * 得到银行卡后四位
	 */
	public static String getLastFour(String number)
	{
		// Shorter numbers come back unchanged.
		if (number.length() <= 4)
			return number;
		return number.substring(number.length() - 4);
	}

	
}
