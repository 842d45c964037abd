/*
 * Stand-in for the UnionPay UPOMP plug-in's card entry screen (the plug-in is not shipped): the
 * card number field that the card number watcher formats, and whether the number is complete.
 */
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

public class PayItActivity extends Activity {

	private static EditText cardEditText;
	/** Set once the card number is long enough to go on. */
	public boolean inputReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cardEditText = new EditText(this);
		setContentView(cardEditText);
	}

	public static EditText getCardEditText() {
		return cardEditText;
	}
}
