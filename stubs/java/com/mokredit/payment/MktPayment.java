/*
 * Stand-in for the mo9 payment plug-in's screen (the vendor SDK is not shipped). It does not pay:
 * it closes at once with result code 0, which the plug-in uses for "the user cancelled"; only a
 * test's own call (paid) has it close with 10, the plug-in's "paid".
 */
package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;

public class MktPayment extends Activity {

	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(paid ? 10 : 0);
		finish();
	}
}
