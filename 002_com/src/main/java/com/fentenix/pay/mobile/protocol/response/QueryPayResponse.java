package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * Reply to a pay result query: the order's pay state (1 paid, 0 not finished yet, others failed),
 * the amount paid, the balance after it and a tip for the user.
 */
public final class QueryPayResponse extends BaseResponse2 {
	public int payState = -1;
	public int amount;
	public int balance;
	public String tipMessage = "";

	public QueryPayResponse() {
		type = 32768 + 520;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0 || body == null)
			return;
		payState = body.optInt("PayState", -1);
		amount = body.optInt("Amount");
		balance = body.optInt("Balance");
		tipMessage = body.optString("TipMessage");
	}

	public final String getTipMessage() {
		return tipMessage;
	}
}
