package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to a card account check (AccountCheckRequest): the order and transaction that the card charge runs under.
 */
public final class AccountCheckResponse extends BaseResponse2 {
	public String orderId;
	public String transId;

	public AccountCheckResponse() {
		type = 33301;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("OrderID"))
			orderId = body.getString("OrderID");
		if (!body.isNull("TransID"))
			transId = body.getString("TransID");
	}
}
