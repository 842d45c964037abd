/*
 * Payment request with command id 547, built from public fields that the caller sets directly.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public final class ExchangePayRequest extends BaseRequest2 {
	
	public int payAccount;
	public int denomination;
	public String orderDesc;
	public String payAccountInfo;
	public String oldPayTransId;
	public String transId;
	public String feeId;
	public int fee;
	
	public ExchangePayRequest() {
		super.commandId = 547;
	}

	/**
	 * String fields are added only when non-empty, while PayAccount, Fee and Denomination are
	 * always written, so an unset int is sent as 0. Keys are put in this order: the two
	 * transaction ids, FeeID, the three numbers, then OrderDesc and PayAccountInfo.
	 */
	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.oldPayTransId)) {
			body.put("OldPayTransID", this.oldPayTransId);
		}
		if (!TextUtils.isEmpty(this.transId)) {
			body.put("TransID", this.transId);
		}
		if (!TextUtils.isEmpty(this.feeId)) {
			body.put("FeeID", this.feeId);
		}
		body.put("PayAccount", this.payAccount);
		body.put("Fee", this.fee);
		body.put("Denomination", this.denomination);
		if (!TextUtils.isEmpty(this.orderDesc)) {
			body.put("OrderDesc", this.orderDesc);
		}
		if (!TextUtils.isEmpty(this.payAccountInfo)) {
			body.put("PayAccountInfo", this.payAccountInfo);
		}
		return body;
	}
}
