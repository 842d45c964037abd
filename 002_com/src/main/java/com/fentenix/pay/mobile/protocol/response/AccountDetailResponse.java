package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to a balance payment (TradeRequest, 513): the trade result and the balance left.
 */
public final class AccountDetailResponse extends BaseResponse2 {
	public int retCode;
	public int balance;

	public AccountDetailResponse() {
		type = 33281;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("TradeResult"))
			retCode = body.getInt("TradeResult");
		if (!body.isNull("Balance"))
			balance = body.getInt("Balance");
	}
}
