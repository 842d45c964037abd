/*
 * Handles the pay button in the SMS dialog. An empty code shows a toast and refocuses the input;
 * otherwise the entered code goes to the controller's callback, which in the payment flow starts
 * the payment.
 */
package com.fentenix.fastpay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SmsSubmitClickListener implements android.view.View.OnClickListener {

	final SmsCodeController owner;
	
	SmsSubmitClickListener(SmsCodeController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String smsCode = owner.smsCodeInput.getText().toString();
		if(TextUtils.isEmpty(smsCode)) {
			Toast.makeText(owner.activity, "请输入验证码", Toast.LENGTH_LONG).show();
			owner.smsCodeInput.requestFocus();
			return;
		}
		owner.callback.onSmsCodeConfirmed(smsCode);
	}

}
