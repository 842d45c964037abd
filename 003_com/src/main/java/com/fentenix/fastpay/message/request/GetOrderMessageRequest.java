/*
 * Builds command 3 for one order id. buildBody wraps it as {"OrderID":...} and returns
 * DesProxy.encryptDes of that JSON, with FastPayConfig.appUrl as the second argument.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.RequestMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetOrderMessageRequest extends RequestMessage {
	public String orderId;

	public GetOrderMessageRequest(String orderId) {
		super(Integer.valueOf(3));
		this.orderId = orderId;
	}

	@Override
	public final String buildBody() throws JSONException, CryptoException {

		// An empty order id fails as a JSONException before any JSON is built.
		if (StringUtils.isEmpty(orderId)) {
			throw new JSONException("GetOrderMessageRequest's OrderID is null");
		}
		JSONObject object = new JSONObject();
		object.put("OrderID", orderId);
		String json = object.toString();

		if (StringUtils.isEmpty(json)) {
			throw new JSONException("GetCheckCodeMessageRequest to json error!");
		}
		// This debug line includes the whole plaintext body JSON, not just its length. With
		// LogConfig.target at ALL, it also reaches the log file and logcat.
		Logger.debug("oneclickpay", "GetOrderMessageRequest body:" + json);
		try {
		// Encryption failures become CryptoException, and the cause is not attached.
		return DesProxy.encryptDes(json,FastPayConfig.appUrl);
		} catch (Exception e) {
			throw new CryptoException(
					"GetCheckCodeMessageRequest 3des body error.");
		}
	}

	@Override
	public final String toString() {
		return "GetOrderMessageRequest [OrderID=" + orderId + ", CommandID=" + commandId + ", MsgID="
				+ msgId + ", Version=" + version + ", TokenID=" + tokenId
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
}
