/*
 * Reports the outcome of a payment: order, transaction and payment IDs plus price, pay account and
 * result go into the body. Strings are written only when non-empty, and the three ints always.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 上报支付结果
public final class PayResultReportRequest extends BaseRequest {

	// 订单号
	public String orderId;

	// 消费交易流水号
	public String transId;

	// 支付流水号
	public String payTransId;

	// ACID
	public String acid;

	public String extraId;

	// 消费金额
	public int price;

	// 支付方式
	public int payAccount;

	// 支付结果
	public int payResult;

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final void setTransId(String transId) {
		this.transId = transId;
	}

	public final void setAcid(String acid) {
		this.acid = acid;
	}

	/**
	 * Clears price to 0; Price is still written, as 0.
	 */
	public final void resetPrice() {
		this.price = 0;
	}

	/**
	 * Sets payAccount to 1. payResult, payTransId and extraId have no setters and are assigned
	 * through their public fields.
	 */
	public final void setPayAccountOne() {
		this.payAccount = 1;
	}

	public PayResultReportRequest() {
		super();
		commandId = 259;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (!TextUtils.isEmpty(this.orderId)) {
			body.put("", this.orderId);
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
		if (!TextUtils.isEmpty(this.extraId)) {
			body.put("", this.extraId);
		}
		body.put("Price", this.price);
		body.put("PayAccount", this.payAccount);
		body.put("PayResult", this.payResult);
		return body;
	}

}
