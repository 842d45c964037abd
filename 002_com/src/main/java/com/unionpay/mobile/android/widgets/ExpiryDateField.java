/*
 * Four-digit numeric field for a card expiry entered as MMYY; its text is trimmed before use, and
 * it passes only if the month is 1 to 12 and the month/year is not earlier than the current one.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import java.util.Calendar;

import org.json.JSONObject;

//  信用卡有效期（4位, MMYY）
public final class ExpiryDateField extends FormField {

	public ExpiryDateField(Context context, int screenWidth, JSONObject jsonObject) {
		super(context, screenWidth, jsonObject, 1016);
		
		// 信用卡有效期编辑框；
		// 不超过4位，纯数字
		input.setFilter(new InputFilter.LengthFilter(4));
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * 返回去除首尾空白后的输入文本
	 */
	@Override
	public final String getText() {
		String text = input.getText();
		return text.trim();
	}

	/**
	 * 判断文本是否是有效的信用卡有效期
	 */
	public final boolean isValid() {
		boolean valid = false;
		String exDate = getText();

		if (4 == exDate.length()) {
			int m = 0;
			int y = 0;

			// The first two characters are the month and the last two the year, so "0327" gives m
			// 3 and y 27.
			m =  Integer.parseInt(exDate.substring(0, 2));
			y = Integer.parseInt(exDate.substring(2));

			// Both years are compared as two digits, and Calendar.MONTH counts from 0, hence the
			// +1. An expiry in the current year passes only from the current month onward.
			int yNow = Calendar.getInstance().get(Calendar.YEAR) % 100;
			int mNow = Calendar.getInstance().get(Calendar.MONTH) + 1;
			if ((m > 0) && (m <= 12) && (y > yNow || (y == yNow && m >= mNow))) {
				valid = true;
			}
		}

		return valid;
	}
}
