package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.message.base.Response;

/**
 * Answer to Pay (cmd 4): the header alone carries the result; the outcome is queried after.
 */
public final class PayCommandResponse extends Response {

	public PayCommandResponse() {
		super(32772);
	}

	@Override
	public final void parseBody(String body) {
	}

	@Override
	public final String toString() {
		return "PayCommandResponse [CommandID=" + commandId + ", RetCode=" + retCode
				+ ", ErrorMsg=" + errorMsg + "]";
	}
}
