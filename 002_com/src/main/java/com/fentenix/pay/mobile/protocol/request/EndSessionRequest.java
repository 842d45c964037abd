package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONObject;

/**
 * Ends the cashier's session; the token says which.
 */
public final class EndSessionRequest extends BaseRequest {
	public EndSessionRequest() {
		super();
		commandId = 2;
	}

	@Override
	public final JSONObject buildBody() {
		return new JSONObject();
	}
}
