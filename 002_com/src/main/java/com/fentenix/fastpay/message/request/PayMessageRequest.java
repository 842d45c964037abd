/*
 * Builds the encrypted body of the request that passes a bind ID and a bank-card check list.
 * Unlike the other request bodies, both fields are optional. buildBody adds only the ones that are
 * set, serializes the object and encrypts it with the static FastPayConfig.sessionKey.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;
import com.fentenix.fastpay.config.FastPayConfig;
import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.JsonMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayMessageRequest extends JsonMessage {
	/**
	 * Left out of the JSON when null or empty.
	 */
	public String bindId;
	/**
	 * Raw list, turned into a JSON array by the inherited toJsonArray; omitted when null, though
	 * an empty list is still sent.
	 */
	public ArrayList bankCardCheckList;

	public PayMessageRequest() {
		super(4);
	}

	@Override
	public final String buildBody() {
		try {
			JSONObject paramJsonObj = new JSONObject();

			if (!StringUtils.isEmpty(this.bindId)) {
				paramJsonObj.put("BindID", this.bindId);
			}

			// With neither field set the plaintext is just {}, and it is still encrypted and
			// returned.
			if (this.bankCardCheckList != null) {
				paramJsonObj.put("BankCard_CheckList",
						toJsonArray(this.bankCardCheckList));
			}

			String json = paramJsonObj.toString();
			if (StringUtils.isEmpty(json)) {
				throw new JSONException("PayMessageRequest to json error!");
			}

			new StringBuilder("PayMessageRequest body:").append(json).toString();
			String encryptBody = null;
			try {
				encryptBody = DesProxy.encrypt(json, FastPayConfig.sessionKey);
			} catch (Exception e) {
				// The cause is dropped here, so only this message reaches the caller.
				throw new CryptoException("PayMessageRequest 3des body error.");
			}
			return encryptBody;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final String toString() {
		return "PayMessageRequest [BindID=" + this.bindId
				+ ", BankCardCheckList=" + this.bankCardCheckList
				+ ", CommandID=" + this.commandId + ", MsgID=" + this.msgId
				+ ", Version=" + this.version + ", TokenID=" + this.tokenId
				+ ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg
				+ ", KeySeq=" + this.keySeq + "]";
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast never fails, so the caught throwable leaves unchanged.
		throw (T) thrown;
	}
}
