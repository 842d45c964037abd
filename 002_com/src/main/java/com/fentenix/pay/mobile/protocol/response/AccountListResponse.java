package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
/**
 * Reply to a charge status query (TransQueryRequest, 520): the charge state (0 paying, 1 done, 2 failed), its description and the new balance.
 */
public final class AccountListResponse extends BaseResponse2 {
	public int state;
	public int balance;
	private String desc;

	public String getDesc() {
		return desc;
	}

	public AccountListResponse() {
		type = 33288;
	}

	@Override
	public void parse(String jsonStr) throws JSONException, ResponseException {
		super.parse(jsonStr);
		if (code != 0)
			return;
		if (body == null)
			throw new ResponseException("body is null");
		if (!body.isNull("State"))
			state = body.getInt("State");
		if (!body.isNull("Balance"))
			balance = body.getInt("Balance");
		if (!body.isNull("Desc"))
			desc = body.getString("Desc");
	}
}
