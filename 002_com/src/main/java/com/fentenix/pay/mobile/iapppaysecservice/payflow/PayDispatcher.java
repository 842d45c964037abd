/*
 * Each entry point pairs one PayManager send call with a matching listener from this package and a
 * progress message looked up by resource key, then returns at once. The listener later hands a
 * successful response to the supplied PayCallback or shows an error dialog. No state is kept
 * between calls.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payflow;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.request.AccountCheckRequest;
import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.fentenix.pay.mobile.request.TradeRequest;

public final class PayDispatcher {
	/**
	 * For this path, success means return code 0 or 106, as PayDetailListener decides.
	 */
	public final void pay(PayActivity payActivity,TradeRequest mTradeRequest,PayCallback paymentCallback) {
		PayManager.getInstance().sendAccountDetail(payActivity, mTradeRequest, new PayDetailListener(payActivity.mActivity, ResourceHelper.getInstance(payActivity.mActivity).getString("pay_paying"),paymentCallback,payActivity));
	}
	
	public final void payShenzhoufu(PayActivity payActivity,AccountCheckRequest accountCheckRequest,PayCallback paymentCallback) {
		PayManager.getInstance().sendAccountCheck(payActivity, accountCheckRequest, new PayShenzhoufuListener(payActivity.mActivity, ResourceHelper.getInstance(payActivity.mActivity).getString("pay_shenzhoufu_paying"),paymentCallback,payActivity));
	}
	
	public final void payHandling(PayActivity payActivity,PayOrderRequest mPayOrderRequest,PayCallback paymentCallback) {
		PayManager.getInstance().sendAccountBind(payActivity, mPayOrderRequest, new PayHandlingListener(payActivity.mActivity, ResourceHelper.getInstance(payActivity.mActivity).getString("pay_handling"),paymentCallback,payActivity));
	}

}
