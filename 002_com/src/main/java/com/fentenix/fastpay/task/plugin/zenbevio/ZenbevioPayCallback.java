/*
 * Receives the payment SDK's lifecycle events for one order and drives the owning ZenbevioPayTask
 * through its shared fields. Init success stores the payment handler and the SMS requirement on
 * the task, builds the CardInfo from the PayTaskCallback's card fields and calls task.startPay.
 * Pay success or failure closes the SMS dialog and reports to the task's callback. SMS send events
 * show and dismiss a progress dialog and update the SMS dialog. These later events read
 * task.cardInfo and task.dialog, which are set during init success and startPay.
 */
package com.fentenix.fastpay.task.plugin.zenbevio;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fentenix.fastpay.exception.PayRuntimeException;
import com.fentenix.fastpay.task.model.order.PayRequestInfo;
import com.fentenix.fastpay.task.model.order.PayTaskCallback;
import com.zenbevio.pay.sdk.PaymentCallBack;
import com.zenbevio.pay.sdk.PaymentHandler;
import com.zenbevio.pay.sdk.model.CardInfo;

import org.json.JSONObject;

final class ZenbevioPayCallback implements PaymentCallBack {
	final ZenbevioPayTask task;
	final String orderId;
	final PayRequestInfo userInfo;
	final String payTime;
	final Integer amount;
	final PayTaskCallback paymentCallback;
	final Activity context;
	
	ZenbevioPayCallback(ZenbevioPayTask task, String orderId, PayRequestInfo userInfo, String orderTime, Integer amount,PayTaskCallback paymentCallback, Activity context) {
		this.task = task;
		this.orderId = orderId;
		this.userInfo = userInfo;
		this.payTime = orderTime;
		this.amount = amount;
		this.paymentCallback = paymentCallback;
		this.context = context;
	}
	
	@Override
	public void onInit() {
		// nothing on init
	}

	@Override
	public void onInitFail(String resultCode, String errorMsg) {
		new StringBuilder("连连初始化失败").append(resultCode).append(errorMsg).toString();
		PayRuntimeException t = new PayRuntimeException(errorMsg);
		task.callback.onFail(errorMsg);
	}

	@Override
	public void onInitSuccess(PaymentHandler paymentHandler, boolean checkMobile) {
		task.needSmsVerify = checkMobile;
		task.paymentHandler = paymentHandler;
		
		// 保存银行卡的对象
		CardInfo cardInfo = new CardInfo();
		String cardType;
		// Maps the caller's card type to the SDK's: "1" becomes "0", and every other value,
		// including "0", becomes "1".
		if(paymentCallback.cardType.equals("1")) {
			cardType = "0";
		} else {
			cardType = "1";
		}
		cardInfo.setCard_type(cardType);
		cardInfo.setCard_no(paymentCallback.cardNo);
		cardInfo.setBind_mob(paymentCallback.bindMobile);
		cardInfo.setAgreementno(userInfo.agreementNo);
		task.cardInfo = cardInfo;
		
		// startPay reads needSmsVerify, paymentHandler and cardInfo, so the three assignments
		// above have to come before this call.
		task.startPay();
	}

	@Override
	public void onPay() {
		// ignore on pay
	}

	@Override
	public void onPayFail(String resultCode, String errorMsg) {

		new StringBuilder("连连支付失败 : ").append(resultCode).append(errorMsg).toString();
		
		// 关闭对话框
		if(task.dialog != null) {
			task.dialog.dismiss();
			task.dialog = null;
		}

		task.callback.onPayFail(errorMsg);
	}

	@Override
	public void onPaySuccess(JSONObject arg0) {
		new StringBuilder("连连支付成功 : ").append(arg0.toString()).toString();
		
		// 关闭对话框
		if(task.dialog != null) {
			task.dialog.dismiss();
			task.dialog = null;
		}
		
		// 回调用户的接口
		task.callback.onSuccess(task.payOrder.getNo_order());
	}

	@Override
	public void onSendSms() {
		// The progress dialog stays up until onSendSmsSuccess or onSendSmsFail dismisses it.
		task.progressDialog = ProgressDialog.show(context, "", "正在下发短信");
	}

	@Override
	public void onSendSmsFail(String resultCode, String errorMsg) {
		new StringBuilder("连连下发短信失败 ").append(resultCode).append(errorMsg).toString();
		if(task.progressDialog != null) {
			task.progressDialog.dismiss();
		}
		// task.dialog is assigned only in startPay, when SMS verification is needed.
		task.dialog.reset();
	}

	@Override
	public void onSendSmsSuccess() {
		new StringBuilder("连连下发短信成功 ").append(task.cardInfo.getBind_mob()).toString();
		if(task.progressDialog != null) {
			task.progressDialog.dismiss();
		}
		// Shows the sent toast and starts the 60-second lock on the resend button.
		task.dialog.showSentTip();
	}
}
