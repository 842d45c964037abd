package com.fentenix.pay.mobile.iapppaysecservice.creditcard;

import android.content.Intent;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayLauncher;
import com.fentenix.pay.mobile.iapppaysecservice.pay.PayResultQuerier;
import com.fentenix.pay.mobile.model2.PayInfoResponse;
import com.fentenix.pay.mobile.request.ExchangePayRequest;
import com.fentenix.pay.mobile.ui.util.StatisticsReporter;
import com.dallanex.quickpay.UmpPayInfoBean;
import com.dallanex.quickpay.DallanexActivity;
import com.dallanex.quickpay.DallanexQuickPay;

/**
 * Starts an exchange-pay request, then hands the returned payInfo to DallanexQuickPay, using request
 * code 889 for a new card and 888 for a bound one.
 */
public class CreditCardPay {
	private String orderId;
	private String subject;
	private String bindToken;
	private int payType;
	private PayActivity payActivity;
	/**
	 * Static, so it is shared by every instance. pay() sets it before the request is sent, so it
	 * reflects the most recent call.
	 */
	public static boolean isNewCard = false;
	public static String lastBindToken;
	
	public CreditCardPay(
			PayActivity payActivity,
			String orderId,
			String subject,
			String bindToken,
			int payType,
			int chargeAmount) {
		
		this.payActivity = payActivity;
		this.orderId = orderId;
		this.subject = subject;
		this.bindToken = bindToken;
		this.payType = payType;
		// The amount is stored on the shared activity, not on this object, so a later
		// CreditCardPay overwrites it.
		payActivity.chargeAmount = chargeAmount;
	}
	
	public final void pay() {
		ExchangePayRequest request = new ExchangePayRequest();
		// A null bindToken selects the new-card path. Only that path sets denomination, and only
		// the other path sets feeId and oldPayTransId.
		if(bindToken == null) {
			isNewCard = true;
			request.transId = subject;
			request.denomination = payType;
		} else {
			request.transId = subject;
			request.feeId = bindToken;
			request.oldPayTransId = PayResultQuerier.errorMessage;
			isNewCard = false;
		}
		request.fee = payType;
		request.orderDesc = orderId;
		request.payAccount = 16;
		PayLauncher payLauncher = new PayLauncher();
		payLauncher.startPay(payActivity, request, new PayCallback() {

			@Override
			public final void PCallBack(Object o) {
				// The callback object must be a PayInfoResponse; any other type throws
				// ClassCastException here. retCode is reported before Dallanex is started.
				PayInfoResponse response = (PayInfoResponse) o;
				StatisticsReporter.reportEventCode("creditcardpay_interface", response.retCode+"");
				Intent intent = new Intent();
				intent.putExtra("tradNo", response.payInfo);
				intent.putExtra("payType", 1);
				intent.setClass(payActivity.mActivity, DallanexActivity.class);
				UmpPayInfoBean payInfoBean = new UmpPayInfoBean();
				// request code 889 for a new card, 888 for a bound card
				if(bindToken == null)
					DallanexQuickPay.requestPayWithBind(
							payActivity.mActivity,
							response.payInfo,
							"",
							"1",
							null,
							payInfoBean,
							889);
				else{
					// Static and written only on the bound-card path, so after a new-card pay it
					// still holds the previous value.
					lastBindToken=response.payTransId;
					DallanexQuickPay.requestPayWithBind(
							payActivity.mActivity,
							response.payInfo,
							"",
							"1",
							null,
							payInfoBean,
							888);
				}
				// Runs as soon as requestPayWithBind returns, not when the payment completes.
				onPayFinished();
			}
		});
	}
	
	/**
	 * Called after the bind pay request has been started.
	 */
	public void onPayFinished() {
		
	}
}
