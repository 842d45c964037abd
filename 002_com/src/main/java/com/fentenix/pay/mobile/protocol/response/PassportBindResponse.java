/*
 * Parses a begin-session reply into the user id, config version, update URL and update state, each
 * read only when its key is present and not null. A failed reply returns before the body is read,
 * so the strings stay null and updateState stays 0; a success without a body throws
 * ResponseException.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to the begin-session request (AuthParamRequest, 1): the session token, the user, the configuration version and the client update notice (UpdateState 0 optional, 1 forced).
 */
public final class PassportBindResponse extends BaseResponse2 {
	private String userId;
	private String configVersion;
	private String updateUrl;
	private int updateState;

	public String getUserId() {
		return userId;
	}

	public String getConfigVersion() {
		return configVersion;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public int getUpdateState() {
		return updateState;
	}

	public PassportBindResponse() {
		type = 32769;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("UserID"))
			userId = body.getString("UserID");
		if (!body.isNull("CfgVersion"))
			configVersion = body.getString("CfgVersion");
		if (!body.isNull("UpdateUrl"))
			updateUrl = body.getString("UpdateUrl");
		// A missing UpdateState leaves 0, the same value as an explicit 0.
		if (!body.isNull("UpdateState"))
			updateState = body.getInt("UpdateState");
	}
}
