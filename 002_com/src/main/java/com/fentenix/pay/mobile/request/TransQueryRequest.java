/*
 * Queries a transaction by its payment serial number, the only body field.
 */
package com.fentenix.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransQueryRequest extends BaseRequest {

	public TransQueryRequest() {
		super();
		commandId = 520;
	}

	/**
	 * 支付流水号
	 */
	public String payTransId;

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		// Unlike the other requests there is no empty check, so whatever payTransId holds is
		// passed to put.
		body.put("PayTransID", this.payTransId);
		return body;
	}

	/**
	 * 设置支付流水号
	 * 
	 * @param payTransId
	 *            支付流水号
	 */
	public final void setPayTransId(String payTransId) {
		this.payTransId = payTransId;
	}

}
