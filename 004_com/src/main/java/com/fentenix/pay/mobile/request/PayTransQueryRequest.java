/*
 * Queries a payment transaction with command id 520. PayTransID is put unconditionally, and
 * org.json's put drops the key for a null value, so an unset id yields an empty body.
 */
package com.fentenix.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayTransQueryRequest extends BaseRequest2 {
	public PayTransQueryRequest() {
		super.commandId = 520;
	}

	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("PayTransID", this.payTransId);
		return body;
	}

	public final void setPayTransId(String payTransId) {
		this.payTransId = payTransId;
	}

	/** 支付流水号 */
	public String payTransId;
}
