/*
 * Payment order request for a transaction: callers assign the public fields directly, and
 * buildBody copies them into the body.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单请求
 */
public final class PayOrderRequest extends BaseRequest {

	// 旧消费流水号
	public String oldPayTransId;

	/**
	 * 消费流水号
	 */
	public String transId;

	/**
	 * 支付方式
	 */
	public int payAccount;

	public int extraType;
	
	public String payType;

	/**
	 * 付款面额
	 */
	public int denomination;

	/**
	 * 订单描述
	 */
	public String orderDesc;

	/**
	 * 支付方式信息
	 */
	public String payAccountInfo;

	/**
	 * Only the command number differs from the base defaults; the other header fields keep their
	 * base values.
	 */
	public PayOrderRequest() {
		super();
		commandId = 547;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();

		// String fields are written only when non-empty, while PayAccount and Denomination are
		// always written, as 0 when unassigned.
		if (!TextUtils.isEmpty(this.oldPayTransId)) {
			body.put("OldPayTransID", this.oldPayTransId);
		}
		if (!TextUtils.isEmpty(this.transId)) {
			body.put("TransID", this.transId);
		}
		if (!TextUtils.isEmpty(this.payType)) {
			body.put("", this.payType);
		}
		body.put("PayAccount", this.payAccount);
		body.put("", this.extraType);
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
