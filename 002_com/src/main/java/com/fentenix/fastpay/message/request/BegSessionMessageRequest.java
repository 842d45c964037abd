/*
 * Builds the encrypted body of the request that carries a temporary key. The constructor draws a
 * fresh key sequence from DesProxy and stores the caller's key. buildBody wraps that key in a
 * one-field JSON object and encrypts it with that sequence number, not with
 * FastPayConfig.sessionKey.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.JsonMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class BegSessionMessageRequest extends JsonMessage {
	/**
	 * Must be non-empty when buildBody runs, or it throws a JSONException before any encryption.
	 */
	public String tempKey;

	public BegSessionMessageRequest(String tempKey) {
		super(1);
		// The sequence is drawn once, in the constructor, and buildBody reads the field each time
		// it runs.
		this.keySeq = DesProxy.newKeySeq();
		this.tempKey = tempKey;
	}

	@Override
	public final String buildBody() {
		try {
			if (StringUtils.isEmpty(tempKey))
				throw new JSONException("BegSessionMessageRequest's TempKey is null");

			JSONObject paramJsonObj = new JSONObject();
			// For tempKey "abc" the plaintext is {"TempKey":"abc"}.
			paramJsonObj.put("TempKey", tempKey);

			String json = paramJsonObj.toString();
			if (StringUtils.isEmpty(json))
				throw new JSONException("BegSessionMessageRequest to json error!");

			new StringBuilder("BegSessionMessageRequest body:").append(json)
					.toString();
			String encryptBody = null;
			try {
				encryptBody = DesProxy.encrypt(json, this.keySeq.intValue());
			} catch (Exception e) {
				throw new CryptoException("BegSessionMessageRequest rsa body error.");
			}
			return encryptBody;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String toString() {
		return "BegSessionMessageRequest [TempKey=" + this.tempKey
				+ ", CommandID=" + this.commandId + ", MsgID=" + this.msgId
				+ ", Version=" + this.version + ", TokenID=" + this.tokenId
				+ ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg
				+ ", KeySeq=" + this.keySeq + "]";
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so it never fails at runtime; the caller's T is
		// inferred as RuntimeException, which lets any throwable escape with no throws clause.
		throw (T) thrown;
	}
}
