/*
 * Bridges the SMS code dialog back to the payment task. A confirmed code is passed, together with
 * the task's stored card info, to the task's payment handler. Cancelling closes and clears the
 * task's dialog and reports the cancel through the task's callback.
 */
package com.fentenix.fastpay.task.plugin.zenbevio;

import com.fentenix.fastpay.ui.SmsCodeCallback;

final class SmsVerifyListener implements SmsCodeCallback {

	final ZenbevioPayTask task;
	
	SmsVerifyListener(ZenbevioPayTask task) {
		this.task = task;
	}
	
	@Override
	public void onSmsCodeConfirmed(String smsCode) {
		new StringBuilder("连连一键支付短信验证成功").append(task.cardInfo.getCard_type()).toString();
		task.paymentHandler.pay(task.cardInfo, smsCode);
	}

	@Override
	public void onSmsCancelled() {
		// 关闭对话框
		if(task.dialog != null) {
			task.dialog.dismiss();
			task.dialog = null;
		}
		new StringBuilder("连连一键支付短信验证取消").append(task.cardInfo.getCard_type()).toString();
		task.callback.onCancel();
	}

}
