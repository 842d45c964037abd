/*
 * Entry point for a one-click payment. pay stores the caller's callback and order ID in static
 * fields that the payment activities later read, then starts SplashActivity with the order ID as
 * an extra.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class PayUtil {

	public  static int ONEKEY_PAY_SUCCESS 			 = 0;
	/**
	 * 订单出现错误
	 */
	public  static int ONEKEY_PAY_ORDER_ERROR		 = 1; 
	public  static int ONEKEY_PAY_CANCEL      		 = 2;
	public  static int ONEKEY_PAY_LL_INIT_ERROR		 = 3;
	/**
	 * 调用支付接口出现错误
	 */
	public  static int ONEKEY_PAY_PAY_ERROR			 = 4;
	/**
	 * 调用查询接口出现错误
	 */
	public  static int ONEKEY_PAY_QUERY_PAY_ERROR	     = 5;

	public static final String PAY_ORDER = "payorder";
	public static IPayCallBack  mPayCallBack = null;
	public static String morderID;

	public void pay(Activity activity, String orderID, IPayCallBack iPayCallBack) {

		mPayCallBack = iPayCallBack;
		morderID = orderID;
		// Without a callback there is nowhere to report, so the call does nothing; an empty order
		// ID is reported as ONEKEY_PAY_ORDER_ERROR.
		if (mPayCallBack == null) {
			return;
		}
		if (TextUtils.isEmpty(orderID)) {
			mPayCallBack.payfailed(ONEKEY_PAY_ORDER_ERROR , "orderID 不能为空");
			return;
		}
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.putExtra(PAY_ORDER, orderID);
		activity.startActivity(intent);
	}

}
