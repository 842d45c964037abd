/*
 * Stand-in for the UnionPay pay plug-in's Activity (the plug-in is not shipped): it takes the tn and
 * the mode and answers at once, like the plug-in does when the user backs out: "pay_result" = "cancel".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivityEx extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}
