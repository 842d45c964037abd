/*
 * Sends a pay order through PayDispatcher. When the response carries payData, it is passed with
 * the uppay PayActivity class and "00" to com.unionpay.a_2.a. The constructor stores the order
 * details and sets chargeAmount. handler picks fields by feeId: null makes a charge order, with
 * price as denomination and the static isCharge set; otherwise feeId and the last order id are
 * sent. Empty payData shows a non-cancelable error dialog instead, and onAfterHandler is skipped.
 * Here onAfterHandler is a no-op that subclasses may override.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.nowpay;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.SingleButtonDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.PayOrderRequest;

/**
 * @desc 调用现在支付插件
 */
public abstract class NowPayHandler {
	private PayActivity activity;
	private String desc;
	private String transId;
	private String feeId;
	private int price;
	public static boolean isCharge = false;// 记录订单是否为充值订单

	public NowPayHandler(PayActivity activity, final String desc, final String transId,
			final String feeId, int price, int amount) {
		this.activity = activity;
		this.desc = desc;
		this.transId = transId;
		this.feeId = feeId;
		this.price = price;
		this.activity.chargeAmount = amount;
	}

	public void handler() {
		Logger.log("NowHandler", "handler()", "Entry now pay");
		final PayOrderRequest payRequest = new PayOrderRequest();
		if (feeId == null) {
			NowPayHandler.isCharge = true;
			payRequest.transId = transId;
			payRequest.denomination = price;
		} else {
			payRequest.transId = transId;
			payRequest.payType = feeId;
			payRequest.oldPayTransId = PayQueryController.lastOrderId;
			NowPayHandler.isCharge = false;
		}
		payRequest.extraType = price;
		payRequest.orderDesc = desc;
		payRequest.payAccount = 26;
		PayDispatcher pDispatcher = new PayDispatcher();
		pDispatcher.payHandling(activity, payRequest, new PayCallback() {

			public void PCallBack(Object obj) {
				PayResponse payResp = (PayResponse) obj;
				String sn = payResp.payData;
				Logger.log("NowHandler", "callNowPayPlugin()",
						"call NowPay Plugin,sn=" + sn);
				// TextUtils.isEmpty treats both null and "" as empty, so either leads to the error
				// dialog and nothing is launched.
				if (TextUtils.isEmpty(sn)) {
					ResourceHelper
							.getInstance(activity.mActivity);
					String msg = ResourceHelper.getString("pay_tenpay_err_data");
					showErrorDialog(msg);
				} else {
					// Stored only on success; on the error path nowTransId keeps its earlier
					// value.
					activity.nowTransId = payResp.transId;
					com.unionpay.a_2.a(activity.mActivity,
							com.unionpay.uppay.PayActivity.class, sn, "00");
					onAfterHandler(null, null);
				}
			}

		});

	}

	public void onAfterHandler(String name, String password) {
	}

	private void showErrorDialog(String msg) {
		SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(
				activity.mActivity);
		builder.setMessage(msg).disableCancelable().show();
	}
}
