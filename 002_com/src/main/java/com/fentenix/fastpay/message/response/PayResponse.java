/*
 * Reads the answer to a pay-result query: the body is opened with the session key through
 * OrderInfo.decryptBody, and each of OrderID, Amount and Status that is present and not null fills
 * its field, while absent ones stay null.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.base.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to QueryPayResult: the order's pay status, W (waiting), O (paid) or F (failed).
 */
public final class PayResponse extends Response {
	public String orderId;
	public Integer amount;
	public String status;

	public PayResponse() {
		// Passes 32771 to Response, the same value that OrderInfo passes.
		super(32771);
	}

	@Override
	public final void parseBody(String body) throws JSONException, CryptoException {
		// A body that decrypts to empty text throws CryptoException before any field is set.
		JSONObject object = OrderInfo.decryptBody(body, "PayResponse");
		if (!object.isNull("OrderID")) {
			orderId = object.getString("OrderID");
		}
		if (!object.isNull("Amount")) {
			// getInt takes a number or a numeric string; anything else throws JSONException and
			// leaves status unset.
			amount = object.getInt("Amount");
		}
		if (!object.isNull("Status")) {
			status = object.getString("Status");
		}
	}

	@Override
	public final String toString() {
		return "PayResponse [OrderID=" + orderId + ", Amount=" + amount + ", Status=" + status
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg + "]";
	}
}
