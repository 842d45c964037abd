package com.dallanex.quickpay.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 订单号生成器
 */
public final class OrderIdGenerator {

	/**
	 * Reassigned on every terminalPart call.
	 */
	private static String sCachedId = null;

	/**
	 * @Title: leftPad
	 * @Description: 左填充
	 * @param aString
	 * @param len
	 * @return String
	 */
	private static String leftPad(String aString, int len) {
		// null gives len zeros; strings of len or more come back unchanged.
		if (aString == null) {
			String ret = "";
			for (int i = 0; i < len; i++) {
				ret = ret + "0";
			}
			return ret;
		}
		if (aString.length() < len) {
			int strLen = aString.length();
			for (int i = 0; i < len - strLen; i++) {
				aString = "0" + aString;
			}
			return aString;
		}
		return aString;
	}

	/**
	 * @Title: encodeSixChars
	 * @Description: 获取6位(36进制)
	 * @param value
	 * @return String
	 */
	private static String encodeSixChars(int value) {
		// Example: 1295 encodes to "ZZ" and is padded to "0000ZZ".
		return leftPad(encodeBase36(value), 6);
	}

	/**
	 * @Title: encodeBase36
	 * @Description: 将10进制编码成36进制
	 * @param random
	 * @return String
	 */
	private static String encodeBase36(int random) {
		// encodeRadix returns "" for 0, so 0 is handled here.
		if (random == 0) {
			return "0";
		}
		return encodeRadix(random, 36);
	}

	/**
	 * @Title: encodeRadix
	 * @Description: 获取基数
	 * @param value
	 * @param radix
	 * @return String
	 */
	private static String encodeRadix(int value, int radix) {
		String samplestr = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		if (value == 0) {
			return "";
		}
		// Builds the most significant digit first; value must be non-negative.
		return encodeRadix(value / radix, radix) + samplestr.charAt(value % radix);
	}

	/**
	 * @Title: timePart
	 * @Description: 获取时间部分
	 * @return String
	 */
	private static String timePart() {
		try {
			long currenttime = System.currentTimeMillis();
			DateFormat dfTime = new SimpleDateFormat("HHmmssSSS");
			Date d = new Date();
			String curTime = dfTime.format(d);
			// "HHmmssSSS" is at most 235959999, which fits an int and needs at most six base-36
			// chars.
			String timePart = encodeSixChars(Integer.parseInt(curTime));
			return timePart;
		} catch (Exception e) {
			e.printStackTrace();
			return "000000";
		}
	}

	/**
	 * @Title: terminalPart
	 * @Description: 获取终端号后10位
	 * @param context
	 * @return String
	 */
	private static String terminalPart(Context context) {
		// The loop runs at most once: it breaks on a stored id of 10+ chars or returns the random
		// fallback.
		do {
			sCachedId = new ConfigStore(context).getString("terminalId");
			if (!TextUtils.isEmpty(sCachedId)) {
				if (sCachedId.length() >= 10) {
					break;
				}
			}

			Random rand = new Random();
			StringBuffer terminalRand = new StringBuffer(4);
			for (int i = 0; i < 4; i++) {
				char r = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
						.charAt(rand.nextInt(36));
				terminalRand.append(r);
			}
			// The fallback is "ZZZ" plus four random base-36 chars, 7 chars like the stored-id
			// path.
			return "ZZZ" + terminalRand.toString();
		} while (true);

		// The last ten chars must be decimal digits or parseLong throws; 9999999999 needs at most
		// 7 base-36 chars.
		sCachedId = sCachedId.substring(sCachedId.length() - 10, sCachedId.length());
		sCachedId = encodeRadixLong(Long.valueOf(Long.parseLong(sCachedId)), 36);
		sCachedId = leftPad(sCachedId, 7);
		return sCachedId;
	}

	/**
	 * @Title: encodeRadixLong
	 * @Description: 获取基数
	 * @param dec
	 * @param radix
	 * @return String
	 */
	private static String encodeRadixLong(Long dec, int radix) {
		String samplestr = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		if (dec.longValue() == 0L) {
			return "";
		}
		return encodeRadixLong(Long.valueOf(dec.longValue() / radix), radix)
				+ samplestr.charAt((int) (dec.longValue() % radix));
	}

	/**
	 * @Title: monthDayPart
	 * @Description: 获取月份和日期
	 * @return String
	 */
	private static String monthDayPart() {
		try {
			DateFormat dfTime = new SimpleDateFormat("MMdd");
			Date d = new Date();
			String curDate = dfTime.format(d);
			// MMdd runs from 0101 to 1231, which encodes to "2T" through "Y7".
			String datePart = encodeBase36(Integer.parseInt(curDate));
			if (datePart.length() < 2) {
				datePart = "0" + datePart;
			}
			return datePart;
		} catch (Exception e) {
			e.printStackTrace();
			return "00";
		}
	}

	/**
	 * @Title: generateId
	 * @Description: 生成交易号
	 * @param context
	 * @return String
	 */
	public static String generateId(Context context) {
		// Layout: "A", 2 date chars, 6 time chars and 7 terminal chars, 16 in all.
		StringBuffer sb = new StringBuffer();
		sb.append("A");
		sb.append(monthDayPart());
		sb.append(timePart());
		sb.append(terminalPart(context));
		return sb.toString();
	}
}
