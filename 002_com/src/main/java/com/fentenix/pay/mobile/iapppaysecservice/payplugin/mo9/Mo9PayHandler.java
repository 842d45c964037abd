/*
 * Starts a pay order through MktPayment. The constructor keeps the order details and sets the
 * activity's chargeAmount and mo9TransId. handler builds a PayOrderRequest and sends it via
 * PayDispatcher; the callback wraps payData in a MktPluginSetting passed as the "mokredit_android"
 * extra. A null feeId marks a charge order: isCharge is set, price goes in denomination and
 * request code 511 is used. Otherwise feeId and the last order id are sent, mo9TransId is replaced
 * by the response transId, and code 611 is used.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.mo9;

import android.content.Intent;

import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.PayOrderRequest;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

/**
 * @desc 调用Mo9支付插件
 */
public abstract class Mo9PayHandler {
	private PayActivity activity;
	private String desc;
	private String transId;
	private String feeId;
	private int price;
	public static boolean isCharge = false;//记录订单是否为充值订单
	
	public Mo9PayHandler(PayActivity activity,final String desc, final String transId,
			final String feeId, int price, int amount) {
		this.activity = activity;
		this.desc = desc;
		this.transId = transId;
		this.feeId = feeId;
		this.price = price;
		this.activity.chargeAmount = amount;
		// Set here so mo9TransId holds the caller's transId even for charge orders, where the
		// callback never replaces it.
		this.activity.mo9TransId = transId;
	}

	public void handler() {
		Logger.log("Mo9Handler", "handler()", "Entry mo9");
		final PayOrderRequest payRequest = new PayOrderRequest();
		if (feeId == null) {
			Mo9PayHandler.isCharge = true;
			payRequest.transId = transId;
			payRequest.denomination = price;

		} else {
			payRequest.transId = transId;
			payRequest.payType = feeId;
			payRequest.oldPayTransId = PayQueryController.lastOrderId;
			Mo9PayHandler.isCharge = false;
		}
		payRequest.extraType = price;
		payRequest.orderDesc = desc;
		payRequest.payAccount = 25;
		
	    PayDispatcher pDispatcher = new PayDispatcher();
	    pDispatcher.payHandling(activity, payRequest, new PayCallback(){
			public void PCallBack(Object obj) {
		    	PayResponse payResp=(PayResponse)obj;
				Logger.log("Mo9Handler", "handler()", "call  mo9 plugin");
				String signDataURI = payResp.payData;
				
				Logger.log("Mo9Handler", "handler()", "拼接支付请求URI="+signDataURI);
				MktPluginSetting setting = new MktPluginSetting(signDataURI);
				Intent intent = new Intent(activity.mActivity, MktPayment.class);  
				intent.putExtra("mokredit_android", setting);
				if (feeId == null) {
					activity.mActivity.startActivityForResult(intent,
							511);
				} else {
					activity.mo9TransId = payResp.transId;
					activity.mActivity.startActivityForResult(intent,
							611);
				}
				// Abstract hook run right after MktPayment is launched, before its result returns.
				// Its arguments are always null.
				onAfterHandler(null, null);
		    }
		});
	}

	public abstract void onAfterHandler(String name, String password);
}
