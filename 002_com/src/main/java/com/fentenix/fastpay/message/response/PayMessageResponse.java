/*
 * Reply with no body data: the constructor passes 32772 to ResponseMessage, and onBody ignores the
 * payload entirely.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.message.ResponseMessage;

public final class PayMessageResponse extends ResponseMessage {
	public PayMessageResponse() {
		super(32772);
	}

	@Override
	public final void onBody(String payload) {
	}

	@Override
	public final String toString() {
		return "PayMessageResponse [CommandID=" + this.commandId + ", MsgID="
				+ this.msgId + ", Version=" + this.version + ", TokenID="
				+ this.tokenId + ", RetCode=" + this.retCode + ", ErrorMsg="
				+ this.errorMsg + ", KeySeq=" + this.keySeq + "]";
	}
}
