/*
 * Reports a payment outcome. The constructor sets no command id, so the request carries the
 * inherited default of 1.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果请求
 */
public final class PayResultRequest extends BaseRequest2 {
	public String acid;
	public int payResult;
	public String feeId;
	public String transId;
	public String payTransId;
	public String cpOrderId;
	public int payAccount;
	public int price;

	public PayResultRequest() {
	}

	/**
	 * FeeID, TransID, PayTransID, ACID and CPOrderID are added only when non-empty. Price,
	 * PayAccount and PayResult are always written and default to 0.
	 */
	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		
		if (!TextUtils.isEmpty(this.feeId)) {
			body.put("FeeID", this.feeId);
		}
		if (!TextUtils.isEmpty(this.transId)) {
			body.put("TransID", this.transId);
		}
		if (!TextUtils.isEmpty(this.payTransId)) {
			body.put("PayTransID", this.payTransId);
		}
		if (!TextUtils.isEmpty(this.acid)) {
			body.put("ACID", this.acid);
		}
		if (!TextUtils.isEmpty(this.cpOrderId)) {
			body.put("CPOrderID", this.cpOrderId);
		}
		body.put("Price", this.price);
		body.put("PayAccount", this.payAccount);
		body.put("PayResult", this.payResult);
		
		return body;
	}
}
