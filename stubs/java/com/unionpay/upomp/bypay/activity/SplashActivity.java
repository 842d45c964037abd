/*
 * Stand-in for the UnionPay UPOMP plug-in's entry screen (the plug-in is not shipped): the cashier
 * starts it for a result. With no plug-in to pay through, it closes at once as cancelled and stores
 * no pay result, so the cashier reads the payment as not done.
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
