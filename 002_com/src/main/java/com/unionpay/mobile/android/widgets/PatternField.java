/*
 * Text field validated against the regexp from its JSON, or by length when no pattern is given.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

// 按照正则规则进行验证的文本域
public final class PatternField extends FormField {
	public PatternField(Context context, int screenWidth, JSONObject jsonObject) {
		super(context, screenWidth, jsonObject, 1020);
	}

	public final boolean isValid() {
		if (readOnly) {
			return true;
		}
		
		String text = (getText() != null) ? getText() : "";
		if ((regexp != null) && (regexp.length() > 0)) {
			// String.matches needs the whole text to match, not just a substring.
			if (!text.matches(regexp)) {
				return false;
			} else {
				return true;
			}
		} else {
			// Without a pattern, 1 to 64 characters pass.
			if ((text.length() > 0) && (text.length() <= 64)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
