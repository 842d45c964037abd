/*
 * Command 24. Its body holds ParamNum from setParamNum and, when accountParams is set, a ParamList
 * array of ParamName and ParamValue pairs.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.model.AccountParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the current device user under a user name and (DES-encrypted) password.
 */
public final class UserActiveRequest extends BaseRequest {
	private int paramNum;
	private AccountParams accountParams;

	public UserActiveRequest() {
		super();
		commandId = 24;
	}

	public final void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public final void setAccountParams(AccountParams accountParams) {
		this.accountParams = accountParams;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject body = new JSONObject();
		if (accountParams != null) {
			JSONArray list = new JSONArray();
			// A null or empty name or password adds no entry. The list can therefore hold 0, 1 or
			// 2 entries, and ParamList may be an empty array.
			if (accountParams.userName != null && accountParams.userName.length() > 0) {
				list.put(new JSONObject().put("ParamName", "UserName").put("ParamValue", accountParams.userName));
			}
			if (accountParams.password != null && accountParams.password.length() > 0) {
				list.put(new JSONObject().put("ParamName", "Password").put("ParamValue", accountParams.password));
			}
			body.put("ParamList", list);
		}
		// ParamNum is written as set, not computed from the list. With only a user name in the
		// list, a ParamNum set to 2 is still sent as 2.
		body.put("ParamNum", paramNum);
		return body;
	}
}
