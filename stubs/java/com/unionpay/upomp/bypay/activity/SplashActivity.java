/*
 * Stand-in for the UnionPay UPOMP plug-in's start screen (the plug-in is not shipped). It does not
 * pay: it closes at once as cancelled and leaves no pay result, so the cashier reports the payment
 * as not made.
 */
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
