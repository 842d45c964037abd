package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

/**
 * The account pages' checks of a typed account name or password, and the password field's style.
 */
public final class UserAccountLogin {

	private UserAccountLogin() {
	}

	/**
	 * The trimmed text must be 6 to 16 characters long; the first failure is shown as a toast.
	 */
	public static boolean checkAccountValid(Activity activity, EditText editText, boolean isAccount) {
		String text = editText.getText().toString().trim();
		String prefix = isAccount ? "pay_account_" : "pay_pwd_";
		String failure = null;
		if (TextUtils.isEmpty(text)) {
			failure = prefix + "null_50";
		} else if (text.length() < 6) {
			failure = prefix + "length_less_6_50";
		} else if (text.length() > 16) {
			failure = prefix + "length_more_32_50";
		}
		if (failure != null) {
			Toast.makeText(activity, ResourceUtils.getString(failure), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** After a change to inputType, the text keeps the normal font (a password type turns it monospace). */
	public static void setEditTextTextStyle(EditText editText, int inputType) {
		editText.setTypeface(Typeface.DEFAULT);
	}
}
