/*
 * Builds command 6 carrying one card number. buildBody wraps it as {"CardNum":...} and returns
 * DesProxy.encryptDes of that JSON, with FastPayConfig.appUrl as the second argument. Only the
 * body length is logged.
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

public final class GetItemsMessageRequest extends RequestMessage {
	public String cardNum;

	public GetItemsMessageRequest(String carNum) {
		super(Integer.valueOf(6));
		this.cardNum = carNum;
	}

	@Override
	public final String buildBody() throws JSONException, CryptoException {

		// An empty card number is rejected as a JSONException before encryption, and toJson passes
		// it on to the caller.
		if (StringUtils.isEmpty(cardNum)) {
			throw new JSONException("GetItemsMessageRequest's CardNum is null");
		}
		JSONObject object = new JSONObject();
		object.put("CardNum", cardNum);
		String json = object.toString();

		if (StringUtils.isEmpty(json)) {
			throw new JSONException("GetItemsMessageRequest to json error!");
		}
		Logger.debug("oneclickpay", "GetItemsMessageRequest body length:" + json.length());
		// Any encryption failure is rethrown as CryptoException with a fixed message, so callers
		// of toJson see one of two exception types.
		try {
		return DesProxy.encryptDes(json,FastPayConfig.appUrl);
		} catch (Exception e) {
			throw new CryptoException(
					"GetItemsMessageRequest 3des body error.");
		}
	}

	@Override
	public final String toString() {
		return "GetItemsMessageRequest [CardNum=" + cardNum + ", CommandID=" + commandId + ", MsgID="
				+ msgId + ", Version=" + version + ", TokenID=" + tokenId
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
}
