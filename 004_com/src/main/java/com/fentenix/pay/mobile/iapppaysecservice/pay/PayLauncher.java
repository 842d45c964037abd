/*
 * Starts a payment request through the PayManager singleton, choosing the response handler by the
 * request's static type. RefundRequest gets PayingCallback, PayByCardRequest gets
 * ShenzhoufuPayCallback, and ExchangePayRequest gets HandlingCallback. Each handler receives this
 * launcher, the caller's PayCallback, the PayActivity and a waiting text looked up from resources.
 */
package com.fentenix.pay.mobile.iapppaysecservice.pay;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.request.ExchangePayRequest;
import com.fentenix.pay.mobile.request.PayByCardRequest;
import com.fentenix.pay.mobile.request.RefundRequest;

public final class PayLauncher {
	
	public final void startPay(PayActivity payActivity,RefundRequest request,PayCallback payCallback) {
		PayManager payManager=PayManager.getInstance();
		// init with the activity comes before getString, as it does before every resource lookup
		// in these files; the text found is passed on as the handler's wait message.
		ResourceHelper.init(payActivity.mActivity);
		PayingCallback paycb=new PayingCallback(this, payActivity.mActivity, ResourceHelper.getString("pay_paying"), payCallback, payActivity);
		payManager.send(payActivity, request, paycb);
	}
	
	public final void startPay(PayActivity payActivity, PayByCardRequest request,PayCallback payCallback) {
		PayManager payManager=PayManager.getInstance();
		ResourceHelper.init(payActivity.mActivity);
		ShenzhoufuPayCallback paycb=new ShenzhoufuPayCallback(this, payActivity.mActivity, ResourceHelper.getString("pay_shenzhoufu_paying"), payCallback, payActivity);
		payManager.send(payActivity, request, paycb);
	}
	
	public final void startPay(PayActivity payActivity, ExchangePayRequest request,PayCallback payCallback) {
		PayManager payManager=PayManager.getInstance();
		ResourceHelper.init(payActivity.mActivity);
		HandlingCallback paycb=new HandlingCallback(this, payActivity.mActivity, ResourceHelper.getString("pay_handling"), payCallback, payActivity);
		payManager.send(payActivity, request, paycb);
	}

}
