/*
 * Reply with no body data: the constructor passes 32770 to ResponseMessage, onBody ignores its
 * payload, and the class adds no fields of its own.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.message.ResponseMessage;

public final class EndSessionMessageResponse extends ResponseMessage {
	public EndSessionMessageResponse() {
		super(32770);
	}

	@Override
	public final void onBody(String payload) {
	}

	@Override
	public final String toString() {
		return "EndSessionMessageResponse [CommandID=" + this.commandId
				+ ", MsgID=" + this.msgId + ", Version=" + this.version
				+ ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode
				+ ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq
				+ "]";
	}
}
