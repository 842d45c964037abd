/*
 * Trade request for a transaction: setters fill the IDs and price, and buildBody writes them
 * together with the pay account.
 */
package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  交易请求
 * */
public final class TradeRequest extends BaseRequest {

	// 消费交易流水号
	public String transId;

	public String extraId;

	// 费用
	public int price;

	// 支付方式
	public int payAccount;

	// 原消费流水号
	public String oldPayTransId;

	public final void setTransId(String transId) {
		this.transId = transId;
	}

	public final void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	/**
	 * Sets payAccount to 7. Otherwise it stays 0 unless assigned through the public field, and
	 * PayAccount is always written.
	 */
	public final void resetPayAccount() {
		this.payAccount = 7;
	}

	public final void setOldPayTransId(String oldPayTransId) {
		this.oldPayTransId = oldPayTransId;
	}

	public TradeRequest() {
		super();
		commandId = 513;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();

		// IDs are written only when non-empty, so an empty old transaction ID leaves OldPayTransID
		// out.
		if (!TextUtils.isEmpty(this.transId)) {
			body.put("TransID", this.transId);
		}
		if (!TextUtils.isEmpty(this.extraId)) {
			body.put("", this.extraId);
		}
		if (!TextUtils.isEmpty(this.oldPayTransId)) {
			body.put("OldPayTransID", this.oldPayTransId);
		}

		body.put("", this.price);
		body.put("PayAccount", this.payAccount);

		return body;
	}

}
