/*
 * Sends a payment request or a status query for the order in orderId and relays the outcome to the
 * Handler; orderId must be set before either call.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fentenix.fastpay.task.oneclick.OneClickPay;
import com.fentenix.fastpay.task.oneclick.PayResultListener;

/**
 * 提交订单验证和查询订单状态
 *
 */
public final class PayStatusChecker {

	/* 订单ID */
	public String orderId;
	
	private Context context;
	private Handler handler;
	
	public PayStatusChecker(Context c, Handler handler) {
		this.handler = handler;
		this.context = c;
	}
	
	public final void requestPayResult(Activity activity){
		// arg1 2 goes out first; the callback then passes the raw respCode through as arg1 and
		// respMsg as obj, so the caller must interpret those codes itself.
		handler.sendMessage(handler.obtainMessage(0, 2, 0));
		OneClickPay api = new OneClickPay(activity, orderId);
		api.pay(new OneClickPay.OneClickCallback() {
			
			@Override
			public void onResult(int respCode, String respMsg) {
				handler.sendMessage(handler.obtainMessage(0, respCode, 0, respMsg));
			}
		});
	}

	public final void queryOrderStatus(Activity activity) {
		
		// Status queries use what 1: arg1 2 before the query, 0 on success, and -2 on failure or
		// cancel.
		handler.sendMessage(handler.obtainMessage(1,2,0));
		
		OneClickPay api = new OneClickPay(activity, orderId);
		api.queryPayResult(new PayResultListener() {
			
			@Override
			public void onSuccess() {
				handler.sendMessage(handler.obtainMessage(1,0,0));
			}
			
			@Override
			public void onFailure(String error) {
				handler.sendMessage(handler.obtainMessage(1,-2,0,error));
			}
			
			@Override
			public void onCancel() {
				// Cancel shares arg1 -2 with failure and differs only by its fixed text in obj.
				handler.sendMessage(handler.obtainMessage(1,-2,0,"取消查询请求"));
			}
		});
	}
}
