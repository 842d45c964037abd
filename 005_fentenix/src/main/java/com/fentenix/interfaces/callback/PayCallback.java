/*
 * Lets a channel report back to the cashier at two stages: the order stage (OnorderSuccess,
 * onOrderFail, updateOrderID, onQueryPrev) and the pay stage (success, failure, cancel). update
 * asks the cashier to refresh.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.network.protocol.schemas.PayChannel_Schema;

/**
 * 支付通道把下单和支付的结果交回收银台
 */
public interface PayCallback {

	/** 第三方报告支付成功，收银台向服务器查询结果 */
	void onPaySuccess(String orderID, String viewSchema);

	void onPayFail(String orderID, int code, String msg, String viewSchema);

	void onPayCancel(int code);

	/** 下单完成 */
	void OnorderSuccess();

	void onOrderFail(String orderID, int code, String msg, String payInfo);

	/**
	 * Same as the four-argument form, plus the viewSchema.
	 */
	void onOrderFail(String orderID, int code, String msg, String payInfo, String viewSchema);

	/** 有未完成的前一笔订单（6110/6111），查询它的结果 */
	void onQueryPrev(String orderID, PayChannel_Schema payChannel, int code, String msg);

	void updateOrderID(String orderID);

	/** 刷新收银台 */
	void update(int type);
}
