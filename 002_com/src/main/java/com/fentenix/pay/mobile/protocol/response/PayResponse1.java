package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * Reply to a balance payment (PayRequest2): the order id and the balance left after it.
 */
public final class PayResponse1 extends BaseResponse2 {
	public String orderId = "";
	public int balance;

	public PayResponse1() {
		type = 32768 + 515;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0 || body == null)
			return;
		orderId = body.optString("OrderID");
		balance = body.optInt("Balance");
	}
}
