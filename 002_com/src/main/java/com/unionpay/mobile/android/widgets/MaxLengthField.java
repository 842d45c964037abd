/*
 * Text field whose length cap comes from the JSON "maxLength" key, defaulting to 23; an input
 * filter enforces the cap and isValid checks it again.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;

import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

//  有最大长度限制的文本框
public final class MaxLengthField extends FormField {

	private int maxLength = 0;

	public MaxLengthField(Context context, int screenWidth, JSONObject jsonObject) {
		super(context, screenWidth, jsonObject, 1022);

		String lenGetstr = JsonUtil.getString(jsonObject, "maxLength");
		/**
		 * 如果没有指定最大长度,则默认为23
		 */
		if ((null != lenGetstr) && (lenGetstr.length() > 0)) {
			// A non-numeric value makes parseInt throw NumberFormatException.
			maxLength = Integer.parseInt(lenGetstr);
		} else {
			maxLength = 23;
		}
		
		input.setFilter(new InputFilter.LengthFilter(maxLength));
	}

	public final boolean isValid() {
		if (readOnly) {
			return true;
		}

		// Any length up to the cap passes, including empty text; read-only fields always pass.
		if (maxLength >= getText().length()) {
			return true;
		} else {
			return false;
		}
	}
}
