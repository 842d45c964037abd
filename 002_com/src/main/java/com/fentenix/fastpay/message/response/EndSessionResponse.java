package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.message.base.Response;

/**
 * Answer to EndSession (cmd 2): the header alone carries the result.
 */
public final class EndSessionResponse extends Response {

	public EndSessionResponse() {
		super(32770);
	}

	@Override
	public final void parseBody(String body) {
	}

	@Override
	public final String toString() {
		return "EndSessionResponse [CommandID=" + commandId + ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg + "]";
	}
}
