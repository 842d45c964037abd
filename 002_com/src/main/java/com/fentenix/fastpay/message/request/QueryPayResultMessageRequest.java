/*
 * Builds the encrypted body of a request that names one order. buildBody rejects an empty order
 * ID, wraps it in a one-field JSON object and encrypts it with the static
 * FastPayConfig.sessionKey. Whatever is thrown leaves unwrapped through sneakyThrow.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;
import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.JsonMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryPayResultMessageRequest extends JsonMessage {
	/**
	 * Required: null or empty makes buildBody throw a JSONException.
	 */
	public String orderId;

	public QueryPayResultMessageRequest(String orderId) {
		// Passes 3 to JsonMessage.
		super(3);
		this.orderId = orderId;
	}

	@Override
	public final String buildBody() {
		try {
			if (StringUtils.isEmpty(orderId))
				throw new JSONException(
						"QueryPayResultMessageRequest OrderID is null");

			JSONObject paramJsonObj = new JSONObject();
			// For orderId "B7" the plaintext is {"OrderID":"B7"}.
			paramJsonObj.put("OrderID", orderId);

			String json = paramJsonObj.toString();
			if (StringUtils.isEmpty(json))
				throw new JSONException(
						"QueryPayResultMessageRequest to json error!");

			new StringBuilder("QueryPayResultMessageRequest body:").append(json)
					.toString();
			String encryptBody = null;
			try {
				// The key is read from the static config at call time, so it must be set before
				// this runs.
				encryptBody = DesProxy.encrypt(json, FastPayConfig.sessionKey);
			} catch (Exception e) {
				throw new CryptoException(
						"QueryPayResultMessageRequest 3des body error.");
			}
			return encryptBody;
		} catch (Throwable thrown) {
			// Rethrows the caught throwable as it is, so callers see the JSONException or
			// CryptoException itself.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String toString() {
		return "QueryPayResultMessageRequest [OrderID=" + this.orderId
				+ ", CommandID=" + this.commandId + ", MsgID=" + this.msgId
				+ ", Version=" + this.version + ", TokenID=" + this.tokenId
				+ ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg
				+ ", KeySeq=" + this.keySeq + "]";
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so it cannot fail at runtime.
		throw (T) thrown;
	}
}
