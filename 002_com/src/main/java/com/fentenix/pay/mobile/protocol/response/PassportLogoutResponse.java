package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to an account activation (ActivateRequest, 23): whether the device code is renewed (Type 1), the DES-encrypted device code and the login name.
 */
public final class PassportLogoutResponse extends BaseResponse2 {
	private int upgradeType;
	private String encryptedDc;
	public String loginName;

	public int getType() {
		return upgradeType;
	}

	public String getEncryptedDc() {
		return encryptedDc;
	}

	public PassportLogoutResponse() {
		type = 32791;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("Type"))
			upgradeType = body.getInt("Type");
		if (!body.isNull("UserDC"))
			encryptedDc = body.getString("UserDC");
		if (!body.isNull("LoginName"))
			loginName = body.getString("LoginName");
	}
}
