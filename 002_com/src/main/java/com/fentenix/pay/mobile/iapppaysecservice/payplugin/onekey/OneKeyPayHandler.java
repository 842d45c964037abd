package com.fentenix.pay.mobile.iapppaysecservice.payplugin.onekey;

import android.text.TextUtils;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.request.PayOrderRequest;

/**
 * One-key bank-card pay (pay type 21): orders the payment with the bound card's bind id, then
 * hands the order to one-click pay. onAfterHandler(null, null) means paid; otherwise it gets the
 * failure message and the transaction id.
 */
public abstract class OneKeyPayHandler {
	static final int PAY_ACCOUNT = 21;

	private final PayActivity activity;
	private final String desc;
	private final String transId;
	private final String payType;
	private final int price;

	public OneKeyPayHandler(PayActivity activity, String desc, String transId, String payType, int price,
			int amount) {
		this.activity = activity;
		this.desc = desc;
		this.transId = transId;
		this.payType = payType;
		this.price = price;
		this.activity.chargeAmount = amount;
	}

	public abstract void onAfterHandler(String payInfo, String payTypeInfo);

	public void handler() {
		PayOrderRequest request = new PayOrderRequest();
		request.transId = transId;
		request.payType = payType;
		request.oldPayTransId = PayQueryController.lastOrderId;
		request.denomination = price;
		request.extraType = price;
		request.orderDesc = desc;
		request.payAccount = PAY_ACCOUNT;
		request.payAccountInfo = activity.fastpay_bindID;
		payOneClick(activity, request, this);
	}

	/** Orders the payment, then runs one-click pay on the order the server made. */
	public static void payOneClick(final PayActivity activity, PayOrderRequest request, final OneKeyPayHandler handler) {
		new PayDispatcher().payHandling(activity, request, new PayCallback() {
			public void PCallBack(Object obj) {
				final PayResponse response = (PayResponse) obj;
				activity.fastPayTransId = response.transId;
				String order = TextUtils.isEmpty(response.payData) ? response.payTransId : response.payData;
				Logger.log("OneKeyPayHandler", "payOneClick()", "one-click order " + order);
				new PayUtil().pay(activity.mActivity, order, new IPayCallBack() {
					public void paysucess() {
						handler.onAfterHandler(null, null);
					}

					public void payfailed(int code, String message) {
						handler.onAfterHandler(message, response.transId);
					}

					public void paycancel() {
						handler.onAfterHandler("cancel", response.transId);
					}
				});
			}
		});
	}
}
