package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * Reply to an order of a pay channel (OrderRequest): the order id, the channel's trade number
 * and the pay token or data that the channel's client needs.
 */
public final class PayResponse2 extends BaseResponse2 {
	public String orderId = "";
	public String tradeNo = "";
	public String payToken = "";
	public String payInfo = "";

	public PayResponse2() {
		type = 32768 + 514;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0 || body == null)
			return;
		orderId = body.optString("OrderID");
		tradeNo = body.optString("TradeNo");
		payToken = body.optString("PayToken");
		payInfo = body.optString("PayInfo");
	}
}
