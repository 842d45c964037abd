/*
 * Refund request with command id 513 naming the transaction, the fee id, the original transaction,
 * the fee and the pay account.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款包
 */
public final class RefundRequest extends BaseRequest2 {

	public final void setTransId(String transId) {
		this.transId = transId;
	}

	public final void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public final void setFee(int fee) {
		this.fee = fee;
	}

	/**
	 * Sets payAccount to 7. Without this call or a direct assignment the field stays 0, and 0 is
	 * what the body sends.
	 */
	public final void setDefaultPayAccount() {
		this.payAccount = 7;
	}

	public final void setOldPayTransId(String payTransId) {
		this.oldPayTransId = payTransId;
	}

	public RefundRequest() {
		super.commandId = 513;
	}

	/**
	 * The three ids are added only when non-empty, while Fee and PayAccount are always written.
	 */
	public final JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();

		if (!TextUtils.isEmpty(this.transId)) {
			body.put("TransID", this.transId);
		}
		
		if (!TextUtils.isEmpty(this.feeId)) {
			body.put("FeeID", this.feeId);
		}
		
		if (!TextUtils.isEmpty(this.oldPayTransId)) {
			body.put("OldPayTransID", this.oldPayTransId);
		}
		
		body.put("Fee", this.fee);
		
		body.put("PayAccount", this.payAccount);
		
		return body;
	}

	/** 当前的流水号 */
	public String transId;
	/** 支付编号 */
	public String feeId;
	/** 原先交易的流水号 */
	public String oldPayTransId;
	/** 支付点数 */
	public int fee;
	/** 充值账号 */
	public int payAccount;
}
