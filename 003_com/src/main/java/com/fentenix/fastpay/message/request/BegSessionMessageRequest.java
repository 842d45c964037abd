/*
 * Builds command 1, whose body is {"TempKey":...} passed through DesProxy.signInit instead of
 * encryptDes. The constructor takes KeySeq from DesProxy.getEncIndex, and buildBody hands that
 * same index to signInit, so header and body agree on it.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.message.base.RequestMessage;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BegSessionMessageRequest extends RequestMessage {
	public String tempKey;

	@Override
	public final String toString() {
		return "BegSessionMessageRequest [TempKey=" + tempKey + ", CommandID="
				+ commandId + ", MsgID=" + msgId + ", Version=" + version
				+ ", TokenID=" + tokenId + ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg + ", KeySeq=" + keySeq + "]";
	}

	public BegSessionMessageRequest(String key) {
		super(Integer.valueOf(1));

		keySeq = Integer.valueOf(DesProxy.getEncIndex());
		this.tempKey = key;
	}

	@Override
	public final String buildBody() throws JSONException, CryptoException {

		// An empty temp key fails as a JSONException before any crypto work.
		if (StringUtils.isEmpty(tempKey)) {
			throw new JSONException("BegSessionMessageRequest's TempKey is null");
		}
		JSONObject object = new JSONObject();
		object.put("TempKey", tempKey);
		String json = object.toString();

		if (StringUtils.isEmpty(json)) {
			throw new JSONException(
					"BegSessionMessageRequest to json error!");
		}
		// Only the body length is logged.
		Logger.debug("BegSessionMessageRequest", "BegSessionMessageRequest body length:" + json.length());
		// Any failure from signInit becomes a CryptoException; the original exception is not
		// attached.
		try {
			return DesProxy.signInit(json, keySeq.intValue());
		} catch (Exception e) {
			throw new CryptoException("BegSessionMessageRequest rsa body error.");
		}
	}
}
