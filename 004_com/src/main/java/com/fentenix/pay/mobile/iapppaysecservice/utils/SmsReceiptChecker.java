/*
 * Checks the SMS inbox for a message, received within a time window, whose sender matches the
 * configured number and whose body matches the configured regex. The constructor compiles the
 * pattern once. checkReceived queries the inbox content provider for the window and scans rows
 * until the first match, logging each row through LogUtil.debug.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SMS接收监测器
 * 
 * 
 */
public final class SmsReceiptChecker {

	/**
	 * @param activity     读取收件箱所用的 Activity
	 * @param regex        要匹配的短信内容（正则）
	 * @param phoneNumber  短信的发送号码
	 */
	public SmsReceiptChecker(Activity activity, String regex, String phoneNumber) {
		this.activity = activity;
		// A null regex becomes an empty pattern, which find matches in any body.
		this.pattern = Pattern.compile(regex == null ? "" : regex);
		// A null number becomes "", and "".startsWith(addr) is true only for an empty address.
		this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
	}

	/**
	 * 监测是否接收到短信
	 * 
	 * @param start
	 *            开始时间
	 * @param end
	 *            结束时间
	 * @return 1-已接收到匹配的短信，-1-未接收到
	 */
	public final int checkReceived(Date start, Date end) {
		try {
			// The loop reads these columns by position: 0 is date, 1 is address, 2 is body.
			String[] projection = new String[] { "date", "address ", "body" };

			// The bounds are inclusive and in milliseconds. Times 1000 and 5000 give "date >= 1000
			// and date <= 5000".
			String selection = "date >= " + start.getTime() + " and date <= " + end.getTime();

			LogUtil.debug("startDate: " + start.toString() + " long:" + start.getTime());
			LogUtil.debug("endDate: " + end.toString() + " long:" + end.getTime());

			ContentResolver contentResolver = activity.getContentResolver();

			// A null cursor, or any other exception, lands in the catch and the method returns -1.
			Cursor cursor = contentResolver.query(inboxUri, projection, selection, null, null);
			cursor.moveToFirst();
			int smsCount = cursor.getCount();

			LogUtil.debug("count: " + smsCount);

			if (smsCount > 0) {
				// 获取短信内容集合
				cursor.moveToFirst();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				while (!cursor.isAfterLast()) {
					String addr = cursor.getString(1); // 获取短信提交者信息
					long date = cursor.getLong(0); // 短信时间
					String body = cursor.getString(2);

					LogUtil.debug("dateFormat :" + dateFormat.format(new Date(date)));

					LogUtil.debug("date: " + date + " addr: " + addr + " body: " + body);

					// The configured number must start with the sender address. With number
					// "12345678", the address "1234" passes and "5678" fails. A null address
					// throws and ends the scan with -1.
					if (phoneNumber.startsWith(addr) && body != null) {
						if (!TextUtils.isEmpty(body)) {
							Matcher matcher = pattern.matcher(body);
							// find searches anywhere in the body rather than requiring a whole
							// match, and the first hit returns at once.
							if (matcher.find()) {
								LogUtil.debug("success");
								return 1;
							}
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogUtil.debug(e.toString());
		}

		LogUtil.debug("unreceive");
		// Reached when no row matched, when the window was empty, or after an exception.
		return -1;
	}

	private Pattern pattern; // 正则匹配器
	private String phoneNumber; // 发送至电话

	private static final Uri inboxUri = Uri.parse("content://sms/inbox");

	private Activity activity;

}
