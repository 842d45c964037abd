/*
 * Masked password field that passes validation whenever it holds at least one character.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

// 必须填写的密码文本框
public final class RequiredTextField extends FormField {

	public RequiredTextField(Context context, int screenWidth, JSONObject jsonObject) {
		super(context, screenWidth, jsonObject, 1021);
		
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public final boolean isValid() {
		String text = getText();

		// Unlike the other fields, readOnly is not consulted here, and whitespace counts as
		// content.
		if ((null == text) || (text.length() <= 0)) {
			return false;
		}
		return true;
	}
}
