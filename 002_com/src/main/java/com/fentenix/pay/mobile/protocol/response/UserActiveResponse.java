package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to a user-name registration (UserActiveRequest): whether the new device code is to be saved, and the DES-encrypted device code.
 */
public final class UserActiveResponse extends BaseResponse2 {
	private int saveDcFlag;
	private String userDc;

	public int getSaveDcFlag() {
		return saveDcFlag;
	}

	public String getUserDc() {
		return userDc;
	}

	public UserActiveResponse() {
		type = 32792;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("SaveDcFlag"))
			saveDcFlag = body.getInt("SaveDcFlag");
		if (!body.isNull("UserDC"))
			userDc = body.getString("UserDC");
	}
}
