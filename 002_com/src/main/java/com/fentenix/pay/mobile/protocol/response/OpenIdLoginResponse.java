/*
 * Reads Affiche from a successful reply's body. A failed reply leaves it null, and a success
 * without a body throws ResponseException.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to the SDK init request (SdkInitRequest, 1026): the notice to show.
 */
public final class OpenIdLoginResponse extends BaseResponse2 {
	private String affiche;

	public String getAffiche() {
		return affiche;
	}

	public OpenIdLoginResponse() {
		type = 33794;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("Affiche"))
			affiche = body.getString("Affiche");
	}
}
