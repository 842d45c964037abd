package com.fentenix.pay.mobile.protocol.request;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the result of a payment by its order id.
 */
public final class QueryPayResultRequest extends BaseRequest {
	public String orderId;

	public QueryPayResultRequest() {
		super();
		commandId = 33;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("OrderID", orderId);
		return body;
	}
}
