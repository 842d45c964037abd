/*
 * Request with no body: the constructor passes 2 to JsonMessage and buildBody returns null, so
 * nothing is serialized or encrypted and no key sequence is set here.
 */
package com.fentenix.fastpay.message.request;

import com.fentenix.fastpay.message.JsonMessage;

public final class EndSessionMessageRequest extends JsonMessage {
	public EndSessionMessageRequest() {
		super(2);
	}

	@Override
	public final String buildBody() {
		return null;
	}

	@Override
	public final String toString() {
		return "EndSessionMessageRequest [CommandID=" + this.commandId
				+ ", MsgID=" + this.msgId + ", Version=" + this.version
				+ ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode
				+ ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq
				+ "]";
	}
}
