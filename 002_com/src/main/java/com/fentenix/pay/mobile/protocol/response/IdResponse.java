package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;

/**
 * Reply to IdRequest (begin session): the user id that is the session's token, and the version
 * of the server's config, which decides whether the config is fetched again.
 */
public final class IdResponse extends BaseResponse2 {
	public String userId = "";
	public String configVersion = "";

	public IdResponse() {
		type = 32769;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0 || body == null)
			return;
		userId = body.optString("UserID");
		configVersion = body.optString("CfgVersion");
	}

	public final String getUserId() {
		return userId;
	}

	public final String getConfigVersion() {
		return configVersion;
	}
}
