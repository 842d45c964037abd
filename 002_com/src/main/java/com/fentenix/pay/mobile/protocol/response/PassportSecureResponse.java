package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to the terminal key exchange (TerminalKeyRequest, 769): the server's public key and modulus, and an update URL when the client is too old to be served.
 */
public final class PassportSecureResponse extends BaseResponse2 {
	public String serverKey;
	public String serverModulus;
	public String updateUrl;

	public PassportSecureResponse() {
		type = 33537;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("ServerKey"))
			serverKey = body.getString("ServerKey");
		if (!body.isNull("ServerModulus"))
			serverModulus = body.getString("ServerModulus");
		if (!body.isNull("UpdateUrl"))
			updateUrl = body.getString("UpdateUrl");
	}
}
