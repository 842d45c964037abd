package com.fentenix.pay.mobile.iapppaysecservice.payplugin.keyfastpay;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.onekey.OneKeyPayHandler;
import com.fentenix.pay.mobile.request.PayOrderRequest;

/**
 * Topping up the balance, or paying the rest of a price, with the bound bank card: like one-key
 * pay, without a fee id for a plain top-up.
 */
public abstract class KeyFastPayHandler extends OneKeyPayHandler {
	private final PayActivity activity;
	private final String desc;
	private final String transId;
	private final String feeId;
	private final int price;

	public KeyFastPayHandler(PayActivity activity, String desc, String transId, String feeId, int price,
			int amount) {
		super(activity, desc, transId, feeId, price, amount);
		this.activity = activity;
		this.desc = desc;
		this.transId = transId;
		this.feeId = feeId;
		this.price = price;
	}

	@Override
	public void handler() {
		PayOrderRequest request = new PayOrderRequest();
		request.transId = transId;
		request.denomination = price;
		if (feeId != null) {
			request.payType = feeId;
			request.oldPayTransId = PayQueryController.lastOrderId;
		}
		request.extraType = price;
		request.orderDesc = desc;
		request.payAccount = PAY_ACCOUNT;
		request.payAccountInfo = activity.fastpay_bindID;
		payOneClick(activity, request, this);
	}
}
