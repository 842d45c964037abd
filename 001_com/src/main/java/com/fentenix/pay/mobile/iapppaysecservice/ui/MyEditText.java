package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.widget.EditText;

/**
 * The password field of the account pages.
 */
public class MyEditText extends EditText {
	public MyEditText(Context context) {
		super(context);
	}
}
