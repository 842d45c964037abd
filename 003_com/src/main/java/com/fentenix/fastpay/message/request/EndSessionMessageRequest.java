/*
 * Builds command 2, a header-only request: buildBody returns null, so toJson writes no Body and
 * the message carries only the defaults RequestMessage sets.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.exception.CryptoException;
import com.fentenix.fastpay.message.base.RequestMessage;

import org.json.JSONException;

public final class EndSessionMessageRequest extends RequestMessage {
	public EndSessionMessageRequest() {
		super(Integer.valueOf(2));
	}

	@Override
	public final String buildBody() throws JSONException,CryptoException {
		return null;
	}

	@Override
	public final String toString() {
		return "EndSessionMessageRequest [CommandID=" + commandId + ", MsgID="
				+ msgId + ", Version=" + version + ", TokenID=" + tokenId
				+ ", RetCode=" + retCode + ", ErrorMsg=" + errorMsg
				+ ", KeySeq=" + keySeq + "]";
	}
}
